// Stand-in for compose-ui's TextInputServiceAndroid: only the type the first commit names.
package androidx.compose.ui.text.input

class TextInputServiceAndroid
