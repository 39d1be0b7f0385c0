/*
 * Builds a RippleDrawable whose ripple uses pressedColor when pressed, focused or activated and
 * normalColor otherwise, drawn over a solid normalColor background with no mask layer.
 */
package yt.DeepHost.Custom_RecyclerView.libs.tools;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;

public class RippleEffect {

    int normalColor, pressedColor;

    public RippleEffect(int normalColor, int pressedColor) {
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
    }

    /**
     * Each call builds a new drawable, so views given separate calls do not share drawable state.
     */
    public RippleDrawable getRippleDrawable() {

        return new RippleDrawable(
                getPressedColorSelector(normalColor, pressedColor),
                getColorDrawableFromColor(normalColor),
                null);
    }

    /**
     * ColorStateList picks the first state set that matches, so the empty set, which matches every
     * state, must stay last as the fallback.
     */
    private ColorStateList getPressedColorSelector(int normalColor, int pressedColor) {
        return new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_focused},
                        new int[]{android.R.attr.state_activated},
                        new int[]{}
                },
                new int[]{
                        pressedColor,
                        pressedColor,
                        pressedColor,
                        normalColor
                }
        );
    }

    private ColorDrawable getColorDrawableFromColor(int color) {
        return new ColorDrawable(color);
    }
}
