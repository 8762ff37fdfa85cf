/*
 * Declares a final class with no fields, constructors or methods of its own.
 */
package com.calratec.car.ui;

public final class CarUiHelper {
}
