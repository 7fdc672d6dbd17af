/*
 * Supplies two Guava predicates for filtering Weldetor data. Kind 0 accepts a non-null entry whose
 * stamp has an image/ MIME type and a non-empty src. Any other kind accepts a link whose type is
 * application/json. Null input is rejected in both cases.
 */
package li.yapp.sdk.fragment

import com.google.common.base.Predicate

import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.fragmented.YLWeldetorJSON

class WeldetorPredicate(private val kind: Int) : Predicate<Any?> {
  override fun apply(input: Any?): Boolean {
    return when (kind) {
      0 -> {
        val entry = input as YLWeldetorJSON.Entry?
        entry != null && entry.image.stamp.type.startsWith("image/") && entry.image.stamp.src.isNotEmpty()
      }
      else -> {
        val link = input as YLLink?
        link?.type == "application/json"
      }
    }
  }

  companion object {
    val STAMP_FILTER = WeldetorPredicate(0)
    val JSON_LINK_FILTER = WeldetorPredicate(1)
  }

}
