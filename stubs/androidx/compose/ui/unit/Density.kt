// Stand-in for compose-ui's Density: only the type this app names.
package androidx.compose.ui.unit

interface Density
