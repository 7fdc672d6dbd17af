/*
 * Accepts a category only when its term equals "push"; a null category is rejected.
 */
package app.notification.filter

import com.google.common.base.Predicate
import li.yapp.sdk.model.gson.YLCategory

object PushCategoryFilter : Predicate<YLCategory> {
    override fun apply(category: YLCategory?): Boolean {
        return category?.term == "push"
    }
}
