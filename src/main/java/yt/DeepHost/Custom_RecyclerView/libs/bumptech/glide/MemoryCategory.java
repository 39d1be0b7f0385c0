package yt.DeepHost.Custom_RecyclerView.libs.bumptech.glide;

/**
 * An enum that allows changing the size of the available image cache to change the memory
 * consumed by Glide. Each category carries a multiplier, see {@link #getMultiplier()}.
 */
public enum MemoryCategory {
  /**
   * Each multiplier scales the base cache size, so a 100 MB cache becomes 50 MB under LOW and 150
   * MB under HIGH.
   */
  LOW(0.5f),
  NORMAL(1f),
  HIGH(1.5f);

  private final float multiplier;

  MemoryCategory(float multiplier) {
    this.multiplier = multiplier;
  }

  public float getMultiplier() {
    return multiplier;
  }
}
