/*
 * FileProvider subclass with no changes, usable as a separately declared provider.
 */
package com.taldalia.game.view;

import androidx.core.content.FileProvider;

public class InstallFileProvider extends FileProvider {
}
