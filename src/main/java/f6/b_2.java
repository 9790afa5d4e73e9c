/*
 * Provides one shared KotlinBuiltIns whose storage manager is named "FallbackBuiltIns" and whose
 * built-ins module is created during construction. Callers reach it through the static
 * getInstance() or through the companion, and both return the same object. The platform-dependent
 * declaration filter is the shared All instance.
 */
package f6;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns;
import kotlin.reflect.jvm.internal.impl.descriptors.deserialization.PlatformDependentDeclarationFilter;
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager;

final class b_2 extends KotlinBuiltIns {
   /**
    * Companion is initialised before instance; neither depends on the other, so the order has no
    * effect on what getInstance() returns.
    */
   public static final b_2.Companion Companion = new b_2.Companion(null);
   /**
    * The constructor is private, so getInstance() and Companion.getInstance() always return this
    * one instance, created when the class loads.
    */
   private static final KotlinBuiltIns instance = new b_2();

   private b_2() {
      super(new LockBasedStorageManager("FallbackBuiltIns"));
      // The module is built inside the constructor, so the shared instance is complete before
      // getInstance() can return it.
      this.createBuiltInsModule(true);
   }

   public static final KotlinBuiltIns getInstance() {
      return instance;
   }

   @Override
   protected PlatformDependentDeclarationFilter.All getPlatformDependentDeclarationFilter() {
      // Returns the shared All singleton rather than a new filter on each call.
      return PlatformDependentDeclarationFilter.All.INSTANCE;
   }

   public static final class Companion {
      private Companion() {
      }

      public final KotlinBuiltIns getInstance() {
         return b_2.getInstance();
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
