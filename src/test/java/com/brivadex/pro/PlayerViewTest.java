/*
 * Exercises the Media3 component's player view through the same blocks a screen calls, on the
 * Screen1 set up by ScreenTest. Several tests stream a WAV from a loopback HTTP server that holds
 * back most of the file, which keeps the player buffering until the test opens a latch. That lets
 * them check buffered progress and the buffering view while playback is stalled. Private fields of
 * DefaultTimeBar are read by reflection, and the progress events are parsed from the screen's
 * event log, so the assertions see exactly what the view and the blocks report.
 */
package com.brivadex.pro;

import static android.media.AudioManager.STREAM_MUSIC;
import static androidx.media3.ui.AspectRatioFrameLayout.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.media3.f.PlayerView;
import androidx.media3.ui.DefaultTimeBar;

import appinventor.example.Arrangement;

import com.google.appinventor.components.runtime.util.YailList;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PlayerViewTest extends ScreenTest {
    private HttpServer server;
    /**
     * Shared by the test thread and the server's handler thread: the handler waits on it before
     * sending the held-back bytes, and either a test or the teardown opens it.
     */
    private final CountDownLatch rest = new CountDownLatch(1);

    @After
    public void stopServer() {
        // The latch is opened before the server stops, so a handler still parked in await finishes
        // its write instead of holding the exchange open; stop(0) then closes without waiting.
        rest.countDown();
        if (server != null) server.stop(0);
    }

    /** A 2 s WAV served from loopback: the first 0.75 s at once, the rest only when {@code rest} opens. */
    private String stalledWav() throws Exception {
        // At 8000 mono 16-bit samples a second the data rate is 16000 bytes/s, so 32000 data bytes
        // last 2 s; the 44-byte header plus 12000 bytes is the first 0.75 s.
        int n = 32000, first = 44 + 12000;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        // Canonical 44-byte little-endian PCM header: the RIFF size is 36 + n, then fmt size 16,
        // format 1, 1 channel, 8000 Hz, 16000 bytes/s, block align 2, 16 bits, and data size n.
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(n);
        // The rest of the array stays zero, so the audio body is silence.
        byte[] wav = b.array();
        // Port 0 lets the system pick a free port, which the returned URL reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            // The full length is declared up front, so the client knows the stream is 2 s long
            // even while only the first part has arrived.
            x.sendResponseHeaders(200, wav.length);
            OutputStream out = x.getResponseBody();
            try {
                out.write(wav, 0, first);
                out.flush();
                // The wait is bounded at 10 s, and exceptions from the wait or from a client that
                // has already gone are swallowed so the exchange still closes.
                rest.await(10, TimeUnit.SECONDS);
                out.write(wav, first, wav.length - first);
            } catch (Exception e) {
            }
            x.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/a.wav";
    }

    private Arrangement arrangement(int height) {
        // The new arrangement is added to the same LinearLayout that holds the screen's player
        // arrangement, with the given height.
        return new Arrangement(screen, (LinearLayout) screen.playerArrangement.getView().getParent(), height);
    }

    /** As a screen's blocks do after Release: the view, one media item, Prepare. */
    private void start(Arrangement where, boolean preview, String uri) {
        player.PlayerView(where, preview);
        player.AddMediaItem(0, player.DefaultMediaItem(uri, new YailList()));
        player.Prepare();
    }

    private static long get(DefaultTimeBar bar, String field) {
        try {
            Field f = DefaultTimeBar.class.getDeclaredField(field);
            f.setAccessible(true);
            Object v = f.get(bar);
            // Paint fields are compared by colour; any other field read here must hold a long
            // (position, duration, bufferedPosition), boxed by reflection.
            return v instanceof Paint ? ((Paint) v).getColor() : (Long) v;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static DefaultTimeBar bar(View v) {
        if (v instanceof DefaultTimeBar) return (DefaultTimeBar) v;
        // Depth-first search in child order that returns the first DefaultTimeBar; for a view that
        // is not a ViewGroup the loop does not run and null is returned.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            DefaultTimeBar b = bar(((ViewGroup) v).getChildAt(i));
            if (b != null) return b;
        }
        return null;
    }

    private long[] lastProgress() {
        String last = null;
        // Keeps only the latest OnProgressUpdate event, so at least one must have been logged.
        for (String e : screen.events) if (e.startsWith("player.OnProgressUpdate[")) last = e;
        // An event such as "player.OnProgressUpdate[250, 1000, 2000]" gives {250, 1000, 2000}; the
        // tests read these as position, buffered position and duration.
        String[] a = last.substring(last.indexOf('[') + 1, last.length() - 1).split(", ");
        return new long[]{Long.parseLong(a[0]), Long.parseLong(a[1]), Long.parseLong(a[2])};
    }

    @Test
    public void playerViewMovesWithItsPlayerAndPreviewHasNoControls() throws Exception {
        PlayerView view = player.playerView;
        ViewGroup first = screen.playerArrangement.getView();
        assertSame(view, first.getChildAt(0));
        Arrangement other = arrangement(200);
        player.MovePlayerView(other);
        assertSame(view, player.playerView);
        assertSame(view, other.getView().getChildAt(0));
        assertEquals(0, first.getChildCount());
        player.Pause();
        player.SeekTo(1500);
        // After a pause and a seek to 1500 ms, the bar inside the moved view reaching 1500 shows
        // the view is still bound to the same player.
        idleUntil("the moved view's bar follows its player", () -> get(bar(view), "position") == 1500);

        player.Release();
        // Clearing the log makes the readiness check below see only events from the new player.
        screen.events.clear();
        Arrangement zero = arrangement(0);
        start(zero, true, "asset:///sample.wav");
        PlayerView preview = player.playerView;
        assertSame(preview, zero.getView().getChildAt(0));
        // A height of 0 given to the arrangement ends up as MATCH_PARENT on its view.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, zero.getView().getLayoutParams().height);
        // State 3 is Media3's STATE_READY.
        idleUntil("ready", () -> hasEvent("OnPlaybackStateChanged[3]"));
        player.ShowControls();
        // Gives a delayed show of the controls time to happen, so the checks below would catch it.
        idle(500);
        assertEquals(0, preview.bottomContainer.getChildCount());
        assertFalse(preview.hasOnClickListeners());
        assertFalse(player.IsControlsFullVisible());
        assertFalse(hasEventStarting("OnControlsVisibilityChanged"));
    }

    @Test
    public void customControlsDriveTheirTimeBarAndProgress() throws Exception {
        // Set on the default view before Release, to show the colour reaches its built-in time
        // bar.
        player.TimebarUnplayedColor(0xFF00FF00);
        assertEquals(0xFF00FF00, get(bar(player.playerView), "unplayedPaint"));

        // The server is started before Release so its URL is ready when the new player is
        // prepared.
        String uri = stalledWav();
        player.Release();
        screen.events.clear();
        Arrangement controls = arrangement(100);
        // A plain button shares the custom controls with the bar box, which is nested inside them
        // with a height of 20.
        controls.getView().addView(new Button(screen));
        Arrangement barBox = new Arrangement(screen, controls.getView(), 20);
        player.AutoHdeControls(false);
        // The scrubber colour is set before the bar exists and the played colour after; the two
        // assertions below show both orders reach the bar.
        player.TimebarScrubberColor(0xFFFF0000);
        player.CustomControls(controls);
        player.CreateTimeBar(barBox);
        player.TimebarPlayedColor(0xFF0000FF);
        DefaultTimeBar tb = (DefaultTimeBar) barBox.getView().getChildAt(0);
        assertEquals(0xFFFF0000, get(tb, "scrubberPaint"));
        assertEquals(0xFF0000FF, get(tb, "playedPaint"));
        start(screen.playerArrangement, false, uri);

        PlayerView view = player.playerView;
        // The bottom container holds one child, the custom controls.
        assertEquals(1, view.bottomContainer.getChildCount());
        assertSame(tb, bar(view));
        // The custom controls end up three levels below the player view.
        assertSame(view, controls.getView().getParent().getParent().getParent());
        // Duration 2000 ms comes from the WAV header; the buffered position passes 250 ms but the
        // stream is stalled after 750 ms.
        idleUntil("duration and part buffered", () -> get(tb, "duration") == 2000 && get(tb, "bufferedPosition") > 250);
        player.SeekTo(250);
        idleUntil("the bar follows the seek", () -> get(tb, "position") == 250);
        idleUntil("progress after the seek", () -> lastProgress()[0] == 250);
        long[] p = lastProgress();
        // Buffered stays between the seek point and the end because the server is still holding
        // back the rest.
        assertTrue(p[1] > 250 && p[1] < 2000);
        assertEquals(2000, p[2]);
        assertEquals(p[1], get(tb, "bufferedPosition"));

        // With auto-hide turned off the controls were reported shown on their own once playback
        // started.
        assertTrue(hasEvent("OnControlsVisibilityChanged[true]"));
        assertTrue(player.IsControlsFullVisible());
        player.HideControls();
        idleUntil("hidden", () -> hasEvent("OnControlsVisibilityChanged[false]"));
        assertFalse(player.IsControlsFullVisible());
        screen.events.clear();
        player.ShowControls();
        // IsControlsFullVisible turns true at once, while the visibility event arrives only after
        // idling.
        assertTrue(player.IsControlsFullVisible());
        idleUntil("shown", () -> hasEvent("OnControlsVisibilityChanged[true]"));
    }

    @Test
    public void bufferingViewFollowsShowBuffering() throws Exception {
        String uri = stalledWav();
        player.Release();
        Arrangement spinner = arrangement(50);
        View s = spinner.getView();
        player.SetBufferingProgress(spinner);
        player.ShowBuffering("Never");
        player.PlayWhenReady(false);
        start(screen.playerArrangement, false, uri);
        // The buffering view is moved out of its arrangement into the player view's overlay
        // layout.
        assertSame(player.playerView.overlayLayout, s.getParent());
        idle(300);
        // State 2 is STATE_BUFFERING: the player has the first 0.75 s but not enough to go on.
        assertEquals(2, player.player.getPlaybackState());
        assertEquals(View.GONE, s.getVisibility());
        player.ShowBuffering("When Playing");
        // "When Playing" keeps the view hidden while PlayWhenReady is false, even though the
        // player is buffering.
        assertEquals(View.GONE, s.getVisibility());
        player.Play();
        idle(50);
        assertEquals(View.VISIBLE, s.getVisibility());
        player.ShowBuffering("Never");
        assertEquals(View.GONE, s.getVisibility());
        player.Pause();
        // "Always" shows the view during buffering even while paused.
        player.ShowBuffering("Always");
        idle(50);
        assertEquals(View.VISIBLE, s.getVisibility());
        rest.countDown();
        // Opening the latch lets the rest of the file arrive; once ready, the view hides even
        // under "Always", since it shows only while buffering.
        idleUntil("ready", () -> player.player.getPlaybackState() == 3);
        assertEquals(View.GONE, s.getVisibility());
    }

    @Test
    public void resizeModeAndKeepScreenOnReachTheView() {
        String[] names = {"Fit", "Fixed Width", "Fixed Height", "Fill", "Zoom"};
        int[] modes = {RESIZE_MODE_FIT, RESIZE_MODE_FIXED_WIDTH, RESIZE_MODE_FIXED_HEIGHT, RESIZE_MODE_FILL, RESIZE_MODE_ZOOM};
        for (int i = 0; i < names.length; i++) {
            player.ResizeMode(names[i]);
            // The mode name is the assertion message, so a failure says which mode did not map.
            assertEquals(names[i], modes[i], player.playerView.playerView.getResizeMode());
        }
        // The screen's view starts with keep-screen-on set.
        assertTrue(player.playerView.getKeepScreenOn());
        player.KeepScreenOn(false);
        assertFalse(player.playerView.getKeepScreenOn());
        player.ResizeMode("Fill");
        // The resize mode and keep-screen-on setting carry over to a freshly created player view.
        player.PlayerView(arrangement(100), false);
        assertEquals(RESIZE_MODE_FILL, player.playerView.playerView.getResizeMode());
        assertFalse(player.playerView.getKeepScreenOn());
    }

    @Test
    public void volumeAndBrightness() {
        AudioManager am = screen.getSystemService(AudioManager.class);
        int max = player.MaxVolume();
        assertEquals(am.getStreamMaxVolume(STREAM_MUSIC), max);
        assertEquals(am.getStreamMinVolume(STREAM_MUSIC), player.MinVolume());
        player.SetVolume(3);
        assertEquals(3, am.getStreamVolume(STREAM_MUSIC));
        assertEquals(3, player.CurrentVolume());
        // Volumes are clamped: max + 5 reads back as max, and -2 as 0.
        player.SetVolume(max + 5);
        assertEquals(max, player.CurrentVolume());
        player.SetVolume(-2);
        assertEquals(0, player.CurrentVolume());
        // With the shadow's maximum forced to 0, SetVolume shows a toast instead of setting
        // anything.
        shadowOf(am).setStreamMaxVolume(0);
        player.SetVolume(2);
        assertEquals("Can't set volume because max valume is 0.", ShadowToast.getTextOfLatestToast());

        player.SetBrightness(0.4f);
        assertEquals(0.4f, screen.getWindow().getAttributes().screenBrightness, 0f);
        // A brightness of 3 is clamped to 1; the 0f delta asks for exact floats.
        player.SetBrightness(3);
        assertEquals(1f, screen.getWindow().getAttributes().screenBrightness, 0f);
        Settings.System.putInt(screen.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        // The system setting 51 reads back as 0.2, which is 51/255.
        assertEquals(0.2f, player.CurrentBrightness(), 1e-4f);
    }
}
