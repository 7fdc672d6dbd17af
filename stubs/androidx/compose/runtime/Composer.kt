// Stand-in for compose-runtime's Composer: the members that Updater and the first commit call.
package androidx.compose.runtime

interface Composer {
    val inserting: Boolean

    fun rememberedValue(): Any?

    fun updateRememberedValue(value: Any?)

    fun <V, T> apply(value: V, block: T.(V) -> Unit)

    /** enableReusing */
    fun g()
}
