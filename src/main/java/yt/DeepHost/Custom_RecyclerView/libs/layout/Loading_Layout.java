/*
 * Builds a loading view in code: a centered vertical LinearLayout holding one indeterminate
 * ProgressBar tinted from config. Its layout params follow the list direction, and all spacing is
 * a fixed 8 dp converted through design_size.
 */
package yt.DeepHost.Custom_RecyclerView.libs.layout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import yt.DeepHost.Custom_RecyclerView.libs.data.Config;
import yt.DeepHost.Custom_RecyclerView.libs.tools.design_size;

public class Loading_Layout extends LinearLayout {


    public Loading_Layout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Loading_Layout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only config's context, orientation flag and progress color are read.
     */
    public Loading_Layout(final Config config) {
        super(config.getContext(), null);


        final design_size design_size = new design_size(config.getContext());


        // parent
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                -1, -2
        );

        // Horizontal lists get WRAP_CONTENT width and MATCH_PARENT height; vertical lists keep
        // full width and content height.
        if (config.isHorizontal()) {
            layoutParams = new LinearLayout.LayoutParams(
                    -2,-1
            );
        }
        // The margin is 8 dp on every side, which is 24 px at density 3.0.
        layoutParams.setMargins(
                design_size.getPixels(8),
                design_size.getPixels(8),
                design_size.getPixels(8),
                design_size.getPixels(8)
        );


        this.setLayoutParams(layoutParams);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER);

        // ProgressBar

        ProgressBar progressBar = new ProgressBar(config.getContext());

        progressBar.setTag("progressBar");


        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(-2, -2);
        // CENTER_HORIZONTAL centers the spinner inside the vertical parent, together with the
        // parent's own CENTER gravity.
        progressParams.gravity = Gravity.CENTER_HORIZONTAL;
        progressBar.setLayoutParams(progressParams);

        progressBar.setIndeterminate(true);

        progressBar.setPadding(
                design_size.getPixels(8),
                0,
                design_size.getPixels(8),
                0
        );
        // One color is used for every state, built from the config's progress color.
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(config.getProgressColor())); //Main tint
        this.addView(progressBar);


    }
}
