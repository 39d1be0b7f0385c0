package yt.DeepHost.Custom_RecyclerView.libs.bumptech.glide;

/**
 * Priorities for loads.
 */
public enum Priority {
  /**
   * Declared from most to least urgent, so reordering these changes their ordinals.
   */
  IMMEDIATE,
  HIGH,
  NORMAL,
  LOW

}
