// Stand-in for compose-ui's SemanticsWrapper: a semantics modifier layer of a layout node.
package androidx.compose.ui.semantics

import androidx.compose.ui.node.LayoutNodeWrapper

class SemanticsWrapper(val mergeDescendants: Boolean) : LayoutNodeWrapper()
