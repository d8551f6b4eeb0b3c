// Stands in for the App Inventor runtime, the host that loads this extension: only what TableView uses.
package com.google.appinventor.components.runtime;

import android.app.Activity;

/** What components are created on: the screen, or an arrangement on it. */
public interface ComponentContainer {
    Activity $context();

    Form $form();

    /** Shows a visible component's view in this container. */
    void $add(AndroidViewComponent component);
}
