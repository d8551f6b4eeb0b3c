// Stands in for the App Inventor runtime, the host that loads this extension: only what TableView uses.
package com.google.appinventor.components.common;

/** The designer's property editors. */
public final class PropertyTypeConstants {
    public static final String PROPERTY_TYPE_BOOLEAN = "boolean";
    public static final String PROPERTY_TYPE_COLOR = "color";
    public static final String PROPERTY_TYPE_NON_NEGATIVE_INTEGER = "non_negative_integer";
    public static final String PROPERTY_TYPE_STRING = "string";
    public static final String PROPERTY_TYPE_TEXTALIGNMENT = "textalignment";
    public static final String PROPERTY_TYPE_TYPEFACE = "typeface";

    private PropertyTypeConstants() {}
}
