/*
 * Holds display and loading settings in one mutable object. Each field starts at the default given
 * in its declaration, and plain getters and setters read or overwrite it with no checks,
 * conversion or notification. The constructor records only the Context, so the Activity and
 * LiveTest references stay null until their setters run. Nothing is copied or recomputed, so all
 * code sharing one Config instance sees every later setter call, and readers should fetch values
 * once configuration is finished. Colour fields hold packed ARGB ints from android.graphics.Color,
 * and the style fields hold Typeface style ints.
 */
package yt.DeepHost.Custom_RecyclerView.libs.data;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import yt.DeepHost.Custom_RecyclerView.LiveTest;

/**
 * The fields are package-private, so classes in this package can read or change them directly
 * without the setters, and such changes show up in the getters just the same.
 */
public class Config {
    /**
     * Set only by the constructor; there is no setter, so it changes only through direct field
     * access from this package.
     */
    Context context;
    /**
     * Null until setActivity is called, so getActivity returns null before then.
     */
    Activity activity;

    /**
     * Null until setLiveTest is called.
     */
    LiveTest liveTest;
    /**
     * No setter bounds these counts, so zero, negative values, or a loadStart larger than loadMax
     * are stored exactly as given.
     */
    int loadStart = 10, loadMore = 10, loadMax = 100, progressColor = Color.BLUE;
    boolean moreLoading = true;

    /**
     * The default of 2 is kept even while gridView is false, because the two are stored
     * independently.
     */
    int gridItem = 2;
    boolean gridView = false, horizontal = false;

    boolean dividerEnable = false;
    /**
     * Divider size and colour are stored even while dividerEnable is false, and setting them does
     * not enable the divider.
     */
    int dividerSize = 1,itemPadding = 5,dividerColor = Color.LTGRAY, backgroundColor = Color.WHITE, rippleColor = Color.LTGRAY;

    boolean cardVisible = true, circleIcon = false;
    /**
     * Defaults for item size, the circular icon border and card geometry; the numbers carry no
     * unit here, and setters store zero or negative values unchanged.
     */
    int  itemSize = 320, circleBorderWidth = 2, circleBorderColor = Color.RED,
            cardBackground = Color.WHITE,
            cardMarginLeft = 5, cardMarginRight = 5, cardMarginTop = 2, cardMarginBottom = 2,
            cardRadius = 10, cardElevation = 5,cardPadding = 0;

    /**
     * Both start as empty strings rather than null, but the setters accept null and the getters
     * then return it.
     */
    String loading = "", offline = "";

    boolean listTop = false;
    /**
     * As a Color int, listColor 0 has alpha 0 and so is fully transparent, unlike the opaque Color
     * constants used for the other defaults.
     */
    int listColor = 0, titleColor = Color.BLACK, subtitleColor = Color.GRAY;

    /**
     * Three independent flags with only listLeft on by default; no setter clears the others, so
     * more than one can be true at once and any code reading them must decide which takes
     * precedence.
     */
    boolean listLeft = true, listCenter = false, listRight = false;

    /**
     * All six visibility flags default to true, so every part is shown unless a setter turns it
     * off.
     */
    boolean imageVisible = true,
            listVisible = true,
            leftIconVisible = true,
            rightIconVisible = true,
            titleVisible = true,
            subtitleVisible = true;
    /**
     * titleMaxLine 1 and subtitleMaxLine 2 are line counts; none of these values is checked
     * against zero or negatives.
     */
    int imageHeight = 200,
            listPadding = 5,
            titlePadding = 5,
            subtitlePadding = 5,
            leftIconSize = 50,
            rightIconSize = 30,
            titleSize = 16,
            subtitleSize = 14,
            titleMaxLine = 1,
            subtitleMaxLine = 2;
    /**
     * Both default to Typeface.DEFAULT, and the setters accept any Typeface reference, including
     * null.
     */
    Typeface titleFont = Typeface.DEFAULT, subtitleFont = Typeface.DEFAULT;
    /**
     * Defaults are Typeface.BOLD for the title and Typeface.NORMAL for the subtitle; the fields
     * are plain ints, so values other than Typeface style constants are also stored.
     */
    int titleStyle = Typeface.BOLD, subtitleStyle = Typeface.NORMAL;

