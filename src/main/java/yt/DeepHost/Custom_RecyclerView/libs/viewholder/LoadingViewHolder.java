/*
 * Wraps a loading row for a RecyclerView and keeps its progress bar, found by the view tag
 * "progressBar".
 */
package yt.DeepHost.Custom_RecyclerView.libs.viewholder;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import yt.DeepHost.Custom_RecyclerView.libs.data.Config;

public class LoadingViewHolder extends RecyclerView.ViewHolder {
    ProgressBar progressBar;

    public LoadingViewHolder(@NonNull View itemView, Config config) {
        super(itemView);
        // If no view in the row has this tag, findViewWithTag returns null, and getProgressBar
        // returns null too.
        this.progressBar = itemView.findViewWithTag("progressBar");
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }
}
