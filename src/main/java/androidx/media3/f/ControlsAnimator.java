package androidx.media3.f;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Shows and hides the control view's two views by fading their alpha: ShowAnimationListener
 * follows a fade-in, HideAnimationListener a fade-out or hide, AnimationStateListener the state of
 * each and the action deferred to its end.
 */
final class ControlsAnimator {
   /**
    * This is the fade length for show and hide. hideNow uses 0 ms instead.
    */
   private static final long FADE_MS = 250L;

   // The two faded views and the time bar whose scrubber HideAnimationListener and
   // ShowAnimationListener hide and show.
   View bottomBar;
   View centerControls;
   View timeBar;
   // When hasDeferredAction is set, AnimationStateListener posts deferredAction once the running
   // animation ends.
   boolean hasDeferredAction;
   Runnable deferredAction;

   private final PlayerControlView controls;
   private AnimatorSet running;
   /**
    * The animator starts idle and shown, so the first hide or hideNow does animate.
    */
   private int state = 1;
   private boolean shown = true;

   ControlsAnimator(PlayerControlView controls, View bottom, View center) {
      this.controls = controls;
      this.bottomBar = bottom;
      this.centerControls = center;
   }

   /**
    * 1 when idle, 3 while an animation runs (set by AnimationStateListener).
    */
   void setAnimationState(int state) {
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
      animate(1f, FADE_MS, new ShowAnimationListener(this), null);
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
      animate(0f, FADE_MS, new HideAnimationListener(this), afterHidden);
      return true;
   }

   /**
    * Hides at once, with no deferred action.
    */
   void hideNow() {
      // Unlike hide, there is no early return, so this animates even when already hidden.
      shown = false;
      animate(0f, 0L, new HideAnimationListener(this), null);
   }

   private void animate(float alpha, long duration, AnimatorListenerAdapter edgeListener, Runnable afterEnd) {
      // Cancelling calls the old set's end listeners. Clearing the flag first keeps them from
      // posting the replaced action. running is set whenever the state is 3.
      if(state == 3) {
         // The cancelled animation's deferred action is dropped.
         hasDeferredAction = false;
         running.cancel();
      }
      // This is set before start, so the new set's end listener sees this action or none.
      deferredAction = afterEnd;
      hasDeferredAction = afterEnd != null;
      running = new AnimatorSet();
      // Each animator has only an end value, so a reversed fade starts from the alpha where the
      // cancelled one stopped.
      running.playTogether(ObjectAnimator.ofFloat(bottomBar, View.ALPHA, alpha), ObjectAnimator.ofFloat(centerControls, View.ALPHA, alpha));
      // A zero duration still runs the start and end listeners.
      running.setDuration(duration);
      running.addListener(edgeListener);
      running.addListener(new AnimationStateListener(this, controls));
      running.start();
   }
}
