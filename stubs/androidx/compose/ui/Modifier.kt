// Stand-in for compose-ui's Modifier: only the types this app names.
package androidx.compose.ui

interface Modifier {
    interface Element : Modifier
}
