// Stand-in for the TapTap SDK (not served): session id helper.
package com.taptap.sdk.kit.internal.extensions

import java.util.UUID

/** A new random id for one login session. */
fun generateSessionId(): String = UUID.randomUUID().toString()
