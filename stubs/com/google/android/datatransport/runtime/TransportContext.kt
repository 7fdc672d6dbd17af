// Stand-in for transport-runtime's TransportContext: the backend that events go to.
package com.google.android.datatransport.runtime

data class TransportContext(val backendName: String)
