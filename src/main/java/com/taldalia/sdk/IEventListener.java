/*
 * Contract for in-process event receivers: code names the event, and strParams and objParams carry
 * its payload, such as msg and the function code for event 991011.
 */
package com.taldalia.sdk;

import android.content.Context;

/**
 * Receives the host's in-process events from EventHandler (codes 9910xx, 2000x).
 */
public interface IEventListener {

    void onEvent(Context context, int code, boolean success, String strParams, Object objParams);
}
