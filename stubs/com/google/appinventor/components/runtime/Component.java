// Stand-in for the App Inventor runtime, which hosts these components in an app: only the members
// that the components and the example call.
package com.google.appinventor.components.runtime;

public interface Component {
    /** The form whose screen blocks receive this component's events. */
    Form getDispatchDelegate();
}
