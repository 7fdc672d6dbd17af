// Stand-in for compose-runtime's RememberManager: only the type this app names.
package androidx.compose.runtime

interface RememberManager
