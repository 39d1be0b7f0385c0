/*
 * Provides an App Inventor non-visible component that drives a scrolling list of cards through an
 * ItemViewAdopter, keeping rows in an ItemModel list. It converts between the blocks' 1-based
 * positions and the adapter's 0-based indexes. Designer and block properties write into one shared
 * Config, which Initialize passes to the adapter along with the list and a host view. Initialize
 * must run first, because before it arrayList and adopter are null and the list methods do
 * nothing. Adapter callbacks come back through an ItemListener and are raised again as block
 * events.
 */
package yt.DeepHost.Custom_RecyclerView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import app.deephost.licence.main.Registered;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.DesignerProperty;
import com.google.appinventor.components.annotations.SimpleEvent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.SimpleProperty;
import com.google.appinventor.components.annotations.UsesPermissions;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.AndroidViewComponent;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.ComponentContainer;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.ReplForm;

import java.util.ArrayList;

import yt.DeepHost.Custom_RecyclerView.libs.RegisteredAlert;
import yt.DeepHost.Custom_RecyclerView.libs.adapter.ItemViewAdopter;
import yt.DeepHost.Custom_RecyclerView.libs.data.Config;
import yt.DeepHost.Custom_RecyclerView.libs.listener.ItemListener;
import yt.DeepHost.Custom_RecyclerView.libs.model.ItemModel;

@DesignerComponent(version = 6,
        category = ComponentCategory.EXTENSION,
        nonVisible = true,
        iconName = "aiwebres/icon.png",
        description = "<p>Custom RecyclerView Extension <br><br> Required : Registered Component for this Extension : <a href = \"https://downloads.example/registered-component\" target = \"_blank\">Download Link</a><br><br>  <a href = \"https://channel.example/\" target = \"_blank\">Youtube Channel Link</a> </a></p>")
@SimpleObject(external = true)
@UsesPermissions(permissionNames = "android.permission.INTERNET,android.permission.ACCESS_NETWORK_STATE")

public final class Custom_RecyclerView extends AndroidNonvisibleComponent implements Component {

    public static final int VERSION = 1;
    /**
     * Log tag used by the click callbacks set up in Initialize.
     */
    public final String TAG = "Custom_RecyclerView-Tag";
    public ComponentContainer container;
    public Context context;
    public final Activity activity;
    LiveTest liveTest;
    /**
     * True only when the form is a ReplForm, the live-testing companion. LiveTest uses it to
     * choose between file paths and packaged assets, and it is also passed to Registered.
     */
    public boolean isReple = false;
    /**
     * The class that checkLibrary probes. It names the same class the delayed task builds, so the
     * two must stay in step.
     */
    final String classname = "app.deephost.licence.main.Registered";
    String extensionName = "custom-recyclerview";
    /**
     * Null until Initialize. updateChanged, notifyItemRangeChanged and ScrollToPosition test it
     * directly, while updateItem, removeItem and clearItems rely on the arrayList test instead.
     */
    ItemViewAdopter adopter;

    /**
     * The list is handed to the adapter in Initialize. updateItem, removeItem and clearItems each
     * send a matching notify call after changing it, but addItem does not.
     */
    ArrayList<ItemModel> arrayList;
    /**
     * One Config is created in the constructor and every property setter writes into it.
     * Properties set before Initialize are therefore already present when the adapter receives
     * config.
     */
    Config config;
    /**
     * Empty until RegisteredEmail sets it. Only the delayed task in the constructor reads it.
     */
    String email = "";

