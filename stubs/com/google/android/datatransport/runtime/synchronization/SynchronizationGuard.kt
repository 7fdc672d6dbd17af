// Stand-in for transport-runtime's SynchronizationGuard: runs critical sections one at a time.
package com.google.android.datatransport.runtime.synchronization

class SynchronizationGuard {
    fun <T> runCriticalSection(section: CriticalSection<T>): T = synchronized(this) { section.execute() }

    fun interface CriticalSection<T> {
        fun execute(): T
    }
}
