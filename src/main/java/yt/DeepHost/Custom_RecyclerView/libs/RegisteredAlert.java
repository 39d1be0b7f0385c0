/*
 * Builds and shows, entirely inside the constructor, a titled alert on the given activity whose
 * single OK button finishes that activity.
 */
package yt.DeepHost.Custom_RecyclerView.libs;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class RegisteredAlert {


    public RegisteredAlert(final Activity activity){
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle("Registered Component");
        alertDialog.setMessage("Please add Registered Component in your Project");
        // Not cancelable, so back presses and outside touches leave it open and the button is the
        // way out.
        alertDialog.setCancelable(false);
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });

        alertDialog.show();

    }
}
