// Stand-in for the ss.union game SDK (not served): unchecked failure of Reflect.
package com.ss.union.game.sdk.common.util.reflect;

public class ReflectException extends RuntimeException {
    public ReflectException(String message, Throwable cause) {
        super(message, cause);
    }
}
