package androidx.media3.f;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Tracks the owner's animation state through bb and runs an action the owner deferred until the
 * animation ended.
 */
class AnimationStateListener extends AnimatorListenerAdapter {
   final ControlsAnimator d;
   final PlayerControlView i;

   AnimationStateListener(ControlsAnimator owner, PlayerControlView view) {
      this.d = owner;
      this.i = view;
   }

   @Override
   public void onAnimationEnd(Animator animation) {
      // setAnimationState(1) at end and setAnimationState(3) at start bracket the running
      // animation.
      d.setAnimationState(1);

      // Run the deferred action once the animation has ended
      if(d.hasDeferredAction) {
         // Posting to the view's queue makes the action run after this callback returns, not
         // inside it.
         i.post(d.deferredAction);
         // Cleared after posting so the deferred action runs once per request.
         d.hasDeferredAction = false;
      }
   }

   @Override
   public void onAnimationStart(Animator animation) {
      // animate cancels the running set only while the state is 3.
      d.setAnimationState(3);
   }
}
