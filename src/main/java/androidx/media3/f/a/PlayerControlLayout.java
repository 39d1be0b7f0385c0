/*
 * Builds a player control overlay entirely in code. A bottom column holds a 48 dp spacer above a
 * 60 dp translucent bar; the bar carries a position/duration readout at its left and six small
 * buttons at its right. A row of three large transport buttons sits centered over everything.
 * Every dp size goes through LayoutUtil.scale with a value chosen per orientation, so the parts
 * grow or shrink together. Button icons are asset PNGs, loaded on background threads and applied
 * on the main thread. Views are exposed as public fields, and a static helper builds a list for
 * settings panels.
 */
package androidx.media3.f.a;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.ui.custom.LayoutUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlayerControlLayout extends FrameLayout {
   /**
    * Centered transport row holding g, f and e_3, left to right.
    */
   public LinearLayout a;

   /**
    * Large transport buttons, by content description: g previous, f play, e_3 next.
    */
   public ImageButton g;
   public ImageButton f;
   public ImageButton e_3;

   /**
    * c_3 is the bottom column, e the bar inside it, and b_3 the right-aligned group of small
    * buttons.
    */
   public LinearLayout c_3;
   public FrameLayout e;
   public LinearLayout b_3;


   /**
    * Small bar buttons, in left-to-right order c, b, i, j, h, d; j starts GONE.
    */
   public ImageButton c;
   public ImageButton b;
   public ImageButton i;
   public ImageButton j;
   public ImageButton h;
   public ImageButton d;

   /**
    * d_3 holds the readout: h_3 position, i_3 the slash, g_3 duration, starting at 00:00 / 00:00.
    */
   public LinearLayout d_3;
   public TextView h_3;
   public TextView i_3;
   public TextView g_3;
   /**
    * Fixed-height spacer above the bar within the bottom column.
    */
   public View n;

   /**
    * Top view created with a 0 by 0 size, so it takes no space unless resized.
    */
   public View m;

   private OnLayoutBuiltListener a_4;

   public PlayerControlLayout(Context context) {
      super(context);
      b(context);
   }

   /**
    * Full-size RecyclerView with a 70 percent black background (alpha 0xB3) and a vertical
    * scrollbar. Neither layout manager nor adapter is set here, and RecyclerView shows no items
    * without both.
    */
   public static RecyclerView a(Context context) {

      RecyclerView recyclerList = new RecyclerView(context);
      recyclerList.setLayoutParams(new ViewGroup.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT));

      recyclerList.setBackgroundColor(0xB3000000);
      recyclerList.setVerticalScrollBarEnabled(true);
      return recyclerList;
   }

   /**
    * Loads the icon off the main thread; each call makes a new single-thread executor, whose
    * thread ends once the icon is loaded.
    */
   public static void a(Context context, View target, String assetName) {
      ExecutorService executor = Executors.newSingleThreadExecutor();
      // IconLoader takes the asset name before the view, the reverse of this method's parameters.
      executor.execute(new IconLoader(context, assetName, target));
      // shutdown only refuses new tasks; the queued IconLoader still runs.
      executor.shutdown();
   }

   private void b(Context context) {
      int scalePercent;
      // Scale percent depends on orientation; every size below passes through LayoutUtil.scale with
      // it.
      if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
         scalePercent = LayoutUtil.getPortraitBase(context);
      } else {
         scalePercent = LayoutUtil.getLandscapeBase(context);
      }
      // Resolves the theme's selectableItemBackground so buttons show the platform touch feedback;
      // the id is 0 if the theme lacks it.
      TypedArray attrs = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
      int drawableResId = attrs.getResourceId(0, 0);
      // A TypedArray must be recycled once read.
      attrs.recycle();

      LayoutParams rootParams = new LayoutParams(
              LayoutParams.MATCH_PARENT,
              LayoutParams.MATCH_PARENT);
      setLayoutParams(rootParams);

      // === Top Spacer ===
      m = new View(context);
      LinearLayout.LayoutParams topSpacerParams = new LinearLayout.LayoutParams(0, 0
      );
      m.setLayoutParams(topSpacerParams);
      // Alpha 0x98 is roughly 60 percent black.
      m.setBackgroundColor(0x98000000);
      addView(m);
      // === Bottom Controls Container ===
      c_3 = new LinearLayout(context);
      // Pinned to the bottom; children stack top to bottom as spacer n, then bar e.
      c_3.setLayoutParams(new LayoutParams(
              LayoutParams.MATCH_PARENT,
              LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
      ));
      c_3.setOrientation(LinearLayout.VERTICAL);

      // === Bottom Controls Bar ===
      e = new FrameLayout(context);
      LinearLayout.LayoutParams bottomBarParams = new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.MATCH_PARENT, LayoutUtil.scale(LayoutUtil.dpToPx(context, 60), scalePercent)
      );
      // A 5 dp gap separates the spacer from the bar.
      bottomBarParams.topMargin = LayoutUtil.scale(LayoutUtil.dpToPx(context, 5), scalePercent);
      e.setLayoutParams(bottomBarParams);
      e.setBackgroundColor(0xB0000000); // translucent dark
      // Forced left-to-right, so the readout stays left and the buttons right even in
      // right-to-left locales.
      e.setLayoutDirection(LAYOUT_DIRECTION_LTR);
      // === Spacer View ===
      n = new View(context);
      LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.MATCH_PARENT, // width
              LayoutUtil.scale(LayoutUtil.dpToPx(context, 48), scalePercent) // height
      );
      n.setLayoutParams(spacerParams);
      c_3.addView(n);
      c_3.addView(e);
      addView(c_3);

      // === Time Container ===
      d_3 = new LinearLayout(context);
      // Inside the bar FrameLayout, START resolves to the left edge because of the forced
      // direction.
      LayoutParams timeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
      d_3.setLayoutParams(timeParams);

      int timePadding = LayoutUtil.scale(LayoutUtil.dpToPx(context, 12), scalePercent);
      d_3.setPadding(timePadding, timePadding, timePadding, timePadding);
      d_3.setLayoutDirection(LAYOUT_DIRECTION_LTR);

      // Position TextView
      int textPadding = LayoutUtil.scale(LayoutUtil.dpToPx(context, 4), scalePercent);
      // Sizes are already converted to pixels, so they are applied with COMPLEX_UNIT_PX; this also
      // keeps the user's font scale from enlarging them further.
      int textSize = LayoutUtil.scale(LayoutUtil.dpToPx(context, 8.0F), scalePercent);
      h_3 = new TextView(context);
      h_3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      h_3.setText("00:00");
      h_3.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
      h_3.setTextColor(0xB3FFFFFF); // 70% opacity white
      h_3.setGravity(Gravity.CENTER);
      h_3.setPadding(textPadding, 0, textPadding, 0);
      h_3.setTypeface(h_3.getTypeface(), Typeface.BOLD); // Bold text

      // Separator TextView
      i_3 = new TextView(context);
      i_3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      i_3.setText("/");
      i_3.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
      i_3.setTextColor(0xB3FFFFFF); // 70% opacity white
      i_3.setGravity(Gravity.CENTER);
      i_3.setPadding(textPadding, 0, textPadding, 0);
      i_3.setTypeface(i_3.getTypeface(), Typeface.BOLD); // Bold text

      // Duration TextView
      g_3 = new TextView(context);
      g_3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      g_3.setText("00:00");
      g_3.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
      g_3.setTextColor(0xB3FFFFFF); // 70% opacity white
      g_3.setGravity(Gravity.CENTER);
      g_3.setPadding(textPadding, 0, textPadding, 0);
      g_3.setTypeface(g_3.getTypeface(), Typeface.BOLD); // Bold text

      // Add views to the time container
      d_3.addView(h_3);
      d_3.addView(i_3);
      d_3.addView(g_3);

      // === Right Controls Container ===
      b_3 = new LinearLayout(context);
      // FrameLayout does not keep children apart, so on a narrow bar these buttons can overlap the
      // readout.
      LayoutParams rightControlsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
      b_3.setLayoutParams(rightControlsParams);
      b_3.setLayoutDirection(LAYOUT_DIRECTION_LTR);
      // Right control buttons
      int btnSize = LayoutUtil.scale(LayoutUtil.dpToPx(context, 56), scalePercent);
      int btnMargin = LayoutUtil.scale(LayoutUtil.dpToPx(context, 2), scalePercent);
      // All six small buttons share this one LayoutParams object, so a change made through any
      // button applies to all six.
      LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(btnSize, btnSize);
      btnParams.leftMargin = btnMargin;
      btnParams.rightMargin = btnMargin;

      // FIT_XY stretches each bitmap to the 56 dp button minus 12 dp padding on each side.
      int iconPadding = LayoutUtil.scale(LayoutUtil.dpToPx(context, 12), scalePercent);
      c = new ImageButton(context);
      c.setLayoutParams(btnParams);
      c.setScaleType(ImageView.ScaleType.FIT_XY);
      c.setBackgroundResource(drawableResId);
      c.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
      c.setContentDescription("Disable shuffle mode");
      // The icon arrives later from a background load; until then only the background shows.
      a(context, c, "exo_icon_shuffle_off.png");

      b = new ImageButton(context);
      b.setLayoutParams(btnParams);
      b.setBackgroundResource(drawableResId);
      b.setScaleType(ImageView.ScaleType.FIT_XY);
      b.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
      b.setContentDescription("Current mode: Repeat none. Toggle repeat mode.");
      a(context, b, "exo_icon_repeat_off.png");

      i = new ImageButton(context);
      i.setBackgroundResource(drawableResId);
      i.setLayoutParams(btnParams);
      i.setScaleType(ImageView.ScaleType.FIT_XY);
      i.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
      i.setContentDescription("Enable subtitles");
      a(context, i, "exo_ic_subtitle_off.png");

      j = new ImageButton(context);
      j.setLayoutParams(btnParams);
      j.setScaleType(ImageView.ScaleType.FIT_XY);
      j.setBackgroundResource(drawableResId);
      j.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
      j.setContentDescription("Video Tracks");
      a(context, j, "ic_video_settings.png");
      // Built but GONE, so it takes no room in the row until made visible.
      j.setVisibility(View.GONE);

      h = new ImageButton(context);
      h.setLayoutParams(btnParams);
      h.setScaleType(ImageView.ScaleType.FIT_XY);
      h.setBackgroundResource(drawableResId);
      h.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
      h.setContentDescription("Settings");
      a(context, h, "exo_ic_settings.png");

      d = new ImageButton(context);
      d.setLayoutParams(btnParams);
      d.setBackgroundResource(drawableResId);
      d.setScaleType(ImageView.ScaleType.FIT_XY);
      d.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
      d.setContentDescription("Enter fullscreen");
      a(context, d, "exo_ic_fullscreen_enter.png");

      // The add order fixes the left-to-right order in this row.
      b_3.addView(c);
      b_3.addView(b);
      b_3.addView(i);
      b_3.addView(j);
      b_3.addView(h);
      b_3.addView(d);

      // Add containers to the bottom bar
      e.addView(d_3);
      e.addView(b_3);

      // === Transport Row ===
      a = new LinearLayout(context);
      // Centered in the whole overlay, not in the bar.
      LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
      a.setLayoutParams(centerParams);
      a.setOrientation(LinearLayout.HORIZONTAL);
      a.setGravity(Gravity.CENTER);
      a.setLayoutDirection(LAYOUT_DIRECTION_LTR);
      // Lets child views draw into the ViewGroup padding
      a.setClipToPadding(false);

      // Disable padding and background
      a.setBackgroundColor(Color.TRANSPARENT);
      a.setPadding(0, 0, 0, 0);


      // Buttons
      int largeBtnSize = LayoutUtil.scale(LayoutUtil.dpToPx(context, 66), scalePercent);
      // Before scaling, three 66 dp buttons with 40 dp on each side span 3 × 66 + 6 × 40 = 438 dp.
      int largeBtnMargin = LayoutUtil.scale(LayoutUtil.dpToPx(context, 40), scalePercent);
      LinearLayout.LayoutParams largeBtnParams = new LinearLayout.LayoutParams(largeBtnSize, largeBtnSize);
      largeBtnParams.leftMargin = largeBtnMargin;
      largeBtnParams.rightMargin = largeBtnMargin;

      // With only 2 dp padding, the large icons nearly fill their buttons.
      int largeIconPadding = LayoutUtil.scale(LayoutUtil.dpToPx(context, 2), scalePercent);
      g = new ImageButton(context);
      g.setLayoutParams(largeBtnParams);
      g.setBackgroundResource(drawableResId);
      g.setScaleType(ImageView.ScaleType.FIT_XY);
      g.setPadding(largeIconPadding, largeIconPadding, largeIconPadding, largeIconPadding);
      g.setContentDescription("Previous");
      a(context, g, "exo_ic_skip_previous.png");

      f = new ImageButton(context);
      f.setLayoutParams(largeBtnParams);
      f.setBackgroundResource(drawableResId);
      f.setScaleType(ImageView.ScaleType.FIT_XY);
      f.setPadding(largeIconPadding, largeIconPadding, largeIconPadding, largeIconPadding);
      f.setContentDescription("Play");
      a(context, f, "exo_ic_play_circle_filled.png");

      e_3 = new ImageButton(context);
      e_3.setLayoutParams(largeBtnParams);
      e_3.setScaleType(ImageView.ScaleType.FIT_XY);
      e_3.setBackgroundResource(drawableResId);
      e_3.setPadding(largeIconPadding, largeIconPadding, largeIconPadding, largeIconPadding);
      e_3.setContentDescription("Next");
      a(context, e_3, "exo_ic_skip_next.png");

      // Add everything to transport row
      a.addView(g);
      a.addView(f);
      a.addView(e_3);

      // Added last, so the row draws above the spacer and the bottom column.
      addView(a);

      if(a_4 != null) {
         a_4.gT();
      }
   }


}
