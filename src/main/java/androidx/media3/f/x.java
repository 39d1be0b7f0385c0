package androidx.media3.f;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.media3.ui.DefaultTimeBar;

/**
 * Listener for a hide animation: the owner's two views are made invisible only once it ends, so
 * they stay on screen while fading out.
 */
class x extends AnimatorListenerAdapter {
   final w b;

   x(w owner) {
      this.b = owner;
   }

   @Override
   public void onAnimationEnd(Animator animation) {
      // Either view may be null, so each is checked on its own.
      if(b.h_3 != null) {
         b.h_3.setVisibility(View.INVISIBLE);
      }
      if(b.a_4 != null) {
         b.a_4.setVisibility(View.INVISIBLE);
      }
   }

   @Override
   public void onAnimationStart(Animator animation) {
      // Only a DefaultTimeBar hides its scrubber; any other type is left alone.
      if(b.i_3 instanceof DefaultTimeBar) {
         ((DefaultTimeBar)b.i_3).hideScrubber(250L);
      }
   }
}
