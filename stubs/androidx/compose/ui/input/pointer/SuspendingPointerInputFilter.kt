// Stand-in for compose-ui's SuspendingPointerInputFilter: runs pointer input blocks, each awaiting the events of a pass.
package androidx.compose.ui.input.pointer

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.startCoroutine
import kotlin.coroutines.suspendCoroutine

class SuspendingPointerInputFilter(private val boundsSize: Long, private val extendedTouchPadding: Long) {
    private var currentEvent = PointerEvent()
    private val awaiting = mutableMapOf<Continuation<PointerEvent>, PointerEventPass>()

    /** Runs [block] until it ends; it takes the events handed to [onPointerEvent] as it awaits them. */
    suspend fun <R> awaitPointerEventScope(block: suspend AwaitPointerEventScope.() -> R): R =
        suspendCoroutine { block.startCoroutine(Handler(), it) }

    /** Resumes the blocks awaiting [pass] with [event]. */
    fun onPointerEvent(event: PointerEvent, pass: PointerEventPass) {
        currentEvent = event
        awaiting.filterValues { it == pass }.keys.forEach {
            awaiting.remove(it)
            it.resume(event)
        }
    }

    private inner class Handler : AwaitPointerEventScope {
        override val size get() = boundsSize

        override val currentEvent get() = this@SuspendingPointerInputFilter.currentEvent

        override val extendedTouchPadding get() = this@SuspendingPointerInputFilter.extendedTouchPadding

        override suspend fun awaitPointerEvent(pass: PointerEventPass): PointerEvent = suspendCoroutine { awaiting[it] = pass }
    }
}
