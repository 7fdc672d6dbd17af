// Stand-in for compose-runtime's SlotWriter: only the type this app names.
package androidx.compose.runtime

class SlotWriter
