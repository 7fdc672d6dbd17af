// Stand-in for compose-ui's PointerEvent and PointerEventPass: only the types the first commit names.
package androidx.compose.ui.input.pointer

class PointerEvent

enum class PointerEventPass { Initial, Main, Final }
