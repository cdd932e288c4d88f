/*
 * True when any element of values equals value, with null matching null; a null array throws.
 */
package com.cyvatix.mergeSdk.merge.utils;

public class Arrays {

    public static boolean contain(String[] values, String value) {
        return java.util.Arrays.asList(values).contains(value);
    }
}
