/*
 * Listener that hide attaches to its fade-out. At the end, setting alpha to 0 makes isShowing
 * false, which stops go's time bar updates and rescheduling, and only then reports GONE.
 */
package androidx.media3.f.a;

import android.view.View;
import android.view.animation.Animation;

/**
 * Tells listener visibilityListener the overlay is gone once the fade-out ends.
 */
class FadeOutListener implements Animation.AnimationListener {
   final CustomControlView c;

   FadeOutListener(CustomControlView controlView) {
      this.c = controlView;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      c.setAlpha(0.0f);
      if(c.visibilityListener != null) {
         c.visibilityListener.onVisibilityChanged(View.GONE);
      }
   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }

   @Override
   public void onAnimationStart(Animation animation) {
   }
}
