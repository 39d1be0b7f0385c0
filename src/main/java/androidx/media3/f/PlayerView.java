/*
 * Assembles the player screen on PlayerContainerView's frames. A SurfaceView goes first in the
 * video frame, and unless this is a preview, the user's control view wrapped in CustomControlView,
 * or else a PlayerControlView, goes into the bottom container, with taps on the view toggling the
 * controls. setPlayer moves the surface and one PlayerListener from the old player to the new one
 * and passes the player to the controls. That listener keeps the shutter, aspect ratio, subtitles,
 * artwork and buffering view in step with playback and, when auto-show is on, brings the controls
 * back on pause or stop. The setters forward to whichever controls exist, and several reach only
 * the default controls.
 */
package androidx.media3.f;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.media3.common.C;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.f.a.CustomControlView;
import androidx.media3.ui.DefaultTimeBar;
import androidx.media3.ui.custom.PlayerContainerView;

/**
 * The player view: the video surface in the content frame with shutter, artwork, subtitles and a
 * buffering view, and the controls (the user's own view through CustomControlView, else
 * PlayerControlView) above it.
 * A preview view ({@code isPreview}) shows the video only: no controls and no touch handling.
 */
public class PlayerView extends PlayerContainerView {
   private final SurfaceView surfaceView;
   private final PlayerListener playerListener = new PlayerListener();
   // At most one of the two is set; both stay null for a preview or without a controller.
   private PlayerControlView defaultControls;
   private CustomControlView customControls;
   private Player player;
   private View bufferingView;
   /**
    * Holds 0, 1 or 2 as updateBuffering reads it and starts at 0, so no buffering view shows until
    * the mode is set.
    */
   private int showBufferingMode;
   /**
    * When true, setting a player and a pause, idle or ended state all show the controls.
    */
   private boolean autoShow = true;
   /**
    * When false, a tap never hides controls that are shown.
    */
   private boolean hideOnTouch = true;

   public PlayerView(Activity activity, boolean useController, boolean isPreview, View customControls, DefaultTimeBar timeBar) {
      super(activity);

      surfaceView = new SurfaceView(activity);
      surfaceView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
      // Index 0 puts the surface beneath everything else in the video frame.
      playerView.addView(surfaceView, 0);

      // The buffering view sits in the overlay, centred on the video; the controls fill the bottom container.
      if(!isPreview) {
         if(customControls != null) {
            // A view can have only one parent, so the user's view is taken from any earlier parent
            // before it is wrapped.
            detach(customControls);
            this.customControls = new CustomControlView(activity, customControls, timeBar);
            bottomContainer.addView(this.customControls);
         } else if(useController) {
            defaultControls = new PlayerControlView(activity, timeBar);
            bottomContainer.addView(defaultControls);
         }
         // A preview gets no click listener and so ignores taps.
         setOnClickListener(view -> onTap());
      }
   }

   private static void detach(View view) {
      if(view.getParent() != null) {
         ((ViewGroup) view.getParent()).removeView(view);
      }
   }

   /**
    * Sets the player: the surface, listener and controls move from the old player to this one.
    */
   public void setPlayer(Player newPlayer) {
      // Setting the same player again changes nothing.
      if(player == newPlayer) {
         return;
      }
      if(player != null) {
         player.removeListener(playerListener);
         // The old player stops rendering into this surface before the new one takes it.
         player.clearVideoSurfaceView(surfaceView);
      }
      player = newPlayer;
      if(defaultControls != null) {
         defaultControls.setPlayer(newPlayer);
      }
      if(customControls != null) {
         customControls.setPlayer(newPlayer);
      }

      // A new player closes the shutter until its first frame.
      shutterView.setVisibility(VISIBLE);
      if(newPlayer == null) {
         // Without a player, the subtitles are cleared.
         subtitleView.setCues(null);
      } else {
         newPlayer.setVideoSurfaceView(surfaceView);
         newPlayer.addListener(playerListener);
         // Called directly so the aspect ratio matches a player that already knows its video size,
         // without waiting for a change event; the cues below are taken the same way.
         playerListener.onVideoSizeChanged(newPlayer.getVideoSize());
         subtitleView.setCues(newPlayer.getCurrentCues().cues);
         if(autoShow) {
            showController();
         }
      }
      // Both run last so that they read the new player.
      updateArtwork();
      updateBuffering();
   }

