// Stand-in for compose-runtime's Updater: applies a value to the current node when it changed.
package androidx.compose.runtime

object Updater {
    @Suppress("UNCHECKED_CAST")
    inline fun <T, V> set(composer: Composer, value: V, block: T.(V) -> Unit) {
        if (composer.inserting || composer.rememberedValue() != value) {
            composer.updateRememberedValue(value)
            (composer.node as T).block(value)
        }
    }
}
