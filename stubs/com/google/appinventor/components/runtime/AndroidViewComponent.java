// Stand-in for the App Inventor runtime, which hosts these components in an app: only the members
// that the components and the example call.
package com.google.appinventor.components.runtime;

import android.view.View;

/** A component that shows a view inside its container. */
public abstract class AndroidViewComponent implements Component {
    protected final ComponentContainer container;

    protected AndroidViewComponent(ComponentContainer container) {
        this.container = container;
    }

    public abstract View getView();

    public void Visible(boolean visible) {
        getView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public Form getDispatchDelegate() {
        return container.$form();
    }
}
