/*
 * Converts loosely typed values into primitives, strings and JSON containers without letting
 * exceptions escape. The numeric, boolean and JSON converters parse the value's trimmed toString
 * text. Every converter returns the caller's default for null, and all of them except the boolean
 * one also return it for text that does not parse.
 */
package com.ss.union.game.sdk.common.util;

import org.json.JSONArray;
import org.json.JSONObject;

public class SafeConvertUtils {
    public static final boolean convertToBoolean(Object obj, boolean defaultValue) {
        if (obj != null) {
            try {
                // Boolean.valueOf never throws, so "TRUE" or " true " gives true. Any other
                // non-null text, such as "yes", gives false rather than defaultValue.
                return Boolean.valueOf(obj.toString().trim()).booleanValue();
            } catch (Throwable ignored) {
            }
        }
        return defaultValue;
    }

    public static final int convertToInt(Object obj, int defaultValue) {
        if (obj != null) {
            try {
                // Trimming lets " 42 " parse as 42. Decimals like "4.2", out-of-range numbers and
                // empty text throw NumberFormatException, which returns defaultValue.
                return Integer.valueOf(obj.toString().trim()).intValue();
            } catch (Throwable ignored) {
            }
        }
        return defaultValue;
    }

    public static final long convertToLong(Object obj, long defaultValue) {
        if (obj != null) {
            try {
                return Long.valueOf(obj.toString().trim()).longValue();
            } catch (Throwable ignored) {
            }
        }
        return defaultValue;
    }

    public static final float convertToFloat(Object obj, float defaultValue) {
        if (obj != null) {
            try {
                // Float and Double parsing also accept forms such as "1e3" and "NaN", which the
                // integer converters reject.
                return Float.valueOf(obj.toString().trim()).floatValue();
            } catch (Throwable ignored) {
            }
        }
        return defaultValue;
    }

    public static final double convertToDouble(Object obj, double defaultValue) {
        if (obj != null) {
            try {
                return Double.valueOf(obj.toString().trim()).doubleValue();
            } catch (Throwable ignored) {
            }
        }
        return defaultValue;
    }

    public static final String convertToString(Object obj, String defaultValue) {
        // Uses toString as is, without the trimming the parsing converters apply.
        return obj != null ? obj.toString() : defaultValue;
    }

    public static final JSONObject convertToJsonObject(Object obj, JSONObject defaultValue) {
        JSONObject result;
        if (obj != null) {
            // An existing JSONObject is returned as the same instance without copying. Other
            // values are parsed from text, so {"a":1} gives a new object and malformed text gives
            // defaultValue.
            if (obj instanceof JSONObject) {
                return (JSONObject) obj;
            }
            try {
                result = new JSONObject(obj.toString().trim());
            } catch (Throwable ignored) {
                result = defaultValue;
            }
            return result;
        }
        result = defaultValue;
        return result;
    }

    public static final JSONArray convertToJsonArray(Object obj, JSONArray defaultValue) {
        JSONArray result;
        if (obj != null) {
            // Same rule for arrays: an existing JSONArray is passed through, text like [1,2] is
            // parsed, and malformed text yields defaultValue.
            if (obj instanceof JSONArray) {
                return (JSONArray) obj;
            }
            try {
                result = new JSONArray(obj.toString().trim());
            } catch (Throwable ignored) {
                result = defaultValue;
            }
            return result;
        }
        result = defaultValue;
        return result;
    }
}
