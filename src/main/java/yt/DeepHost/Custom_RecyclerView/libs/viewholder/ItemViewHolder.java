/*
 * Caches the child views of one RecyclerView row. They are found by view tags rather than IDs, so
 * the row layout must tag its views "Item", "Image", "LeftIcon", "RightIcon", "Title" and
 * "Subtitle". The Config's circle-icon flag decides whether the left icon is kept as a
 * CircleImageView or as a plain ImageView. The getters only return what the constructor found, and
 * a tag missing from the layout leaves its field null.
 */
package yt.DeepHost.Custom_RecyclerView.libs.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import yt.DeepHost.Custom_RecyclerView.libs.data.Config;
import de.hdodenhof.circleimageview.CircleImageView;

public class ItemViewHolder extends RecyclerView.ViewHolder{
    LinearLayout itemView;
    ImageView image;
    CircleImageView circleLeftIcon;
    ImageView leftIcon;
    ImageView rightIcon;
    TextView title;
    TextView subtitle;
    public ItemViewHolder(@NonNull View itemView, Config config) {
        super(itemView);
        // This field holds the view tagged "Item", which may be a child rather than the root
        // passed to super.
        this.itemView = itemView.findViewWithTag("Item");
        this.image = itemView.findViewWithTag("Image");
        // Only one of circleLeftIcon and leftIcon is set, so callers must check the same flag and
        // use the matching getter, because the other one returns null.
        if (config.isCircleIcon())
            this.circleLeftIcon = itemView.findViewWithTag("LeftIcon");
        else
            this.leftIcon = itemView.findViewWithTag("LeftIcon");
        this.rightIcon = itemView.findViewWithTag("RightIcon");
        this.title = itemView.findViewWithTag("Title");
        this.subtitle = itemView.findViewWithTag("Subtitle");
    }

    public LinearLayout getItemView() {
        return itemView;
    }

    public ImageView getImage() {
        return image;
    }

    public CircleImageView getCircleLeftIcon() {
        return circleLeftIcon;
    }

    public ImageView getLeftIcon() {
        return leftIcon;
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getSubtitle() {
        return subtitle;
    }
}
