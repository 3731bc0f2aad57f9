/*
 * Looks up Android resources by their text name instead of a compiled id, using the application
 * context held by GlobalApplicationUtils and that context's package name. Each typed
 * getXxxIdByName passes its resource type string to getResIdByType, and each value getter resolves
 * the id that way and then reads the value. When anything fails, a getter returns the caller's
 * default or a neutral value such as 0, an empty string or an empty drawable. Two reflection
 * helpers instead read static fields of the app's generated R nested classes. Except for the
 * Context-taking getString, every lookup depends on GlobalApplicationUtils holding a context.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.reflect.Field;

public class ResourceUtils {
    private ResourceUtils() {
    }

    public static int getIdByName(String name) {
        return getResIdByType("id", name);
    }

    public static int getIntegerIdByName(String name) {
        return getResIdByType("integer", name);
    }

    public static int getStringIdByName(String name) {
        return getResIdByType("string", name);
    }

    public static int getColorIdByName(String name) {
        return getResIdByType("color", name);
    }

    public static int getDimenIdByName(String name) {
        return getResIdByType("dimen", name);
    }

    public static int getDrawableIdByName(String name) {
        return getResIdByType("drawable", name);
    }

    public static int getMipmapIdByName(String name) {
        return getResIdByType("mipmap", name);
    }

    public static int getLayoutIdByName(String name) {
        return getResIdByType("layout", name);
    }

    public static int getStyleIdByName(String name) {
        return getResIdByType("style", name);
    }

    public static int getAnimIdByName(String name) {
        return getResIdByType("anim", name);
    }

    public static int getAnimatorIdByName(String name) {
        return getResIdByType("animator", name);
    }

    /**
     * Resources.getIdentifier returns 0 when the package has no resource of that type and name,
     * and 0 is also returned when no context is set, so callers cannot tell these two cases apart.
     * For example, type "string" with name "app_name" gives the id of the app package's
     * R.string.app_name.
     */
    public static int getResIdByType(String type, String name) {
        Context context = GlobalApplicationUtils.getContext();
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getString(String name) {
        return getString(name, "");
    }

    /**
     * An unknown name gives id 0, which makes Context.getString throw, and a missing context
     * throws a NullPointerException. Both are caught, and defaultValue is returned.
     */
    public static String getString(String name, String defaultValue) {
        try {
            return GlobalApplicationUtils.getContext().getString(getStringIdByName(name));
        } catch (Throwable ignored) {
            return defaultValue;
        }
    }

    /**
     * The format arguments are applied as in String.format, and any lookup or formatting failure
     * gives an empty string.
     */
    public String getString(String name, Object... formatArgs) {
        try {
            return GlobalApplicationUtils.getContext().getString(getStringIdByName(name), formatArgs);
        } catch (Throwable ignored) {
            return "";
        }
    }

    /**
     * Falls back to 0, the packed ARGB value of fully transparent black.
     */
    public static int getColor(String name) {
        try {
            return GlobalApplicationUtils.getContext().getResources().getColor(getColorIdByName(name));
        } catch (Throwable ignored) {
            return 0;
        }
    }

    /**
     * The fallback is a single-colour list of 0 for every state, so the result is never null.
     */
    public static ColorStateList getColorStateList(String name) {
        try {
            return GlobalApplicationUtils.getContext().getResources().getColorStateList(getColorIdByName(name));
        } catch (Throwable ignored) {
            return ColorStateList.valueOf(0);
        }
    }

    /**
     * getDimensionPixelSize converts the dimension to whole pixels, so 1.5dp on a 2x-density
     * screen gives 3. Failures give 0.
     */
    public static int getDimen(String name) {
        try {
            return GlobalApplicationUtils.getContext().getResources().getDimensionPixelSize(getDimenIdByName(name));
        } catch (Throwable ignored) {
            return 0;
        }
    }

    public static Drawable getDrawable(String name) {
        try {
            return GlobalApplicationUtils.getContext().getResources().getDrawable(getDrawableIdByName(name));
        } catch (Throwable ignored) {
            // Empty placeholder drawable when the resource cannot be loaded
            return new Drawable() {
                @Override
                public void draw(@NonNull Canvas canvas) {
                }

                @Override
                public int getOpacity() {
                    return 0;
                }

                @Override
                public void setAlpha(int i) {
                }

                @Override
                public void setColorFilter(@Nullable ColorFilter colorFilter) {
                }
            };
        }
    }

    public static int getInteger(String name, int defaultValue) {
        try {
            return GlobalApplicationUtils.getContext().getResources().getInteger(getIntegerIdByName(name));
        } catch (Throwable ignored) {
            return defaultValue;
        }
    }

    /**
     * Loads the nested R class by name and reads a static int[] field from it. For example,
     * className "styleable" loads "<package>.R$styleable". A missing class, field or context, or a
     * field of another type, leaves values null, so the result is an empty array and never null.
     */
    public static int[] getStyleableInts(String className, String fieldName) {
        int[] values = null;
        try {
            Field declaredField = Class.forName(GlobalApplicationUtils.getContext().getPackageName() + ".R$" + className).getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            values = (int[]) declaredField.get(null);
        } catch (Exception ignored) {
        }
        return values != null ? values : new int[0];
    }

    /**
     * Same reflection lookup for a single int field, unboxed to a primitive. Any failure,
     * including a non-Integer field, yields 0.
     */
    public static int getStyleableInt(String className, String fieldName) {
        Integer value = null;
        try {
            Field declaredField = Class.forName(GlobalApplicationUtils.getContext().getPackageName() + ".R$" + className).getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            value = (Integer) declaredField.get(null);
        } catch (Exception ignored) {
        }
        return value != null ? value.intValue() : 0;
    }

    /**
     * An unknown name resolves to id 0, which throws inside getBoolean, so defaultValue is
     * returned.
     */
    public static boolean getBoolean(String name, boolean defaultValue) {
        try {
            return GlobalApplicationUtils.getContext().getResources().getBoolean(getResIdByType("bool", name));
        } catch (Throwable ignored) {
            return defaultValue;
        }
    }

    /**
     * Integer and string arrays both use the "array" resource type, so they share one set of
     * names.
     */
    public static int[] getIntegerArray(String name, int[] defaultValue) {
        try {
            return GlobalApplicationUtils.getContext().getResources().getIntArray(getResIdByType("array", name));
        } catch (Throwable ignored) {
            return defaultValue;
        }
    }

    public static String[] getStringArray(String name, String[] defaultValue) {
        try {
            return GlobalApplicationUtils.getContext().getResources().getStringArray(getResIdByType("array", name));
        } catch (Throwable ignored) {
            return defaultValue;
        }
    }

    /**
     * Uses the given context rather than the global one, so it works before GlobalApplicationUtils
     * holds a context. An unknown name or a null context returns defaultValue.
     */
    public static String getString(Context context, String name, String defaultValue) {
        try {
            return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
        } catch (Throwable ignored) {
            return defaultValue;
        }
    }
}
