/*
 * Compares keys with String.compareTo, char by char, so uppercase letters sort before lowercase; a
 * null key throws NullPointerException.
 */
package com.taldalia.module_oaid;

import java.util.Comparator;

/**
 * Orders map keys ascending (String natural order), for the sorted query strings that get signed.
 */
public class MapKeyComparator implements Comparator<String> {

    @Override
    public int compare(String left, String right) {
        return left.compareTo(right);
    }
}
