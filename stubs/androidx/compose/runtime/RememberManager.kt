// Stand-in for compose-runtime's RememberManager: only the type the first commit names.
package androidx.compose.runtime

interface RememberManager
