// Stand-in for compose-ui's Density: only the type the first commit names.
package androidx.compose.ui.unit

interface Density
