// Stands in for the App Inventor runtime, the host that loads this extension: only what TableView uses.
package com.google.appinventor.components.runtime;

/** Hands a component's events to the screen that holds it. */
public final class EventDispatcher {
    private EventDispatcher() {}

    /** @return whether one of the screen's handlers handled the event */
    public static boolean dispatchEvent(Component component, String eventName, Object... args) {
        Form form = ((AndroidNonvisibleComponent) component).form;
        return form.dispatchEvent(component, eventName, args);
    }
}
