/*
 * Wraps a given control view and time bar in a FrameLayout and keeps them in step with a Player.
 * ComponentListener, attached to both, drives the refresh methods: gn pushes the duration, gi
 * re-enables the bar, and go pushes position and buffered position to the bar and
 * progressListener, then reposts itself through n while playback continues. setPlayer must run on
 * the main thread; it moves the listener between players before a full refresh. Media keys are
 * consumed before children see them, and show and hide fade the view, whose alpha gates the time
 * bar updates.
 */
package androidx.media3.f.a;

import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import androidx.media3.common.MediaLibraryInfo;
import androidx.media3.common.Player;
import androidx.media3.common.util.Util;
import androidx.media3.f.ControllerVisibilityListener;
import androidx.media3.f.ProgressUpdateListener;
import androidx.media3.ui.TimeBar;

public class CustomControlView extends FrameLayout {
   static {
      MediaLibraryInfo.registerModule("media3.ui");
   }

   /**
    * Current player or null; in this class only setPlayer assigns it, and ComponentListener reads
    * it to seek.
    */
   Player b;
   /**
    * Millisecond offset that go and aC add to reported content and buffered positions.
    */
   private long jZ;
   private boolean jk;
   private int sw;
   private int sx;
   ControllerVisibilityListener visibilityListener;
   private ProgressUpdateListener progressListener;
   private final ComponentListener a_5;
   /**
    * Bound to go, and go removes it before reposting, so at most one such refresh is pending.
    */
   private final Runnable n;
   private TimeBar a_4;
   boolean jg;

   public CustomControlView(Context context, View controlView, TimeBar timeBar) {
      super(context);

      this.a_4 = timeBar;
      sw = 5000;
      sx = 200;
      addView(controlView, 0);

      setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
      a_5 = new ComponentListener(this);
      n = this::go;

      // Must follow the creation of a_5, because setTimeBar registers it on the bar.
      setTimeBar(timeBar);
   }

   /**
    * The seek is skipped when command 5 is unavailable, yet go still runs, so after a scrub the
    * bar returns to the player's real position.
    */
   final void a(Player player, long positionMs) {
      if(player.isCommandAvailable(5)) {
         player.seekTo(positionMs);
      }
      this.go();
   }

   /**
    * Reports a scrub position to progressListener without moving the time bar. Only the buffered
    * position gets jZ, and buffered and duration stay 0 with no player or without command 16.
    */
   final void aC(long position) {
      long bufferedPosition = 0L;
      long duration = 0L;
      if(this.b != null && this.b.isCommandAvailable(16)) {
         duration = this.b.getDuration();
         bufferedPosition = this.jZ + this.b.getContentBufferedPosition();
      }

      if(this.progressListener != null) {
         this.progressListener.onProgressUpdate(position, bufferedPosition, duration);
      }

   }

   private static boolean ad(int keyCode) {
      return keyCode == 90 || keyCode == 89 || keyCode == 85 || keyCode == 79 || keyCode == 126 || keyCode == 127 || keyCode == 87 || keyCode == 88;
   }

   final void gi() {
      if(!this.isShowing()) {
         return;
      }

      TimeBar timeBar = this.a_4;
      if(timeBar != null) {
         timeBar.setEnabled(true);
      }
   }

   /**
    * Pushes the duration, then refreshes position via go. A duration of 90000 ms becomes 90000000
    * µs and back to 90000 ms. Without a player nothing happens.
    */
   final void gn() {
      Player player = this.b;
      if(player == null) {
         return;
      }

      long positionUs = 0L;
      long timeMs = positionUs;
      if(player.isCommandAvailable(16)) {
         long position = player.getDuration();
         // Media3's unset-time value; an unknown duration leaves 0 for the bar.
         if(position != -9223372036854775807L) {
            positionUs = Util.msToUs(position);
         }
         timeMs = positionUs;
      }

      // msToUs then usToMs converts the position back to the time bar's unit before setDuration.
      timeMs = Util.usToMs(timeMs);
      if(this.a_4 != null) {
         this.a_4.setDuration(timeMs);
      }

      this.go();
   }

   /**
    * progressListener hears even while hidden, but the bar updates and the next run is scheduled
    * only while isShowing. With no player or no command 16, all values are 0.
    */
   final void go() {
      long bufferedPosition = 0L;
      long currentPosition = 0L;
      long duration = 0L;
      Player player = this.b;
      if(player != null && player.isCommandAvailable(16)) {
         duration = player.getDuration();
         currentPosition = this.jZ + player.getContentPosition();
         bufferedPosition = this.jZ + player.getContentBufferedPosition();
      }

      if(this.progressListener != null) {
         this.progressListener.onProgressUpdate(currentPosition, bufferedPosition, duration);
      }

      if(!this.isShowing()) {
         return;
      }

      if(this.a_4 != null) {
         this.a_4.setPosition(currentPosition);
         this.a_4.setBufferedPosition(bufferedPosition);
      }

      // Clearing first keeps repeated calls from stacking posts.
      this.removeCallbacks(this.n);
      int playbackState = player == null ? 1 : player.getPlaybackState();
      if(player != null && player.isPlaying()) {
         TimeBar timeBar = this.a_4;
         // Aims at the next whole second of media time. At 12300 ms with no time bar, min(1000,
         // 1000 - 300) gives 700; a bar's preferred delay can make it shorter.
         long delayUntilNextFrame = Math.min(timeBar != null ? timeBar.getPreferredUpdateDelay() : 1000L, 1000L - currentPosition % 1000L);
         float playbackSpeed = player.getPlaybackParameters().speed;
         // Turns media time into wall-clock time: at speed 2.0, 700 ms pass in 350 ms. A speed of
         // 0 or below falls back to 1000.
         long mediaTimeUpdatePeriodMs = playbackSpeed > 0.0F ? (long)((float)delayUntilNextFrame / playbackSpeed) : 1000L;

         // Clamped to sx through 1000 ms, so with sx at 200 a 100 ms request becomes 200.
         delayUntilNextFrame = Util.constrainValue(mediaTimeUpdatePeriodMs, this.sx, 1000L);
         this.postDelayed(this.n, delayUntilNextFrame);
      } else {
         // When not playing, go polls once a second, except in states 4 and 1. A null player
         // counts as state 1.
         if(playbackState != 4 && playbackState != 1) {
            this.postDelayed(this.n, 1000L);
         }

      }
   }

