package androidx.media3.f;

/**
 * Told the playback progress while the controls track a player.
 */
public interface J {
   /** All values in milliseconds. */
   void a(long position, long bufferedPosition, long duration);
}
