package f6;

import kotlin.jvm.internal.DefaultConstructorMarker;

final class b_2 extends d6.g_2 {
   public static final b_2.a_2 h = new b_2.a_2(null);
   /**
    * The constructor is private, so F0() and h.a() always return this one instance, created when
    * the class loads.
    */
   private static final d6.g_2 i = new b_2();

   private b_2() {
      super(new W6.f_2("FallbackBuiltIns"));
      this.f(true);
   }

   public static final d6.g_2 F0() {
      return i;
   }

   @Override
   protected i6.c_2.a_2 M() {
      return i6.c_2.a_2.a;
   }

   public static final class a_2 {
      private a_2() {
      }

      public final d6.g_2 a() {
         return b_2.F0();
      }

      public a_2(DefaultConstructorMarker marker) {
         this();
      }
   }
}
