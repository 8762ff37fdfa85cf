/*
 * Single-constant enum; INSTANCE is its only value, created once when the enum class initialises.
 */
package com.ellezo.sign.util;

public enum Settings{

    INSTANCE

}
