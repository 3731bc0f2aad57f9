package com.taldalia.game.utils;

/**
 * 重写Arrays
 *
 */
public class Arrays {

    /**
     * 判断一个数组中是否有某个值
     *
     * @param array 对象数组
     * @param value 要查找的值
     * @return 是否有
     */
    public static boolean contain(Object[] array, Object value) {
        // A null or empty array yields false.
        if (array == null || array.length == 0) {
            return false;
        }
        for (Object v : array) {
            // equals is called on each element, so a null element throws NullPointerException. A
            // null value is allowed.
            if (v.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
