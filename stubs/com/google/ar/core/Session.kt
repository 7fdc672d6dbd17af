// Stand-in for ARCore (a device): the session finds the configured image held up to the camera (Session.imageInView: system property yl.ar.image, or set by a test) and reports it found or lost on update().
package com.google.ar.core

import android.content.Context
import android.graphics.Bitmap

class Session(context: Context) {
    var config: Config? = null
        private set
    private var resumed = false
    private val tracked = HashSet<Int>()

    fun configure(config: Config) {
        this.config = config
        tracked.clear()
    }

    fun resume() {
        resumed = true
    }

    fun pause() {
        resumed = false
    }

    fun close() {
        pause()
        config = null
    }

    /** The images whose tracking changed since the last update: the one in view is found, a tracked one out of view is lost. */
    fun update(): Frame {
        val names = config?.getAugmentedImageDatabase()?.names.orEmpty()
        return Frame(if (!resumed) emptyList() else names.indices.filter { (names[it] == imageInView) != (it in tracked) }.map {
            val found = tracked.add(it)
            if (!found) tracked.remove(it)
            AugmentedImage(it, names[it], if (found) TrackingState.TRACKING else TrackingState.PAUSED)
        })
    }

    companion object {
        @JvmStatic
        var imageInView: String? = System.getProperty("yl.ar.image")
    }
}

class Config(session: Session) {
    private var database: AugmentedImageDatabase? = null

    fun getAugmentedImageDatabase() = database

    fun setAugmentedImageDatabase(database: AugmentedImageDatabase?): Config {
        this.database = database
        return this
    }
}

class AugmentedImageDatabase(session: Session) {
    internal val names = ArrayList<String>()
    val numImages get() = names.size

    fun addImage(name: String, bitmap: Bitmap): Int {
        names += name
        return names.size - 1
    }
}

class AugmentedImage internal constructor(val index: Int, val name: String, val trackingState: TrackingState)

enum class TrackingState { TRACKING, PAUSED }

class Frame internal constructor(private val updated: List<Any>) {
    fun <T> getUpdatedTrackables(type: Class<T>): Collection<T> = updated.filterIsInstance(type)
}
