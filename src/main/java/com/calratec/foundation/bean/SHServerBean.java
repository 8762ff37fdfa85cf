/*
 * Declares an empty class with no fields, methods or data.
 */
package com.calratec.foundation.bean;

public class SHServerBean {
}
