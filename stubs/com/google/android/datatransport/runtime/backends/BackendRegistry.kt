// Stand-in for transport-runtime's BackendRegistry: backends by name.
package com.google.android.datatransport.runtime.backends

fun interface BackendRegistry {
    /** null when no backend of that name is registered */
    fun get(name: String): TransportBackend?
}
