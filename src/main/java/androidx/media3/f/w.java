package androidx.media3.f;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Shows and hides the control view's two views by fading their alpha: y follows a fade-in, x a
 * fade-out or hide, z the state of each and the action deferred to its end.
 */
final class w {
   private static final long FADE_MS = 250L;

   // The two faded views and the time bar whose scrubber x and y hide and show.
   View h_3;
   View a_4;
   View i_3;
   // When jn is set, z posts i once the running animation ends.
   boolean jn;
   Runnable i;

   private final i_2 controls;
   private AnimatorSet running;
   private int state = 1;
   private boolean shown = true;

   w(i_2 controls, View bottom, View center) {
      this.controls = controls;
      this.h_3 = bottom;
      this.a_4 = center;
   }

   /**
    * 1 when idle, 3 while an animation runs (set by z).
    */
   void bb(int state) {
      this.state = state;
   }

   /**
    * True from the start of a fade-in until a fade-out or hide starts.
    */
   boolean isShowing() {
      return shown;
   }

   /**
    * Fades in; false when already shown.
    */
   boolean show() {
      if(shown) {
         return false;
      }
      shown = true;
      animate(1f, FADE_MS, new y(this), null);
      return true;
   }

   /**
    * Fades out and then posts afterHidden; false when already hidden.
    */
   boolean hide(Runnable afterHidden) {
      if(!shown) {
         return false;
      }
      shown = false;
      animate(0f, FADE_MS, new x(this), afterHidden);
      return true;
   }

   /**
    * Hides at once, with no deferred action.
    */
   void hideNow() {
      shown = false;
      animate(0f, 0L, new x(this), null);
   }

   private void animate(float alpha, long duration, AnimatorListenerAdapter edgeListener, Runnable afterEnd) {
      if(state == 3) {
         // The cancelled animation's deferred action is dropped.
         jn = false;
         running.cancel();
      }
      i = afterEnd;
      jn = afterEnd != null;
      running = new AnimatorSet();
      running.playTogether(ObjectAnimator.ofFloat(h_3, View.ALPHA, alpha), ObjectAnimator.ofFloat(a_4, View.ALPHA, alpha));
      running.setDuration(duration);
      running.addListener(edgeListener);
      running.addListener(new z(this, controls));
      running.start();
   }
}
