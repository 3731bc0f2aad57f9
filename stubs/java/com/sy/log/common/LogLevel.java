// Stand-in for the vendor-internal logging library com.sy.log (not served by any registry): the kind of a reported log.
package com.sy.log.common;

public enum LogLevel {
    HTTP_RESPONESE_NORMAL,
    HTTP_RESPONSE_ERROR,
    EXCEPTION
}
