// Stand-in for compose-runtime's Applier: only the type the first commit names.
package androidx.compose.runtime

interface Applier<N>
