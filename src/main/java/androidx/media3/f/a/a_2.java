package androidx.media3.f.a;

import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import androidx.media3.a.ai;
import androidx.media3.a.aw;
import androidx.media3.a.c.V;
import androidx.media3.f.H;
import androidx.media3.f.J;
import androidx.media3.f.O;

/**
 * Player control overlay: tracks one player, drives the time bar and position listener, handles
 * media keys and fades itself in and out.
 */
public class a_2 extends FrameLayout {
   static {
      // Runs once when the class loads, before any instance exists.
      ai.a("media3.ui");
   }

   aw b;
   private long jZ;
   private boolean jk;
   private int sw;
   private int sx;
   H b_3;
   private J a;
   private final d_2 a_5;
   private final Runnable n;
   private O a_4;
   boolean jg;

   public a_2(Context context, View controlView, O timeBar) {
      super(context);

      this.a_4 = timeBar;
      // sw is set here but no shown code reads it.
      sw = 5000;
      // Lower bound in ms on the progress refresh delay used in go.
      sx = 200;
      addView(controlView, 0);

      // Lets the child control view take focus before this container does.
      setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
      a_5 = new d_2(this);
      // Kept as one Runnable so removeCallbacks in go can cancel the pending refresh before
      // posting a new one.
      n = this::go;

      a(timeBar);
   }

   /**
    * Seeks only when the player allows command 5, then refreshes progress either way so the
    * display matches the player.
    */
   final void a(aw player, long positionMs) {
      if(player.b(5)) {
         player.a(positionMs);
      }
      this.go();
   }

   /**
    * Reports a scrub position to the listener; buffered position and duration stay 0 when there is
    * no player or command 16 is not allowed.
    */
   final void aC(long position) {
      long bufferedPosition = 0L;
      long duration = 0L;
      if(this.b != null && this.b.b(16)) {
         bufferedPosition = this.b.a();
         duration = this.jZ + this.b.j_3();
      }

      if(this.a != null) {
         this.a.a(position, duration, bufferedPosition);
      }

   }

   /**
    * Media key codes this view consumes; any other key falls through to normal dispatch.
    */
   private static boolean ad(int keyCode) {
      return keyCode == 90 || keyCode == 89 || keyCode == 85 || keyCode == 79 || keyCode == 126 || keyCode == 127 || keyCode == 87 || keyCode == 88;
   }

   /**
    * Does nothing while fully transparent; the time bar is only re-enabled while the overlay
    * shows.
    */
   final void gi() {
      if(!this.co()) {
         return;
      }

      O timeBar = this.a_4;
      if(timeBar != null) {
         timeBar.setEnabled(true);
      }
   }

   final void gn() {
      aw player = this.b;
      if(player == null) {
         return;
      }

      // Both values stay 0 unless command 16 is allowed.
      long positionUs = 0L;
      long timeMs = positionUs;
      if(player.b(16)) {
         long position = player.a();
         // Long.MIN_VALUE + 1 means no known time, so the value is left at 0.
         if(position != -9223372036854775807L) {
            positionUs = V.k(position);
         }
         timeMs = positionUs;
      }

      // V.k then V.j converts the position back to the time bar's unit before az receives it.
      timeMs = V.j(timeMs);
      if(this.a_4 != null) {
         this.a_4.az(timeMs);
      }

      this.go();
   }

   /**
    * Pushes position to the listener and time bar and schedules the next refresh; it re-posts
    * itself through n.
    */
   final void go() {
      long bufferedPosition = 0L;
      long currentPosition = 0L;
      long duration = 0L;
      aw player = this.b;
      if(player != null && player.b(16)) {
         bufferedPosition = player.a();
         currentPosition = this.jZ + player.i();
         duration = this.jZ + player.j_3();
      }

      // The listener is told even while hidden; only the time bar and rescheduling stop at zero
      // alpha.
      if(this.a != null) {
         this.a.a(currentPosition, duration, bufferedPosition);
      }

      if(!this.co()) {
         return;
      }

      if(this.a_4 != null) {
         this.a_4.ax(currentPosition);
         this.a_4.ay(duration);
      }

      this.removeCallbacks(this.n);
      int playbackState = player == null ? 1 : player.j();
      if(player != null && player.d_5()) {
         O timeBar = this.a_4;
         // Waits at most until the next whole second of position; e.g. at 3400 ms this is 600 ms,
         // capped by the time bar's preferred step.
         long delayUntilNextFrame = Math.min(timeBar != null ? timeBar.bp() : 1000L, 1000L - currentPosition % 1000L);
         float playbackSpeed = player.a_9().h;
         // Scales media time to wall time by speed, e.g. 600 ms at 2x is 300 ms; zero or negative
         // speed falls back to 1000 ms.
         long mediaTimeUpdatePeriodMs = playbackSpeed > 0.0F ? (long)((float)delayUntilNextFrame / playbackSpeed) : 1000L;

         // Clamped to between sx (200 ms) and 1000 ms.
         delayUntilNextFrame = V.a(mediaTimeUpdatePeriodMs, this.sx, 1000L);
         this.postDelayed(this.n, delayUntilNextFrame);
      } else {
         // States 1 and 4 schedule nothing; other non-playing states still poll once per second.
         if(playbackState != 4 && playbackState != 1) {
            this.postDelayed(this.n, 1000L);
         }

      }
   }

