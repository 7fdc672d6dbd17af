// Stand-in for compose-runtime's Composer: the members that Updater and the first commit call.
package androidx.compose.runtime

interface Composer {
    val inserting: Boolean

    /** the node being composed, which updates apply to */
    val node: Any?

    fun rememberedValue(): Any?

    fun updateRememberedValue(value: Any?)

    /** enableReusing */
    fun g()
}
