/*
 * Binds the inherited control layout to a media player. The constructor builds a popup frame that
 * holds a RecyclerView for pick lists, connects the layout's buttons to player calls and starts
 * with the controls hidden through ControlsAnimator. One Listener instance is both the player
 * listener and the time bar's scrub listener: player events refresh the icons and times, and
 * scrubbing holds back the position text and seeks on release. updateProgress reschedules itself
 * while the player is playing. The settings, speed and track lists are built as Item lists and
 * shown in the popup through RowAdapter.
 */
package androidx.media3.f;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.Util;
import androidx.media3.f.a.PlayerControlLayout;
import androidx.media3.f.a.SettingsRowView;
import androidx.media3.ui.DefaultTimeBar;
import androidx.media3.ui.TimeBar;
import androidx.media3.ui.custom.SelectableRowView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The default control view: PlayerControlLayout's layout wired to a player, with a time bar, the
 * settings, audio, subtitle and video-track lists, and fading through ControlsAnimator.
 */
public class PlayerControlView extends PlayerControlLayout {
   /**
    * These speeds fill the speed list, and a row is checked only when its speed equals the
    * player's current speed exactly.
    */
   private static final float[] SPEEDS = {0.25f, 0.5f, 0.75f, 1f, 1.25f, 1.5f, 1.75f, 2f};

   private final ControlsAnimator animator;
   private final Listener listener = new Listener();
   /**
    * A single Runnable instance lets removeCallbacks cancel exactly the pending post before a new
    * one is scheduled.
    */
   private final Runnable progressUpdater = this::updateProgress;
   /**
    * Every time string is formatted through this one builder and formatter pair, so no new builder
    * is made per update.
    */
   private final StringBuilder timeText = new StringBuilder();
   private final Formatter timeFormatter = new Formatter(timeText, Locale.getDefault());
   /**
    * Decoded asset icons are kept by asset name, and an asset that fails to open is not stored, so
    * the next call tries it again.
    */
   private final Map<String, Bitmap> icons = new HashMap<>();
   // Lists open in this frame over the controls; a tap outside the list closes it.
   private final FrameLayout popup;
   private final RecyclerView list;
   private Player player;
   private DefaultTimeBar timeBar;
   private ControllerVisibilityListener visibilityListener;
   private FullscreenButtonClickListener fullscreenListener;
   private ProgressUpdateListener progressListener;
   /**
    * Only the view d's click toggles this flag, which picks that view's icon and is passed to the
    * fullscreen listener.
    */
   private boolean fullscreen;
   /**
    * True between scrub start and stop, so updateProgress leaves the position text showing the
    * scrubbed time.
    */
   private boolean scrubbing;

   public PlayerControlView(Context context, DefaultTimeBar timeBar) {
      super(context);
      list = a(context);
      // Bottom gravity keeps the list at the foot of the popup frame, with a height that wraps its
      // rows.
      list.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
      list.setLayoutManager(new LinearLayoutManager(context));
      popup = new FrameLayout(context);
      popup.setVisibility(GONE);
      popup.setOnClickListener(view -> closeList());
      popup.addView(list);
      // Added after the inherited children, so the popup draws over them.
      addView(popup);

      // The animator fades c_3 and a, and it must exist before setTimeBar runs, because setTimeBar
      // hands it the bar.
      animator = new ControlsAnimator(this, c_3, a);
      setTimeBar(timeBar);
      // A zero-length hide leaves the shown flag false, so the first show() returns true and
      // reports VISIBLE.
      animator.hideNow();

      g.setOnClickListener(view -> {
         if(player != null) {
            player.seekToPrevious();
         }
      });
      // The play/pause action goes through the library helper, and f's icon follows in
      // updateButtons once the player reports the change.
      f.setOnClickListener(view -> Util.handlePlayPauseButtonAction(player));
      e_3.setOnClickListener(view -> {
         if(player != null) {
            player.seekToNext();
         }
      });
      c.setOnClickListener(view -> {
         if(player != null) {
            player.setShuffleModeEnabled(!player.getShuffleModeEnabled());
         }
      });
      b.setOnClickListener(view -> {
         if(player != null) {
            // OFF (0) -> ONE (1) -> ALL (2) -> OFF
            player.setRepeatMode((player.getRepeatMode() + 1) % 3);
         }
      });
      i.setOnClickListener(view -> showTrackList(C.TRACK_TYPE_TEXT));
      j.setOnClickListener(view -> showTrackList(C.TRACK_TYPE_VIDEO));
      h.setOnClickListener(view -> showSettings());
      d.setOnClickListener(view -> {
         // The flag flips before updateButtons so the icon shows the new state, and the listener
         // receives that new value, with true meaning enter fullscreen.
         fullscreen = !fullscreen;
         updateButtons();
         if(fullscreenListener != null) {
            fullscreenListener.onFullscreenButtonClick(fullscreen);
         }
      });
      // With no player yet, the icons show play, shuffle off, repeat off, subtitles off and
      // fullscreen enter.
      updateButtons();
   }