   public void a(O timeBar) {
      this.a_4 = timeBar;
      if(timeBar != null) {
         // The time bar reports scrubbing to a_5, the same object that listens to the player.
         timeBar.a(this.a_5);
      }

   }

   public boolean a(KeyEvent event) {
      int keyCode = event.getKeyCode();
      aw player = this.b;
      // Returns true for every listed key with a player, even on key-up or when a command is not
      // allowed, so the event is consumed.
      if(player != null && ad(keyCode)) {
         if(event.getAction() == KeyEvent.ACTION_DOWN) {
            // Seeking repeats while the key is held; the other actions fire only on the first
            // press.
            if(keyCode == 90) {
               // No forward seek once the player is in state 4.
               if(player.j() != 4) {
                  if(player.b(12)) {
                     player.f_3();
                  }
               }
            } else if(keyCode == 89) {
               if(player.b(11)) {
                  player.e_4();
               }
            } else if(event.getRepeatCount() == 0) {
               if(keyCode == 79 || keyCode == 85) {
                  V.b(player, this.jk);
               } else if(keyCode == 87) {
                  if(player.b(9)) {
                     player.h_3();
                  }
               } else if(keyCode == 88) {
                  if(player.b(7)) {
                     player.g_3();
                  }
               } else if(keyCode == 126) {
                  V.a(player);
               } else if(keyCode == 127) {
                  V.b(player);
               }
            }
         }

         return true;
      } else {
         return false;
      }
   }

   public void b(H listener) {
      androidx.media3.a.c.a_2.b(listener);
      this.b_3 = listener;
   }

   public void b(J listener) {
      this.a = listener;
   }

   public void c(aw player) {
      // Must be called on the main thread with a player whose looper is the main looper.
      androidx.media3.a.c.a_2.i(Looper.myLooper() == Looper.getMainLooper());
      androidx.media3.a.c.a_2.h(player == null || player.a_4() == Looper.getMainLooper());
      aw oldPlayer = this.b;
      // Setting the same player again is a no-op, so the listener is not added twice.
      if(oldPlayer == player) {
         return;
      }

      if(oldPlayer != null) {
         // The listener moves from the old player to the new one so only one player drives this
         // view.
         oldPlayer.b(this.a_5);
      }

      this.b = player;
      if(player != null) {
         player.a(this.a_5);
      }

      // Refreshes the time bar state and position for the new player.
      this.gg();
   }

   public boolean cA() {
      // Fully shown only at alpha exactly 1.
      return this.getAlpha() == 1.0f;
   }

   public boolean co() {
      return this.getAlpha() > 0.0f;
   }

   @Override
   public boolean dispatchKeyEvent(KeyEvent event) {
      // Media keys are handled here before children see them.
      return this.a(event) || super.dispatchKeyEvent(event);
   }

   /**
    * Replaces the child at index 0, which the constructor filled with the control view.
    */
   public void f(View contetView) {
      removeView(getChildAt(0));
      addView(contetView, 0);
      setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
   }

   /**
    * Fades in from the current alpha, so a fade started part-way does not jump; fill-after keeps
    * the end state.
    */
   public void gc() {
      AlphaAnimation animation = new AlphaAnimation(getAlpha(), 1.0f);
      animation.setFillAfter(true);
      animation.setAnimationListener(new b_2(this));
      this.startAnimation(animation);
   }

   /**
    * Fades out from the current alpha; b_3 learns of the change only when the animation ends.
    */
   public void gd() {
      AlphaAnimation animation = new AlphaAnimation(getAlpha(), 0.0f);
      animation.setFillAfter(true);
      animation.setAnimationListener(new c_2(this));
      this.startAnimation(animation);
   }

   void gg() {
      this.gi();
      this.gn();
   }
}
