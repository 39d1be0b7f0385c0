// Stand-in for the App Inventor runtime, which hosts these components in an app: only the members
// that the components and the example call.
package com.google.appinventor.components.runtime;

import android.app.Activity;

public interface ComponentContainer {
    Activity $context();

    Form $form();
}
