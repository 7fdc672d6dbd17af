package androidx.compose.ui.input.pointer

import androidx.compose.ui.unit.Density

interface AwaitPointerEventScope : Density {
    abstract fun L(): Long
    abstract fun q(): PointerEvent
    abstract fun b(): Long
    /**
     * Callers that omit pass wait on PointerEventPass.Main.
     */
    public abstract suspend fun p(pass: PointerEventPass = PointerEventPass.Main): PointerEvent
}
