package f6;

import D5.p_2;

import g6.D_2;
import g6.a0_2;
import g6.t_2;

import j6.G_2;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class a_2 extends Q6.e_2 {
   public static final a_2.a_3 e = new a_2.a_3(null);
   private static final F6.f_2 f;

   /**
    * The null checks run after super has already received both arguments.
    */
   public a_2(W6.n_2 storageManager, g6.e_2 containingClass) {
      super(storageManager, containingClass);
      Intrinsics.checkNotNullParameter(storageManager, "storageManager");
      Intrinsics.checkNotNullParameter(containingClass, "containingClass");
   }

   // Declares the "clone" function of the containing class.
   @Override
   protected List i() {
      G_2 function = G_2.v1(this.l(), h6.g_2.k.b(), f, g6.b_2.a_2.DECLARATION, a0_2.a);
      function.b1(null, this.l().T0(), p_2.k(), p_2.k(), p_2.k(), N6.c_2.j(this.l()).i(), D_2.OPEN, t_2.c);
      return p_2.e(function);
   }

   static {
      // The static block sets f at class initialisation, before any instance or m() call can read
      // it.
      F6.f_2 name = F6.f_2.n("clone");
      Intrinsics.checkNotNullExpressionValue(name, "identifier(\"clone\")");
      f = name;
   }

   public static final F6.f_2 m() {
      return f;
   }

   /**
    * The companion e only exposes the same name as m().
    */
   public static final class a_3 {
      private a_3() {
      }

      public final F6.f_2 a() {
         return a_2.m();
      }

      public a_3(DefaultConstructorMarker marker) {
         this();
      }
   }
}
