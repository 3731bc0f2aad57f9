/*
 * Wraps named SharedPreferences files in cached instances, so every caller asking for the same
 * file name shares one wrapper. getInstance turns a blank name into a default file name, looks it
 * up in a static map, and creates the wrapper under the class lock only when it is absent. The
 * wrapper opens its file through the global application context. Each put overload writes one
 * value through a fresh editor, saving asynchronously with apply unless commitNow requests a
 * synchronous commit. The getters read straight from the file, using fixed defaults when the
 * caller gives none.
 */
package com.ss.union.game.sdk.common.util;

import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class SPUtils {
    /**
     * Cache keyed by the normalized file name. Entries are never removed, so each wrapper lives as
     * long as the class.
     */
    private static final Map<String, SPUtils> instances = new HashMap<>();
    private SharedPreferences preferences;

    private SPUtils(String name) {
        this(name, 0);
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. A null context from GlobalApplicationUtils makes this throw
     * a NullPointerException.
     */
    private SPUtils(String name, int mode) {
        this.preferences = GlobalApplicationUtils.getContext().getSharedPreferences(name, mode);
    }

    public static SPUtils getInstance() {
        return getInstance("", 0);
    }

    public static SPUtils getInstance(int mode) {
        return getInstance("", mode);
    }

    public static SPUtils getInstance(String name) {
        return getInstance(name, 0);
    }

    /**
     * The mode only matters on the first call for a given name, because later calls get the cached
     * wrapper whatever mode they pass. The map is read once without the lock and again inside it,
     * so two callers racing on a new name still end up with a single instance stored.
     */
    public static SPUtils getInstance(String name, int mode) {
        SPUtils instance;
        // Null, empty and whitespace-only names such as "  " all map to the same default file.
        if (isBlank(name)) {
            name = "LGSdkSpUtils";
        }
        SPUtils cached = instances.get(name);
        if (cached == null) {
            synchronized (SPUtils.class) {
                instance = instances.get(name);
                if (instance == null) {
                    instance = new SPUtils(name, mode);
                    instances.put(name, instance);
                }
            }
            return instance;
        }
        return cached;
    }

    /**
     * Returns true for null, for an empty string and when every character is whitespace. The first
     * non-whitespace character makes it return false.
     */
    private static boolean isBlank(String str) {
        if (str != null) {
            int length = str.length();
            for (int i = 0; i < length; i++) {
                if (!Character.isWhitespace(str.charAt(i))) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    public void put(String key, String value) {
        put(key, value, false);
    }

    /**
     * apply updates memory at once and writes to disk in the background. commit blocks until the
     * write finishes, and its boolean result is discarded here.
     */
    public void put(String key, String value, boolean commitNow) {
        if (commitNow) {
            this.preferences.edit().putString(key, value).commit();
        } else {
            this.preferences.edit().putString(key, value).apply();
        }
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return this.preferences.getString(key, defaultValue);
    }

    public void put(String key, int value) {
        put(key, value, false);
    }

    public void put(String key, int value, boolean commitNow) {
        if (commitNow) {
            this.preferences.edit().putInt(key, value).commit();
        } else {
            this.preferences.edit().putInt(key, value).apply();
        }
    }

    public int getInt(String key) {
        // A missing key reads as -1 here, as -1L and -1.0f in the long and float getters, and as
        // false for booleans. A stored -1 therefore looks like an absent key, and contains tells
        // the two apart.
        return getInt(key, -1);
    }

    public int getInt(String key, int defaultValue) {
        return this.preferences.getInt(key, defaultValue);
    }

    public void put(String key, long value) {
        put(key, value, false);
    }

    public void put(String key, long value, boolean commitNow) {
        if (commitNow) {
            this.preferences.edit().putLong(key, value).commit();
        } else {
            this.preferences.edit().putLong(key, value).apply();
        }
    }

    public long getLong(String key) {
        return getLong(key, -1L);
    }

    public long getLong(String key, long defaultValue) {
        return this.preferences.getLong(key, defaultValue);
    }

    public void put(String key, float value) {
        put(key, value, false);
    }

    public void put(String key, float value, boolean commitNow) {
        if (commitNow) {
            this.preferences.edit().putFloat(key, value).commit();
        } else {
            this.preferences.edit().putFloat(key, value).apply();
        }
    }

    public float getFloat(String key) {
        return getFloat(key, -1.0f);
    }

    public float getFloat(String key, float defaultValue) {
        return this.preferences.getFloat(key, defaultValue);
    }

    public void put(String key, boolean value) {
        put(key, value, false);
    }

    public void put(String key, boolean value, boolean commitNow) {
        if (commitNow) {
            this.preferences.edit().putBoolean(key, value).commit();
        } else {
            this.preferences.edit().putBoolean(key, value).apply();
        }
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return this.preferences.getBoolean(key, defaultValue);
    }

    public void put(String key, Set<String> set) {
        put(key, set, false);
    }

    public void put(String key, Set<String> set, boolean commitNow) {
        if (commitNow) {
            this.preferences.edit().putStringSet(key, set).commit();
        } else {
            this.preferences.edit().putStringSet(key, set).apply();
        }
    }

    public Set<String> getStringSet(String key) {
        // Without a stored value the result is an immutable empty set.
        return getStringSet(key, Collections.emptySet());
    }

    /**
     * Under the SharedPreferences contract the returned set must not be modified, so copy it
     * before making changes.
     */
    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return this.preferences.getStringSet(key, defaultValue);
    }

    public Map<String, ?> getAll() {
        return this.preferences.getAll();
    }

    public boolean contains(String key) {
        return this.preferences.contains(key);
    }

    public void remove(String key) {
        remove(key, false);
    }

    public void remove(String key, boolean commitNow) {
        if (commitNow) {
            this.preferences.edit().remove(key).commit();
        } else {
            this.preferences.edit().remove(key).apply();
        }
    }

    public void clear() {
        clear(false);
    }

    /**
     * Removes every key in this wrapper's file only; other cached files are untouched.
     */
    public void clear(boolean commitNow) {
        if (commitNow) {
            this.preferences.edit().clear().commit();
        } else {
            this.preferences.edit().clear().apply();
        }
    }
}