   /**
    * Artwork is shown while the media has no video track; the shutter stays closed then.
    */
   private void updateArtwork() {
      boolean hasVideo = player != null && player.getCurrentTracks().isTypeSelected(C.TRACK_TYPE_VIDEO);
      byte[] artworkData = player == null ? null : player.getMediaMetadata().artworkData;
      // Artwork is decoded only when there is no video and there is data, and decodeByteArray
      // gives null for data it cannot decode, which hides the view.
      Bitmap artwork = hasVideo || artworkData == null ? null : BitmapFactory.decodeByteArray(artworkData, 0, artworkData.length);
      if(!hasVideo) {
         // Without video the shutter is forced visible, and with video it is left for
         // onRenderedFirstFrame to open.
         shutterView.setVisibility(VISIBLE);
      }
      artworkView.setImageBitmap(artwork);
      artworkView.setVisibility(artwork == null ? INVISIBLE : VISIBLE);
      if(artwork != null && artwork.getHeight() > 0) {
         // The frame takes the artwork's shape, e.g. 600x600 gives 1.0, and a zero height is
         // skipped to avoid dividing by zero.
         playerView.setAspectRatio((float) artwork.getWidth() / artwork.getHeight());
      }
   }

   /**
    * Mode 0 never shows the buffering view, 1 while buffering with play-when-ready, 2 whenever buffering.
    */
   private void updateBuffering() {
      if(bufferingView == null) {
         return;
      }
      boolean buffering = player != null && player.getPlaybackState() == Player.STATE_BUFFERING;
      // && binds before ||, so mode 2 shows the view whenever buffering, while mode 1 shows it
      // only if the player should play; in mode 1, buffering while paused keeps it hidden.
      boolean show = buffering && (showBufferingMode == 2 || showBufferingMode == 1 && player.getPlayWhenReady());
      bufferingView.setVisibility(show ? VISIBLE : GONE);
   }

   /**
    * A tap shows hidden controls and, with hide-on-touch, hides shown ones.
    */
   private void onTap() {
      // With the default controls, visibility counts from the start of a fade-in, so a second tap
      // during the fade hides them again when hide-on-touch is on.
      if(!isControllerFullyVisible()) {
         showController();
      } else if(hideOnTouch) {
         hideController();
      }
   }

   public void showController() {
      if(defaultControls != null) {
         // Default controls come first, and only one of the two is ever set.
         defaultControls.show();
      } else if(customControls != null) {
         customControls.show();
      }
   }

   public void hideController() {
      if(defaultControls != null) {
         defaultControls.hide();
      } else if(customControls != null) {
         customControls.hide();
      }
   }

   public boolean isControllerFullyVisible() {
      if(defaultControls != null) {
         return defaultControls.isFullyShown();
      }
      // With no controls this is false, so every tap calls showController, which then does
      // nothing.
      return customControls != null && customControls.isFullyShown();
   }

   public void setControllerVisibilityListener(ControllerVisibilityListener listener) {
      if(defaultControls != null) {
         defaultControls.setVisibilityListener(listener);
      } else if(customControls != null) {
         customControls.setVisibilityListener(listener);
      }
   }

   public void setFullscreenButtonClickListener(FullscreenButtonClickListener listener) {
      if(defaultControls != null) {
         // With custom controls, the fullscreen listener is not passed on.
         defaultControls.setFullscreenListener(listener);
      }
   }

   public void setProgressUpdateListener(ProgressUpdateListener listener) {
      if(defaultControls != null) {
         defaultControls.setProgressListener(listener);
      } else if(customControls != null) {
         customControls.setProgressListener(listener);
      }
   }

