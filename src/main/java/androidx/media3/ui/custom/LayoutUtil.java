package androidx.media3.ui.custom;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Size helpers for the views built in code: dp to px, and a percent that scales sizes to the
 * display.
 */
public class LayoutUtil {
   // Base percent: 100 at 480 dp across in portrait (the bar's 360 dp of buttons then leaves room
   // for the time) and 640 dp in landscape, in proportion otherwise.
   private static final float PORTRAIT_REFERENCE_DP = 480f;
   private static final float LANDSCAPE_REFERENCE_DP = 640f;

   /** Base percent for portrait: the display's shorter side against 480 dp. */
   public static int getPortraitBase(Context context) {
      DisplayMetrics metrics = context.getResources().getDisplayMetrics();
      // Uses the shorter side, so the result doesn't depend on how the display is turned. Example:
      // 1080 x 2400 px at density 3 is 360 dp, and 100 * 360 / 480 gives 75.
      float shortSideDp = Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density;
      return Math.round(100f * shortSideDp / PORTRAIT_REFERENCE_DP);
   }

   /** Base percent for landscape: the display's longer side against 640 dp. */
   public static int getLandscapeBase(Context context) {
      DisplayMetrics metrics = context.getResources().getDisplayMetrics();
      // Same display: the longer side of 800 dp against 640 gives 125.
      float longSideDp = Math.max(metrics.widthPixels, metrics.heightPixels) / metrics.density;
      return Math.round(100f * longSideDp / LANDSCAPE_REFERENCE_DP);
   }

   /** Scales a pixel size by a percent. */
   public static int scale(int px, int percent) {
      // Multiplies before dividing so percents under 100 don't drop to 0. Integer math truncates,
      // so scale(105, 75) is 78 rather than 78.75.
      return px * percent / 100;
   }

   /** Converts dp to whole pixels. */
   public static int dpToPx(Context context, int dp) {
      return dpToPx(context, (float) dp);
   }

   /** Converts dp, given as a float (text sizes), to whole pixels. */
   public static int dpToPx(Context context, float dp) {
      // Rounds instead of truncating: 9 dp at density 2.625 is 23.625, which gives 24 px.
      return Math.round(dp * context.getResources().getDisplayMetrics().density);
   }
}
