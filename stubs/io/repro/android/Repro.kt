// Stand-in for the Repro SDK: records the events it is given.
package io.repro.android

object Repro {
    @JvmStatic val events = mutableListOf<Pair<String, Map<String, Any>>>()

    @JvmStatic fun track(name: String, properties: Map<String, Any>) {
        events.add(name to properties)
    }
}
