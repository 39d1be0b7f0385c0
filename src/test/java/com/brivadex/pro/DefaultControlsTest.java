/*
 * Tests, run under Robolectric with native graphics, that drive the component's blocks and check
 * the default control view they build. Clicks must change the ExoPlayer and swap icons that match
 * asset images. Visibility must follow show, hide, tap and timeout calls, and the settings lists
 * must set speed and tracks. Each test starts from playedAndPaused: the sample has played to its
 * end, the player is paused and the controls are shown. Views are found by a depth-first walk that
 * takes the first match of a class. click and tap run the looper after acting, so effects land
 * before the asserts.
 */
package com.brivadex.pro;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.f.PlayerControlView;
import androidx.media3.f.a.SettingsRowView;
import androidx.media3.ui.custom.LayoutUtil;
import androidx.media3.ui.custom.SelectableRowView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.appinventor.components.runtime.util.YailList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The default controls (PlayerControlView through PlayerView) driven by the component's blocks. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DefaultControlsTest extends ScreenTest {

    /**
     * Waits for the ended state, so the sample has loaded and finished, then pauses and shows the
     * controls. The 300 ms idle lets the show finish before any test checks visibility.
     */
    @Before
    public void playedAndPaused() throws Exception {
        idleUntil("the sample played", () -> hasEvent("OnPlaybackStateChanged[4]"));
        player.Pause();
        player.ShowControls();
        idle(300);
    }

    @Test
    public void buttonsActOnThePlayer() throws Exception {
        // Adds an item so the clicks that move through the queue can change the current index.
        player.AddMediaItem(0, player.DefaultMediaItem("asset:///sample.wav", new YailList()));
        // Repeat starts at One so the loop below can cycle through the modes and back to it.
        player.RepeatMode("One");
        ExoPlayer p = player.player;
        PlayerControlView c = controls();
        assertIcon(c.f, "exo_ic_play_circle_filled");
        click(c.f);
        assertTrue(p.getPlayWhenReady());
        assertIcon(c.f, "exo_ic_pause_circle_filled");
        click(c.f);
        assertFalse(p.getPlayWhenReady());
        assertIcon(c.f, "exo_ic_play_circle_filled");
        click(c.e_3);
        assertEquals(1, p.getCurrentMediaItemIndex());
        click(c.g);
        assertEquals(0, p.getCurrentMediaItemIndex());
        click(c.c);
        assertTrue(p.getShuffleModeEnabled());
        assertIcon(c.c, "exo_icon_shuffle_on");
        // Trace of the loop: starting from One (1), the clicks give (1+1)%3 = 2 (All), (2+1)%3 = 0
        // (Off), then (3+1)%3 = 1 (One). modes[m - 1] names the icon expected at each step.
        String[] modes = {"all", "off", "one"};
        for (int m = 1; m <= 3; m++) {
            click(c.b);
            assertEquals((m + 1) % 3, p.getRepeatMode());
            assertIcon(c.b, "exo_icon_repeat_" + modes[m - 1]);
        }
        // Two clicks on the same view must raise OnFullscreenButtonClick with true, then false,
        // with the icon switching each time.
        click(c.d);
        assertTrue(hasEvent("OnFullscreenButtonClick[true]"));
        assertIcon(c.d, "exo_ic_fullscreen_exit");
        click(c.d);
        assertTrue(hasEvent("OnFullscreenButtonClick[false]"));
        assertIcon(c.d, "exo_ic_fullscreen_enter");
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void showButtonBlocksShowAndHideTheirButtons() {
        PlayerControlView c = controls();
        // Under xxhdpi, the two views must sit side by side without overlapping, and the second
        // must end within the width of c.e.
        assertTrue("time clear of the buttons", c.d_3.getRight() <= c.b_3.getLeft() && c.b_3.getRight() <= c.e.getWidth());
        // text sizes in dp, scaled once for the screen
        float px = screen.getResources().getDisplayMetrics().density * LayoutUtil.getPortraitBase(screen) / 100f;
        // With density 3 and a base of 100, for example, 8 dp must come out as 8 * 3 * 100 / 100 =
        // 24 px. The tolerance of 1 px allows for rounding in dpToPx.
        assertEquals(8 * px, c.h_3.getTextSize(), 1);
        click(c.h);
        // The SettingsRowView exists only once the panel is open, so it is looked up after the
        // click.
        SettingsRowView setting = find(controls(), SettingsRowView.class);
        assertEquals(9 * px, setting.c.getTextSize(), 1);
        assertEquals(7 * px, setting.d.getTextSize(), 1);
        // Choosing a top row replaces the list with its options, whose labels also use 9 dp.
        choose("Playback speed");
        assertEquals(9 * px, find(controls(), SelectableRowView.class).label.getTextSize(), 1);
        click(c.h);
        // Each Show...Button block must hide its view as GONE and show it again.
        flag(player::ShowNextButton, c.e_3);
        flag(player::ShowPreviousButton, c.g);
        flag(player::ShowSubtitleButton, c.i);
        flag(player::ShowShuffleButton, c.c);
        flag(player::ShowVideoTracksButton, c.j);
        flag(player::ShowSettingsButton, c.h);
        flag(player::ShowFullScreenButton, c.d);
    }

    @Test
    public void showHideTapAndAutoShow() {
        PlayerControlView c = controls();
        // IsControlsFullVisible changes as soon as HideControls returns, but the views turn
        // INVISIBLE only after the 300 ms idle.
        assertTrue(player.IsControlsFullVisible());
        player.HideControls();
        assertFalse(player.IsControlsFullVisible());
        idle(300);
        assertEquals(INVISIBLE, c.c_3.getVisibility());
        assertEquals(INVISIBLE, c.a.getVisibility());
        assertTrue(hasEvent("OnControlsVisibilityChanged[false]"));
        player.ShowControls();
        idle(300);
        assertTrue(player.IsControlsFullVisible());
        assertEquals(VISIBLE, c.c_3.getVisibility());
        assertEquals(1f, c.a.getAlpha(), 0f);
        // With hide-on-touch on, each tap toggles the controls. After HideControlsOnTouch(false),
        // a tap leaves them shown.
        tap();
        assertFalse(player.IsControlsFullVisible());
        tap();
        assertTrue(player.IsControlsFullVisible());
        player.HideControlsOnTouch(false);
        tap();
        assertTrue(player.IsControlsFullVisible());
        // Auto-show on pause, unless turned off.
        for (boolean auto : new boolean[] {true, false}) {
            // For true, a play then pause on hidden controls must show them again; for false they
            // stay hidden. The 50 ms idles let each state change reach the listener.
            player.AutoShowControls(auto);
            player.HideControls();
            idle(300);
            player.Play();
            idle(50);
            player.Pause();
            idle(50);
            assertEquals(auto, player.IsControlsFullVisible());
        }
    }

    @Test
    public void autoHideAfterTimeoutAndProgress() throws Exception {
        // Timeline in ms from the first ShowControls: show at 0, hide at 500, show at 800, check
        // at 1500. The first show's 1000 ms hide would fall at 1000, yet the controls are still
        // up, so that task must not act. The second show's hide falls at 1800, before the check at
        // 2100.
        player.ControlsTimeout(1000);
        player.HideControls();
        idle(300);
        player.ShowControls();
        idle(500);
        player.HideControls();
        idle(300);
        player.ShowControls();
        idle(700);
        assertTrue("the first show's task is out of date", player.IsControlsFullVisible());
        // Counts hide events before the timeout, so the check after it expects exactly one more.
        int hidden = count("OnControlsVisibilityChanged[false]");
        idle(600);
        assertFalse(player.IsControlsFullVisible());
        idle(300);
        assertEquals(hidden + 1, count("OnControlsVisibilityChanged[false]"));
        // With auto-hide off, the controls must still be shown 1500 ms after showing, well past
        // the 1000 ms timeout.
        player.AutoHdeControls(false);
        player.ShowControls();
        idle(1500);
        assertTrue(player.IsControlsFullVisible());
        // The progress event's third value must be the sample's 2000 ms duration; the first two
        // may be any digits.
        idleUntil("progress with the duration", () -> screen.events.stream().anyMatch(e -> e.matches("player\\.OnProgressUpdate\\[\\d+, \\d+, 2000]")));
    }

    @Test
    public void settingsAndTrackLists() throws Exception {
        // The subtitle is given as a base64 data URI, so no file or server is needed. The JSON
        // gives its MIME type and the label the list shows.
        String vtt = Base64.encodeToString("WEBVTT\n\n00:00.000 --> 00:02.000\nHello\n".getBytes(), Base64.NO_WRAP);
        String sub = "{\"url\":\"data:text/vtt;base64," + vtt + "\",\"mime_type\":\"text/vtt\",\"label\":\"English\"}";
        player.SetMediaItemList(YailList.makeList(new Object[] {
                player.DefaultMediaItem("asset:///sample.wav", YailList.makeList(new Object[] {sub}))}));
        player.Pause();
        ExoPlayer p = player.player;
        PlayerControlView c = controls();
        // The text row depends on the player having read the text track, so the test waits before
        // opening any list.
        idleUntil("a text track", () -> p.getCurrentTracks().containsType(C.TRACK_TYPE_TEXT));

        // Speed 1.5x must reach the playback parameters, and an audio track pick must leave an
        // override of audio type.
        click(c.h);
        choose("Playback speed");
        choose("1.5x");
        assertEquals(1.5f, p.getPlaybackParameters().speed, 0f);
        click(c.h);
        choose("Audio");
        choose("Track 1");
        assertTrue(hasOverride(p, C.TRACK_TYPE_AUDIO));

        // The subtitle icon changes only once the text track is actually selected, hence the wait
        // and the extra idle before comparing it.
        click(c.i);
        choose("English");
        idleUntil("text selected", () -> p.getCurrentTracks().isTypeSelected(C.TRACK_TYPE_TEXT));
        idle(10);
        assertIcon(c.i, "exo_ic_subtitle_on");
        click(c.i);
        // None turns text off by disabling the text track type, not through an override, and the
        // player then drops the text selection.
        choose("None");
        assertTrue(p.getTrackSelectionParameters().disabledTrackTypes.contains(C.TRACK_TYPE_TEXT));
        idleUntil("text off", () -> !p.getCurrentTracks().isTypeSelected(C.TRACK_TYPE_TEXT));

        // The video override is set directly on the player, with a group the player does not hold.
        // Auto must still remove it.
        TrackGroup video = new TrackGroup(new Format.Builder().setSampleMimeType(MimeTypes.VIDEO_H264).build());
        p.setTrackSelectionParameters(p.getTrackSelectionParameters().buildUpon()
                .setOverrideForType(new TrackSelectionOverride(video, 0)).build());
        click(c.j);
        choose("Auto");
        assertFalse(hasOverride(p, C.TRACK_TYPE_VIDEO));
    }

    private PlayerControlView controls() {
        return find(player.playerView, PlayerControlView.class);
    }

    /**
     * The 20 ms idle runs posted work from the click before the caller asserts.
     */
    private static void click(View v) {
        v.performClick();
        idle(20);
    }

    /**
     * Sends a down and an up 50 ms apart at (5, 5) on the PlayerView. The 300 ms idle covers the
     * show or hide this starts.
     */
    private void tap() {
        long t = SystemClock.uptimeMillis();
        View v = player.playerView;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(300);
    }

    /**
     * The button must start VISIBLE, turn GONE rather than INVISIBLE on false, and be VISIBLE
     * again on true, so it is left as it was found.
     */
    private static void flag(Consumer<Boolean> set, View button) {
        assertEquals(VISIBLE, button.getVisibility());
        set.accept(false);
        assertEquals(GONE, button.getVisibility());
        set.accept(true);
        assertEquals(VISIBLE, button.getVisibility());
    }

    /** Clicks the open list's row that shows the label. */
    private void choose(String label) {
        // The list's parent must be visible, so a list that is not open fails here rather than
        // being searched.
        RecyclerView list = find(controls(), RecyclerView.class);
        assertEquals(VISIBLE, ((View) list.getParent()).getVisibility());
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling first makes the RecyclerView bind the row.
            // findViewHolderForAdapterPosition returns null for a row with no bound holder.
            list.scrollToPosition(i);
            idle(20);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            List<String> texts = new ArrayList<>();
            walk(row, v -> {
                if (v instanceof TextView) texts.add(((TextView) v).getText().toString());
            });
            // A row matches when any TextView in it holds exactly the label, so rows with extra
            // text still match.
            if (texts.contains(label)) {
                click(row);
                return;
            }
        }
        fail("no row " + label);
    }

    private int count(String event) {
        // Adds the "player." prefix that recorded events carry, then counts exact matches, one per
        // firing.
        return (int) screen.events.stream().filter(("player." + event)::equals).count();
    }

    private static boolean hasOverride(ExoPlayer p, int type) {
        return p.getTrackSelectionParameters().overrides.values().stream().anyMatch(o -> o.getType() == type);
    }

    /**
     * Compares the view's bitmap pixel by pixel with the PNG of the same name in the assets; the
     * asset name is the failure message.
     */
    private void assertIcon(ImageView view, String asset) throws Exception {
        try (InputStream in = screen.getAssets().open(asset + ".png")) {
            assertTrue(asset, ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeStream(in)));
        }
    }

    /**
     * Returns the first match in visiting order. With no match, get(0) throws
     * IndexOutOfBoundsException and the test fails.
     */
    private static <T> T find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        walk(root, v -> {
            if (type.isInstance(v)) found.add(type.cast(v));
        });
        return found.get(0);
    }

    /**
     * Visits a view before its children, depth first, so find returns the outermost, earliest
     * match.
     */
    private static void walk(View v, Consumer<View> f) {
        f.accept(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) walk(((ViewGroup) v).getChildAt(i), f);
        }
    }
}
