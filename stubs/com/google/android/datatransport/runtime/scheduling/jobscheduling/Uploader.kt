// Stand-in for transport-runtime's Uploader: sends a context's stored events, or retries later when offline.
package com.google.android.datatransport.runtime.scheduling.jobscheduling

import app.rx.handlers.BoundHandler
import app.ui.callbacks2.OverScrollCallback
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.backends.BackendRegistry
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import java.util.concurrent.Executor

class Uploader(
    @JvmField val a: Executor,
    @JvmField val b: BackendRegistry,
    @JvmField val c: EventStore,
    @JvmField val d: WorkScheduler,
    @JvmField val e: SynchronizationGuard,
    private val isOnline: () -> Boolean
) {
    fun upload(context: TransportContext, attempt: Int, callback: Runnable) {
        a.execute {
            try {
                if (isOnline()) send(context, attempt) else e.b(OverScrollCallback(this, context, attempt))
            } finally {
                callback.run()
            }
        }
    }

    private fun send(context: TransportContext, attempt: Int) {
        val backend = b.a(context.b()) ?: return
        while (e.b(BoundHandler(this, context, 0)) == true) {
            val batch = e.b { c.loadBatch(context) }
            if (!backend.send(batch)) {
                e.b { d.a(context, attempt + 1) }
                return
            }
            e.b { c.recordSuccess(context, batch) }
        }
    }
}