    /**
     * Creates a new component
     */
    public Custom_RecyclerView(ComponentContainer container) {
        super(container.$form());
        this.container = container;
        this.context = container.$context();
        this.activity = container.$context();

        if (container.$form() instanceof ReplForm) {
            isReple = true;
        }

        // LiveTest and Config are built before any property setter can run. Every setter writes
        // into config, and the font setters also call liveTest.
        liveTest = new LiveTest(container, this, isReple);
        config = new Config(context);
        config.setActivity(activity);
        config.setLiveTest(liveTest);

        // The check runs on a Handler for the constructing thread after 1000 ms. Because email is
        // read only inside the runnable, a RegisteredEmail value applied after construction still
        // reaches setEmailId. If the class cannot be loaded, a RegisteredAlert is built instead.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (checkLibrary()) {
                    new Registered(1, extensionName, context, activity, isReple).setEmailId(email);
                } else {
                    new RegisteredAlert(activity);
                }

            }
        }, 1000);
    }

    /**
     * Reports whether the class named by classname can be loaded. NoClassDefFoundError is caught
     * along with ClassNotFoundException, so a class that is present but cannot be linked also
     * counts as absent and does not crash the delayed task.
     */
    public boolean checkLibrary(){
        try {
            Class.forName(classname);
            return true;
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            return false;
        }
    }

    /**
     * Each call starts a fresh empty list, so rows from an earlier Initialize are dropped from the
     * new adapter. The listener re-raises adapter callbacks as events and adds 1 to every
     * position, so the adapter's first row, index 0, reaches the blocks as position 1.
     */
    @SimpleFunction
    public void Initialize(AndroidViewComponent myView) {
        arrayList = new ArrayList<>();
        // The adapter receives config, the shared list and the Android view of the component
        // passed in from the blocks.
        adopter = new ItemViewAdopter(config, arrayList, myView.getView());
        adopter.setItemListener(new ItemListener() {
            @Override
            public void onScrolled(int dx, int dy) {
                Custom_RecyclerView.this.onScrolled(dx, dy);
            }

            @Override
            public void onItemClick(int position) {
                // arrayList.get uses the raw 0-based position, before the +1 that is applied for
                // the event.
                Log.i(TAG, "onItemClick : " + arrayList.get(position).getTitle());
                Custom_RecyclerView.this.onItemClick(position + 1);
            }

            @Override
            public void onLeftIconClick(int position) {
                Log.i(TAG, "onLeftIconClick : " + position);
                Custom_RecyclerView.this.onLeftIconClick(position + 1);
            }

            @Override
            public void onRightIconClick(int position) {
                Log.i(TAG, "onRightIconClick : " + position);
                Custom_RecyclerView.this.onRightIconClick(position + 1);
            }

            @Override
            public void onLoadMore(int startLoad, int max) {
                // Removes the last row. removeItem is 1-based, so passing size maps to index size
                // - 1; on an empty list the index becomes -1 and nothing is removed.
                Custom_RecyclerView.this.removeItem(arrayList.size());
                // startLoad arrives 0-based. For startLoad 20 the event reports 21, and
                // notifyItemRangeChanged below subtracts 1 again, so the adapter is given index
                // 20.
                int lastposition = startLoad + 1;
                Custom_RecyclerView.this.onLoadMore(lastposition, max);
                Custom_RecyclerView.this.notifyItemRangeChanged(lastposition);
            }
        });

    }

    /**
     * Only appends to the list and sends no adapter notification. The new rows reach the view
     * through a later updateChanged or notifyItemRangeChanged call. Before Initialize the item is
     * discarded.
     */
    @SimpleFunction
    public void addItem(String title, String subtitle, String image, String leftIcon, String rightIcon) {
        if (arrayList != null) {
            arrayList.add(new ItemModel(title, subtitle, image, leftIcon, rightIcon));
        }
    }

    @SimpleFunction
    public void updateItem(int position, String title, String subtitle, String image, String leftIcon, String rightIcon) {
        // position is 1-based. A position of 0 or less, or past the end, is silently ignored.
        int index = position - 1;
        // For example, position 3 on a five-row list replaces index 2, while position 6 fails the
        // upper bound and is ignored.
        if (arrayList != null && index >= 0 && index <= arrayList.size() - 1) {
            arrayList.set(index, new ItemModel(title, subtitle, image, leftIcon, rightIcon));
            // Only the replaced index is notified, so the other rows are not re-bound.
            adopter.notifyItemChanged(index);
        }
    }

    @SimpleFunction
    public void removeItem(int position) {
        // Same 1-based rule as updateItem.
        // After the removal, every remaining row is re-bound so views pick up their new indexes.
        int index = position - 1;
        // For example, position 1 removes index 0, the head row. Position 0 and position size + 1
        // both fall outside the test.
        if (arrayList != null && index >= 0 && index <= arrayList.size() - 1) {
            arrayList.remove(index);
            adopter.notifyItemRemoved(index);
            adopter.notifyItemRangeChanged(0, adopter.getItemCount());
        }
    }

    /**
     * The size is saved before clear because notifyItemRangeRemoved needs the number of removed
     * rows, which would read 0 afterwards. An empty or uninitialized list sends no notification at
     * all.
     */
    @SimpleFunction
    public void clearItems() {
        if (arrayList != null && !arrayList.isEmpty()) {
            int s = arrayList.size();
            arrayList.clear();
            adopter.notifyItemRangeRemoved(0, s);
        }
    }

    /**
     * Passes index 0, the first row, to the adapter's one-argument notifyItemRangeChanged. It does
     * nothing before Initialize.
     */
    @SimpleFunction
    public void updateChanged() {
        if (adopter != null) {
            adopter.notifyItemRangeChanged(0);
        }
    }

    /**
     * Converts the 1-based block position to the adapter's 0-based index, so startPosition 1
     * becomes 0. The onLoadMore callback routes its refresh through here with an already 1-based
     * value.
     */
    @SimpleFunction
    public void notifyItemRangeChanged(int startPosition) {
        int position = startPosition - 1;
        if (adopter != null) {
            adopter.notifyItemRangeChanged(position);
        }
    }

    /**
     * Uses the same 1-based convention, so pos 1 scrolls to index 0 and pos equal to the row count
     * scrolls to the last row.
     */
    @SimpleFunction
    public void ScrollToPosition(int pos) {
        int position = pos - 1;
        // Only the index of an existing row is scrolled to. The check also reads arrayList, which
        // is still null when adopter is null, but evaluation stops at the adopter test first.
        if (adopter != null && position >= 0 && position < arrayList.size()) {
            // The scroll goes through the RecyclerView owned by the adapter, the same view that
            // RecyclerView() exposes.
            adopter.getRecyclerView().smoothScrollToPosition(position);
        }
    }

    /**
     * The event methods only dispatch to blocks. The positions they receive were already made
     * 1-based by the listener in Initialize.
     */
    @SimpleEvent
    public void onItemClick(int position) {
        EventDispatcher.dispatchEvent(this, "onItemClick", position);
    }

    @SimpleEvent
    public void onLeftIconClick(int position) {
        EventDispatcher.dispatchEvent(this, "onLeftIconClick", position);
    }

    @SimpleEvent
    public void onRightIconClick(int position) {
        EventDispatcher.dispatchEvent(this, "onRightIconClick", position);
    }

    /**
     * startLoad here is already 1-based, since the listener passes startLoad + 1. max is passed
     * through unchanged.
     */
    @SimpleEvent
    public void onLoadMore(int startLoad, int max) {
        EventDispatcher.dispatchEvent(this, "onLoadMore", startLoad, max);
    }

    @SimpleEvent
    public void onScrolled(int dx, int dy) {
        EventDispatcher.dispatchEvent(this, "onScrolled", dx, dy);
    }

    /**
     * Only stores the address. The delayed constructor task reads it once, so a change made after
     * that first second is never forwarded.
     */
    @DesignerProperty(defaultValue = "", editorType = "string")
    @SimpleProperty(description = "Note : Make sure that you are using this same email address for making apps.")
    public void RegisteredEmail(String mail) {
        email = mail;
    }

    @DesignerProperty(defaultValue = "False", editorType = "boolean")
    @SimpleProperty(description = "")
    public void Horizontal(boolean horizontal) {
        config.setHorizontal(horizontal);
    }

    @DesignerProperty(defaultValue = "320", editorType = "integer")
    @SimpleProperty(description = "")
    public void ItemSize(int size) {
        config.setItemSize(size);
    }

    @DesignerProperty(defaultValue = "", editorType = "boolean")
    @SimpleProperty(description = "False")
    public void CircleIcon(boolean state) {
        config.setCircleIcon(state);
    }

    @DesignerProperty(defaultValue = "2", editorType = "integer")
    @SimpleProperty(description = "")
    public void CircleBorderWidth(int width) {
        config.setCircleBorderWidth(width);
    }

    @DesignerProperty(defaultValue = "&HFFFF0000", editorType = "color")
    @SimpleProperty(description = "")
    public void CircleBorderColor(int color) {
        config.setCircleBorderColor(color);
    }

    @DesignerProperty(defaultValue = "&HFFFFFFFF", editorType = "color")
    @SimpleProperty(description = "")
    public void CardBackground(int color) {
        config.setCardBackground(color);
    }

    @DesignerProperty(defaultValue = "5", editorType = "integer")
    @SimpleProperty(description = "")
    public void CardMarginLeft(int margin) {
        config.setCardMarginLeft(margin);
    }

    @DesignerProperty(defaultValue = "5", editorType = "integer")
    @SimpleProperty(description = "")
    public void CardMarginRight(int margin) {
        config.setCardMarginRight(margin);
    }

    @DesignerProperty(defaultValue = "2", editorType = "integer")
    @SimpleProperty(description = "")
    public void CardMarginTop(int margin) {
        config.setCardMarginTop(margin);
    }

    @DesignerProperty(defaultValue = "2", editorType = "integer")
    @SimpleProperty(description = "")
    public void CardMarginBottom(int margin) {
        config.setCardMarginBottom(margin);
    }

    @DesignerProperty(defaultValue = "10", editorType = "integer")
    @SimpleProperty(description = "")
    public void CardRadius(int radius) {
        config.setCardRadius(radius);
    }

    @DesignerProperty(defaultValue = "5", editorType = "integer")
    @SimpleProperty(description = "")
    public void CardElevation(int elevation) {
        config.setCardElevation(elevation);
    }

    @DesignerProperty(defaultValue = "0", editorType = "integer")
    @SimpleProperty(description = "")
    public void CardPadding(int padding) {
        config.setCardPadding(padding);
    }

    @DesignerProperty(defaultValue = "", editorType = "asset")
    @SimpleProperty(description = "")
    public void Loading(String image) {
        config.setLoading(image);
    }

    @DesignerProperty(defaultValue = "", editorType = "asset")
    @SimpleProperty(description = "")
    public void Offline(String image) {
        config.setOffline(image);
    }

    @DesignerProperty(defaultValue = "False", editorType = "boolean")
    @SimpleProperty(description = "")
    public void ListTop(boolean state) {
        config.setListTop(state);
    }

    @DesignerProperty(defaultValue = "&H00FFFFFF", editorType = "color")
    @SimpleProperty(description = "")
    public void ListColor(int color) {
        config.setListColor(color);
    }

    @DesignerProperty(defaultValue = "&HFF000000", editorType = "color")
    @SimpleProperty(description = "")
    public void TitleColor(int color) {
        config.setTitleColor(color);
    }

    @DesignerProperty(defaultValue = "&HFF888888", editorType = "color")
    @SimpleProperty(description = "")
    public void SubtitleColor(int color) {
        config.setSubtitleColor(color);
    }

    @DesignerProperty(defaultValue = "True", editorType = "boolean")
    @SimpleProperty(description = "")
    public void ListLeft(boolean left) {
        config.setListLeft(left);
    }

    @DesignerProperty(defaultValue = "False", editorType = "boolean")
    @SimpleProperty(description = "")
    public void ListCenter(boolean center) {
        config.setListCenter(center);
    }

    @DesignerProperty(defaultValue = "False", editorType = "boolean")
    @SimpleProperty(description = "")
    public void ListRight(boolean right) {
        config.setListRight(right);
    }

    @DesignerProperty(defaultValue = "True", editorType = "boolean")
    @SimpleProperty(description = "")
    public void ImageVisible(boolean visible) {
        config.setImageVisible(visible);
    }

    @DesignerProperty(defaultValue = "True", editorType = "boolean")
    @SimpleProperty(description = "")
    public void ListVisible(boolean visible) {
        config.setListVisible(visible);
    }

    @DesignerProperty(defaultValue = "True", editorType = "boolean")
    @SimpleProperty(description = "")
    public void LeftIconVisible(boolean visible) {
        config.setLeftIconVisible(visible);
    }

    @DesignerProperty(defaultValue = "True", editorType = "boolean")
    @SimpleProperty(description = "")
    public void RightIconVisible(boolean visible) {
        config.setRightIconVisible(visible);
    }

    @DesignerProperty(defaultValue = "True", editorType = "boolean")
    @SimpleProperty(description = "")
    public void TitleVisible(boolean visible) {
        config.setTitleVisible(visible);
    }

    @DesignerProperty(defaultValue = "True", editorType = "boolean")
    @SimpleProperty(description = "")
    public void SubtitleVisible(boolean visible) {
        config.setSubtitleVisible(visible);
    }

    @DesignerProperty(defaultValue = "200", editorType = "integer")
    @SimpleProperty(description = "")
    public void ImageHeight(int height) {
        config.setImageHeight(height);
    }

    @DesignerProperty(defaultValue = "5", editorType = "integer")
    @SimpleProperty(description = "")
    public void ListPadding(int padding) {
        config.setListPadding(padding);
    }

    @DesignerProperty(defaultValue = "5", editorType = "integer")
    @SimpleProperty(description = "")
    public void TitlePadding(int padding) {
        config.setTitlePadding(padding);
    }

    @DesignerProperty(defaultValue = "5", editorType = "integer")
    @SimpleProperty(description = "")
    public void SubtitlePadding(int padding) {
        config.setSubtitlePadding(padding);
    }

    @DesignerProperty(defaultValue = "50", editorType = "integer")
    @SimpleProperty(description = "")
    public void LeftIconSize(int size) {
        config.setLeftIconSize(size);
    }

    @DesignerProperty(defaultValue = "30", editorType = "integer")
    @SimpleProperty(description = "")
    public void RightIconSize(int size) {
        config.setRightIconSize(size);
    }

    @DesignerProperty(defaultValue = "16", editorType = "integer")
    @SimpleProperty(description = "")
    public void TitleSize(int size) {
        config.setTitleSize(size);
    }

    @DesignerProperty(defaultValue = "14", editorType = "integer")
    @SimpleProperty(description = "")
    public void SubtitleSize(int size) {
        config.setSubtitleSize(size);
    }

    @DesignerProperty(defaultValue = "1", editorType = "integer")
    @SimpleProperty(description = "")
    public void TitleMaxLine(int maxline) {
        config.setTitleMaxLine(maxline);
    }

    @DesignerProperty(defaultValue = "2", editorType = "integer")
    @SimpleProperty(description = "")
    public void SubtitleMaxLine(int maxline) {
        config.setSubtitleMaxLine(maxline);
    }

    /**
     * Resolves the font asset through LiveTest, which substitutes Typeface.DEFAULT when loading
     * throws, so config never receives null from this setter or SubtitleFont.
     */
    @DesignerProperty(defaultValue = "", editorType = "asset")
    @SimpleProperty()
    public void TitleFont(String font) {
        Typeface typeface = liveTest.appTypeface(font);
        config.setTitleFont(typeface);
    }

    @DesignerProperty(defaultValue = "", editorType = "asset")
    @SimpleProperty()
    public void SubtitleFont(String font) {
        Typeface typeface = liveTest.appTypeface(font);
        config.setSubtitleFont(typeface);
    }

    /**
     * Maps the designer choice to a Typeface style constant. A string outside the four listed
     * cases keeps the BOLD default set before the switch.
     */
    @DesignerProperty(defaultValue = "BOLD", editorType = "choices", editorArgs = {"BOLD", "NORMAL", "BOLD ITALIC", "ITALIC"})
    @SimpleProperty(description = "Title Style - NORMAL,BOLD, BOLD ITALIC, ITALIC")
    public void TitleStyle(String style) {
        int select = Typeface.BOLD;
        switch (style) {
            case "NORMAL":
                select = Typeface.NORMAL;
                break;
            case "ITALIC":
                select = Typeface.ITALIC;
                break;
            case "BOLD ITALIC":
                select = Typeface.BOLD_ITALIC;
                break;
            case "BOLD":
                select = Typeface.BOLD;
                break;
        }
        config.setTitleStyle(select);
    }

    /**
     * Same mapping as TitleStyle, except that an unlisted string leaves NORMAL instead of BOLD.
     */
    @DesignerProperty(defaultValue = "NORMAL", editorType = "choices", editorArgs = {"BOLD", "BOLD ITALIC", "ITALIC", "NORMAL"})
    @SimpleProperty(description = "Subtitle Style - BOLD, BOLD ITALIC, ITALIC, NORMAL")
    public void SubtitleStyle(String style) {
        int select = Typeface.NORMAL;
        switch (style) {
            case "NORMAL":
                select = Typeface.NORMAL;
                break;
            case "ITALIC":
                select = Typeface.ITALIC;
                break;
            case "BOLD ITALIC":
                select = Typeface.BOLD_ITALIC;
                break;
            case "BOLD":
                select = Typeface.BOLD;
                break;
        }
        config.setSubtitleStyle(select);
    }

    @DesignerProperty(defaultValue = "False", editorType = "boolean")
    @SimpleProperty(description = "")
    public void DividerEnable(boolean enable) {
        config.setDividerEnable(enable);
    }

    @DesignerProperty(defaultValue = "1", editorType = "integer")
    @SimpleProperty(description = "")
    public void DividerSize(int size) {
        config.setDividerSize(size);
    }

    @DesignerProperty(defaultValue = "&HFFCCCCCC", editorType = "color")
    @SimpleProperty(description = "")
    public void DividerColor(int color) {
        config.setDividerColor(color);
    }

    @DesignerProperty(defaultValue = "&HFFFFFFFF", editorType = "color")
    @SimpleProperty(description = "")
    public void BackgroundColor(int color) {
        config.setBackgroundColor(color);
    }

    @DesignerProperty(defaultValue = "&HFFCCCCCC", editorType = "color")
    @SimpleProperty(description = "")
    public void RippleColor(int color) {
        config.setRippleColor(color);
    }

    @DesignerProperty(defaultValue = "True", editorType = "boolean")
    @SimpleProperty(description = "")
    public void CardVisible(boolean visible) {
        config.setCardVisible(visible);
    }

    @DesignerProperty(defaultValue = "5", editorType = "integer")
    @SimpleProperty(description = "")
    public void ItemPadding(int padding) {
        config.setItemPadding(padding);
    }

    @DesignerProperty(defaultValue = "2", editorType = "integer")
    @SimpleProperty(description = "")
    public void GridItem(int padding) {
        config.setGridItem(padding);
    }

    @DesignerProperty(defaultValue = "False", editorType = "boolean")
    @SimpleProperty(description = "")
    public void GridView(boolean state) {
        config.setGridView(state);
    }

    /**
     * LoadStart, LoadMore and LoadMax are stored in the config that Initialize hands to the
     * adapter. The matching get properties read the same fields back, so a value set from blocks
     * is visible to them at once.
     */
    @DesignerProperty(defaultValue = "10", editorType = "integer")
    @SimpleProperty(description = "")
    public void LoadStart(int state) {
        config.setLoadStart(state);
    }

    @SimpleProperty
    public int getLoadStart(){
        return config.getLoadStart();
    }

    @DesignerProperty(defaultValue = "10", editorType = "integer")
    @SimpleProperty(description = "")
    public void LoadMore(int state) {
        config.setLoadMore(state);
    }

    @SimpleProperty
    public int getLoadMore(){
        return config.getLoadMore();
    }

    @DesignerProperty(defaultValue = "100", editorType = "integer")
    @SimpleProperty(description = "")
    public void LoadMax(int state) {
        config.setLoadMax(state);
    }

    @SimpleProperty
    public int getLoadMax() {
        return config.getLoadMax();
    }

    @DesignerProperty(defaultValue = "&HFF0000FF", editorType = "color")
    @SimpleProperty(description = "")
    public void ProgressColor(int color) {
        config.setProgressColor(color);
    }

    /**
     * Wraps the adapter's RecyclerView in an anonymous AndroidViewComponent, so blocks that expect
     * a visible component can use it. getView reads adopter each time it is called, so a view only
     * exists after Initialize has run.
     */
    @SimpleFunction
    public AndroidViewComponent RecyclerView(){
        return new AndroidViewComponent(container) {
            @Override
            public View getView() {
                return adopter.getRecyclerView();
            }
        };
    }
}