    /**
     * Only the Context is required; every other field keeps its declared default until a setter
     * changes it.
     */
    public Config(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Replaces any Activity set earlier; passing null clears it.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public LiveTest getLiveTest() {
        return liveTest;
    }

    public void setLiveTest(LiveTest liveTest) {
        this.liveTest = liveTest;
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }

    public int getItemSize() {
        return itemSize;
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    /**
     * The border width and colour remain stored while circleIcon is false, and toggling this flag
     * leaves them unchanged.
     */
    public boolean isCircleIcon() {
        return circleIcon;
    }

    public void setCircleIcon(boolean circleIcon) {
        this.circleIcon = circleIcon;
    }

    public int getCircleBorderWidth() {
        return circleBorderWidth;
    }

    public void setCircleBorderWidth(int circleBorderWidth) {
        this.circleBorderWidth = circleBorderWidth;
    }

    public int getCircleBorderColor() {
        return circleBorderColor;
    }

    public void setCircleBorderColor(int circleBorderColor) {
        this.circleBorderColor = circleBorderColor;
    }

    public int getCardBackground() {
        return cardBackground;
    }

    public void setCardBackground(int cardBackground) {
        this.cardBackground = cardBackground;
    }

    public int getCardMarginLeft() {
        return cardMarginLeft;
    }

    public void setCardMarginLeft(int cardMarginLeft) {
        this.cardMarginLeft = cardMarginLeft;
    }

    public int getCardMarginRight() {
        return cardMarginRight;
    }

    public void setCardMarginRight(int cardMarginRight) {
        this.cardMarginRight = cardMarginRight;
    }

    public int getCardMarginTop() {
        return cardMarginTop;
    }

    public void setCardMarginTop(int cardMarginTop) {
        this.cardMarginTop = cardMarginTop;
    }

    public int getCardMarginBottom() {
        return cardMarginBottom;
    }

    public void setCardMarginBottom(int cardMarginBottom) {
        this.cardMarginBottom = cardMarginBottom;
    }

    public int getCardRadius() {
        return cardRadius;
    }

    public void setCardRadius(int cardRadius) {
        this.cardRadius = cardRadius;
    }

    public int getCardElevation() {
        return cardElevation;
    }

    public void setCardElevation(int cardElevation) {
        this.cardElevation = cardElevation;
    }

    public int getCardPadding() {
        return cardPadding;
    }

    public void setCardPadding(int cardPadding) {
        this.cardPadding = cardPadding;
    }

    public String getLoading() {
        return loading;
    }

    /**
     * Overwrites the empty-string default as given, with no trimming or null check.
     */
    public void setLoading(String loading) {
        this.loading = loading;
    }

    public String getOffline() {
        return offline;
    }

    public void setOffline(String offline) {
        this.offline = offline;
    }

    public boolean isListTop() {
        return listTop;
    }

    public void setListTop(boolean listTop) {
        this.listTop = listTop;
    }

    public int getListColor() {
        return listColor;
    }

    public void setListColor(int listColor) {
        this.listColor = listColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getSubtitleColor() {
        return subtitleColor;
    }

    public void setSubtitleColor(int subtitleColor) {
        this.subtitleColor = subtitleColor;
    }

    public boolean isListLeft() {
        return listLeft;
    }

    /**
     * Does not touch listCenter or listRight, so setting listLeft to false leaves no alignment
     * flag true unless one of the others was set.
     */
    public void setListLeft(boolean listLeft) {
        this.listLeft = listLeft;
    }

    public boolean isListCenter() {
        return listCenter;
    }

    public void setListCenter(boolean listCenter) {
        this.listCenter = listCenter;
    }

    public boolean isListRight() {
        return listRight;
    }

    public void setListRight(boolean listRight) {
        this.listRight = listRight;
    }

    public boolean isImageVisible() {
        return imageVisible;
    }

    public void setImageVisible(boolean imageVisible) {
        this.imageVisible = imageVisible;
    }

    public boolean isListVisible() {
        return listVisible;
    }

    public void setListVisible(boolean listVisible) {
        this.listVisible = listVisible;
    }

    public boolean isLeftIconVisible() {
        return leftIconVisible;
    }

    public void setLeftIconVisible(boolean leftIconVisible) {
        this.leftIconVisible = leftIconVisible;
    }

    public boolean isRightIconVisible() {
        return rightIconVisible;
    }

    public void setRightIconVisible(boolean rightIconVisible) {
        this.rightIconVisible = rightIconVisible;
    }

    public boolean isTitleVisible() {
        return titleVisible;
    }

    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
    }

    public boolean isSubtitleVisible() {
        return subtitleVisible;
    }

    public void setSubtitleVisible(boolean subtitleVisible) {
        this.subtitleVisible = subtitleVisible;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public int getListPadding() {
        return listPadding;
    }

    public void setListPadding(int listPadding) {
        this.listPadding = listPadding;
    }

    public int getTitlePadding() {
        return titlePadding;
    }

    public void setTitlePadding(int titlePadding) {
        this.titlePadding = titlePadding;
    }

    public int getSubtitlePadding() {
        return subtitlePadding;
    }

    public void setSubtitlePadding(int subtitlePadding) {
        this.subtitlePadding = subtitlePadding;
    }

    public int getLeftIconSize() {
        return leftIconSize;
    }

    public void setLeftIconSize(int leftIconSize) {
        this.leftIconSize = leftIconSize;
    }

    public int getRightIconSize() {
        return rightIconSize;
    }

    public void setRightIconSize(int rightIconSize) {
        this.rightIconSize = rightIconSize;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getSubtitleSize() {
        return subtitleSize;
    }

    public void setSubtitleSize(int subtitleSize) {
        this.subtitleSize = subtitleSize;
    }

    public int getTitleMaxLine() {
        return titleMaxLine;
    }

    public void setTitleMaxLine(int titleMaxLine) {
        this.titleMaxLine = titleMaxLine;
    }

    public int getSubtitleMaxLine() {
        return subtitleMaxLine;
    }

    public void setSubtitleMaxLine(int subtitleMaxLine) {
        this.subtitleMaxLine = subtitleMaxLine;
    }

    public Typeface getTitleFont() {
        return titleFont;
    }

    public void setTitleFont(Typeface titleFont) {
        this.titleFont = titleFont;
    }

    public Typeface getSubtitleFont() {
        return subtitleFont;
    }

    public void setSubtitleFont(Typeface subtitleFont) {
        this.subtitleFont = subtitleFont;
    }

    public int getTitleStyle() {
        return titleStyle;
    }

    public void setTitleStyle(int titleStyle) {
        this.titleStyle = titleStyle;
    }

    public int getSubtitleStyle() {
        return subtitleStyle;
    }

    public void setSubtitleStyle(int subtitleStyle) {
        this.subtitleStyle = subtitleStyle;
    }

    /**
     * Only the flag is stored here; divider size and colour are held separately and keep their
     * values when it changes.
     */
    public boolean isDividerEnable() {
        return dividerEnable;
    }

    public void setDividerEnable(boolean dividerEnable) {
        this.dividerEnable = dividerEnable;
    }

    public int getDividerSize() {
        return dividerSize;
    }

    public void setDividerSize(int dividerSize) {
        this.dividerSize = dividerSize;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getRippleColor() {
        return rippleColor;
    }

    public void setRippleColor(int rippleColor) {
        this.rippleColor = rippleColor;
    }

    public boolean isCardVisible() {
        return cardVisible;
    }

    public void setCardVisible(boolean cardVisible) {
        this.cardVisible = cardVisible;
    }

    public int getItemPadding() {
        return itemPadding;
    }

    public void setItemPadding(int itemPadding) {
        this.itemPadding = itemPadding;
    }
    /**
     * Stores the column count as given; zero or negative values are not rejected, and this value
     * has no effect on isGridView.
     */
    public void setGridItem(int gridItem) {
        this.gridItem = gridItem;
    }
    public int getGridItem() {
        return gridItem;
    }

    public void setGridView(boolean gridView) {
        this.gridView = gridView;
    }

    public boolean isGridView() {
        return gridView;
    }

    /**
     * loadStart, loadMore and loadMax are stored independently, so a loadMax below loadStart is
     * not rejected here.
     */
    public void setLoadStart(int loadStart) {
        this.loadStart = loadStart;
    }

    public int getLoadStart() {
        return loadStart;
    }

    public void setLoadMore(int loadMore) {
        this.loadMore = loadMore;
    }

    public int getLoadMore() {
        return loadMore;
    }

    public void setLoadMax(int loadMax) {
        this.loadMax = loadMax;
    }

    public int getLoadMax() {
        return loadMax;
    }

    /**
     * Defaults to true; changing it leaves the three load counts unchanged.
     */
    public void setMoreLoading(boolean moreLoading) {
        this.moreLoading = moreLoading;
    }

    public boolean isMoreLoading() {
        return moreLoading;
    }

    /**
     * Takes a packed ARGB colour int; the default is Color.BLUE.
     */
    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public int getProgressColor() {
        return progressColor;
    }
}