   public void setTimeBar(TimeBar timeBar) {
      this.a_4 = timeBar;
      if(timeBar != null) {
         timeBar.addListener(this.a_5);
      }

   }

   /**
    * Returns true for every code from ad while a player is set, including key-up and repeats, so
    * children never see those keys. Actions run only on key-down.
    */
   public boolean a(KeyEvent event) {
      int keyCode = event.getKeyCode();
      Player player = this.b;
      if(player != null && ad(keyCode)) {
         if(event.getAction() == KeyEvent.ACTION_DOWN) {
            // Both seek keys act on each key-down, so holding one keeps seeking. Key 90 does
            // nothing in state 4.
            if(keyCode == 90) {
               if(player.getPlaybackState() != 4) {
                  if(player.isCommandAvailable(12)) {
                     player.seekForward();
                  }
               }
            } else if(keyCode == 89) {
               if(player.isCommandAvailable(11)) {
                  player.seekBack();
               }
            } else if(event.getRepeatCount() == 0) {
               if(keyCode == 79 || keyCode == 85) {
                  Util.handlePlayPauseButtonAction(player, this.jk);
               } else if(keyCode == 87) {
                  if(player.isCommandAvailable(9)) {
                     player.seekToNext();
                  }
               } else if(keyCode == 88) {
                  if(player.isCommandAvailable(7)) {
                     player.seekToPrevious();
                  }
               } else if(keyCode == 126) {
                  Util.handlePlayButtonAction(player);
               } else if(keyCode == 127) {
                  Util.handlePauseButtonAction(player);
               }
            }
         }

         return true;
      } else {
         return false;
      }
   }

   public void setVisibilityListener(ControllerVisibilityListener listener) {
      androidx.media3.common.util.Assertions.checkNotNull(listener);
      this.visibilityListener = listener;
   }

   public void setProgressListener(ProgressUpdateListener listener) {
      this.progressListener = listener;
   }

   public void setPlayer(Player player) {
      // The player's application looper must also be the main looper; the same player again is a
      // no-op.
      androidx.media3.common.util.Assertions.checkState(Looper.myLooper() == Looper.getMainLooper());
      androidx.media3.common.util.Assertions.checkArgument(player == null || player.getApplicationLooper() == Looper.getMainLooper());
      Player oldPlayer = this.b;
      if(oldPlayer == player) {
         return;
      }

      if(oldPlayer != null) {
         oldPlayer.removeListener(this.a_5);
      }

      this.b = player;
      if(player != null) {
         player.addListener(this.a_5);
      }

      this.gg();
   }

   /**
    * Visibility comes from alpha: fully shown only at exactly 1, showing above 0.
    */
   public boolean isFullyShown() {
      return this.getAlpha() == 1.0f;
   }

   public boolean isShowing() {
      return this.getAlpha() > 0.0f;
   }

   @Override
   public boolean dispatchKeyEvent(KeyEvent event) {
      return this.a(event) || super.dispatchKeyEvent(event);
   }

   public void f(View contetView) {
      removeView(getChildAt(0));
      addView(contetView, 0);
      setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
   }

   public void show() {
      AlphaAnimation animation = new AlphaAnimation(getAlpha(), 1.0f);
      // The animation only draws the fade: the alpha that isFullyShown() and isShowing() read is
      // set here.
      setAlpha(1.0f);
      animation.setFillAfter(true);
      animation.setAnimationListener(new FadeInListener(this));
      this.startAnimation(animation);
   }

   /**
    * Fades out from the current alpha; visibilityListener learns of the change only when the
    * animation ends.
    */
   public void hide() {
      // Alpha stays unchanged until FadeOutListener sets 0 at the end, so isShowing remains true
      // during the fade and go keeps updating the bar.
      AlphaAnimation animation = new AlphaAnimation(getAlpha(), 0.0f);
      animation.setFillAfter(true);
      animation.setAnimationListener(new FadeOutListener(this));
      this.startAnimation(animation);
   }

   /**
    * Full refresh after a player change: enablement, then duration, which ends in a position
    * refresh.
    */
   void gg() {
      this.gi();
      this.gn();
   }
}
