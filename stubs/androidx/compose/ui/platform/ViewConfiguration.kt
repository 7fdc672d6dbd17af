// Stand-in for compose-ui's ViewConfiguration: only the type the first commit names.
package androidx.compose.ui.platform

interface ViewConfiguration
