/*
 * Tests the component's playback blocks and the events its listener raises, on the player Screen1
 * starts with the 2 s sample. Most tests first wait with ended for the sample to finish, then
 * drive blocks and read either the player or the screen's event list. newPlayer rebuilds the view,
 * adds the sample and prepares, for tests that have released or destroyed the player. The ICY test
 * runs a raw socket server on its own thread, and closeServer stops it after the test.
 */
package com.brivadex.pro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.ExoPlayer;

import com.google.appinventor.components.runtime.util.YailList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Playback blocks and player events on Screen1's player, which plays asset:///sample.wav (2 s) at start. */
public class PlaybackTest extends ScreenTest {
    static final String SAMPLE = "asset:///sample.wav";
    /**
     * Set only by the ICY test; closing it also ends the serving thread's loop.
     */
    ServerSocket server;

    @After
    public void closeServer() throws Exception {
        if (server != null) server.close();
    }

    void await(String event) throws InterruptedException {
        idleUntil(event, () -> hasEvent(event));
    }

    void ended() throws InterruptedException {
        await("OnPlaybackStateChanged[4]");
    }

    Object item(String uri, Object... subtitles) {
        return player.DefaultMediaItem(uri, YailList.makeList(subtitles));
    }

    /**
     * PlayerView builds a new player for the arrangement. The sample is added before Prepare,
     * which otherwise only shows a toast.
     */
    void newPlayer() {
        player.PlayerView(screen.playerArrangement, false);
        player.AddMediaItem(0, item(SAMPLE));
        player.Prepare();
    }

    @Test
    public void transportBlocksDriveThePlayer() throws Exception {
        ended();
        assertTrue(hasEvent("OnPlaybackStateChanged[3]") && hasEvent("OnIsPlayingChanged[true]"));
        player.Pause();
        player.SeekTo(0);
        idle(500);
        assertFalse(player.player.isPlaying());
        assertEquals(0, player.CurrentPosition());
        // The seek while paused must not start playback, and playWhenReady false must have been
        // reported.
        assertTrue(hasEvent("OnPlayWhenReadyChanged[false, 1]"));
        screen.events.clear();
        // Clearing the events makes ended match the end of this second run, not the first.
        player.Resume();
        ended();
        player.Stop();
        await("OnPlaybackStateChanged[1]");
        player.Release();
        // After Release the player is null, and Play only shows a toast asking for Prepare.
        assertNull(player.player);
        player.Play();
        assertEquals("Call Prepare before calling Play.", ShadowToast.getTextOfLatestToast());
        screen.events.clear();
        newPlayer();
        ended();
        ExoPlayer first = player.player;
        // Prepare on an existing player replaces it, so the first instance must be released.
        player.Prepare();
        assertTrue(first.isReleased());
        // Destroy also drops the media, so the next Prepare has nothing to play: it shows a toast
        // and makes no player.
        player.Destroy();
        assertNull(player.player);
        player.Prepare();
        assertEquals("Add mediaItem or mediaSource first then call Prepare.", ShadowToast.getTextOfLatestToast());
        assertNull(player.player);
    }

    @Test
    public void releaseKeepsSettingsForTheNextPlayerAndDestroyResetsThem() {
        // These settings are set before Release, and the player made by newPlayer must still have
        // them.
        player.RepeatMode("One");
        player.PlaybackSpeed(2);
        player.PlayWhenReady(false);
        player.PauseAtEndOfMediaItems(true);
        player.FastForwardMs(500);
        player.RewindMs(700);
        player.TimebarUnplayedColor(0xFF778899);
        player.Release();
        newPlayer();
        ExoPlayer p = player.player;
        assertEquals(1, p.getRepeatMode());
        assertEquals(2f, p.getPlaybackParameters().speed, 0);
        assertFalse(p.getPlayWhenReady());
        assertTrue(p.getPauseAtEndOfMediaItems());
        // Destroy resets the stored settings to their defaults: repeat Off, play when ready, no
        // pause at item end, 10000 ms steps and timebar colour 0x33FFFFFF. A new player then gets
        // repeat 0 and speed 1.
        player.Destroy();
        assertEquals("Off", player.RepeatMode());
        assertTrue(player.PlayWhenReady());
        assertFalse(player.PauseAtEndOfMediaItems());
        assertEquals(10000, player.FastForwardMs());
        assertEquals(10000, player.RewindMs());
        assertEquals(0x33FFFFFF, player.TimebarUnplayedColor());
        newPlayer();
        p = player.player;
        assertEquals(0, p.getRepeatMode());
        assertEquals(1f, p.getPlaybackParameters().speed, 0);
        assertTrue(p.getPlayWhenReady() && !p.getPauseAtEndOfMediaItems());
    }

