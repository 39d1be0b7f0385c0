// Stand-in for the App Inventor runtime, which hosts these components in an app: only the members
// that the components and the example call.
package com.google.appinventor.components.runtime;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen: the activity that holds the components. A compiled screen overrides dispatchEvent to
 * run its event blocks.
 */
public class Form extends AppCompatActivity implements ComponentContainer {
    static final String ASSETS_PREFIX = "file:///android_asset/";

    @Override
    public Activity $context() {
        return this;
    }

    @Override
    public Form $form() {
        return this;
    }

    /** Returns true when a block handled the event. */
    public boolean dispatchEvent(Component component, String eventName, Object[] args) {
        return false;
    }

    public String getAssetPath(String asset) {
        return ASSETS_PREFIX + asset;
    }

    public String getAssetPathForExtension(Component component, String asset) {
        return ASSETS_PREFIX + asset;
    }
}
