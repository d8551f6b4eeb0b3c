// Stands in for the App Inventor runtime, the host that loads this extension: only what TableView uses.
package com.google.appinventor.components.annotations;

public @interface SimpleEvent {
    String description();
}