    @Test
    public void seekingMovesWithinAndAcrossItems() throws Exception {
        ended();
        // At the end of the item, only seeking back is possible.
        assertTrue(player.IsSeekBackAvailable());
        assertFalse(player.IsSeekForwardAvailable());
        player.Pause();
        player.SeekTo(1000);
        // old position, new position, old window position, new window position
        idleUntil("discontinuity from the end to 1000 ms", () -> screen.events.stream().anyMatch(
                e -> e.matches("player\\.OnPositionDiscontinuity\\[20\\d\\d, 1000, 20\\d\\d, 1000]")));
        assertTrue(player.IsSeekForwardAvailable());
        player.FastForwardMs(500);
        // Fast forward by 500 from 1000 gives 1500; rewind by 1200 from there gives 300.
        player.FastForward();
        assertEquals(1500, player.CurrentPosition());
        player.RewindMs(1200);
        player.Rewind();
        assertEquals(300, player.CurrentPosition());
        // With two more items, each next or previous must move the index by one, and HasNext or
        // HasPrevious must turn false at the ends of the list.
        player.AddMediaItem(0, item(SAMPLE));
        player.AddMediaItem(0, item(SAMPLE));
        assertTrue(player.HasNext() && !player.HasPrevious());
        player.SeekToNext();
        assertEquals(2, player.CurrentMediaItemIndex());
        player.SeekToPrevious();
        assertEquals(1, player.CurrentMediaItemIndex());
        player.SeekToNext();
        player.SeekToNext();
        assertEquals(3, player.CurrentMediaItemIndex());
        assertTrue(player.HasPrevious() && !player.HasNext());
        player.SeekToPrevious();
        assertEquals(2, player.CurrentMediaItemIndex());
    }

    @Test
    public void playbackSettingsReachThePlayer() throws Exception {
        ended();
        player.PlaybackSpeed(2);
        assertEquals(2f, player.player.getPlaybackParameters().speed, 0);
        player.ShowSpeedSelectionDialog("Speed");
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The dialog lists Normal at index 3, and clicking index 1 must set 0.5x.
        assertEquals("Normal", dialog.getItems()[3]);
        dialog.clickOnItem(1);
        assertEquals(0.5f, player.player.getPlaybackParameters().speed, 0);
        // Each change of repeat mode must raise its own event, not only the last.
        player.RepeatMode("All");
        player.RepeatMode("One");
        player.RepeatMode("Off");
        await("OnRepeatModeChanged[Off]");
        assertTrue(hasEvent("OnRepeatModeChanged[All]") && hasEvent("OnRepeatModeChanged[One]"));
        player.PlayWhenReady(false);
        player.SeekTo(0);
        await("OnPlayWhenReadyChanged[false, 1]");
        player.AddMediaItem(0, item(SAMPLE));
        player.PauseAtEndOfMediaItems(true);
        player.PlayWhenReady(true);
        // With PauseAtEndOfMediaItems on, the player itself turns playWhenReady off at the end of
        // the item, with a different reason value than after the block above. It is left on index
        // 1.
        await("OnPlayWhenReadyChanged[false, 5]");
        assertEquals(1, player.CurrentMediaItemIndex());
    }

    @Test
    public void statusGettersReportThePlayerAndFormatWritesTimes() throws Exception {
        ended();
        player.Pause();
        player.SeekTo(500);
        // Paused at 500 ms with all 2000 ms buffered, 2000 - 500 = 1500 ms lies ahead, which is
        // 100 percent.
        idleUntil("buffered to the end", () -> player.BufferedPosition() == 2000);
        assertEquals(500, player.CurrentPosition());
        assertEquals(1500, player.TotalBufferedDuration());
        assertEquals(100, player.BufferedPercentage());
        assertEquals(1, player.CurrentMediaItemIndex());
        // 65000 ms is 1 min 5 s, written 01:05. 3723000 ms is 1 h 2 min 3 s, and once there are
        // hours the minutes keep two digits: 1:02:03.
        assertEquals("01:05", player.Format(65000));
        assertEquals("1:02:03", player.Format(3723000));
        player.Release();
        // If each getter returns -1 after release, the sums are -1 - 1 - 1 + 2 and -1 - 1 + 1,
        // both -1.
        assertEquals(-1, player.CurrentPosition() + player.BufferedPosition() + player.TotalBufferedDuration() + 2);
        assertEquals(-1, player.BufferedPercentage() + player.CurrentMediaItemIndex() + 1);
        assertFalse(player.HasNext() || player.IsSeekBackAvailable() || player.IsSeekForwardAvailable());
    }

