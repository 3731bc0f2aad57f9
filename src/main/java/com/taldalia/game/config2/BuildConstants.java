/*
 * Fixed build values: the package name, a debug flag that is off, and the release build type.
 */
package com.taldalia.game.config2;

/**
 * SDK 构建信息
 */
public final class BuildConstants {

    public static final String PACKAGE_NAME = "com.taldalia.sdklibrary";

    public static final boolean DEBUG = false;

    public static final String BUILD_TYPE = "release";
}
