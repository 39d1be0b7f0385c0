/*
 * Root container built in code: a full-width, content-height LinearLayout holding a single
 * RecyclerView tagged recyclerView1. No adapter or layout manager is set here, so the list shows
 * nothing until both are attached.
 */
package yt.DeepHost.Custom_RecyclerView.libs.layout;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public class main_layout extends LinearLayout {

    public main_layout(Context context) {
        super(context);

        this.setLayoutParams(new LinearLayout.LayoutParams(
                -1,
                -2
        ));


        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setTag("recyclerView1");

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                -1,
                -2
        );

        recyclerView.setLayoutParams(layoutParams);

        this.addView(recyclerView);

    }
}
