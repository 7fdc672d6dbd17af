// Stand-in for compose-ui's ModifierLocalReadScope: only the type the first commit names.
package androidx.compose.ui.modifier

interface ModifierLocalReadScope
