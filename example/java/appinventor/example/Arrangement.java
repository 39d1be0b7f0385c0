/*
 * Wraps a vertical LinearLayout as an App Inventor view component. The constructor adds it to the
 * given screen layout at full width and at the given pixel height, and getView returns that same
 * layout to the components placed in it.
 */
package appinventor.example;

import android.widget.LinearLayout;

import com.google.appinventor.components.runtime.AndroidViewComponent;
import com.google.appinventor.components.runtime.Form;

/** A vertical arrangement on the screen, as the designer places one. */
public class Arrangement extends AndroidViewComponent {
    private final LinearLayout layout;

    public Arrangement(Form form, LinearLayout screen, int heightPx) {
        super(form);
        layout = new LinearLayout(form);
        layout.setOrientation(LinearLayout.VERTICAL);
        screen.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightPx));
    }

    @Override
    public LinearLayout getView() {
        return layout;
    }
}
