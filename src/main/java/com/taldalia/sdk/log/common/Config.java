/*
 * One shared mutable flag. It is volatile, so a change made on one thread is seen by other
 * threads.
 */
package com.taldalia.sdk.log.common;

/**
 * Log collection state: "collecting" while the helper app collects this game's logs, else "closed".
 */
public class Config {

    public static volatile String logCollectState = "closed";
}
