/*
 * Drives the hide side of a ControlsAnimator's animation. At start, a DefaultTimeBar's scrubber
 * shrinks away over 250 ms. At end, the bottom bar and center controls become INVISIBLE, which
 * keeps their layout space. Null views are skipped.
 */
package androidx.media3.f;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.media3.ui.DefaultTimeBar;

class HideAnimationListener extends AnimatorListenerAdapter {
   final ControlsAnimator b;

   HideAnimationListener(ControlsAnimator owner) {
      this.b = owner;
   }

   @Override
   public void onAnimationEnd(Animator animation) {
      if(b.bottomBar != null) {
         b.bottomBar.setVisibility(View.INVISIBLE);
      }
      if(b.centerControls != null) {
         b.centerControls.setVisibility(View.INVISIBLE);
      }
   }

   @Override
   public void onAnimationStart(Animator animation) {
      // Only a DefaultTimeBar hides its scrubber; any other type is left alone.
      if(b.timeBar instanceof DefaultTimeBar) {
         ((DefaultTimeBar)b.timeBar).hideScrubber(250L);
      }
   }
}
