/*
 * Declares an empty class with no fields or methods.
 */
package app.widgets;

public class Marker {
}
