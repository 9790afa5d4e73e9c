/*
 * Supplies a member scope holding a single function named clone for a given class descriptor. The
 * base scope obtains its declared functions through computeDeclaredFunctions, which builds a
 * protected, open, parameterless clone that returns Any and uses the containing class as its
 * dispatch receiver. The name comes from one static field, set in the static initialiser and
 * exposed both through getCloneName() and through the companion.
 */
package f6;

import kotlin.collections.CollectionsKt;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibilities;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations;

import kotlin.reflect.jvm.internal.impl.descriptors.impl.SimpleFunctionDescriptorImpl;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.GivenFunctionsMemberScope;
import kotlin.reflect.jvm.internal.impl.storage.StorageManager;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class a_2 extends GivenFunctionsMemberScope {
   public static final a_2.Companion Companion = new a_2.Companion(null);
   private static final Name CLONE_NAME;

   /**
    * The null checks run after the superclass constructor, so the superclass receives the
    * arguments before they are checked.
    */
   public a_2(StorageManager storageManager, ClassDescriptor containingClass) {
      super(storageManager, containingClass);
      Intrinsics.checkNotNullParameter(storageManager, "storageManager");
      Intrinsics.checkNotNullParameter(containingClass, "containingClass");
   }

   // Declares the "clone" function of the containing class.
   @Override
   protected List computeDeclaredFunctions() {
      // The descriptor has no annotations and no source element, and is marked as a declaration
      // rather than an override or a synthesized member.
      SimpleFunctionDescriptorImpl function = SimpleFunctionDescriptorImpl.create(this.getContainingClass(), Annotations.Companion.getEMPTY(), CLONE_NAME, CallableMemberDescriptor.Kind.DECLARATION, SourceElement.NO_SOURCE);
      // The null first argument means no extension receiver; the three empty lists leave the
      // function without parameters of any kind; and the return type is taken from the built-ins
      // of the containing class's module.
      function.initialize(null, this.getContainingClass().getThisAsReceiverParameter(), CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.emptyList(), DescriptorUtilsKt.getBuiltIns(this.getContainingClass()).getAnyType(), Modality.OPEN, DescriptorVisibilities.PROTECTED);
      // Each call creates a new descriptor, so repeated calls give equal-looking but distinct
      // objects.
      return CollectionsKt.listOf(function);
   }

   static {
      // The static block sets CLONE_NAME at class initialisation, before any instance or
      // getCloneName() call can read it.
      Name name = Name.identifier("clone");
      Intrinsics.checkNotNullExpressionValue(name, "identifier(\"clone\")");
      CLONE_NAME = name;
   }

   public static final Name getCloneName() {
      return CLONE_NAME;
   }

   /**
    * The companion only exposes the same name as getCloneName().
    */
   public static final class Companion {
      private Companion() {
      }

      /**
       * Delegates to the static getter, so both routes return the same Name object.
       */
      public final Name getCLONE_NAME() {
         return a_2.getCloneName();
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
