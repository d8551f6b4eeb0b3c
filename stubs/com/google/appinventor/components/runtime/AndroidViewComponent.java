// Stands in for the App Inventor runtime, the host that loads this extension: only what TableView uses.
package com.google.appinventor.components.runtime;

import android.view.View;

/** A component that shows a view. */
public abstract class AndroidViewComponent implements Component {
    public abstract View getView();
}
