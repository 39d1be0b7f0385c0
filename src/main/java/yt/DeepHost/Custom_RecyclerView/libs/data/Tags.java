/*
 * Defines shared string constants used as tags for title, subtitle, icons, image and item.
 */
package yt.DeepHost.Custom_RecyclerView.libs.data;

public class Tags {
    //All Tag Handle
    public static final String Title = "Title", Subtitle = "Subtitle", RightIcon = "RightIcon", LeftIcon = "LeftIcon", Image = "Image", Item = "Item";
}
