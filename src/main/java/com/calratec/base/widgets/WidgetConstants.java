/*
 * Holds no members, and final prevents subclassing.
 */
package com.calratec.base.widgets;

public final class WidgetConstants {
}
