// Stand-in for compose-runtime's Composer: the members that Updater and this app call.
package androidx.compose.runtime

interface Composer {
    val inserting: Boolean

    /** the node being composed, which updates apply to */
    val node: Any?

    fun rememberedValue(): Any?

    fun updateRememberedValue(value: Any?)

    fun enableReusing()
}
