package androidx.media3.f.a;

import android.view.View;
import android.view.animation.Animation;

/**
 * Tells listener b_3 the overlay is gone once the fade-out ends.
 */
class c_2 implements Animation.AnimationListener {
   final a_2 c;

   c_2(a_2 controlView) {
      this.c = controlView;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      c.setAlpha(0.0f);
      if(c.b_3 != null) {
         c.b_3.bd(View.GONE);
      }
   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }

   @Override
   public void onAnimationStart(Animation animation) {
   }
}
