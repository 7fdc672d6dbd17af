package li.yapp.sdk.model.gson

import android.content.Context

/** A mypage: two entries whose content are the front and back pages, and the blur of the background. */
class YLMypageJSON : YLCommonJSON() {
    var feed = Feed()

    class Feed : YLCommonFeed<YLEntry>() {
        fun getParsedCategory(context: Context): ParsedCategory = ParsedCategory().apply { parse(context, category) }
    }

    class ParsedCategory : YLBaseParsedCategory() {
        /** 0 white, 1 middle black, 2 deep black; negative (or absent) for no blurred background. */
        var myPageBlurEffectStyle = -1

        override fun parse(context: Context, categories: YLCategoryList) {
            super.parse(context, categories)
            myPageBlurEffectStyle = categories.getCategoryAppearance(context, "mypage-blur-effect-style")?.toIntOrNull() ?: -1
        }
    }
}
