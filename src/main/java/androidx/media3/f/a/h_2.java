package androidx.media3.f.a;

/**
 * Callback e_2 runs when its layout is built.
 */
public interface h_2 {
   void gT();
}
