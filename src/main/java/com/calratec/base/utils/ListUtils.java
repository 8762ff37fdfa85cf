/*
 * Null-safe emptiness checks for any Collection: null counts as empty, and notEmpty is the exact
 * negation.
 */
package com.calratec.base.utils;

import java.util.Collection;

/**
 * 集合判空
 */
public class ListUtils {

    public static boolean empty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean notEmpty(Collection<?> collection) {
        return !empty(collection);
    }
}
