/*
 * Converts dp to pixels using the screen density read once in the constructor.
 */
package yt.DeepHost.Custom_RecyclerView.libs.tools;

import android.content.Context;
import android.util.DisplayMetrics;

public class design_size {

    private DisplayMetrics display;

    private float density;


    public design_size(Context context){

        display = context.getResources().getDisplayMetrics();

        density = display.density;
    }




    /**
     * The cast truncates toward zero: 5 dp at density 2.625 gives 13.125, which becomes 13 px.
     */
    public int getPixels(int dp){

        return (int) (dp *density);
    }

}
