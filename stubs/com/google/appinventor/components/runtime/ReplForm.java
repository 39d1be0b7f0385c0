// Stand-in for the App Inventor runtime, which hosts these components in an app: only the members
// that the components and the example call.
package com.google.appinventor.components.runtime;

import java.io.File;

/**
 * The companion's screen: assets are files pushed to the device rather than packaged ones. Their
 * folder is given relative to the working directory, as a device's is relative to its root.
 */
public class ReplForm extends Form {
    public static final File ASSETS_DIR = new File("target/companion/assets");

    @Override
    public String getAssetPath(String asset) {
        return "file:///" + new File(ASSETS_DIR, asset).getPath();
    }

    @Override
    public String getAssetPathForExtension(Component component, String asset) {
        return getAssetPath(asset);
    }
}
