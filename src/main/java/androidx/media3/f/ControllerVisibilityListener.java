package androidx.media3.f;

/**
 * Told when the player controls are shown or hidden.
 */
public interface ControllerVisibilityListener {
   /** visibility is View.VISIBLE once the controls show, View.GONE once they hide. */
   void onVisibilityChanged(int visibility);
}
