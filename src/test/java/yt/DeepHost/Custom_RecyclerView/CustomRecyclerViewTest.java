/*
 * Drives the Custom_RecyclerView component of Screen1 through its blocks and checks what ends up
 * in the RecyclerView's rows, found by their view tags. Item positions passed to the blocks and
 * reported in events are one-based, while adapter positions read back are zero-based. Native
 * graphics mode lets the tests read real pixels from loaded images. The looper is advanced by hand
 * after each change, and image loads are polled because they finish on other threads. Further
 * tests cover a companion form that reads pushed assets, the licence check's toast and the
 * registered alert dialog.
 */
package yt.DeepHost.Custom_RecyclerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.deephost.licence.main.Registered;
import appinventor.example.Arrangement;
import appinventor.example.Screen1;

import com.google.appinventor.components.runtime.ReplForm;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import yt.DeepHost.Custom_RecyclerView.libs.RegisteredAlert;

/** The list component's jobs, through its blocks as Screen1 calls them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomRecyclerViewTest {
    private Screen1 screen;
    private Custom_RecyclerView list;

    @Before
    public void start() {
        screen = Robolectric.buildActivity(Screen1.class).setup().get();
        list = screen.list;
        // Lets the initial layout and any posted work finish, so rows are bound before a test
        // looks at them.
        idle(Duration.ofMillis(100));
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private RecyclerView recycler() {
        return (RecyclerView) list.RecyclerView().getView();
    }

    private View row(int index) {
        // Null when the row at that position is not laid out, which the assertion turns into a
        // failure naming the row.
        RecyclerView.ViewHolder holder = recycler().findViewHolderForAdapterPosition(index);
        assertNotNull("row " + index + " is laid out", holder);
        return holder.itemView;
    }

    private String title(int index) {
        return ((TextView) row(index).findViewWithTag("Title")).getText().toString();
    }

    private static int centrePixel(Drawable drawable) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // Samples the horizontal centre, two pixels from the top, where a placeholder shows its
        // colour.
        return bitmap.getPixel(bitmap.getWidth() / 2, 2);
    }

    @Test
    public void initializeShowsEachFieldWhereItBelongs() {
        // The RecyclerView sits inside one container, which sits in the screen's list arrangement.
        assertSame(screen.listArrangement.getView(), ((View) recycler().getParent()).getParent());
        assertEquals(6, recycler().getAdapter().getItemCount());
        View first = row(0);
        assertEquals("Item 1", title(0));
        assertEquals("Subtitle of item 1", ((TextView) first.findViewWithTag("Subtitle")).getText().toString());
        // images from the example's assets
        assertNotNull(((ImageView) first.findViewWithTag("Image")).getDrawable());
        assertNotNull(((ImageView) first.findViewWithTag("LeftIcon")).getDrawable());
        assertNotNull(((ImageView) first.findViewWithTag("RightIcon")).getDrawable());
        // TitleFont from the assets, the subtitle keeps the default
        Typeface titleFont = ((TextView) first.findViewWithTag("Title")).getTypeface();
        assertNotSame(Typeface.DEFAULT, titleFont);
        // One item decoration, the divider, is added by default.
        assertEquals(1, recycler().getItemDecorationCount());
    }

    @Test
    public void addedItemsShowAfterNotify() {
        list.addItem("Added", "new", "item1.png", "left.png", "right.png");
        // Item 7 is the one just added after the six from Screen1, so it appears at zero-based
        // index 6.
        list.notifyItemRangeChanged(7);
        list.ScrollToPosition(7);
        idle(Duration.ofSeconds(2));
        assertEquals("Added", title(6));
        // Scrolling to it fires at least one onScrolled event.
        assertTrue(screen.events.stream().anyMatch(e -> e.startsWith("list.onScrolled")));
    }

    @Test
    public void updateRemoveAndClearItems() {
        // updateItem takes a one-based position, so item 2 is the row at index 1.
        list.updateItem(2, "Changed", "sub", "item3.png", "left.png", "right.png");
        idle(Duration.ofMillis(500));
        assertEquals("Changed", title(1));
        // an empty path shows nothing, not the row's earlier picture
        list.updateItem(2, "Blank", "", "", "", "");
        idle(Duration.ofMillis(500));
        for (String slot : new String[] {"Image", "LeftIcon", "RightIcon"}) {
            assertNull(slot, ((ImageView) row(1).findViewWithTag(slot)).getDrawable());
        }

        // Removing item 1 shifts the changed row up to index 0.
        list.removeItem(1);
        idle(Duration.ofMillis(500));
        assertEquals(5, recycler().getAdapter().getItemCount());
        assertEquals("Blank", title(0));

        // a position past the end, or of 0, is ignored
        list.removeItem(9);
        list.updateItem(9, "x", "x", "", "", "");
        list.removeItem(0);
        list.updateItem(0, "x", "x", "", "", "");
        assertEquals(5, recycler().getAdapter().getItemCount());

        list.clearItems();
        assertEquals(0, recycler().getAdapter().getItemCount());
    }

    @Test
    public void clicksReportOneBasedPositions() {
        row(1).findViewWithTag("Item").performClick();
        row(2).findViewWithTag("LeftIcon").performClick();
        row(0).findViewWithTag("RightIcon").performClick();
        assertTrue(screen.events.contains("list.onItemClick[2]"));
        assertTrue(screen.events.contains("list.onLeftIconClick[3]"));
        assertTrue(screen.events.contains("list.onRightIconClick[1]"));
    }

    @Test
    public void scrollingToTheEndLoadsMoreUpToLoadMax() {
        for (int page = 0; page < 3; page++) {
            // Each round scrolls to the last row and then nudges 50 px further so the end of the
            // list is reached, then waits for the load to finish.
            recycler().scrollToPosition(recycler().getAdapter().getItemCount() - 1);
            idle(Duration.ofMillis(100));
            recycler().scrollBy(0, 50);
            idle(Duration.ofMillis(1500));
        }
        // LoadStart 6, LoadMore 3, LoadMax 12: two pages, then no more
        assertTrue(screen.events.contains("list.onLoadMore[7, 9]"));
        assertTrue(screen.events.contains("list.onLoadMore[10, 12]"));
        assertEquals(2, screen.events.stream().filter(e -> e.startsWith("list.onLoadMore")).count());
        assertEquals(12, recycler().getAdapter().getItemCount());
        assertEquals("Item 12", title(11));
    }

    @Test
    public void appearancePropertiesShapeTheList() {
        list.Horizontal(true);
        list.GridView(true);
        list.GridItem(3);
        list.CircleIcon(true);
        list.DividerEnable(false);
        list.BackgroundColor(0xFF102030);
        list.TitleColor(0xFF00FF00);
        // The appearance properties are set before Initialize is called again on the same
        // arrangement.
        list.Initialize(screen.listArrangement);
        screen.addItems(1, 4);
        list.updateChanged();
        idle(Duration.ofMillis(500));

        GridLayoutManager layout = (GridLayoutManager) recycler().getLayoutManager();
        assertEquals(3, layout.getSpanCount());
        assertEquals(LinearLayoutManager.HORIZONTAL, layout.getOrientation());
        // Turning the divider off leaves no item decorations.
        assertEquals(0, recycler().getItemDecorationCount());
        // Initializing again leaves a single child in the arrangement.
        assertEquals(1, screen.listArrangement.getView().getChildCount());
        assertTrue(row(0).findViewWithTag("LeftIcon") instanceof CircleImageView);
        assertEquals(0xFF00FF00, ((TextView) row(0).findViewWithTag("Title")).getCurrentTextColor());
        row(0).findViewWithTag("LeftIcon").performClick();
        // Clicks still report one-based positions in the grid layout.
        assertTrue(screen.events.contains("list.onLeftIconClick[1]"));
    }

    @Test
    public void unreachableImageShowsTheOfflinePlaceholder() throws Exception {
        // The image URL points at a loopback port where nothing is expected to answer.
        list.updateItem(1, "Web", "image", "http://127.0.0.1:9/none.png", "", "");
        ImageView image = null;
        // The loading placeholder appears first, so the loop waits until the failure placeholder's
        // colour shows, for up to 100 rounds.
        for (int i = 0; i < 100; i++) {
            idle(Duration.ofMillis(50));
            Thread.sleep(20);
            image = (ImageView) row(0).findViewWithTag("Image");
            if (image.getDrawable() != null && centrePixel(image.getDrawable()) == 0xFFC62828) {
                break;
            }
        }
        // offline.png is red, loading.png grey
        assertEquals(0xFFC62828, centrePixel(image.getDrawable()));
    }

    @Test
    public void companionReadsAssetsFromItsFolder() throws Exception {
        // The companion form reads assets from its own folder, so an example image is copied there
        // under a new name.
        ReplForm.ASSETS_DIR.mkdirs();
        Files.copy(new File("example/assets/item2.png").toPath(), new File(ReplForm.ASSETS_DIR, "pushed.png").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        ReplForm companion = Robolectric.buildActivity(ReplForm.class).setup().get();
        LinearLayout layout = new LinearLayout(companion);
        companion.setContentView(layout);
        Arrangement arrangement = new Arrangement(companion, layout, 400);
        Custom_RecyclerView companionList = new Custom_RecyclerView(companion);
        companionList.Initialize(arrangement);
        // missing.png is not in that folder, so the left icon stays empty.
        companionList.addItem("Pushed", "from the companion", "pushed.png", "missing.png", "");
        companionList.updateChanged();
        idle(Duration.ofMillis(500));

        RecyclerView recycler = (RecyclerView) companionList.RecyclerView().getView();
        View first = recycler.findViewHolderForAdapterPosition(0).itemView;
        ImageView image = first.findViewWithTag("Image");
        // The image loads off the main thread, so the row is polled until a drawable arrives or
        // 100 rounds pass.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            idle(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertNotNull(image.getDrawable());
        assertNull(((ImageView) first.findViewWithTag("LeftIcon")).getDrawable());
    }

    @Test
    public void licenceServiceRefusesTheRegisteredEmail() {
        // Waits for the licence reply to come back before checking.
        idle(Duration.ofSeconds(1));
        assertTrue(list.checkLibrary());
        String toast = ShadowToast.getTextOfLatestToast();
        // The refusal toast begins with the registered refusal text and names the registered
        // address.
        assertTrue(toast, toast.startsWith(Registered.REFUSAL));
        assertTrue(toast, toast.contains("developer@example.com"));
    }

    @Test
    public void registeredAlertFinishesTheApp() {
        // The alert shows itself when constructed; the latest dialog is that one.
        new RegisteredAlert(screen);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(Duration.ofMillis(100));
        // Its negative button finishes the activity and dismisses the dialog.
        assertTrue(screen.isFinishing());
        assertFalse(alert.isShowing());
    }
}
