/*
 * Null-or-empty checks for lists and every array type, plus conversions between lists and arrays.
 * Each conversion returns null for null or empty input rather than an empty collection.
 */
package com.ss.union.game.sdk.common.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("all")
public class ArrayUtils {
    //List isEmpty
    public static boolean isEmpty(List set) {
        // Null and size zero are treated alike.
        return set == null || set.size() <= 0;
    }

    //Array isEmpty
    public static boolean isEmpty(Object[] set) {
        return set == null || set.length <= 0;
    }

    public static boolean isEmpty(short[] set) {
        return set == null || set.length <= 0;
    }

    public static boolean isEmpty(int[] set) {
        return set == null || set.length <= 0;
    }

    public static boolean isEmpty(long[] set) {
        return set == null || set.length <= 0;
    }

    public static boolean isEmpty(float[] set) {
        return set == null || set.length <= 0;
    }

    public static boolean isEmpty(double[] set) {
        return set == null || set.length <= 0;
    }

    public static boolean isEmpty(char[] set) {
        return set == null || set.length <= 0;
    }

    public static boolean isEmpty(boolean[] set) {
        return set == null || set.length <= 0;
    }

    public static boolean isEmpty(byte[] set) {
        return set == null || set.length <= 0;
    }

    //List 转 Array
    public static <T> T[] list2Array(List<T> set) {
        // Works out the array's element type as the nearest shared superclass of the non-null
        // items. [Integer, Long] starts at Integer and climbs to Number because Long is not an
        // Integer. Interfaces are never chosen, so [String, StringBuilder] ends at Object. The
        // climb always stops, at Object at the latest.
        if (isEmpty(set)) {
            return null;
        }
        Class<?> type = null;
        for (T item : set) {
            if (item == null) {
                continue;
            }
            if (type == null) {
                type = item.getClass();
            }
            while (!type.isInstance(item)) {
                type = type.getSuperclass();
            }
        }
        // A list of only nulls gives an Object[]. Null items are copied into their slots
        // unchanged.
        T[] result = (T[]) Array.newInstance(type == null ? Object.class : type, set.size());
        for (int i = 0; i < set.size(); i++) {
            result[i] = set.get(i);
        }
        return result;
    }

    //Array 转 List
    public static <T> List<T> array2List(T[] set) {
        if (isEmpty(set)) {
            return null;
        }
        // Arrays.asList returns a fixed-size view backed by the input array: writes show through
        // to the array, and add or remove throw.
        return (List<T>) Arrays.asList((T[]) set);
    }

    public static List<Short> array2List(short[] set) {
        if (isEmpty(set)) {
            return null;
        }
        // Primitive overloads copy into a new mutable ArrayList of boxed values, independent of
        // the input array.
        List<Short> result = new ArrayList<>();
        for (int i = 0; i < set.length; i++) {
            result.add(set[i]);
        }
        return result;
    }

    public static List<Integer> array2List(int[] set) {
        if (isEmpty(set)) {
            return null;
        }
        List<Integer> result = new ArrayList<>();
        for (int i = 0; i < set.length; i++) {
            result.add(set[i]);
        }
        return result;
    }

    public static List<Long> array2List(long[] set) {
        if (isEmpty(set)) {
            return null;
        }
        List<Long> result = new ArrayList<>();
        for (int i = 0; i < set.length; i++) {
            result.add(set[i]);
        }
        return result;
    }

    public static List<Float> array2List(float[] set) {
        if (isEmpty(set)) {
            return null;
        }
        List<Float> result = new ArrayList<>();
        for (int i = 0; i < set.length; i++) {
            result.add(set[i]);
        }
        return result;
    }

    public static List<Double> array2List(double[] set) {
        if (isEmpty(set)) {
            return null;
        }
        List<Double> result = new ArrayList<>();
        for (int i = 0; i < set.length; i++) {
            result.add(set[i]);
        }
        return result;
    }

    public static List<Byte> array2List(byte[] set) {
        if (isEmpty(set)) {
            return null;
        }
        List<Byte> result = new ArrayList<>();
        for (int i = 0; i < set.length; i++) {
            result.add(set[i]);
        }
        return result;
    }

    public static List<Character> array2List(char[] set) {
        if (isEmpty(set)) {
            return null;
        }
        List<Character> result = new ArrayList<>();
        for (int i = 0; i < set.length; i++) {
            result.add(set[i]);
        }
        return result;
    }

    public static List<Boolean> array2List(boolean[] set) {
        if (isEmpty(set)) {
            return null;
        }
        List<Boolean> result = new ArrayList<>();
        for (int i = 0; i < set.length; i++) {
            result.add(set[i]);
        }
        return result;
    }

}
