// Stand-in for compose-runtime's Applier: only the type this app names.
package androidx.compose.runtime

interface Applier<N>
