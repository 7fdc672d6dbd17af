// Stand-in for compose-ui's TextInputServiceAndroid: only the type this app names.
package androidx.compose.ui.text.input

class TextInputServiceAndroid
