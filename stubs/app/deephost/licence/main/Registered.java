// Stand-in for the licence service that the list component checks at start: it always refuses.
// No key, setting or date passes it.
package app.deephost.licence.main;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class Registered {
    public static final String REFUSAL = "This component is not registered";

    private final String extensionName;
    private final Context context;

    public Registered(int version, String extensionName, Context context, Activity activity, boolean isRepl) {
        this.extensionName = extensionName;
        this.context = context;
    }

    /** Checks the email: the stand-in refuses every one. */
    public void setEmailId(String email) {
        Toast.makeText(context, REFUSAL + ": " + extensionName + " (" + email + ")", Toast.LENGTH_LONG).show();
    }
}
