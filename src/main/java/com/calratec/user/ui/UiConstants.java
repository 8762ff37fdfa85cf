/*
 * Declares a final class with no members.
 */
package com.calratec.user.ui;

public final class UiConstants {
}
