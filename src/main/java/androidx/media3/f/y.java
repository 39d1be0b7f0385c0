package androidx.media3.f;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.media3.ui.DefaultTimeBar;

/**
 * Listener for a show animation: views become visible at its start so the fade-in is seen from the
 * first frame.
 */
class y extends AnimatorListenerAdapter {
   final w c;

   y(w owner) {
      this.c = owner;
   }

   @Override
   public void onAnimationStart(Animator animation) {
      if(c.h_3 != null) {
         c.h_3.setVisibility(View.VISIBLE);
      }
      if(c.a_4 != null) {
         c.a_4.setVisibility(View.VISIBLE);
      }
      // Passes the same 250 ms value as the hide listener.
      if(c.i_3 instanceof DefaultTimeBar) {
         ((DefaultTimeBar)c.i_3).showScrubber(250L);
      }
   }
}
