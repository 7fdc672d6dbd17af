package app.ui.callbacks2

import android.view.View
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import me.everything.android.ui.overscroll.IOverScrollDecor
import me.everything.android.ui.overscroll.IOverScrollUpdateListener

/**
 * Serves two roles that share three fields, and the constructor decides what payload and extra
 * hold. Built with a dismiss callback and views, it reacts to over-scroll by moving those views or
 * dismissing. Built with an Uploader and a TransportContext, it schedules an upload as a critical
 * section. Each role's method casts the fields only for its own role.
 */
class OverScrollCallback private constructor(
    val index: Int,
    val payload: Any,
    val extra: Any
) : SynchronizationGuard.CriticalSection<Any?>, IOverScrollUpdateListener {

    constructor(index: Int, onDismiss: () -> Unit, fellowViews: Array<View>) :
            this(index, onDismiss as Any, fellowViews as Any)

    constructor(payload: Uploader, extra: TransportContext, index: Int) :
            this(index, payload, extra)

    override fun onOverScrollUpdate(decor: IOverScrollDecor?, state: Int, offset: Float) {
        @Suppress("UNCHECKED_CAST")
        val callback = payload as () -> Unit
        @Suppress("UNCHECKED_CAST")
        val animatedViews: Array<View> = extra as Array<View>
        // Once the offset passes index, the callback runs and the views are not moved; with index
        // 200, an offset of 150 shifts the views 150px and an offset of 250 calls the callback.
        if (index < offset) {
            callback.invoke()
        } else {
            animatedViews.forEach {
                it.translationY = offset
            }
        }
    }

    override fun execute(): Any? {
        val uploader = payload as Uploader
        val transportContext = extra as TransportContext
        // Passes index + 1 to the scheduler, so an index of 0 schedules with 1; the null result is
        // only the critical section's return value.
        uploader.workScheduler.schedule(transportContext, index + 1)
        return null
    }

}
