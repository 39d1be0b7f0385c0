/*
 * Runnable run on a background executor: it opens the named asset and decodes it to a Bitmap. It
 * then posts an IconSetter to the main looper, so the view is touched only on the UI thread. The
 * stream closes through try-with-resources.
 */
package androidx.media3.f.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

class IconLoader implements Runnable {
   final Context w;
   final String iZ;
   final View o;

   IconLoader(Context context, String assetName, View target) {
      this.w = context;
      this.iZ = assetName;
      this.o = target;
   }

   @Override
   public void run() {
      try (java.io.InputStream in = w.getAssets().open(iZ)) {
         Bitmap bmp = BitmapFactory.decodeStream(in);
         new Handler(Looper.getMainLooper())
                 .post(new IconSetter(this, bmp));
      } catch (Exception ex) {
         // The view keeps no icon if the asset can't be read
      }
   }
}
