/*
 * Empty class with no fields or methods, so nothing runs here.
 */
package com.calratec.user.widget;

public class WidgetPlaceholder {
}