   public void setTimeBar(DefaultTimeBar timeBar) {
      if(defaultControls != null) {
         defaultControls.setTimeBar(timeBar);
      } else if(customControls != null) {
         customControls.setTimeBar(timeBar);
      }
   }

   public void setTimeBarColors(int played, int unplayed, int buffered, int scrubber) {
      if(defaultControls != null) {
         // Colours reach only the default controls.
         defaultControls.setTimeBarColors(played, unplayed, buffered, scrubber);
      }
   }

   /**
    * Sets the buffering view, replacing an earlier one.
    */
   public void setBufferingView(View view) {
      // Removing every overlay child drops the earlier buffering view before the new one goes in.
      overlayLayout.removeAllViews();
      // The new view is taken from any former parent first.
      detach(view);
      overlayLayout.addView(view);
      bufferingView = view;
      updateBuffering();
   }

   public void setResizeMode(int resizeMode) {
      playerView.setResizeMode(resizeMode);
   }

   public void setShowBuffering(int mode) {
      showBufferingMode = mode;
      // The new mode applies at once to the current buffering state.
      updateBuffering();
   }

   public void setControllerAutoShow(boolean autoShow) {
      // Takes effect at the next player change or state event, and controls already hidden stay
      // hidden.
      this.autoShow = autoShow;
   }

   public void setControllerHideOnTouch(boolean hideOnTouch) {
      this.hideOnTouch = hideOnTouch;
   }

   public void setShowNextButton(boolean show) {
      // Like the other button switches, this reaches only the default controls.
      if(defaultControls != null) {
         defaultControls.setShowNextButton(show);
      }
   }

   public void setShowPreviousButton(boolean show) {
      if(defaultControls != null) {
         defaultControls.setShowPreviousButton(show);
      }
   }

   public void setShowSubtitleButton(boolean show) {
      if(defaultControls != null) {
         defaultControls.setShowSubtitleButton(show);
      }
   }

   public void setShowShuffleButton(boolean show) {
      if(defaultControls != null) {
         defaultControls.setShowShuffleButton(show);
      }
   }

   public void setShowVideoTracksButton(boolean show) {
      if(defaultControls != null) {
         defaultControls.setShowVideoTracksButton(show);
      }
   }

   public void setShowSettingsButton(boolean show) {
      if(defaultControls != null) {
         defaultControls.setShowSettingsButton(show);
      }
   }

   public void setShowFullscreenButton(boolean show) {
      if(defaultControls != null) {
         defaultControls.setShowFullscreenButton(show);
      }
   }

   /**
    * Drives the content frame from the player's events.
    */
   private final class PlayerListener implements Player.Listener {
      @Override
      public void onRenderedFirstFrame() {
         // The shutter opens once the first frame is drawn, and setPlayer or updateArtwork can
         // close it again.
         shutterView.setVisibility(INVISIBLE);
      }

      @Override
      public void onVideoSizeChanged(VideoSize videoSize) {
         if(videoSize.width > 0 && videoSize.height > 0) {
            // Width is scaled by the pixel aspect ratio, so 1440x1080 with ratio 4/3 gives 1440 *
            // 1.333 / 1080 ≈ 1.78, and zero sizes are skipped.
            playerView.setAspectRatio(videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height);
         }
      }

      @Override
      public void onCues(CueGroup cueGroup) {
         subtitleView.setCues(cueGroup.cues);
      }

      @Override
      public void onTracksChanged(Tracks tracks) {
         // A track change can add or remove the video track, which decides whether artwork shows.
         updateArtwork();
      }

      @Override
      public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
         // New metadata can bring or drop artwork data.
         updateArtwork();
      }

      @Override
      public void onPlaybackStateChanged(int playbackState) {
         updateBuffering();
         // Idle or ended playback brings the controls back when auto-show is on.
         if(autoShow && (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED)) {
            showController();
         }
      }

      @Override
      public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
         updateBuffering();
         // A pause brings the controls up, but resuming does not hide them.
         if(autoShow && !playWhenReady) {
            showController();
         }
      }
   }
}
