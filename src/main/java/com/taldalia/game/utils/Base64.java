package com.taldalia.game.utils;

/**
 * The name AESUtils uses (same package) for Base64Utils: encode(byte[]) and decode(String).
 */
public class Base64 extends Base64Utils {
}
