/*
 * Counterpart of the hide listener. When a ControlsAnimator's show animation starts, before its
 * first frame, the bottom bar and center controls become VISIBLE, skipping null ones. A
 * DefaultTimeBar's scrubber also grows back over 250 ms.
 */
package androidx.media3.f;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.media3.ui.DefaultTimeBar;

class ShowAnimationListener extends AnimatorListenerAdapter {
   final ControlsAnimator c;

   ShowAnimationListener(ControlsAnimator owner) {
      this.c = owner;
   }

   @Override
   public void onAnimationStart(Animator animation) {
      if(c.bottomBar != null) {
         c.bottomBar.setVisibility(View.VISIBLE);
      }
      if(c.centerControls != null) {
         c.centerControls.setVisibility(View.VISIBLE);
      }
      if(c.timeBar instanceof DefaultTimeBar) {
         ((DefaultTimeBar)c.timeBar).showScrubber(250L);
      }
   }
}
