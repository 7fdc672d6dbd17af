// Stand-in for compose-ui's ViewConfiguration: only the type this app names.
package androidx.compose.ui.platform

interface ViewConfiguration