   /**
    * Moves the shared listener from the old player to the new one and refreshes the view; setting
    * the same player again does nothing, and null leaves the controls showing zero times.
    */
   public void setPlayer(Player player) {
      if(this.player == player) {
         return;
      }
      if(this.player != null) {
         this.player.removeListener(listener);
      }
      this.player = player;
      if(player != null) {
         player.addListener(listener);
      }
      // An open list holds actions built from the old player's tracks, so it is closed.
      closeList();
      updateButtons();
      updateProgress();
   }

   /**
    * Uses the given bar, or a new one of its own when null. A bar of its own sits above the button
    * bar; a given bar that already has a parent stays where it is.
    */
   public void setTimeBar(DefaultTimeBar timeBar) {
      if(this.timeBar != null) {
         this.timeBar.removeListener(listener);
         // Only a bar whose parent is c_3 is removed, whether this view created it or only
         // inserted it.
         if(this.timeBar.getParent() == c_3) {
            c_3.removeView(this.timeBar);
         }
      }
      if(timeBar == null) {
         timeBar = new DefaultTimeBar(getContext());
      }
      if(timeBar.getParent() == null) {
         // Index 1 places the bar after c_3's first child.
         c_3.addView(timeBar, 1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      }
      this.timeBar = timeBar;
      // The bar reports scrubs to the same Listener that hears player events.
      timeBar.addListener(listener);
      animator.timeBar = timeBar;
      // The new bar gets the current position, buffered position and duration at once.
      updateProgress();
   }

   /**
    * Colours apply to whichever bar is current, so after replacing the bar they must be set again.
    */
   public void setTimeBarColors(int played, int unplayed, int buffered, int scrubber) {
      timeBar.setPlayedColor(played);
      timeBar.setUnplayedColor(unplayed);
      timeBar.setBufferedColor(buffered);
      timeBar.setScrubberColor(scrubber);
   }

   public void setVisibilityListener(ControllerVisibilityListener listener) {
      visibilityListener = listener;
   }

   public void setFullscreenListener(FullscreenButtonClickListener listener) {
      fullscreenListener = listener;
   }

   public void setProgressListener(ProgressUpdateListener listener) {
      progressListener = listener;
   }

   public void setShowNextButton(boolean show) {
      // These button switches use GONE, so a hidden button takes no space in its row.
      e_3.setVisibility(show ? VISIBLE : GONE);
   }

   public void setShowPreviousButton(boolean show) {
      g.setVisibility(show ? VISIBLE : GONE);
   }

   public void setShowSubtitleButton(boolean show) {
      i.setVisibility(show ? VISIBLE : GONE);
   }

   public void setShowShuffleButton(boolean show) {
      c.setVisibility(show ? VISIBLE : GONE);
   }

   public void setShowVideoTracksButton(boolean show) {
      j.setVisibility(show ? VISIBLE : GONE);
   }

   public void setShowSettingsButton(boolean show) {
      h.setVisibility(show ? VISIBLE : GONE);
   }

   public void setShowFullscreenButton(boolean show) {
      d.setVisibility(show ? VISIBLE : GONE);
   }

   /**
    * Fades the controls in; the visibility listener hears VISIBLE when they were hidden.
    */
   public void show() {
      if(animator.show() && visibilityListener != null) {
         visibilityListener.onVisibilityChanged(VISIBLE);
      }
   }

   /**
    * Fades the controls out; the visibility listener hears GONE once the fade ends.
    */
   public void hide() {
      closeList();
      animator.hide(() -> {
         if(visibilityListener != null) {
            visibilityListener.onVisibilityChanged(GONE);
         }
      });
   }

   /**
    * True from the start of a fade-in rather than its end, so a tap during the fade-in already
    * counts as shown.
    */
   public boolean isFullyShown() {
      return animator.isShowing();
   }

   @Override
   protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      // Restarts the progress loop that onDetachedFromWindow stopped.
      updateProgress();
   }

