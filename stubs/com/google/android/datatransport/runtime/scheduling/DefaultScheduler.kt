// Stand-in for transport-runtime's DefaultScheduler: stores events for their backend on an executor.
package com.google.android.datatransport.runtime.scheduling

import app.background.tasks.BackgroundTaskRunnable
import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.backends.BackendRegistry
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import java.util.concurrent.Executor
import java.util.logging.Logger

class DefaultScheduler(
    @JvmField val executor: Executor,
    @JvmField val backendRegistry: BackendRegistry,
    @JvmField val workScheduler: WorkScheduler,
    @JvmField val eventStore: EventStore,
    @JvmField val guard: SynchronizationGuard
) {
    fun schedule(context: TransportContext, event: EventInternal, callback: TransportScheduleCallback) {
        executor.execute(BackgroundTaskRunnable(this, context, callback, event, 0))
    }

    companion object {
        /**
         * Public here and named after this class; the library's own logger is private and takes
         * TransportRuntime's name.
         */
        @JvmField
        val LOGGER: Logger = Logger.getLogger(DefaultScheduler::class.java.name)
    }
}
