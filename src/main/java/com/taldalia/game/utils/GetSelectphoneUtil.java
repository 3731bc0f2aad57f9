/*
 * Declares an empty deprecated class with no fields or methods.
 */
package com.taldalia.game.utils;

@Deprecated
public class GetSelectphoneUtil {
}
