// Stand-in for Play Core's tasks: a finished task hands itself to each listener at once.
package com.google.android.play.core.tasks

fun interface OnCompleteListener<in R> {
    fun onComplete(task: Task<R>)
}

class Task<out R>(val result: R?, val exception: Exception? = null) {
    val isSuccessful get() = exception == null

    fun addOnCompleteListener(listener: OnCompleteListener<R>): Task<R> = apply { listener.onComplete(this) }
}
