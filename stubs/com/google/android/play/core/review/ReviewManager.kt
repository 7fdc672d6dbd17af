// Stand-in for Play Core's in-app review (a store service): the flow completes without a store page.
package com.google.android.play.core.review

import android.app.Activity
import android.content.Context
import com.google.android.play.core.tasks.Task

class ReviewInfo

interface ReviewManager {
    fun requestReviewFlow(): Task<ReviewInfo>
    fun launchReviewFlow(activity: Activity, reviewInfo: ReviewInfo): Task<Unit>
}

class zzd : ReviewManager {
    override fun requestReviewFlow() = Task(ReviewInfo())
    override fun launchReviewFlow(activity: Activity, reviewInfo: ReviewInfo) = Task(Unit)
}

object ReviewManagerFactory {
    @JvmStatic fun create(context: Context): ReviewManager = zzd()
}
