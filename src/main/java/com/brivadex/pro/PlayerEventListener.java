/*
 * Implements media3's Player.Listener and forwards each player callback to the matching event
 * method on the Media3 owner. On the way it turns media3 objects into App Inventor types: the
 * repeat mode becomes a name, metadata becomes a dictionary, tracks become three format lists and
 * cues become a list of strings, all through MediaUtils, JsonUtil and YailList. Most other
 * callbacks pass their values through unchanged. Checked exceptions from conversion are rethrown
 * unchanged through a local helper.
 */
package com.brivadex.pro;

import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;

import com.google.appinventor.components.runtime.util.JsonUtil;
import com.google.appinventor.components.runtime.util.YailDictionary;
import com.google.appinventor.components.runtime.util.YailList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

class PlayerEventListener implements Player.Listener
{
    final Media3 owner;

    PlayerEventListener(Media3 owner)
    {
        this.owner = owner;
    }

    // ------------------------
    // EVENT LISTENER CALLBACKS
    // ------------------------

    @Override
    public void onPlayerError(PlaybackException error)
    {
        // Player Error
        owner.OnPlayerError(error.getMessage());
    }

    @Override
    public void onPlaybackStateChanged(int playbackState)
    {
        // Playback state changed
        owner.OnPlaybackStateChanged(playbackState);
    }

    /**
     * The raw repeat mode is sent as "Off", "One" or "All".
     */
    @Override
    public void onRepeatModeChanged(int repeatMode)
    {
        // Playback Player Repeat Mode Changed
        owner.OnRepeatModeChanged(MediaUtils.repeatModeToString(repeatMode));
    }

    @Override
    public void onRenderedFirstFrame()
    {
        // Playback Player first frame render
        owner.OnRenderedFirstFrame();
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata)
    {
        // Playback Player MetaData Changed
        try {
            // metadataToJson returns null only for null metadata or a JSON error, and in either
            // case no event is fired.
            JSONObject jsonObject = MediaUtils.metadataToJson(mediaMetadata);
            if (jsonObject == null) {
                return;
            }
            // Convert JSONObject to Dictionary and send to App Inventor
            YailDictionary dict = JsonUtil.getDictionaryFromJsonObject(jsonObject);
            owner.OnMetadataChanged(dict);
        } catch (Throwable e) {
            // JsonUtil may throw a checked exception, which leaves this callback unchanged.
            throw sneakyThrow(e);
        }

    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason)
    {
        // Playback Player Play When Ready Changed
        owner.OnPlayWhenReadyChanged(playWhenReady,reason);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled)
    {
        // Playback Player Shuffle Mode Changed
        owner.OnShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) 
    {
        owner.OnIsPlayingChanged(isPlaying);
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading)
    {
        // Playback Player Buffering Changed
        owner.OnIsLoadingChanged(isLoading);
    }

    /**
     * The track types 2, 1 and 3 are media3's video, audio and text types. Each list is built
     * separately, and a type with no tracks gives an empty list.
     */
    @Override
    public void onTracksChanged(Tracks trackGroups)
    {
        // Playback Player Track Groups Changed

        YailList videoFormats = MediaUtils.getTrackFormats(trackGroups, 2);
        YailList audioFormats = MediaUtils.getTrackFormats(trackGroups, 1);
        YailList textFormats = MediaUtils.getTrackFormats(trackGroups, 3);
        owner.OnTracksChanged(videoFormats, audioFormats, textFormats);
    }

    @Override
    public void onCues(androidx.media3.common.text.CueGroup cues)
    {
        // The list is sent even when it is empty, so clearing the cues still raises an event, with
        // no text.
        List<String> texts = new ArrayList<>();
        Iterator iterator = cues.cues.iterator();
        while (iterator.hasNext()) {
            // Image cues carry no text and are left out.
            CharSequence text = ((androidx.media3.common.text.Cue) iterator.next()).text;
            if (text != null) {
                texts.add(text.toString());
            }
        }
        YailList cueList = YailList.makeList(texts);
        owner.OnCues(cueList);
    }

    /**
     * The discontinuity reason is not passed on. The owner gets the old and new content positions
     * followed by the old and new playback positions, all in milliseconds.
     */
    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason)
    {
        // Playback Player Position Discontinuity

        owner.OnPositionDiscontinuity(oldPosition.contentPositionMs, newPosition.contentPositionMs, oldPosition.positionMs, newPosition.positionMs);
    }

    @Override
    public void onDeviceVolumeChanged(int volume, boolean muted)
    {
        // Playback Player Volume Changed
        owner.OnVolumeChanged(volume, muted);
    }

    @Override
    public void onAudioSessionIdChanged(int audioSessionId)
    {
        owner.OnAudioSessionIdChanged(audioSessionId);
    }

    @Override
    public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs)
    {
        owner.OnMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs);
    }

    @Override
    public void onSeekBackIncrementChanged(long seekBackIncrementMs)
    {
        owner.OnSeekBackIncrementChanged(seekBackIncrementMs);
    }

    @Override
    public void onSeekForwardIncrementChanged(long seekForwardIncrementMs)
    {
        owner.OnSeekForwardIncrementChanged(seekForwardIncrementMs);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
