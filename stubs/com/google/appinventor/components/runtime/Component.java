// Stands in for the App Inventor runtime, the host that loads this extension: only what TableView uses.
package com.google.appinventor.components.runtime;

/** A component of a screen, with the constants blocks and the designer use. */
public interface Component {
    int COLOR_BLACK = 0xFF000000;
    int COLOR_LTGRAY = 0xFFCCCCCC;
    int COLOR_RED = 0xFFFF0000;
    int COLOR_WHITE = 0xFFFFFFFF;
    int COLOR_YELLOW = 0xFFFFFF00;
    String DEFAULT_VALUE_COLOR_GRAY = "&HFF888888";

    int ALIGNMENT_NORMAL = 0;
    int ALIGNMENT_CENTER = 1;
    int ALIGNMENT_OPPOSITE = 2;

    int TYPEFACE_DEFAULT = 0;
}
