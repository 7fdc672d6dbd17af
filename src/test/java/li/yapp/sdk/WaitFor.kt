package li.yapp.sdk

import android.content.Context
import android.os.Looper
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [get] answers, for at most 30 s; null when it never does. */
fun <T> waitFor(get: () -> T?): T? {
    val deadline = System.currentTimeMillis() + 30000
    var value = get()
    while (value == null && System.currentTimeMillis() < deadline) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
        value = get()
    }
    return value
}

/** Runs the main looper and its clock, 10 ms a step, until [get] answers, for at most 10 s; fails when it never does. */
fun <T> waitWithClock(get: () -> T?): T {
    val deadline = System.currentTimeMillis() + 10000
    while (System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
        get()?.let { return it }
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}

/** Starts WorkManager anew on the app's configuration: it outlives a test, and its database goes with the test's files. */
fun restartWorkManager(app: Context) {
    val configuration = (app.applicationContext as Configuration.Provider).workManagerConfiguration
    WorkManagerImpl.setDelegate(WorkManagerImpl(app, configuration, WorkManagerTaskExecutor(configuration.taskExecutor)))
}
