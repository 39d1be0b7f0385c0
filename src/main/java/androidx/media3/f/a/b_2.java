package androidx.media3.f.a;

import android.view.View;
import android.view.animation.Animation;

/**
 * Tells listener b_3 the overlay is visible once the fade-in ends.
 */
class b_2 implements Animation.AnimationListener {
   final a_2 b;

   b_2(a_2 controlView) {
      this.b = controlView;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      if(b.b_3 != null) {
         b.b_3.bd(View.VISIBLE);
      }
   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }

   @Override
   public void onAnimationStart(Animation animation) {
   }
}
