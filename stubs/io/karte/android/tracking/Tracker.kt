// Stand-in for the KARTE tracker: records the events and views it is given.
package io.karte.android.tracking

object Tracker {
    @JvmStatic val events = mutableListOf<Pair<String, Map<String, Any?>?>>()

    @JvmStatic fun track(name: String, values: Map<String, Any?>?) {
        events.add(name to values)
    }

    @JvmStatic fun view(viewName: String, title: String?) {
        events.add("view" to mapOf("view_name" to viewName, "title" to title))
    }
}
