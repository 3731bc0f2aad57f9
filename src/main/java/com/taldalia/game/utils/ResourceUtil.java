/*
 * Looks up resource IDs in the app's own package by type and name at runtime. It also reads
 * styleable and array entries from the generated R inner classes by reflection. The
 * getIdentifier-based methods return 0 when nothing matches, while the reflection-based ones print
 * any failure and return null, or -1 in getStyleableId.
 */
package com.taldalia.game.utils;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * <br>
 * 功能简述:查找资源<br>
 */
public class ResourceUtil {

	/**
	 * 根据资源名称获取动画资源
	 */
	public static int getAnimId(Context context, String name) {
		// getIdentifier searches only the package named by this context and returns 0 for an
		// unknown name. Every other getXxxId method below follows the same pattern with its own
		// type string.
		int id = context.getResources().getIdentifier(name, "anim",
				context.getPackageName());
		return id;
	}

	/**
	 * 根据资源名称获取array资源
	 */
	public static int getArrayId(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "array",
				context.getPackageName());
		return id;
	}

	/**
	 * 根据资源名称获取控件的属性资源
	 */
	public static int[] getAttrs(Context context, String name) {
		try {
			// The class name is built from the context's package name, so the lookup succeeds only
			// when that name matches the Java package of the generated R class.
			Class<?> obj = Class.forName(context.getPackageName() + ".R$styleable");

			java.lang.reflect.Field field = obj.getField(name);
			// The field is static, so the object passed to get is ignored, and the value is read
			// as an int array.
			int[] attrs = (int[]) field.get(obj);
			return attrs;

		} catch (ClassNotFoundException e) {
			new StringBuilder().append("执行到1").append(e.toString());

			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			new StringBuilder().append("执行到2").append(e.toString());
			e.printStackTrace();
		} catch (SecurityException e) {
			new StringBuilder().append("执行到3").append(e.toString());
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			new StringBuilder().append("执行到4").append(e.toString());
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			new StringBuilder().append("执行到5").append(e.toString());
			e.printStackTrace();
		}

		// Reached after any caught exception, which has already been printed.
		return null;
	}

	/**
	 * 根据资源名称获取color资源
	 */
	public static int getColorId(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "color",
				context.getPackageName());
		return id;
	}

	/**
	 * 根据资源名称获取dimen资源
	 */
	public static int getDimenId(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "dimen",
				context.getPackageName());
		return id;
	}

	/**
	 * 根据资源名称获取drawable资源
	 */
	public static int getDrawableId(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "drawable",
				context.getPackageName());
		return id;
	}

	/**
	 * 根据资源名称获取控件ID
	 */
	public static int getId(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "id",
				context.getPackageName());
		return id;
	}

	/**
	 * 根据资源名称获取布局资源
	 */
	public static int getLayoutId(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "layout",
				context.getPackageName());
		return id;
	}
	/**
	 * 根据资源名称获取mipmap资源
	 */
	public static int getMipmapId(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "mipmap",
				context.getPackageName());
		return id;
	}
	/**
	 * 根据资源名称获取raw资源
	 */
	public static int getRawId(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "raw",
				context.getPackageName());
		return id;
	}

	/**
	 * 根据资源名称获取数组资源值
	 */
	public static String[] getStringAttrs(Context context, String name) {
		try {

			// Same reflection path as getAttrs, but on R$array and with the field value cast to
			// String[].
			Class<?> obj = Class
					.forName(context.getPackageName() + ".R$array");

			java.lang.reflect.Field field = obj.getField(name);
			String[] attrs = (String[]) field.get(obj);
			return attrs;

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 根据资源名称获取string资源
	 */
	public static int getStringId(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "string",
				context.getPackageName());
		return id;
	}

	/**
	 * 根据资源名称获取style资源
	 */
	public static int getStyleId(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "style",
				context.getPackageName());
		return id;
	}

	/**
	 * 根据控件属性名称获取属性ID
	 */
	public static int getStyleableId(Context context, String name) {

		// Stays -1 when the class or field cannot be found or read.
		int id = -1;
		try {

			Class<?> obj = Class
					.forName(context.getPackageName() + ".R$styleable");

			java.lang.reflect.Field field = obj.getField(name);
			// getInt reads the static int field; the object argument is ignored for static fields.
			id = field.getInt(obj);

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		return id;
	}

	/**
	 * 根据控件属性名称获取属性数组
	 */
	public static int[] getStyleableIntArray(Context context, String name) {
		int[] intArray = null;
		try {
			Class<?> cls = Class.forName(context.getPackageName()
					+ ".R$styleable");
			// Scans all public fields by name instead of using getField and stops at the first
			// match. The Throwable catch also covers failed casts, leaving the result null.
			Field[] fields = cls.getFields();
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				String fname = field.getName();
				if (fname.equals(name)) {
					intArray = (int[]) field.get(null);
					break;
				}

			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return intArray;
	}

}