    @Test
    public void tracksAreListedSelectedAndOfferedInADialog() throws Exception {
        ended();
        // The tracks event must carry an empty first list and a second list that starts with the
        // audio format at 128000 bit/s.
        assertTrue(hasEventStarting("OnTracksChanged[[], [{\"bitrate\":128000"));
        YailList audio = player.GetTracks(player.TrackTypeAudio());
        assertEquals("audio/wav", ((Map) audio.get(0)).get("containerMimeType"));
        assertEquals(1, audio.size());
        assertTrue(player.GetTracks(player.TrackTypeVideo()).isEmpty());
        // An override is added with one selection and cleared again with the other.
        player.SelectTrack(1, 1);
        assertEquals(1, player.player.getTrackSelectionParameters().overrides.size());
        player.SelectTrack(1, 0);
        assertTrue(player.player.getTrackSelectionParameters().overrides.isEmpty());
        player.ShowTrackSelectionDialog("Audio", 1, true, false, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText appends to found, so the three texts together must match exactly three
        // views. The track row shows 128000 bit/s as 0.13 Mbps.
        for (String text : new String[] {"Audio", "None", "Mono, 0.13 Mbps"}) {
            dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        assertEquals(3, found.size());
    }

    @Test
    public void playerEventsReachTheScreen() throws Exception {
        ended();
        assertTrue(hasEvent("OnPlaybackStateChanged[2]") && hasEvent("OnIsPlayingChanged[false]"));
        assertTrue(hasEvent("OnIsLoadingChanged[true]") && hasEvent("OnIsLoadingChanged[false]"));
        ArrayList<View> shuffle = new ArrayList<>();
        // Finds the control by its content description; clicking it must raise a shuffle-enabled
        // event.
        player.playerView.findViewsWithText(shuffle, "Disable shuffle mode", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        shuffle.get(0).performClick();
        await("OnShuffleModeEnabledChanged[true]");
        player.SetVolume(3);
        // The volume broadcast makes the listener report the volume of 3 with false.
        screen.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        await("OnVolumeChanged[3, false]");
        assertTrue(hasEventStarting("OnAudioSessionIdChanged["));
        // ExoPlayer keeps its increments, so these three come only from other players.
        PlayerEventListener listener = new PlayerEventListener(player);
        listener.onMaxSeekToPreviousPositionChanged(3000);
        listener.onSeekBackIncrementChanged(5000);
        listener.onSeekForwardIncrementChanged(15000);
        assertTrue(hasEvent("OnMaxSeekToPreviousPositionChanged[3000]") && hasEvent("OnSeekBackIncrementChanged[5000]")
                && hasEvent("OnSeekForwardIncrementChanged[15000]"));
        // A missing asset must be reported as OnPlayerError[Source error].
        player.SetMediaItemList(YailList.makeList(new Object[] {item("asset:///missing.wav")}));
        await("OnPlayerError[Source error]");
    }

    @Test
    public void subtitleCuesAndStreamMetadataArriveAsEvents() throws Exception {
        File vtt = new File(screen.getFilesDir(), "sub.vtt");
        Files.write(vtt.toPath(), "WEBVTT\n\n00:00.000 --> 00:01.500\nHello cue\n".getBytes());
        // The subtitle is given as a file URI with a MIME type. Even with playWhenReady off, the
        // cue starting at 0 ms must arrive.
        String subtitle = "{\"url\":\"" + vtt.toURI() + "\",\"mime_type\":\"text/vtt\",\"selection_flags\":1}";
        player.PlayWhenReady(false);
        player.SetMediaItemList(YailList.makeList(new Object[] {item(SAMPLE, subtitle)}));
        await("OnCues[[Hello cue]]");
        // an image cue has no text
        new PlayerEventListener(player).onCues(new CueGroup(Arrays.asList(
            new Cue.Builder().setBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)).build(), new Cue.Builder().setText("T").build()), 0));
        // Only the text cue appears in the event: the bitmap cue adds no entry.
        assertTrue(hasEvent("OnCues[[T]]"));
        // An ICY stream: every 1000 bytes of the sample a metadata block, the first one with a title.
        byte[] wav = screen.getAssets().open("sample.wav").readAllBytes();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // After each 1000 bytes of audio, matching icy-metaint, one length byte counts the
        // metadata in 16-byte units. After the first chunk, 2 means 2 * 16 = 32 bytes, the padded
        // title. For every later chunk, 0 means no metadata.
        for (int i = 0; i < wav.length; i += 1000) {
            body.write(wav, i, Math.min(1000, wav.length - i));
            body.write(i == 0 ? 2 : 0);
            if (i == 0) body.write(Arrays.copyOf("StreamTitle='Song';".getBytes(), 32));
        }
        // Listens on a free loopback port with a backlog of 5. Once closeServer closes the socket,
        // accept throws, the catch swallows it, and the loop sees the socket closed and ends.
        server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket client = server.accept()) {
                    // Reads the request once without parsing it, then sends headers announcing the
                    // metadata interval and the body length.
                    client.getInputStream().read(new byte[8192]);
                    client.getOutputStream().write(("HTTP/1.1 200 OK\r\nicy-metaint: 1000\r\nContent-Length: " + body.size() + "\r\n\r\n").getBytes());
                    body.writeTo(client.getOutputStream());
                } catch (Exception e) {
                }
            }
        }).start();
        player.PlayWhenReady(true);
        player.SetMediaItemList(YailList.makeList(new Object[] {item("http://127.0.0.1:" + server.getLocalPort() + "/radio")}));
        // The title from the stream's first metadata block must reach the screen as a metadata
        // event.
        idleUntil("metadata", () -> hasEventStarting("OnMetadataChanged[{\"title\":\"Song\""));
    }
}
