// Stands in for the App Inventor runtime, the host that loads this extension: only what TableView uses.
package com.google.appinventor.components.runtime;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A screen: an Activity that is its own container and shows the arrangements put on it, one below
 * the other. A screen made from a builder's design subclasses it, creates its components in
 * onCreate after super.onCreate, and handles their events in dispatchEvent.
 */
public class Form extends Activity implements ComponentContainer {
    private LinearLayout screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        setContentView(screen);
    }

    @Override
    public Activity $context() {
        return this;
    }

    @Override
    public Form $form() {
        return this;
    }

    @Override
    public void $add(AndroidViewComponent component) {
        screen.addView(component.getView(), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The screen's event handlers. This screen has none; a screen with handlers overrides this.
     *
     * @return whether a handler handled the event
     */
    public boolean dispatchEvent(Component component, String eventName, Object... args) {
        return false;
    }
}
