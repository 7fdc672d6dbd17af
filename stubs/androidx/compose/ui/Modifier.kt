// Stand-in for compose-ui's Modifier: only the types the first commit names.
package androidx.compose.ui

interface Modifier {
    interface Element : Modifier
}
