// Stand-in for compose-ui's LayoutNodeWrapper: one layer (modifier or the node itself) of a layout node.
package androidx.compose.ui.node

open class LayoutNodeWrapper
