// Stand-in for the TapTap SDK (not served): the event queue (a plain stand-in: no event server to send to).
package com.taptap.sdk.db.event

import com.taptap.sdk.db.event.model.TapEventBean
import com.taptap.sdk.kit.internal.TapLogger
import java.util.concurrent.Executor
import java.util.concurrent.Executors

object TapEventQueue {
    /** Events are built and queued on this one thread, in order. */
    val singleThreadExecutor: Executor = Executors.newSingleThreadExecutor()

    private val pending = ArrayList<TapEventBean>()

    @Synchronized
    fun add(bean: TapEventBean) {
        pending.add(bean)
    }

    /** Takes every queued event out and writes it to the log, in place of an upload. */
    fun flush() {
        val batch = synchronized(this) { ArrayList(pending).also { pending.clear() } }
        batch.forEach { TapLogger.logd("TapEventQueue", "${it.type} ${it.name ?: ""} ${it.eventJson}") }
    }
}
