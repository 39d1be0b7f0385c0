package com.brivadex.pro;

import androidx.media3.a.aB;
import androidx.media3.a.aC;
import androidx.media3.a.aY;
import androidx.media3.a.aj;
import androidx.media3.a.au;

import com.google.appinventor.components.runtime.util.JsonUtil;
import com.google.appinventor.components.runtime.util.YailList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

class PlayerEventListener implements aB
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
    public void a(au error)
    {
        // Player Error
        owner.OnPlayerError(error.getMessage());
    }

    @Override
    public void e(int playbackState)
    {
        // Playback state changed
        owner.OnPlaybackStateChanged(playbackState);
    }

    @Override
    public void g(int repeatMode)
    {
        // Playback Player Repeat Mode Changed
        owner.OnRepeatModeChanged(MediaUtils.repeatModeToString(repeatMode));
    }

    @Override
    public void k()
    {
        // Playback Player first frame render
        owner.OnRenderedFirstFrame();
    }

    @Override
    public void a(aj mediaMetadata)
    {
        // Playback Player MetaData Changed
        try {
            JSONObject jsonObject = MediaUtils.metadataToJson(mediaMetadata);
            if (jsonObject == null) {
                return;
            }
            // Convert JSONObject to Dictionary and send to App Inventor
            Object dict = JsonUtil.getDictionaryFromJsonObject(jsonObject);
            owner.OnMetadataChanged(dict);
        } catch (Throwable e) {
            // Forwards any failure, including checked exceptions, unchanged to the player's
            // callback thread.
            throw sneakyThrow(e);
        }

    }

    @Override
    public void b(boolean shuffleModeEnabled, int reason)
    {
        // Playback Player Play When Ready Changed
        owner.OnPlayWhenReadyChanged(shuffleModeEnabled,reason);
    }

    @Override
    public void f(boolean shuffleModeEnabled)
    {
        // Playback Player Shuffle Mode Changed
        owner.OnShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public void e(boolean isPlaying) 
    {
        owner.OnIsPlayingChanged(isPlaying);
    }

    @Override
    public void c(boolean isLoading)
    {
        // Playback Player Buffering Changed
        owner.OnIsLoadingChanged(isLoading);
    }

    @Override
    public void a(aY trackGroups)
    {
        // Playback Player Track Groups Changed

        YailList videoFormats = MediaUtils.getTrackFormats(trackGroups, 2);
        YailList audioFormats = MediaUtils.getTrackFormats(trackGroups, 1);
        YailList textFormats = MediaUtils.getTrackFormats(trackGroups, 3);
        owner.OnTracksChanged(videoFormats, audioFormats, textFormats);
    }

    @Override
    public void a(androidx.media3.a.b.d_2 cues)
    {
        List<String> texts = new ArrayList<>();
        Iterator iterator = cues.o.a_4();
        while (iterator.hasNext()) {
            // Every cue must carry text. A cue without text would throw here.
            texts.add(((androidx.media3.a.b.a_2) iterator.next()).n.toString());
        }
        YailList cueList = YailList.makeList(texts);
        owner.OnCues(cueList);
    }

    @Override
    public void a(aC oldPosition, aC newPosition, int reason)
    {
        // Playback Player Position Discontinuity

        owner.OnPositionDiscontinuity(oldPosition.t_2, oldPosition.s, newPosition.t_2, newPosition.s);
    }

    @Override
    public void a(int volume, boolean muted)
    {
        // Playback Player Volume Changed
        owner.OnVolumeChanged(volume, muted);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