   @Override
   protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      // Cancels the pending tick so a detached view stops rescheduling itself.
      removeCallbacks(progressUpdater);
   }

   private void updateButtons() {
      // The same helper result picks both the icon and the matching content description.
      boolean play = Util.shouldShowPlayButton(player);
      setIcon(f, play ? "exo_ic_play_circle_filled.png" : "exo_ic_pause_circle_filled.png");
      f.setContentDescription(play ? "Play" : "Pause");
      boolean shuffle = player != null && player.getShuffleModeEnabled();
      setIcon(c, shuffle ? "exo_icon_shuffle_on.png" : "exo_icon_shuffle_off.png");
      // Without a player, repeat shows as off.
      int repeatMode = player == null ? Player.REPEAT_MODE_OFF : player.getRepeatMode();
      setIcon(b, repeatMode == Player.REPEAT_MODE_ONE ? "exo_icon_repeat_one.png"
              : repeatMode == Player.REPEAT_MODE_ALL ? "exo_icon_repeat_all.png" : "exo_icon_repeat_off.png");
      // The subtitle icon is on while any text track is selected.
      boolean subtitles = player != null && player.getCurrentTracks().isTypeSelected(C.TRACK_TYPE_TEXT);
      setIcon(i, subtitles ? "exo_ic_subtitle_on.png" : "exo_ic_subtitle_off.png");
      setIcon(d, fullscreen ? "exo_ic_fullscreen_exit.png" : "exo_ic_fullscreen_enter.png");
   }

   /**
    * Shows position and duration, tells the progress listener, and while playing runs again at the
    * next whole second of position.
    */
   private void updateProgress() {
      // Removing the callback first keeps at most one tick pending, however often this runs.
      removeCallbacks(progressUpdater);
      long position = 0L;
      long bufferedPosition = 0L;
      long duration = 0L;
      if(player != null) {
         position = player.getContentPosition();
         bufferedPosition = player.getContentBufferedPosition();
         // C.TIME_UNSET (unknown) shows as 0.
         duration = Math.max(0L, player.getContentDuration());
      }
      if(!scrubbing) {
         // While scrubbing, the scrub listener owns the position text, but the bar and the
         // duration still update.
         h_3.setText(Util.getStringForTime(timeText, timeFormatter, position));
      }
      g_3.setText(Util.getStringForTime(timeText, timeFormatter, duration));
      timeBar.setPosition(position);
      timeBar.setBufferedPosition(bufferedPosition);
      timeBar.setDuration(duration);
      if(progressListener != null) {
         progressListener.onProgressUpdate(position, bufferedPosition, duration);
      }
      if(player != null && player.isPlaying()) {
         // The delay runs to the next whole second, with a 200 ms floor: at 12340 ms it is 1000 -
         // 340 = 660 ms, and at 12900 ms the 100 ms result is raised to 200.
         postDelayed(progressUpdater, Math.max(200L, 1000L - position % 1000L));
      }
   }

   /**
    * Asset icons are decoded here at once (and kept), so a state change replaces the image.
    */
   private void setIcon(ImageView view, String assetName) {
      Bitmap icon = icons.get(assetName);
      if(icon == null) {
         try(InputStream in = getContext().getAssets().open(assetName)) {
            icon = BitmapFactory.decodeStream(in);
         } catch(IOException e) {
            // A missing asset leaves the view's current image unchanged and stores nothing.
            return;
         }
         icons.put(assetName, icon);
      }
      view.setImageBitmap(icon);
   }

   /**
    * Two rows, playback speed with the current speed as subtitle and audio with the selected
    * track's name, each opening its own list when clicked.
    */
   private void showSettings() {
      if(player == null) {
         return;
      }
      List<Item> items = new ArrayList<>();
      items.add(new Item("Playback speed", speedName(player.getPlaybackParameters().speed), "exo_ic_speed.png", false, this::showSpeedList));
      items.add(new Item("Audio", selectedTrackName(C.TRACK_TYPE_AUDIO), "exo_ic_audiotrack.png", false, () -> showTrackList(C.TRACK_TYPE_AUDIO)));
      openList(items);
   }

   /**
    * Only the settings list calls this, and showSettings opens that list only when a player is
    * set.
    */
   private void showSpeedList() {
      float current = player.getPlaybackParameters().speed;
      List<Item> items = new ArrayList<>();
      for(float speed : SPEEDS) {
         // Each row's lambda captures its own speed, so choosing a row sets that speed and closes
         // the list.
         items.add(new Item(speedName(speed), null, null, speed == current, () -> {
            player.setPlaybackSpeed(speed);
            closeList();
         }));
      }
      openList(items);
   }

   private static String speedName(float speed) {
      // 1 reads as Normal, and other speeds drop trailing zeros: 0.25 gives 0.25x, 1.5 gives 1.5x
      // and 2 gives 2x.
      return speed == 1f ? "Normal" : new DecimalFormat("0.##").format(speed) + "x";
   }

   /**
    * One row per supported track of the type, after "None" for text (turns text off) and "Auto"
    * for video (clears video overrides).
    */
   private void showTrackList(int trackType) {
      if(player == null) {
         return;
      }
      // The parameters are read once here, and every row's action builds its new parameters from
      // this snapshot.
      TrackSelectionParameters parameters = player.getTrackSelectionParameters();
      Tracks tracks = player.getCurrentTracks();
      List<Item> items = new ArrayList<>();
      if(trackType == C.TRACK_TYPE_TEXT) {
         // None is checked when no text track is selected, and choosing it disables the text type.
         items.add(new Item("None", null, null, !tracks.isTypeSelected(trackType),
                 () -> applyTracks(parameters.buildUpon().setTrackTypeDisabled(trackType, true))));
      } else if(trackType == C.TRACK_TYPE_VIDEO) {
         boolean auto = true;
         // Auto stays checked only when no override targets this type, so one video override among
         // audio ones unchecks it.
         for(TrackSelectionOverride override : parameters.overrides.values()) {
            auto &= override.getType() != trackType;
         }
         items.add(new Item("Auto", null, null, auto,
                 () -> applyTracks(parameters.buildUpon().clearOverridesOfType(trackType))));
      }
      // Tracks are numbered across all groups of the type, counting only supported ones, in the
      // same order selectedTrackName uses.
      int number = 0;
      for(Tracks.Group group : tracks.getGroups()) {
         if(group.getType() != trackType) {
            continue;
         }
         for(int track = 0; track < group.length; track++) {
            if(!group.isTrackSupported(track)) {
               continue;
            }
            TrackSelectionOverride override = new TrackSelectionOverride(group.getMediaTrackGroup(), track);
            // Choosing a track enables the type again, which is needed after None, and overrides
            // the type with that single track.
            items.add(new Item(trackName(group.getTrackFormat(track), trackType, ++number), null, null, group.isTrackSelected(track),
                    () -> applyTracks(parameters.buildUpon().setTrackTypeDisabled(trackType, false).setOverrideForType(override))));
         }
      }
      openList(items);
   }

   private void applyTracks(TrackSelectionParameters.Builder parameters) {
      player.setTrackSelectionParameters(parameters.build());
      closeList();
   }

   /**
    * Walks the supported tracks in the same order as showTrackList and names the first selected
    * one, returning None when nothing is selected.
    */
   private String selectedTrackName(int trackType) {
      int number = 0;
      for(Tracks.Group group : player.getCurrentTracks().getGroups()) {
         if(group.getType() != trackType) {
            continue;
         }
         for(int track = 0; track < group.length; track++) {
            if(group.isTrackSupported(track)) {
               number++;
               if(group.isTrackSelected(track)) {
                  return trackName(group.getTrackFormat(track), trackType, number);
               }
            }
         }
      }
      return "None";
   }

   private static String trackName(Format format, int trackType, int number) {
      // A video track is named by resolution when its height is known, e.g. 1280x720; otherwise
      // the name is the label, then the language, then Track n.
      if(trackType == C.TRACK_TYPE_VIDEO && format.height != Format.NO_VALUE) {
         return format.width + "x" + format.height;
      }
      if(format.label != null) {
         return format.label;
      }
      if(format.language != null) {
         return format.language;
      }
      return "Track " + number;
   }

   private void openList(List<Item> items) {
      // Each opening gets a new adapter, so the list always shows freshly built rows.
      list.setAdapter(new RowAdapter(items));
      popup.setVisibility(VISIBLE);
   }

   private void closeList() {
      // Only the frame is hidden, and the adapter stays until the next openList replaces it.
      popup.setVisibility(GONE);
   }

   /**
    * A list row: with an icon it is a settings row (title and subtitle), else a choice row.
    */
   private static final class Item {
      final String title;
      final String subtitle;
      final String icon;
      final boolean checked;
      /**
       * Runs on row click and decides for itself whether to close the list: speed and track rows
       * close it, while settings rows open another list.
       */
      final Runnable action;

      Item(String title, String subtitle, String icon, boolean checked, Runnable action) {
         this.title = title;
         this.subtitle = subtitle;
         this.icon = icon;
         this.checked = checked;
         this.action = action;
      }
   }

   private final class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
      private final List<Item> items;

      RowAdapter(List<Item> items) {
         this.items = items;
      }

      @Override
      public int getItemCount() {
         return items.size();
      }

      @Override
      public int getItemViewType(int position) {
         // Icon rows get view type 0 and choice rows type 1, and onCreateViewHolder makes its rows
         // by the same split.
         return items.get(position).icon != null ? 0 : 1;
      }

      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         View row = viewType == 0 ? new SettingsRowView(getContext()) : new SelectableRowView(getContext());
         // A bare anonymous holder, since onBindViewHolder reaches the row through itemView.
         return new RecyclerView.ViewHolder(row) {
         };
      }

      @Override
      public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         Item item = items.get(position);
         if(holder.itemView instanceof SelectableRowView) {
            SelectableRowView row = (SelectableRowView) holder.itemView;
            row.label.setText(item.title);
            // INVISIBLE rather than GONE keeps the labels of unchecked rows aligned with checked
            // ones.
            row.checkIcon.setVisibility(item.checked ? VISIBLE : INVISIBLE);
         } else {
            SettingsRowView row = (SettingsRowView) holder.itemView;
            // The title goes to c, the subtitle to d and the icon to g.
            row.c.setText(item.title);
            row.d.setText(item.subtitle);
            // Row icons go through the same asset cache as the buttons.
            setIcon(row.g, item.icon);
         }
         // Binding sets the listener again, so a recycled row runs its current item's action.
         holder.itemView.setOnClickListener(view -> item.action.run());
      }
   }

   private final class Listener implements Player.Listener, TimeBar.OnScrubListener {
      @Override
      public void onEvents(Player player, Player.Events events) {
         // Any batch of player events refreshes the icons and the times, which also restarts or
         // ends the progress tick depending on whether the player is playing.
         updateButtons();
         updateProgress();
      }

      @Override
      public void onScrubStart(TimeBar bar, long position) {
         // Stops updateProgress from overwriting h_3 until the scrub ends.
         scrubbing = true;
         h_3.setText(Util.getStringForTime(timeText, timeFormatter, position));
      }

      @Override
      public void onScrubMove(TimeBar bar, long position) {
         h_3.setText(Util.getStringForTime(timeText, timeFormatter, position));
      }

      @Override
      public void onScrubStop(TimeBar bar, long position, boolean canceled) {
         scrubbing = false;
         // A canceled scrub does not seek, and in either case updateProgress then puts the real
         // position back.
         if(!canceled && player != null) {
            player.seekTo(position);
         }
         updateProgress();
      }
   }
}
