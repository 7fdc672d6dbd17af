/*
 * Density-extending scope offering size, touch padding, the current pointer event and a suspending
 * wait for the next one.
 */
package androidx.compose.ui.input.pointer

import androidx.compose.ui.unit.Density

interface AwaitPointerEventScope : Density {
    val size: Long
    val currentEvent: PointerEvent
    val extendedTouchPadding: Long
    suspend fun awaitPointerEvent(pass: PointerEventPass = PointerEventPass.Main): PointerEvent
}
