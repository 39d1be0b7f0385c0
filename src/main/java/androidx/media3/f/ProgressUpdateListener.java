package androidx.media3.f;

/**
 * Told the playback progress while the controls track a player.
 */
public interface ProgressUpdateListener {
   /** All values in milliseconds. */
   void onProgressUpdate(long position, long bufferedPosition, long duration);
}
