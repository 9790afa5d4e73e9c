package f6;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns;
import kotlin.reflect.jvm.internal.impl.descriptors.deserialization.PlatformDependentDeclarationFilter;
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager;

final class b_2 extends KotlinBuiltIns {
   public static final b_2.a_2 h = new b_2.a_2(null);
   /**
    * The constructor is private, so F0() and h.a() always return this one instance, created when
    * the class loads.
    */
   private static final KotlinBuiltIns i = new b_2();

   private b_2() {
      super(new LockBasedStorageManager("FallbackBuiltIns"));
      this.createBuiltInsModule(true);
   }

   public static final KotlinBuiltIns F0() {
      return i;
   }

   @Override
   protected PlatformDependentDeclarationFilter.All getPlatformDependentDeclarationFilter() {
      return PlatformDependentDeclarationFilter.All.INSTANCE;
   }

   public static final class a_2 {
      private a_2() {
      }

      public final KotlinBuiltIns a() {
         return b_2.F0();
      }

      public a_2(DefaultConstructorMarker marker) {
         this();
      }
   }
}
