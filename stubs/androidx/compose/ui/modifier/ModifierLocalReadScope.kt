// Stand-in for compose-ui's ModifierLocalReadScope: only the type this app names.
package androidx.compose.ui.modifier

interface ModifierLocalReadScope
