package com.brivadex.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaItem.ClippingConfiguration;
import androidx.media3.common.MediaItem.DrmConfiguration;
import androidx.media3.common.Player;
import androidx.media3.common.util.Util;
import androidx.media3.common.C;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;
import androidx.media3.exoplayer.drm.LocalMediaDrmCallback;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.rtsp.RtspMediaSource;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.f.PlayerView;
import androidx.media3.f.ControllerVisibilityListener;

import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.AndroidViewComponent;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.ComponentContainer;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.util.YailDictionary;
import com.google.appinventor.components.runtime.util.YailList;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Media3 extends AndroidNonvisibleComponent implements Component{

    /**
     * Kept parallel to speedLabels: both arrays have 7 entries, and index 3 is 1.0, labelled
     * "Normal". Changing one array without the other shifts the dialog's mapping.
     */
    static final float[] playbackSpeeds = new float[]{0.25f, 0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f};

    PlayerView playerView;
    private AndroidViewComponent customControls;
    private AndroidViewComponent bufferingView;

    ExoPlayer player;
    private DefaultHttpDataSource.Factory httpDataSourceFactory;
    private androidx.media3.datasource.DataSource.Factory dataSourceFactory;
    private DefaultTrackSelector trackSelector;

    private List mediaItems, mediaSources;
    private androidx.media3.ui.DefaultTimeBar timeBar;
    private Activity activity;

    /**
     * The 8000 ms default is parsed from a string and unboxed. The same value is restored in
     * resetSettings.
     */
    private int controlsTimeout = Integer.valueOf("8000");

    private int timebarPlayedColor = Color.WHITE;
    private int timebarBufferedColor = 0xCCFFFFFF;
    private int timebarUnplayedColor = 0x33FFFFFF;
    private int timebarScrubberColor = Color.WHITE;

    private float playbackSpeed = 1f;

    private long
        fastForwardMs = Integer.valueOf("10000"),
        rewindMs = Integer.valueOf("10000");

    private String
        resizeMode = "Fit",
        showBuffering = "Always",
        repeatMode = "Off";

    private boolean
        playWhenReady = true,
        useController = true,
        keepScreenOn = true,
        hideControlsOnTouch = true,
        autoShowControls = true,
        showPreviousButton = true,
        showNextButton = true,
        showFullScreenButton = true,
        showSettingsButton = true,
        showVideoTracksButton = true,
        showSubtitleButton = true,
        showShuffleButton = true;

    boolean autoHideControls = true;

    private boolean pauseAtEndOfMediaItems = false;
    /**
     * -1 is the starting value passed to HideControlsTask until something changes it.
     */
    int hideControlsToken = -1;

    /**
     * Items are shown in this order by ShowSpeedSelectionDialog, so each label must sit at the
     * same index as its speed in playbackSpeeds.
     */
    private final String[] speedLabels =
        new String[]{"0.25x", "0.5x", "0.75x", "Normal", "1.25x", "1.5x", "2x"};

    /**
     * Media3 component constructor.
     *
     * @param container the form that enclose this component.
     */
    public Media3(ComponentContainer container){
        super(container.$form());
        activity = container.$context();
    }

    private Player.Listener createPlayerListener(){
        return new PlayerEventListener(this);
    }

    private ControllerVisibilityListener createControlsVisibilityListener(){
        return new ControlsVisibilityListener(this);
    }

    private void attachPlayerView(ViewGroup parentView, boolean isPreview){
        boolean
            needUpdate = false,
            hasCustomControls = false;

        if(customControls != null){
            customControls.Visible(true);
            hasCustomControls = true;
        }

        ViewGroup.LayoutParams params = parentView.getLayoutParams();

        // A parent with height 0 is given MATCH_PARENT. The same params object is then shared with
        // the custom controls and with the new player view, so all three fill the parent.
        if(params.height == 0){
            needUpdate = true;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;

            if(hasCustomControls){
                customControls.getView().setLayoutParams(params);
            }

            parentView.setLayoutParams(params);
        }

        // A new view is created on every call. Settings are reapplied below from the stored
        // fields, which is why setters keep those fields even when no view exists yet.
        playerView = new PlayerView(activity,
            useController,
            isPreview,
            (customControls != null) ? customControls.getView() : null,
            timeBar
        );

        if(needUpdate){
            playerView.setLayoutParams(params);
        }

        applyPlayerViewSettings(playerView);
        // Existing children are removed first so the parent only ever holds one player view,
        // placed at index 0.
        parentView.removeAllViews();

        parentView.addView(playerView, 0);
    }

    private void resetSettings(){
        timebarPlayedColor = Color.WHITE;
        timebarScrubberColor = Color.WHITE;
        timebarBufferedColor = 0xCCFFFFFF;
        timebarUnplayedColor = 0x33FFFFFF;

        controlsTimeout = Integer.valueOf("8000");

        resizeMode = "Fit";
        repeatMode = "Off";
        showBuffering = "Always";

        // Chained assignment: all three fields become true.
        autoHideControls =
            playWhenReady = keepScreenOn = true;
        playbackSpeed = 1f;

        pauseAtEndOfMediaItems =
            false;

        // Every listed visibility flag is set back to true in one chained assignment.
        hideControlsOnTouch =
            autoShowControls =

                showPreviousButton =
                    showNextButton =
                        showFullScreenButton =
                            showSettingsButton =
                                showVideoTracksButton =
                                    showVideoTracksButton =
                                        showSubtitleButton =
                                            showShuffleButton = true;

        fastForwardMs =
            Integer.valueOf("10000");

        rewindMs =
            Integer.valueOf("10000");
    }

    private void applyPlayerViewSettings(PlayerView playerView){
        // The built-in time bar's colours are set only when no custom time bar exists. A custom
        // bar gets its colours directly in CreateTimeBar and in the colour setters.
        if(timeBar == null){
            playerView.setTimeBarColors(
                timebarPlayedColor,
                timebarUnplayedColor,
                timebarBufferedColor,
                timebarScrubberColor
            );
        }

        if(bufferingView != null){
            playerView.setBufferingView(bufferingView.getView());
        }

        playerView.setResizeMode(MediaUtils.parseScaleMode(resizeMode));
        playerView.setKeepScreenOn(keepScreenOn);
        playerView.setShowBuffering(MediaUtils.parseVisibilityMode(showBuffering));

        playerView.setControllerAutoShow(autoShowControls);
        playerView.setControllerHideOnTouch(hideControlsOnTouch);

        playerView.setShowNextButton(showNextButton);
        playerView.setShowPreviousButton(showPreviousButton);

        playerView.setShowSubtitleButton(showSubtitleButton);
        playerView.setShowShuffleButton(showShuffleButton);
        playerView.setShowVideoTracksButton(showVideoTracksButton);
        playerView.setShowSettingsButton(showSettingsButton);

        playerView.setShowFullscreenButton(showFullScreenButton);

        // New listener instances are added on every attach; earlier ones belong to the discarded
        // view.
        playerView.setControllerVisibilityListener(createControlsVisibilityListener());
        playerView.setFullscreenButtonClickListener(new FullscreenListener(this));
        playerView.setProgressUpdateListener(new ProgressListener(this));
    }

    private void clearReferences(){
        player = null;
        playerView = null;
        mediaItems = null;
        mediaSources = null;
        httpDataSourceFactory = null;
        trackSelector = null;
        customControls = null;
        timeBar = null;
        bufferingView = null;
    }

    private void initHttpDataSource(){
        httpDataSourceFactory = new DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true);
    }

    final void scheduleControlsHide(){
        // The index is captured when the task is scheduled, not when it runs. HideControlsTask
        // therefore receives the value from the moment of scheduling.
        final int m = hideControlsToken;

        // The task is posted on the main looper because view changes must happen on the UI thread.
        // controlsTimeout is read now, so later changes do not affect tasks already queued.
        new Handler(Looper.getMainLooper())
            .postDelayed(new HideControlsTask(this, m), controlsTimeout);
    }

    /**
     * Inserts a media item at the given 1-based position, 0 or an out of range
     * position appends it to the end of the list.
     */
    public void AddMediaItem(int index, Object itemBuilder){
        if(index < 0){
            Toast.makeText(activity,
                "AddMediaItem: Index must be greater then or equal to 0.",
                Toast.LENGTH_LONG
            ).show();

            return;
        }

        if(mediaItems == null){
            mediaItems = new ArrayList();
        }

        // Positions are 1-based, and 0 or anything past the end appends. With 3 items, index 0 or
        // 7 becomes 4, which inserts at list position 3 (the end). Index 2 inserts at list
        // position 1.
        if((index == 0) || (index > mediaItems.size() + 1)){
            index = mediaItems.size() + 1;
        }

        // Anything that is not a MediaItem.Builder is silently ignored; no item is added and no toast is
        // shown.
        if(itemBuilder instanceof MediaItem.Builder){
            MediaItem mediaItem = ((MediaItem.Builder) itemBuilder).build();

            // The local list and the player get the same zero-based position, so the two stay in
            // step.
            mediaItems.add(index - 1, mediaItem);

            if(player != null){
                player.addMediaItem(index - 1, mediaItem);
            }
        }
    }

    /**
     * Inserts a media source at the given 1-based position, 0 or an out of range
     * position appends it to the end of the list.
     */
    public void AddMediaSource(int index, Object source){
        if(index < 0){
            Toast.makeText(activity,
                "AddMediaSource: Index must be greater then or equal to 0.",
                Toast.LENGTH_LONG
            ).show();

            return;
        }

        if(mediaSources == null){
            mediaSources = new ArrayList();
        }

        // Same 1-based normalisation as AddMediaItem. With 2 sources, index 0 or 5 appends at list
        // position 2.
        if((index == 0) || (index > mediaSources.size() + 1)){
            index = mediaSources.size() + 1;
        }

        androidx.media3.exoplayer.source.BaseMediaSource mediaSource;

        if(source instanceof DashMediaSource){
            mediaSource = (DashMediaSource) source;
        } else if(source instanceof SsMediaSource){
            mediaSource = (SsMediaSource) source;
        } else if(source instanceof RtspMediaSource){
            mediaSource = (RtspMediaSource) source;
        } else{
            // Any object that is not Dash, Ss or Rtsp is cast to HlsMediaSource. Another type
            // throws ClassCastException before either list changes.
            mediaSource = (HlsMediaSource) source;
        }

        mediaSources.add(index - 1, mediaSource);

        if(player != null){
            player.addMediaSource(index - 1, mediaSource);
            player.prepare();
        }
    }

    /**
     * allowCrossProtocolRedirects default value.
     *
     * @return true.
     */
    public boolean AllowCrossProtocolRedirects(){
        return true;
    }

    /**
     * allowChunklessPreparation default value.
     *
     * @return true.
     */
    public boolean AllowChunklessPreparation(){
        return true;
    }

    /**
     * Check if the controls auto hide is enabled.
     *
     * @return {@code true} if controls auto hide is enabled.
     */
    public boolean AutoHdeControls(){
        return autoHideControls;
    }

    /**
     * Sets whether the controls auto hide is enabled.
     *
     * @param autoHides {@code true} to auto hide the controls.
     */
    public void AutoHdeControls(boolean autoHides){
        this.autoHideControls = autoHides;
    }

    /**
     * Check if the controls auto show is enabled.
     *
     * @return {@code true} if controls auto show is enabled.
     */
    public boolean AutoShowControls(){
        return autoShowControls;
    }

    /**
     * Sets whether the controls are shown automatically.
     *
     * @param show {@code true} to auto show the controls.
     */
    public void AutoShowControls(boolean show){
        this.autoShowControls = show;

        // The flag is stored so a view created later gets it through applyPlayerViewSettings.
        if(playerView != null){
            playerView.setControllerAutoShow(show);
        }
    }

    /**
     * Get the percentage that has been buffered, or -1 if no player is attached.
     *
     * @return percentage.
     */
    public int BufferedPercentage(){
        if(player == null){
            return -1;
        }

        return player.getBufferedPercentage();
    }

    /**
     * Gets an estimate of the position in the current content window or period up to which data
     * is buffered, or -1 if no player is attached.
     */
    public long BufferedPosition(){
        if(player == null){
            return -1;
        }

        return player.getBufferedPosition();
    }

    /**
     * The player is cleared only when a local list exists. With a null list this call does
     * nothing, even when a player is attached.
     */
    public void ClearMediaItemList(){
        if(mediaItems != null){
            if(player != null){
                player.clearMediaItems();
            }

            mediaItems.clear();
        }
    }

    public void ClearMediaSourceList(){
        if(mediaSources != null){
            if(player != null){
                player.clearMediaItems();
            }

            mediaSources.clear();
        }
    }

    /**
     * Returns the controls timeout.
     *
     * @return the timeout in milliseconds.
     */
    public long ControlsTimeout(){
        return controlsTimeout;
    }

    /**
     * Sets the controls timeout.
     *
     * @param time the timeout in milliseconds.
     */
    public void ControlsTimeout(int time){
        // Takes effect for hide tasks scheduled after this call.
        this.controlsTimeout = time;
    }

    public void CreateTimeBar(AndroidViewComponent view){
        ViewGroup viewGroup = (ViewGroup) view.getView();
        timeBar = new androidx.media3.ui.DefaultTimeBar(activity);

        int
            w = viewGroup.getLayoutParams().width,
            h = viewGroup.getLayoutParams().height;

        // A 0 width or height is treated as fill parent, while explicit sizes are kept.
        timeBar.setLayoutParams(new ViewGroup.LayoutParams(
            (w == 0) ? ViewGroup.LayoutParams.MATCH_PARENT : w,
            (h == 0) ? ViewGroup.LayoutParams.MATCH_PARENT : h
        ));

        timeBar.setPlayedColor(timebarPlayedColor);
        timeBar.setUnplayedColor(timebarUnplayedColor);

        timeBar.setBufferedColor(timebarBufferedColor);
        timeBar.setScrubberColor(timebarScrubberColor);

        // The container is emptied so it holds only the time bar.
        viewGroup.removeAllViews();
        viewGroup.addView(timeBar);

        // A view that already exists is pointed at the new bar. A later PlayerView call passes
        // timeBar in through the constructor instead.
        if(playerView != null){
            playerView.setTimeBar(timeBar);
        }
    }

    /**
     * Gets the Android device screen brightness.
     *
     * @return screen brightness in 0 to 1.
     */
    public float CurrentBrightness(){
        // The system brightness setting is an integer from 0 to 255, so dividing by 255 maps it to
        // 0 to 1. For example, 128 gives about 0.502. When the setting is missing, the -1 default
        // yields about -0.0039, a small negative number.
        return Settings.System
            .getFloat(activity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS,
                -1
            ) / 255;
    }

    /**
     * Gets the 1-based index of the current media item.
     *
     * @return index of the current media item, or -1 if no player is attached.
     */
    public int CurrentMediaItemIndex(){
        if(player == null){
            return -1;
        }

        // The player's value is shifted by one so callers see a 1-based index. The first item
        // reports 1.
        return player.getCurrentMediaItemIndex() + 1;
    }

    /**
     * Gets the current playback position in milliseconds.
     *
     * @return time in milliseconds.
     */
    public long CurrentPosition(){
        if(player == null){
            return -1;
        }

        return player.getCurrentPosition();
    }

    /**
     * Gets the device current audio volume.
     *
     * @return current volume level.
     */
    public int CurrentVolume(){
        return ContextCompat.getSystemService(activity, AudioManager.class)
            .getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Sets the custom player controls.
     *
     * @param view custom view to be added instead of default player controls.
     */
    public void CustomControls(AndroidViewComponent view){
        // The controls view is detached from its parent so it can later be added inside the player
        // view. A view cannot have two parents.
        ViewGroup v = (ViewGroup) view.getView();
        ViewGroup parentView = (ViewGroup) v.getParent();

        if(parentView != null){
            parentView.removeView(v);
        }

        this.customControls = view;
    }

    /**
     * Creates a DASH media source from a media item builder and optional drm information.
     */
    public Object DashMediaSource(
        YailList list,
        Object ds,
        Object itemBuilder,
        long targetLiveOffsetMs,
        long minLiveDurationUs){
        DashMediaSource.Factory factory = new DashMediaSource.Factory((DefaultHttpDataSource.Factory) ds);

        MediaItem.Builder mediaItemBuilder = (MediaItem.Builder) itemBuilder;

        // An empty list means no drm. Element 0 is then never read and the mime type is not
        // forced.
        if(!list.isEmpty()){
            mediaItemBuilder
                .setDrmConfiguration((DrmConfiguration) list.getObject(0))
                .setMimeType("application/dash+xml");

            // A size above 1 is taken to mean the three-element list from LocalDrmMedia. A
            // two-element list would fail when reading index 2. Elements 1 and 2 are cast without
            // checks, so a list of any other shape throws ClassCastException.
            if(list.size() > 1){
                factory.setManifestParser(
                    (CustomDashManifestParser) list.getObject(1)
                );

                // The lambda ignores its argument and returns the same object from the list for
                // every media item.
                factory.setDrmSessionManagerProvider(
                    (DrmSessionManagerProvider) (mediaItem) -> (DrmSessionManager) list.getObject(2)
                );
            }
        }

        factory.setFallbackTargetLiveOffsetMs(targetLiveOffsetMs);
        factory.setMinLiveStartPositionUs(minLiveDurationUs);

        return factory.createMediaSource(mediaItemBuilder.build());
    }

    public int DefaultConncetTimeoutMs(){
        return 8000;
    }

    public long DefaultEndPositionMs(){
        return Long.MIN_VALUE;
    }

    public String DefaultMediaId(){
        return "";
    }

    public Object DefaultMediaItem(String uri, YailList list){
        // A null or empty uri returns null rather than a builder, so callers must check the result
        // before using it as a media item.
        if((uri == null) || uri.isEmpty()){
            return null;
        }

        MediaItem.Builder builder = new MediaItem.Builder()
            .setUri(uri).setMimeType(
                MediaUtils.guessMimeType(uri)
            );

        List m = MediaUtils.parseMediaItems(list);

        if(m != null){
            builder.setSubtitleConfigurations(m);
        }

        return builder;
    }

    public String DefaultMimeType(){
        return "null";
    }

    public int DefaultReadTimeoutMs(){
        return 8000;
    }

    public long DefaultStartPositionMs(){
        return 0;
    }

    public void Destroy(){
        if(player != null){
            player.release();
        }

        // References are cleared after release so later calls see a null player and take their
        // no-player branches.
        clearReferences();
        // A fresh HTTP factory is made so a later Prepare with media items still has one.
        initHttpDataSource();

        // Unlike Release, Destroy also returns every stored setting to its default.
        resetSettings();
    }

    public YailList DrmMedia(
        String drmSchemeUuid,
        String drmLicenseUri,
        boolean drmMultiSession,
        boolean forceDefaultLicenseUri,
        boolean playClearContentWithoutKey,
        boolean forceSessionsForAudioAndVideoTracks){
        return YailList.makeList(
            new Object[]{
                new DrmConfiguration.Builder(Util.getDrmUuid(drmSchemeUuid))
                    .setLicenseUri(drmLicenseUri)
                    .setMultiSession(drmMultiSession)
                    .setScheme(Util.getDrmUuid(drmSchemeUuid))
                    .setForceDefaultLicenseUri(forceDefaultLicenseUri)
                    .setPlayClearContentWithoutKey(playClearContentWithoutKey)
                    .setForceSessionsForAudioAndVideoTracks(forceSessionsForAudioAndVideoTracks)
                    .build()
            }
        );
    }

    public long FallbackTargetLiveOffsetMS(){
        return 30000L;
    }

    public void FastForward(){
        if(player != null){
            // The target is the current position plus the step, and it is not clamped here. At 55
            // 000 ms with a 10 000 ms step, the target is 65 000 ms.
            player.seekTo(player.getCurrentPosition() + fastForwardMs);
        }
    }

    /**
     * Gets the number of milliseconds by which fast forwarding media is incremented.
     *
     * @return time in milliseconds.
     */
    public long FastForwardMs(){
        return fastForwardMs;
    }

    /**
     * Sets the number of milliseconds by which fast forwarding media is incremented.
     *
     * @param speed time in milliseconds.
     */
    public void FastForwardMs(int speed){
        this.fastForwardMs = speed;
    }

    public boolean ForceDefaultLicenseUri(){
        return false;
    }

    public boolean ForceSessionsForAudioAndVideoTracks(){
        return false;
    }

    /**
     * Formats a time in milliseconds as a string.
     */
    public String Format(long ms){
        // The Formatter writes into the same StringBuilder, which the helper can reuse for its
        // output.
        StringBuilder builder = new StringBuilder();
        // Create a Formatter with the StringBuilder
        return Util.getStringForTime(builder, new Formatter(builder, Locale.getDefault()), ms);
    }

    public YailList GetMediaItemList(){
        if(mediaItems != null){
            return YailList.makeList(mediaItems);
        }

        return new YailList();
    }

    public YailList GetMediaSourceList(){
        if(mediaSources != null){
            return YailList.makeList(mediaSources);
        }

        return new YailList();
    }

    /**
     * Gets the player track groups.
     * <p>
     * audio, video or text.
     *
     * @return list of grouped tracks.
     */
    public YailList GetTracks(int type){
        if(player != null){
            return MediaUtils.getTrackFormats(
                player.getCurrentTracks(), type
            );
        }

        return new YailList();
    }

    public boolean HasNext(){
        if(player == null){
            return false;
        }

        // True only when the current index is before the last one. With 3 items, indexes 0 and 1
        // return true and index 2 returns false.
        return player.getCurrentMediaItemIndex() < (player.getMediaItemCount() - 1);
    }

    public boolean HasPrevious(){
        if(player == null){
            return false;
        }

        return player.getCurrentMediaItemIndex() > 0;
    }

    public void HideControls(){
        if(playerView != null){
            playerView.hideController();
        }
    }

    /**
     * Sets the controls to be hide on touch.
     *
     * @param hide {@code true} to hide the controls on touch.
     */
    public void HideControlsOnTouch(boolean hide){
        this.hideControlsOnTouch = hide;

        if(playerView != null){
            playerView.setControllerHideOnTouch(hide);
        }
    }

    /**
     * Check if the controls are hidden on touch.
     *
     * @return {@code true} if the controls are hidden on touch.
     */
    public boolean HideControlsOnTouch(){
        return hideControlsOnTouch;
    }

    /**
     * Creates an HLS media source from a data source factory and a media item builder.
     *
     * @return {@link HlsMediaSource}.
     */
    public Object HlsMediaSource(
        Object ds,
        Object mediaItemBuilder,
        boolean allowChunklessPreparation,
        boolean allowCrossProtocolRedirects,
        int ABDURLCondition,
        long TimestampAdjusterInitializationTimeoutMS){
        return new HlsMediaSource.Factory((DefaultHttpDataSource.Factory) ds)
            .setAllowChunklessPreparation(allowChunklessPreparation)
            .setUseSessionKeys(allowCrossProtocolRedirects)
            .setMetadataType(ABDURLCondition)
            .setTimestampAdjusterInitializationTimeoutMs(TimestampAdjusterInitializationTimeoutMS)
            .createMediaSource(((MediaItem.Builder) mediaItemBuilder).build());
    }

    /**
     * Creates an HTTP data source factory with the given options and optional request headers.
     *
     * @return data factory.
     */
    public Object HttpDataSource(
        boolean allowCrossProtocolRedirects,
        int connectTimeoutMs,
        boolean keepPostFor302Redirects,
        int readTimeoutMs,
        YailDictionary headers,
        String userAgent){
        DefaultHttpDataSource.Factory sDataSource = new DefaultHttpDataSource.Factory()
            .setAllowCrossProtocolRedirects(allowCrossProtocolRedirects)
            .setConnectTimeoutMs(connectTimeoutMs)
            .setKeepPostFor302Redirects(keepPostFor302Redirects)
            .setReadTimeoutMs(readTimeoutMs);

        // Headers arrive as a YailDictionary, which is serialised to text and parsed back into a
        // Map. A null parse result leaves the request headers unset.
        if((headers != null) && !headers.isEmpty()){
            String jsonHeaders = headers.toString();

            Map m = MediaUtils.parseHttpHeaders(
                activity, jsonHeaders
            );

            if((m != null) && (sDataSource != null)){
                sDataSource.setDefaultRequestProperties(m);
            }
        }


        // userAgent must not be null, because isEmpty is called on it. An empty string keeps the
        // factory's own agent.
        if(!userAgent.isEmpty()){
            sDataSource.setUserAgent(userAgent);
        }

        return sDataSource;
    }

    public boolean IsControlsFullVisible(){
        if(playerView == null){
            return false;
        }

        return playerView.isControllerFullyVisible();
    }

    /**
     * Gets an indication of whether seek backward is available in the current window or dynamic
     * window.
     *
     * @return true if seek backward is available in the current window or dynamic window.
     */
    public boolean IsSeekBackAvailable(){
        return ((player != null) && player.isCommandAvailable(11));
    }

    /**
     * Gets an indication of whether seek forward is available in the current window or dynamic
     * window.
     *
     * @return true if seek forward is available and playback has not ended.
     */
    public boolean IsSeekForwardAvailable(){
        // 4 matches STATE_ENDED, so seek forward is reported unavailable once playback has ended.
        return ((player != null)
                && (player.getPlaybackState() !=
                    4) && player.isCommandAvailable(12));
    }

    /**
     * Default value for keeping POST requests on 302 redirects.
     *
     * @return false.
     */
    public boolean KeepPostFor302Redirects(){
        return false;
    }

    /**
     * Sets whether the player should keep the screen on.
     *
     * @param keep whether the player should keep screen on.
     */
    public void KeepScreenOn(boolean keep){
        this.keepScreenOn = keep;

        if(playerView != null){
            playerView.setKeepScreenOn(keep);
        }
    }

    /**
     * Gets whether the player should keep the screen on.
     *
     * @return whether the player should keep screen on.
     */
    public boolean KeepScreenOn(){
        return keepScreenOn;
    }

    public long LivePresentationDelayMS(){
        return 30000L;
    }

    /**
     * Provides clear key drm media information from a local key and key id, given either in hex
     * or in base64.
     */
    public YailList LocalDrmMedia(
        String clearkeyUUID,
        String keyId,
        String key,
        boolean isHex,
        boolean multiSession,
        boolean forceDefaultLicenseUri,
        boolean playClearContentWithoutKey,
        boolean forceSessionsForAudioAndVideoTracks){

        String hexKeyId;

        if(isHex){
            hexKeyId = keyId;

            // Hex input is turned into base64 for the license JSON, and the trailing "==" padding
            // is stripped. A 16-byte id is 24 base64 characters ending in "==", which leaves 22
            // characters. The hex form is kept in hexKeyId for the dashed id built below.
            keyId = MediaUtils.hexToBase64(keyId).replaceAll("==", "");
            key = MediaUtils.hexToBase64(key).replaceAll("==", "");
        } else{
            // For base64 input, only the hex form has to be derived; keyId and key are used as
            // given.
            hexKeyId = MediaUtils.base64ToHex(keyId);
        }

        // The hex key id is cut into groups of 8, 4, 4, 4 and the rest of its characters, the
        // usual dashed UUID layout. The id needs at least 20 hex characters, or substring throws
        // StringIndexOutOfBoundsException. A 32-digit id gives groups of 8-4-4-4-12.
        final String f2 = hexKeyId.substring(0, 8),
            f3 = hexKeyId.substring(8, 12),
            f4 = hexKeyId.substring(12, 16),
            f5 = hexKeyId.substring(16, 20),
            f6 = hexKeyId.substring(20);

        // The dashed id is handed to CustomDashManifestParser, so it must keep this exact dash
        // layout.
        String dyId = f2 + "-" + f3 + "-" + f4 + "-" + f5 + "-" + f6;

        // By Java precedence, the trailing replaceAll binds only to the last string literal, not
        // to the whole concatenation. The key and kid values strip their own newlines inline.
        String drmLicenseJson =
            "{\"keys\":"
            + "["
            + "{"
            + "\"kty\":"
            + "\"oct\","
            + "\"k\":"
            + "\"" + key.trim().replaceAll("\\n", "") + "\","
            + "\"kid\":"
            + "\"" + keyId.trim().replaceAll("\\n", "") + "\""
            + "}"
            + "],'type':\"temporary\"}"
                            .replaceAll("\\n", "");

        // The JSON is encoded with the platform default charset by getBytes().
        LocalMediaDrmCallback drmInitD = new LocalMediaDrmCallback(drmLicenseJson.getBytes());

        DefaultDrmSessionManager drmInitData = new DefaultDrmSessionManager.Builder()
            .setUuidAndExoMediaDrmProvider(Util.getDrmUuid(clearkeyUUID), FrameworkMediaDrm.DEFAULT_PROVIDER)
            .setMultiSession(multiSession).build(drmInitD);

        // Returns a three-element list: drm configuration, manifest parser, drm session data.
        // DashMediaSource reads elements 1 and 2 by position, so this order must not change.
        return YailList.makeList(new Object[]{
            new DrmConfiguration.Builder(
                Util.getDrmUuid(clearkeyUUID)
            )
                .setForceDefaultLicenseUri(forceDefaultLicenseUri)
                .setPlayClearContentWithoutKey(playClearContentWithoutKey)
                .setForceSessionsForAudioAndVideoTracks(forceSessionsForAudioAndVideoTracks)
                .build(),

            new CustomDashManifestParser(dyId),
            drmInitData
        });
    }

    public int METADATA_DEAFULT(){
        return 1;
    }

    public int METADATA_TYPE_EMSG(){
        return 3;
    }

    public int METADATA_TYPE_ID3(){
        return 1;
    }

    public String MIMETYPE_APPLICATION_M3U8(){
        return "application/x-mpegURL";
    }

    public String MIMETYPE_APPLICATION_MATROSKA(){
        return "application/x-matroska";
    }

    public String MIMETYPE_APPLICATION_MP4(){
        return "application/mp4";
    }

    public String MIMETYPE_APPLICATION_MPD(){
        return "application/dash+xml";
    }

    public String MIMETYPE_APPLICATION_RTSP(){
        return "application/x-rtsp";
    }

    public String MIMETYPE_APPLICATION_SS(){
        return "application/vnd.ms-sstr+xml";
    }

    public String MIMETYPE_VIDEO_FLV(){
        return "video/x-flv";
    }

    public String MIMETYPE_VIDEO_MP2T(){
        return "video/mp2t";
    }

    public String MIMETYPE_VIDEO_MP4(){
        return "video/mp4";
    }

    public String MIMETYPE_VIDEO_MP4V(){
        return "video/mp4v-es";
    }

    /**
     * Gets the device max audio volume.
     *
     * @return max volume level.
     */
    public int MaxVolume(){
        return ContextCompat.getSystemService(activity, AudioManager.class)
            .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Creates a media item builder with clipping options and optional subtitle tracks.
     * A mime type of "null" leaves the mime type unset.
     *
     * @return MediaItem builder.
     */
    public Object MediaItem(
        String videoURL,
        YailList subtitleTracks,
        String mimeType,
        String customCacheKey,
        long clipStartPositionMs,
        long clipEndPositionMs,
        boolean ACMediaItem,
        boolean isLive,
        boolean isDrm){
        MediaItem.Builder mediaItemBuilder = new MediaItem.Builder()
            .setUri(videoURL)
            .setMediaId(customCacheKey)
            .setMimeType(mimeType.equalsIgnoreCase("null") ? null : mimeType)
            .setClippingConfiguration(new ClippingConfiguration.Builder()
                .setStartPositionMs(clipStartPositionMs < 0 ? 0 : clipStartPositionMs)
                .setEndPositionMs(clipEndPositionMs < 0 ? Long.MIN_VALUE : clipEndPositionMs)
                .setStartsAtKeyFrame(ACMediaItem).setRelativeToLiveWindow(isLive)
                .setRelativeToDefaultPosition(isDrm).build()
            );

        List m =
            MediaUtils.parseMediaItems(subtitleTracks);

        // A null result from parsing the subtitle tracks leaves the builder without subtitle
        // configurations.
        if(m != null){
            mediaItemBuilder.setSubtitleConfigurations(m);
        }

        return mediaItemBuilder;
    }

    /**
     * Gets the minimum default start position for live media.
     *
     * @return time in microseconds.
     */
    public long MinLiveDefaultStartPositionUS(){
        return 5000000L;
    }

    /**
     * Gets the device min audio volume.
     *
     * @return min volume level.
     */
    public int MinVolume(){
        // getStreamMinVolume exists only from API 28 (P). Older devices report 0, which is the
        // usual minimum there.
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P){
            return 0;
        }

        return ContextCompat.getSystemService(activity, AudioManager.class)
            .getStreamMinVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Moves the player view to a new container, without changing its configuration and attached player.
     */
    public void MovePlayerView(AndroidViewComponent container){
        if(playerView == null){
            return;
        }

        ViewGroup
            containerView = (ViewGroup) container.getView(),
            parentView = (ViewGroup) playerView.getParent();

        // The view is detached from its old parent before being added elsewhere. Adding a view
        // that still has a parent throws IllegalStateException.
        if(parentView != null){
            parentView.removeView(playerView);
        }

        // Like attachPlayerView, this leaves the player view as the only child, at index 0.
        containerView.removeAllViews();
        containerView.addView(playerView, 0);
    }

    public YailList NoDrmMedia(){
        return new YailList();
    }

    public void OnAudioSessionIdChanged(int audioSessionId){
        EventDispatcher.dispatchEvent(this, "OnAudioSessionIdChanged", audioSessionId);
    }

    /**
     * Called when the visibility of the player controls changes.
     *
     * @param visibility whether the controls are visible.
     */
    public void OnControlsVisibilityChanged(boolean visibility){
        EventDispatcher.dispatchEvent(this, "OnControlsVisibilityChanged", visibility);
    }

    /**
     * Called when the subtitle cues change.
     *
     * @param cues the texts of the current cues.
     */
    public void OnCues(YailList cues){
        EventDispatcher.dispatchEvent(this, "OnCues", cues);
    }

    /**
     * Called when the full-screen button is invoked.
     *
     * @param isFullScreen  Whether player view is full-screen.
     */
    public void OnFullscreenButtonClick(boolean isFullScreen){
        EventDispatcher.dispatchEvent(this,
            "OnFullscreenButtonClick",
            isFullScreen
        );
    }

    public void OnIsLoadingChanged(boolean isLoading){
        EventDispatcher.dispatchEvent(this, "OnIsLoadingChanged", isLoading);
    }

    public void OnIsPlayingChanged(boolean isPlaying){
        EventDispatcher.dispatchEvent(this, "OnIsPlayingChanged", isPlaying);
    }

    public void OnMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs){
        EventDispatcher.dispatchEvent(this,
            "OnMaxSeekToPreviousPositionChanged",
            maxSeekToPreviousPositionMs
        );
    }

    public void OnMetadataChanged(YailDictionary metadataInfo){
        EventDispatcher.dispatchEvent(this, "OnMetadataChanged", metadataInfo);
    }

    public void OnPlayWhenReadyChanged(boolean playWhenReady, int reason){
        EventDispatcher.dispatchEvent(this, "OnPlayWhenReadyChanged", playWhenReady, reason);
    }

    public void OnPlaybackStateChanged(int playbackState){
        EventDispatcher.dispatchEvent(this, "OnPlaybackStateChanged", playbackState);
    }

    public void OnPlayerError(String error){
        EventDispatcher.dispatchEvent(this, "OnPlayerError", error);
    }

    public void OnPositionDiscontinuity(
        long oldPositionMs,
        long newPositionMs,
        long oldWindowPositionMs,
        long newWindowPositionMs){
        EventDispatcher.dispatchEvent(this,
            "OnPositionDiscontinuity",
            oldPositionMs,
            newPositionMs,
            oldWindowPositionMs,
            newWindowPositionMs
        );
    }

    public void OnProgressUpdate(long position, long bufferedPosition, long duration){
        EventDispatcher.dispatchEvent(this,
            "OnProgressUpdate",
            position,
            bufferedPosition,
            duration
        );
    }

    public void OnRenderedFirstFrame(){
        EventDispatcher.dispatchEvent(this, "OnRenderedFirstFrame");
    }

    public void OnRepeatModeChanged(String repeatMode){
        EventDispatcher.dispatchEvent(this, "OnRepeatModeChanged", repeatMode);
    }

    public void OnSeekBackIncrementChanged(long seekBackIncrementMs){
        EventDispatcher.dispatchEvent(this,
            "OnSeekBackIncrementChanged",
            seekBackIncrementMs
        );
    }

    public void OnSeekForwardIncrementChanged(long backIncrementMs){
        EventDispatcher.dispatchEvent(this,
            "OnSeekForwardIncrementChanged",
            backIncrementMs
        );
    }

    public void OnShuffleModeEnabledChanged(boolean shuffleModeEnabled){
        EventDispatcher.dispatchEvent(this,
            "OnShuffleModeEnabledChanged",
            shuffleModeEnabled
        );
    }

    /**
     * Called when the available or selected tracks change.
     */
    public void OnTracksChanged(
        YailList trackGroups,
        YailList trackSelections,
        YailList supportedTypes){
        EventDispatcher.dispatchEvent(this,
            "OnTracksChanged",
            trackGroups,
            trackSelections,
            supportedTypes
        );
    }

    public void OnVolumeChanged(int volume, boolean isMuted){
        EventDispatcher.dispatchEvent(this, "OnVolumeChanged", volume, isMuted);
    }

    public void Pause(){
        if(player != null){
            player.pause();
        }
    }

    /**
     * Sets whether the player should pause automatically when reaching the end of a media item that isn't followed by another one.
     */
    public void PauseAtEndOfMediaItems(boolean pauseAtEndOfMediaItems){
        this.pauseAtEndOfMediaItems = pauseAtEndOfMediaItems;

        if(player != null){
            // Also reapplied to each new player in setPlayerAttr.
            player.setPauseAtEndOfMediaItems(pauseAtEndOfMediaItems);
        }
    }

    /**
     * Gets whether the player should pause automatically when reaching the end of a media item that isn't followed by another one.
     */
    public boolean PauseAtEndOfMediaItems(){
        return pauseAtEndOfMediaItems;
    }

    public void Play(){
        if(player == null){
            Toast.makeText(activity,
                "Call Prepare before calling Play.",
                Toast.LENGTH_LONG
            ).show();

            return;
        }

        player.play();
    }

    public boolean PlayClearContentWithoutKey(){
        return true;
    }

    public void PlayWhenReady(boolean play){
        this.playWhenReady = play;

        if(player != null){
            // Stored for later players and also pushed to the current player.
            player.setPlayWhenReady(play);
        }
    }

    public boolean PlayWhenReady(){
        return playWhenReady;
    }

    /**
     * Sets playback speed.
     *
     * @param speed playback speed multiplier.
     */
    public void PlaybackSpeed(float speed){
        // The speed is stored even without a player and applied later by setPlayerAttr.
        this.playbackSpeed = speed;

        if(player != null){
            player.setPlaybackSpeed(playbackSpeed);
        }
    }

    public void PlayerView(AndroidViewComponent view, boolean preview){
        final ViewGroup viewGroup = (ViewGroup) view.getView();

        attachPlayerView(viewGroup, preview);
    }

    /**
     * Prepares the player to play the added media items or sources.
     */
    public void Prepare(){
        // A new track selector is built for every Prepare and kept so SelectTrack can use it
        // later.
        AdaptiveTrackSelection.Factory adaptiveSelectionFactory = new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(activity, adaptiveSelectionFactory);

        ExoPlayer.Builder builder = new ExoPlayer.Builder(activity)
            .setTrackSelector(trackSelector).setDeviceVolumeControlEnabled(true);

        // A player from an earlier Prepare is released before it is replaced.
        if(player != null){
            player.release();
        }

        // Sources take priority. When both lists are set, mediaItems are ignored and no data
        // source factory is configured from httpDataSourceFactory.
        if(mediaSources != null){
            player = builder.build();
            player.setMediaSources(mediaSources, true);
        } else if(mediaItems != null){
            // Items need an HTTP factory. One is created with default settings if
            // SetHttpDataSource was never called.
            if(httpDataSourceFactory == null){
                initHttpDataSource();
            }

            dataSourceFactory = new DefaultDataSource.Factory(activity, httpDataSourceFactory);

            builder.setMediaSourceFactory(new DefaultMediaSourceFactory(dataSourceFactory));

            player = builder.build();
            player.setMediaItems(mediaItems);
        } else{
            Toast.makeText(activity,
                "Add mediaItem or mediaSource first then call Prepare.",
                Toast.LENGTH_LONG
            ).show();

            return;
        }

        // PlayerView must be called before Prepare. playerView is dereferenced here without a null
        // check.
        playerView.setPlayer(player);

        // Settings stored before Prepare are applied to the fresh player. Without this step,
        // RepeatMode, PlaybackSpeed and similar setters called earlier would have no effect on it.
        setPlayerAttr(player);
        player.addListener(createPlayerListener());

        player.prepare();
    }

    public String REPEAT_MODE_ALL(){
        return "All";
    }

    public String REPEAT_MODE_OFF(){
        return "Off";
    }

    public String REPEAT_MODE_ONE(){
        return "One";
    }

    public String RESIZE_MODE_FILL(){
        return "Fill";
    }

    public String RESIZE_MODE_FIT(){
        return "Fit";
    }

    public String RESIZE_MODE_FIXED_HEIGHT(){
        return "Fixed Height";
    }

    public String RESIZE_MODE_FIXED_WIDTH(){
        return "Fixed Width";
    }

    public String RESIZE_MODE_ZOOM(){
        return "Zoom";
    }

    public boolean RelativeToDefaultPosition(){
        return false;
    }

    public boolean RelativeToLiveWindow(){
        return false;
    }

    public void Release(){
        if(player != null){
            player.release();
        }

        // Settings are kept, so a following PlayerView and Prepare reuse them.
        clearReferences();
        initHttpDataSource();
    }

    public void RemoveMediaItems(int startPosition, int endPosition){
        // The arguments are checked before the list exists, so invalid positions show a toast even
        // when no items were ever added.
        if((startPosition <= 0) || (startPosition > endPosition)){
            Toast.makeText(activity,
                "RemoveMediaItems: fromIndex must be greater then 0 &" +
                " toIndex must be greater then or equal to fromIndex.",
                Toast.LENGTH_SHORT
            ).show();

            return;
        }

        if(mediaItems == null){
            return;
        }

        // endPosition may equal the list size but not exceed it. With 4 items, an endPosition of 5
        // is rejected.
        if(endPosition > mediaItems.size()){
            Toast.makeText(activity,
                "RemoveMediaItems: toIndex is greater then list size.",
                Toast.LENGTH_SHORT
            ).show();

            return;
        }

        // Worked numbers: start 2, end 2 gives toIndex 2, and the loop removes list index 1. Start
        // 2, end 5 gives toIndex 5, and the loop removes list indexes 4 to 1. The player receives
        // the same zero-based start and the exclusive toIndex.
        int toIndex = endPosition;

        if(player != null){
            player.removeMediaItems(startPosition - 1, toIndex);
        }

        // remove from the end so the remaining indexes don't shift
        for(int i = toIndex - 1; i >= startPosition - 1; i--){
            mediaItems.remove(i);
        }
    }

    public void RemoveMediaSources(int startPosition, int endPosition){
        if((startPosition <= 0) || (startPosition > endPosition)){
            Toast.makeText(activity,
                "RemoveMediaSources: fromIndex must be greater then 0 &" +
                " toIndex must be greater then or equal to fromIndex.",
                Toast.LENGTH_SHORT
            ).show();

            return;
        }

        if(mediaSources == null){
            return;
        }

        if(endPosition > mediaSources.size()){
            Toast.makeText(activity,
                "RemoveMediaSources: toIndex is greater then list size.",
                Toast.LENGTH_SHORT
            ).show();

            return;
        }

        // Same arithmetic as RemoveMediaItems. Start 1, end 3 gives toIndex 3, and list indexes 2
        // to 0 are removed.
        int toIndex = endPosition;

        if(player != null){
            player.removeMediaItems(startPosition - 1, toIndex);
        }

        // remove from the end so the remaining indexes don't shift
        for(int i = toIndex - 1; i >= startPosition - 1; i--){
            mediaSources.remove(i);
        }
    }

    /**
     * Gets the current REPEAT_MODE_OFF, REPEAT_MODE_ONE, or REPEAT_MODE_ALL.
     *
     * @return repeatMode.
     */
    public String RepeatMode(){
        return repeatMode;
    }

    /**
     * Sets the media items repeat mode.
     *
     * @param mode repeatMode.
     */
    public void RepeatMode(String mode){
        // The mode name is stored as given. Only the player receives the parsed value.
        this.repeatMode = mode;

        if(player != null){
            player.setRepeatMode(
                MediaUtils.parseRepeatModeName(mode)
            );
        }
    }

    /**
     * Gets the current resize mode.
     * <p>
     * FIT, FIXED_WIDTH, FIXED_HEIGHT, FILL or ZOOM.
     *
     * @return resize mode name.
     */
    public String ResizeMode(){
        return resizeMode;
    }

    /**
     * Sets the resize mode.
     *
     * @param mode resizeMode name.
     */
    public void ResizeMode(String mode){
        // The name is stored as given and parsed each time a view is configured.
        this.resizeMode = mode;

        if(playerView != null){
            playerView.setResizeMode(
                MediaUtils.parseScaleMode(mode)
            );
        }
    }

    public void Resume(){
        if(player != null){
            player.play();
        }
    }

    public void Rewind(){
        if(player != null){
            // The target is the current position minus the step, and it is not clamped here. At 4
            // 000 ms with a 10 000 ms step, the target is -6 000 ms.
            player.seekTo(
                player.getCurrentPosition() - rewindMs
            );
        }
    }

    /**
     * Returns the number of milliseconds by which rewinding media is incremented.
     *
     * @return time in milliseconds.
     */
    public long RewindMs(){
        return rewindMs;
    }

    /**
     * Sets the number of milliseconds by which rewinding media is decremented.
     *
     * @param time time in milliseconds.
     */
    public void RewindMs(int time){
        this.rewindMs = time;
    }

    /**
     * Gets whether rtsp debug logging is enabled by default.
     *
     * @return false.
     */
    public boolean RtspDebugLoggingEnabled(){
        return false;
    }

    /**
     * Gets whether to force the rtsp stream over TCP by default.
     *
     * @return false.
     */
    public boolean RtspForceUseRtpTcp(){
        return false;
    }

    /**
     * Create a rtsp stream uri MediaItem.
     *
     * @return RtspMediaSource.
     */
    public Object RtspMediaSource(
        Object mediaItemBuilder,
        String userAgent,
        long timeoutMs,
        boolean forceUseRtpTcp,
        boolean enableLogging){
        return new RtspMediaSource.Factory(
        )
            .setTimeoutMs(timeoutMs)
            .setUserAgent(userAgent.isEmpty() ? "AndroidXMedia3/1.3.1" : userAgent)
            .setForceUseRtpTcp(forceUseRtpTcp).setDebugLoggingEnabled(enableLogging)
            .createMediaSource(((MediaItem.Builder) mediaItemBuilder).build());
    }

    /**
     * Gets the default rtsp timeout.
     *
     * @return timeout in milliseconds.
     */
    public long RtspTimeoutMs(){
        return 8000L;
    }

    public String SHOW_BUFFERING_ALWAYS(){
        return "Always";
    }

    public String SHOW_BUFFERING_NEVER(){
        return "Never";
    }

    public String SHOW_BUFFERING_WHEN_PLAYING(){
        return "When Playing";
    }

    public int STATE_BUFFERING(){
        return 2;
    }

    public int STATE_ENDED(){
        return 4;
    }

    public int STATE_IDLE(){
        return 1;
    }

    public int STATE_READY(){
        return 3;
    }

    public String SchemeClearKey(){
        return C.CLEARKEY_UUID.toString();
    }

    public String SchemePlayready(){
        return C.PLAYREADY_UUID.toString();
    }

    public String SchemeWidevine(){
        return C.WIDEVINE_UUID.toString();
    }

    public void SeekTo(long position){
        if(player != null){
            player.seekTo(position);
        }
    }

    public void SeekToNext(){
        if(player != null){
            player.seekToNext();
        }
    }

    public void SeekToPrevious(){
        if(player != null){
            if(player.getCurrentMediaItemIndex() > 0){
                player.seekToPreviousMediaItem();
            } else {
                player.seekToPrevious();
            }
        }
    }

    /**
     * Selects the track at the given index for the given track type.
     */
    public void SelectTrack(int trackType, int trackIndex){
        // player and trackSelector are passed even when null, for example before Prepare or after
        // Release.
        MediaUtils.selectTrack(player, trackSelector, trackType, trackIndex);
    }

    /**
     * Sets the Android device screen brightness.
     *
     * @param brightness screen brightness in 0 to 1.
     */
    public void SetBrightness(float brightness){
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        // Only values above 1 are clamped. Zero and negative values pass through unchanged, and a
        // negative screenBrightness tells the window to follow the user's system preference.
        lp.screenBrightness =
            (brightness > 1) ? 1 : brightness;

        window.setAttributes(lp);
    }

    /**
     * Sets the custom buffering progress view.
     *
     * @param view The view shown while the player is buffering.
     */
    public void SetBufferingProgress(AndroidViewComponent view){
        // The buffering view is made visible and detached here. Its visibility while playing is
        // then left to the player view's buffering mode.
        view.Visible(true);

        ViewGroup
            viewGroup = (ViewGroup) view.getView(),
            parentView = (ViewGroup) viewGroup.getParent();

        if(parentView != null){
            parentView.removeView(viewGroup);
        }

        bufferingView = view;

        if(playerView != null){
            playerView.setBufferingView(view.getView());
        }
    }

    public void SetHttpDataSource(Object o){
        httpDataSourceFactory = (DefaultHttpDataSource.Factory) o;
    }

    /**
     * The list is rebuilt in place. A non-builder element throws ClassCastException partway through,
     * leaving only the elements before it.
     */
    public void SetMediaItemList(YailList mediaItemsList){
        if(mediaItems == null){
            mediaItems = new ArrayList();
        } else{
            mediaItems.clear();
        }

        for(int i = 0; i < mediaItemsList.size(); i++){
            mediaItems
                .add(((MediaItem.Builder) mediaItemsList.getObject(i)).build());
        }

        // Only an existing player is updated. Otherwise the list waits for Prepare.
        if(player != null){
            player.setMediaItems(mediaItems);
            player.prepare();
        }
    }

    public void SetMediaSourceList(YailList mediaSourcesList){
        if(mediaSources == null){
            mediaSources = new ArrayList();
        } else{
            mediaSources.clear();
        }

        // Uses the same type dispatch as AddMediaSource, with HLS as the fallback cast.
        for(int i = 0; i < mediaSourcesList.size(); i++){
            Object o = mediaSourcesList.getObject(i);

            if(o instanceof DashMediaSource){
                mediaSources.add((DashMediaSource) o);
            } else if(o instanceof SsMediaSource){
                mediaSources.add((SsMediaSource) o);
            } else if(o instanceof RtspMediaSource){
                mediaSources.add((RtspMediaSource) o);
            } else{
                mediaSources.add((HlsMediaSource) o);
            }
        }

        if(player != null){
            player.setMediaSources(mediaSources);
            player.prepare();
        }
    }

    public void SetVolume(int volume){
        AudioManager audioManager = ContextCompat
            .getSystemService(activity, AudioManager.class);

        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // Guards against a stream that reports no volume range, since clamping against it would be
        // meaningless.
        if(maxVolume <= 0){
            Toast.makeText(activity,
                "Can't set volume because max valume is 0.",
                Toast.LENGTH_LONG
            ).show();

            return;
        }

        // Requested levels are clamped into 0..maxVolume. With a maximum of 15, 20 becomes 15 and
        // -3 becomes 0.
        if(volume > maxVolume){
            volume = maxVolume;
        } else if(volume < 0){
            volume = 0;
        }

        // The flags value 0 changes the volume without showing the system volume UI or playing a
        // sound.
        audioManager.setStreamVolume(
            AudioManager.STREAM_MUSIC, volume, 0
        );
    }

    public String ShowBuffering(){
        return showBuffering;
    }

    public void ShowBuffering(String show){
        this.showBuffering = show;

        if(playerView != null){
            playerView.setShowBuffering(MediaUtils.parseVisibilityMode(show));
        }
    }

    public void ShowControls(){
        if(playerView != null){
            playerView.showController();
        }
    }

    /**
     * Sets whether the full-screen button is to be shown.
     *
     * @param show whether the full-screen button is shown.
     */
    public void ShowFullScreenButton(boolean show){
        this.showFullScreenButton = show;

        if(playerView != null){
            playerView.setShowFullscreenButton(show);
        }
    }

    public boolean ShowFullScreenButton(){
        return showFullScreenButton;
    }

    /**
     * Sets whether the next button is to be shown.
     *
     * @param show whether the next button is shown.
     */
    public void ShowNextButton(boolean show){
        this.showNextButton = show;

        if(playerView != null){
            playerView.setShowNextButton(show);
        }
    }

    /**
     * Returns whether the next button is to be shown.
     *
     * @return whether the next button is to be shown.
     */
    public boolean ShowNextButton(){
        return showNextButton;
    }

    /**
     * Sets whether the previous button is to be shown.
     *
     * @param show whether the previous button is shown.
     */
    public void ShowPreviousButton(boolean show){
        this.showPreviousButton = show;

        if(playerView != null){
            playerView.setShowPreviousButton(show);
        }
    }

    /**
     * Returns whether the previous button is to be shown.
     *
     * @return whether the previous button is to be shown.
     */
    public boolean ShowPreviousButton(){
        return showPreviousButton;
    }

    /**
     * Sets whether the settings button is to be shown.
     *
     * @param show whether the settings button is shown.
     */
    public void ShowSettingsButton(boolean show){
        this.showSettingsButton = show;

        if(playerView != null){
            playerView.setShowSettingsButton(show);
        }
    }

    /**
     * Returns whether the settings button is to be shown.
     *
     * @return whether the settings button is to be shown.
     */
    public boolean ShowSettingsButton(){
        return showSettingsButton;
    }

    /**
     * Sets whether the shuffle button is to be shown.
     *
     * @param show whether the shuffle button is shown.
     */
    public void ShowShuffleButton(boolean show){
        this.showShuffleButton = show;

        if(playerView != null){
            playerView.setShowShuffleButton(show);
        }
    }

    /**
     * Returns whether the shuffle button is to be shown.
     *
     * @return whether the shuffle button is to be shown.
     */
    public boolean ShowShuffleButton(){
        return showShuffleButton;
    }

    /**
     * Without a prepared player, no dialog is shown.
     */
    public void ShowSpeedSelectionDialog(String title){
        if(player == null){
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(
            activity
        );

        builder.setTitle(title);

        builder.setItems(
            speedLabels,
            new OptionClickListener(this)
        );

        builder.show();
    }

    /**
     * Sets whether the subtitle button is to be shown.
     *
     * @param show whether the subtitle button is shown.
     */
    public void ShowSubtitleButton(boolean show){
        this.showSubtitleButton = show;

        if(playerView != null){
            playerView.setShowSubtitleButton(show);
        }
    }

    /**
     * Returns whether the subtitle button is to be shown.
     *
     * @return whether the subtitle button is to be shown.
     */
    public boolean ShowSubtitleButton(){
        return showSubtitleButton;
    }

    public void ShowTrackSelectionDialog(
        String title,
        int trackType,
        boolean showDisableTrackTypeOption,
        boolean showExoSettingsButton,
        boolean disableWhenPlayerIsReleased){
        // Without a player, nothing is shown and no error is reported.
        if(player != null){
            new androidx.media3.ui.TrackSelectionDialogBuilder(activity,
                title,
                player,
                trackType
            )
                .setShowDisableOption(showDisableTrackTypeOption)
                .setAllowAdaptiveSelections(showExoSettingsButton)

                .setAllowMultipleOverrides(disableWhenPlayerIsReleased)
                .build()
                .show();
        }
    }

    /**
     * Sets whether the video tracks button is to be shown.
     *
     * @param show whether the video tracks button is shown.
     */
    public void ShowVideoTracksButton(boolean show){
        this.showVideoTracksButton = show;

        if(playerView != null){
            playerView.setShowVideoTracksButton(show);
        }
    }

    /**
     * Returns whether the video tracks button is to be shown.
     *
     * @return whether the video tracks button is to be shown.
     */
    public boolean ShowVideoTracksButton(){
        return showVideoTracksButton;
    }


    public int SizeAuto(){
        // These return Android's layout constants WRAP_CONTENT (-2) and MATCH_PARENT (-1).
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int SizeFillParent(){
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * Creates a SmoothStreaming media source from a data source factory and a media item builder.
     *
     * @return {@link SsMediaSource}.
     */
    public Object SsMediaSource(Object ds, Object mediaItemBuilder, long jumpBackMs){
        return new SsMediaSource.Factory((DefaultHttpDataSource.Factory) ds)
            .setLivePresentationDelayMs(jumpBackMs)
            .createMediaSource(((MediaItem.Builder) mediaItemBuilder).build());
    }

    public boolean StartsAtKeyFrame(){
        return false;
    }

    public void Stop(){
        if(player != null){
            player.stop();
        }
    }

    public int TimebarBufferedColor(){
        return timebarBufferedColor;
    }

    public void TimebarBufferedColor(int color){
        this.timebarBufferedColor = color;

        // A custom time bar takes the single colour directly. Otherwise all four stored colours
        // are resent to the built-in bar.
        if(timeBar != null){
            timeBar.setBufferedColor(color);
        } else if(playerView != null){
            playerView.setTimeBarColors(
                timebarPlayedColor,
                timebarUnplayedColor,
                timebarBufferedColor,
                timebarScrubberColor
            );
        }
    }

    public int TimebarPlayedColor(){
        return timebarPlayedColor;
    }

    public void TimebarPlayedColor(int color){
        this.timebarPlayedColor = color;

        if(timeBar != null){
            timeBar.setPlayedColor(color);
        } else if(playerView != null){
            playerView.setTimeBarColors(
                timebarPlayedColor,
                timebarUnplayedColor,
                timebarBufferedColor,
                timebarScrubberColor
            );
        }
    }

    public int TimebarScrubberColor(){
        return timebarScrubberColor;
    }

    public void TimebarScrubberColor(int color){
        this.timebarScrubberColor = color;

        if(timeBar != null){
            timeBar.setScrubberColor(color);
        } else if(playerView != null){
            playerView.setTimeBarColors(
                timebarPlayedColor,
                timebarUnplayedColor,
                timebarBufferedColor,
                timebarScrubberColor
            );
        }
    }

    public int TimebarUnplayedColor(){
        return timebarUnplayedColor;
    }

    public void TimebarUnplayedColor(int color){
        this.timebarUnplayedColor = color;

        if(timeBar != null){
            timeBar.setUnplayedColor(color);
        } else if(playerView != null){
            playerView.setTimeBarColors(
                timebarPlayedColor,
                timebarUnplayedColor,
                timebarBufferedColor,
                timebarScrubberColor
            );
        }
    }

    public long TimestampAdjusterInitializationTimeoutMS(){
        return 0L;
    }

    public long TotalBufferedDuration(){
        if(player == null){
            return -1;
        }

        return player.getTotalBufferedDuration();
    }

    /**
     * Returns audio track type.
     */
    public int TrackTypeAudio(){
        // Track types are 1 for audio, 2 for video and 3 for text, the values GetTracks and
        // SelectTrack expect.
        return 1;
    }

    /**
     * Returns text track type.
     */
    public int TrackTypeText(){
        return 3;
    }

    /**
     * Returns video track type.
     */
    public int TrackTypeVideo(){
        return 2;
    }

    /**
     * Indicates whether session keys are used by default.
     *
     * @return false.
     */
    public boolean UseSessionKeys(){
        return false;
    }

    /**
     * Configures player playback attributes.
     *
     * @param player instance to which attributes will be applied to.
     */
    public void setPlayerAttr(ExoPlayer player){
        // Applied from the stored fields, so the player matches whatever the setters recorded
        // before it existed.
        player.setPauseAtEndOfMediaItems(pauseAtEndOfMediaItems);

        player.setRepeatMode(
            MediaUtils.parseRepeatModeName(repeatMode)
        );

        player.setPlayWhenReady(playWhenReady);
        player.setPlaybackSpeed(playbackSpeed);
    }
}
