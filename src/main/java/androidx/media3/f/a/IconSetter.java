/*
 * Runs on the main thread and applies the loaded bitmap to the loader's target view. It acts only
 * if the view still has no drawable, so an image set earlier is never overwritten.
 */
package androidx.media3.f.a;

import android.graphics.Bitmap;
import android.widget.ImageButton;
import android.widget.ImageView;

class IconSetter implements Runnable {
   final IconLoader a;
   final Bitmap p;

   IconSetter(IconLoader loader, Bitmap bitmap) {
      this.a = loader;
      this.p = bitmap;
   }

   @Override
   public void run() {
      if(this.a.o instanceof ImageView) {
         ImageView img = (ImageView)this.a.o;
         if(img.getDrawable() == null) {
            img.setImageBitmap(this.p);
         }
      } else {
         ImageButton img = (ImageButton)this.a.o;
         if(img.getDrawable() == null) {
            img.setImageBitmap(this.p);
         }
      }
   }
}
