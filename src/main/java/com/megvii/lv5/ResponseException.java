/*
 * A VolleyError subtype with no added state, told apart only by its type.
 */
package com.megvii.lv5;

public class ResponseException extends VolleyError {
}
