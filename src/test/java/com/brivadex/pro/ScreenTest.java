/*
 * Base for the player tests: before each test it builds Screen1 through Robolectric and keeps its
 * Media3 player. It gives helpers that advance the paused main looper, either for a fixed time or
 * until a condition holds, and helpers that look up the screen's event log, where player events
 * carry a "player." prefix.
 */
package com.brivadex.pro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import appinventor.example.Screen1;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the example's Screen1, whose player has the bundled sample prepared. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    protected Screen1 screen;
    protected Media3 player;

    @Before
    public void startScreen() {
        // setup() takes the activity through create, start and resume, so the screen's blocks have
        // already run.
        screen = Robolectric.buildActivity(Screen1.class).setup().get();
        player = screen.player;
    }

    protected static void idle(long millis) {
        // Robolectric's main looper is paused, so posted work and delayed callbacks run only when
        // this advances its clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper, letting the player's threads run, until the condition holds (10 s at most). */
    protected static void idleUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 20 ms looper time is 10 s at most; the short real sleep gives the
        // player's and the server's own threads time to deliver their results.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle(20);
            Thread.sleep(2);
        }
        // Checked once more after the loop, so the assertion fails with the given description when
        // the time runs out.
        assertTrue(what, condition.getAsBoolean());
    }

    protected boolean hasEvent(String event) {
        return screen.events.contains("player." + event);
    }

    protected boolean hasEventStarting(String prefix) {
        return screen.events.stream().anyMatch(e -> e.startsWith("player." + prefix));
    }
}
