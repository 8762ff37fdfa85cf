/*
 * Declares an empty final class that cannot be subclassed and has no members.
 */
package com.calratec.foundation.bean;

public final class BeanUtils {
}
