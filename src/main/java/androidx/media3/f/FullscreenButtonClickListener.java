package androidx.media3.f;

/**
 * Told when the fullscreen button is toggled.
 */
public interface FullscreenButtonClickListener {
   /** goFullScreen is true when the button asks to enter fullscreen, false to leave it. */
   void onFullscreenButtonClick(boolean goFullScreen);
}
