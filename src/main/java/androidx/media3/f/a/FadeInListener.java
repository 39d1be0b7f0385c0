/*
 * Listener that show attaches to its fade-in. Only the end callback acts, and by then the view's
 * alpha is already 1, because show sets it before starting the animation.
 */
package androidx.media3.f.a;

import android.view.View;
import android.view.animation.Animation;

/**
 * Tells listener visibilityListener the overlay is visible once the fade-in ends.
 */
class FadeInListener implements Animation.AnimationListener {
   final CustomControlView b;

   FadeInListener(CustomControlView controlView) {
      this.b = controlView;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      if(b.visibilityListener != null) {
         b.visibilityListener.onVisibilityChanged(View.VISIBLE);
      }
   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }

   @Override
   public void onAnimationStart(Animation animation) {
   }
}
