package com.taldalia.game.floatview;

/**
 * The name MainFloatWindow and DialogUtils use for ScreenUtils.
 */
public class ScreenUtil2 extends ScreenUtils {
}
