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
   public static final a_2.a_3 e = new a_2.a_3(null);
   private static final Name f;

   /**
    * The null checks run after super has already received both arguments.
    */
   public a_2(StorageManager storageManager, ClassDescriptor containingClass) {
      super(storageManager, containingClass);
      Intrinsics.checkNotNullParameter(storageManager, "storageManager");
      Intrinsics.checkNotNullParameter(containingClass, "containingClass");
   }

   // Declares the "clone" function of the containing class.
   @Override
   protected List computeDeclaredFunctions() {
      SimpleFunctionDescriptorImpl function = SimpleFunctionDescriptorImpl.create(this.getContainingClass(), Annotations.Companion.getEMPTY(), f, CallableMemberDescriptor.Kind.DECLARATION, SourceElement.NO_SOURCE);
      function.initialize(null, this.getContainingClass().getThisAsReceiverParameter(), CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.emptyList(), DescriptorUtilsKt.getBuiltIns(this.getContainingClass()).getAnyType(), Modality.OPEN, DescriptorVisibilities.PROTECTED);
      return CollectionsKt.listOf(function);
   }

   static {
      // The static block sets f at class initialisation, before any instance or m() call can read
      // it.
      Name name = Name.identifier("clone");
      Intrinsics.checkNotNullExpressionValue(name, "identifier(\"clone\")");
      f = name;
   }

   public static final Name m() {
      return f;
   }

   /**
    * The companion e only exposes the same name as m().
    */
   public static final class a_3 {
      private a_3() {
      }

      public final Name a() {
         return a_2.m();
      }

      public a_3(DefaultConstructorMarker marker) {
         this();
      }
   }
}
