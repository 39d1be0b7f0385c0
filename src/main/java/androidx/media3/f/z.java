package androidx.media3.f;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Tracks the owner's animation state through bb and runs an action the owner deferred until the
 * animation ended.
 */
class z extends AnimatorListenerAdapter {
   final w d;
   final i_2 i;

   z(w owner, i_2 view) {
      this.d = owner;
      this.i = view;
   }

   @Override
   public void onAnimationEnd(Animator animation) {
      // bb(1) at end and bb(3) at start bracket the running animation.
      d.bb(1);

      // Run the deferred action once the animation has ended
      if(d.jn) {
         i.post(d.i);
         // Cleared after posting so the deferred action runs once per request.
         d.jn = false;
      }
   }

   @Override
   public void onAnimationStart(Animator animation) {
      d.bb(3);
   }
}
