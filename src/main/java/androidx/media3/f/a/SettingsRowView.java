/*
 * Builds one settings-list row in code: a 40 dp icon, then a vertical stack of a white title and a
 * dimmer subtitle, on a touch-feedback background. As in PlayerControlLayout, dp sizes pass
 * through LayoutUtil.scale with a per-orientation value. Here layout and text direction follow the
 * locale, so in right-to-left languages the icon moves to the right. The row sets no text or image
 * itself; callers fill c, d and g.
 */
package androidx.media3.f.a;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.ui.custom.LayoutUtil;

public class SettingsRowView extends LinearLayout {
   /**
    * c is the title, d the subtitle and g the icon.
    */
   public TextView c;
   public TextView d;
   public ImageView g;

   public SettingsRowView(Context context) {
      super(context);
      c(context);
   }

   private void c(Context context) {
      int scalePercent;
      // Scale percent depends on orientation, as in PlayerControlLayout.
      if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
         scalePercent = LayoutUtil.getPortraitBase(context);
      } else {
         scalePercent = LayoutUtil.getLandscapeBase(context);
      }
      // Same theme touch-feedback background as the control buttons.
      TypedArray attrs = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
      int drawableResId = attrs.getResourceId(0, 0);
      attrs.recycle();

      // Minimums of 52 dp high and 150 dp wide apply to the row; the text column repeats the
      // height minimum.
      int minHeight = LayoutUtil.scale(LayoutUtil.dpToPx(context, 52), scalePercent);
      int minWidth = LayoutUtil.scale(LayoutUtil.dpToPx(context, 150), scalePercent);

      // Main container (this)
      setOrientation(HORIZONTAL);
      setLayoutParams(new ViewGroup.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT
      ));
      setMinimumWidth(minWidth);
      setMinimumHeight(minHeight);
      setBackgroundResource(drawableResId);
      int padding = LayoutUtil.scale(LayoutUtil.dpToPx(context, 5), scalePercent);
      // setPadding is absolute left and right, so in a right-to-left layout the zero side is the
      // end, not the start.
      setPadding(0, padding, padding, padding);
      setLayoutDirection(LAYOUT_DIRECTION_LOCALE);

      // Icon ImageView
      g = new ImageView(context);
      int iconSize = LayoutUtil.scale(LayoutUtil.dpToPx(context, 40), scalePercent);
      LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
      int iconMargin = LayoutUtil.scale(LayoutUtil.dpToPx(context, 15), scalePercent);
      // The icon sits 5 dp down, with 15 dp on both sides and no bottom margin.
      iconParams.setMargins(iconMargin, LayoutUtil.scale(LayoutUtil.dpToPx(context, 5), scalePercent), iconMargin, 0);
      g.setLayoutParams(iconParams);
      addView(g);

      // Text Layout
      LinearLayout textLayout = new LinearLayout(context);
      LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.WRAP_CONTENT,
              LinearLayout.LayoutParams.WRAP_CONTENT
      );
      int textMargin = LayoutUtil.scale(LayoutUtil.dpToPx(context, 4), scalePercent);
      textLayoutParams.leftMargin = textMargin;
      textLayoutParams.rightMargin = textMargin;
      textLayout.setLayoutParams(textLayoutParams);
      textLayout.setMinimumHeight(minHeight);
      // Centers the two lines vertically within the 52 dp minimum height.
      textLayout.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
      textLayout.setOrientation(LinearLayout.VERTICAL);
      int textPadding = LayoutUtil.scale(LayoutUtil.dpToPx(context, 6), scalePercent);
      // Padding uses absolute sides here too: only right and bottom get 6 dp.
      textLayout.setPadding(0, 0, textPadding, textPadding);
      textLayout.setLayoutDirection(LAYOUT_DIRECTION_LOCALE);

      // Title TextView
      c = new TextView(context);
      c.setLayoutParams(new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.WRAP_CONTENT,
              LinearLayout.LayoutParams.WRAP_CONTENT
      ));
      c.setTextColor(0xFFFFFFFF);
      // The title is 9 dp and the subtitle 7 dp; both are set in pixels, so the user's font scale
      // does not apply.
      c.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtil.scale(LayoutUtil.dpToPx(context, 9.0F), scalePercent));
      c.setTextDirection(View.TEXT_DIRECTION_LOCALE);
      textLayout.addView(c);

      // Subtitle TextView
      d = new TextView(context);
      d.setLayoutParams(new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.WRAP_CONTENT,
              LinearLayout.LayoutParams.WRAP_CONTENT
      ));
      // 70 percent white, dimmer than the title.
      d.setTextColor(0xB3FFFFFF);
      d.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtil.scale(LayoutUtil.dpToPx(context, 7.0F), scalePercent));
      d.setTextDirection(View.TEXT_DIRECTION_LOCALE);
      textLayout.addView(d);

      addView(textLayout);
   }

}
