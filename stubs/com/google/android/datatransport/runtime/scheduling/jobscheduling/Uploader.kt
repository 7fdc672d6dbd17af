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
    @JvmField val executor: Executor,
    @JvmField val backendRegistry: BackendRegistry,
    @JvmField val eventStore: EventStore,
    @JvmField val workScheduler: WorkScheduler,
    @JvmField val guard: SynchronizationGuard,
    private val isOnline: () -> Boolean
) {
    fun upload(context: TransportContext, attempt: Int, callback: Runnable) {
        executor.execute {
            try {
                if (isOnline()) send(context, attempt) else guard.runCriticalSection(OverScrollCallback(this, context, attempt))
            } finally {
                callback.run()
            }
        }
    }

    private fun send(context: TransportContext, attempt: Int) {
        val backend = backendRegistry.get(context.backendName) ?: return
        while (guard.runCriticalSection(BoundHandler(this, context, 0)) == true) {
            val batch = guard.runCriticalSection { eventStore.loadBatch(context) }
            if (!backend.send(batch)) {
                // Any refused batch stays stored and is rescheduled at attempt + 1; the real
                // Uploader does this only for a transient error.
                guard.runCriticalSection { workScheduler.schedule(context, attempt + 1) }
                return
            }
            guard.runCriticalSection { eventStore.recordSuccess(context, batch) }
        }
    }
}
