/*
 * Builds, in code, one horizontal row for a selection list: a check icon that starts hidden,
 * followed by a white text label. Every size starts in dp, is converted to pixels and is then
 * scaled by LayoutUtil against a base that depends on orientation. The background is the theme's
 * selectableItemBackground. The public label and checkIcon fields let other code set the text and
 * show the check mark.
 */
package androidx.media3.ui.custom;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.f.a.PlayerControlLayout;

public class SelectableRowView extends LinearLayout {
    public TextView label;
    public ImageView checkIcon;

    public SelectableRowView(Context context) {
        super(context);
        buildLayout(context);
    }

    private void buildLayout(Context context) {
        // Base value used to scale all sizes for the current orientation
        int perf = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                ? LayoutUtil.getPortraitBase(context)
                : LayoutUtil.getLandscapeBase(context);

        // The theme attribute is read through a TypedArray that is recycled right away. If the
        // theme does not define the attribute, getResourceId returns 0, and
        // setBackgroundResource(0) leaves the row with no background.
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
        int resId = ta.getResourceId(0, 0);
        ta.recycle();

        // The same 52dp value is also applied to the label's minimum height, so the row and its
        // text share one height.
        int height = LayoutUtil.scale(LayoutUtil.dpToPx(context, 52), perf);
        int minWidth = LayoutUtil.scale(LayoutUtil.dpToPx(context, 150), perf);

        setOrientation(LinearLayout.HORIZONTAL);
        // The row fills the parent's width and wraps its height, so the minimum height set below
        // is what sets the row height.
        setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setMinimumWidth(minWidth);
        setMinimumHeight(height);
        setBackgroundResource(resId);
        // With the locale direction, a right-to-left locale reverses the horizontal order, so the
        // check icon sits on the right and the label on its left.
        setLayoutDirection(LAYOUT_DIRECTION_LOCALE);

        // Check icon
        checkIcon = new ImageView(context);
        int iconSize = LayoutUtil.scale(LayoutUtil.dpToPx(context, 30), perf);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        int iconMargin = LayoutUtil.scale(LayoutUtil.dpToPx(context, 10), perf);
        // The icon gets equal start and end margins and a 2dp top offset to line it up with the
        // text, with no bottom margin.
        iconParams.setMargins(iconMargin, LayoutUtil.scale(LayoutUtil.dpToPx(context, 2), perf), iconMargin, 0);
        checkIcon.setLayoutParams(iconParams);
        PlayerControlLayout.a(context, checkIcon, "exo_ic_check.png");
        // INVISIBLE, unlike GONE, keeps the icon's space, so the label stays in the same place
        // when the icon is shown later.
        checkIcon.setVisibility(INVISIBLE);
        addView(checkIcon);

        // Label
        label = new TextView(context);
        label.setLayoutParams(new LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        label.setMinHeight(LayoutUtil.scale(LayoutUtil.dpToPx(context, 52), perf));
        label.setTextColor(Color.WHITE);
        // The unit is pixels because the size has already been converted from dp and scaled. Using
        // sp here would scale it a second time.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtil.scale(LayoutUtil.dpToPx(context, 9f), perf));
        label.setTextDirection(TEXT_DIRECTION_LOCALE);
        addView(label);
    }
}
