// Stand-in for compose-ui's PointerEvent and PointerEventPass: only the types this app names.
package androidx.compose.ui.input.pointer

class PointerEvent

enum class PointerEventPass { Initial, Main, Final }
