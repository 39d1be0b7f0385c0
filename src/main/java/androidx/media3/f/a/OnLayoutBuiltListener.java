package androidx.media3.f.a;

/**
 * Callback PlayerControlLayout runs when its layout is built.
 */
public interface OnLayoutBuiltListener {
   /**
    * Takes no arguments. The layout's public views already exist when it runs.
    */
   void gT();
}
