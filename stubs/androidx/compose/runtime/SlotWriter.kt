// Stand-in for compose-runtime's SlotWriter: only the type the first commit names.
package androidx.compose.runtime

class SlotWriter
