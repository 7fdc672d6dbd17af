/*
 * Immutable, parcelable description of a filled shape: its fill color, which corners are rounded
 * and by how much, plus separate border and underline line styles.
 */
package li.yapp.sdk.features.form2.domain.entity.appearance

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.EnumSet

@Parcelize
data class BackgroundShapeAppearance(
    val color: Int,
    val corners: EnumSet<Corner> = EnumSet.allOf(Corner::class.java),
    val cornerRadius: CornerRadius,
    val border: LineAppearance,
    val underline: LineAppearance
) : Parcelable {

    enum class Corner {
        TopLeft,
        TopRight,
        BottomLeft,
        BottomRight
    }

    sealed class CornerRadius : Parcelable {

        /**
         * True only for a positive radius of either kind, so Pixel(0) and Percent(-1f) both give
         * false.
         */
        fun isSet(): Boolean =
            ((this as? Pixel)?.value ?: 0) > 0 || ((this as? Percent)?.value ?: 0.0f) > 0.0f

        /**
         * in pixel
         */
        @Parcelize
        class Pixel(val value: Int) : CornerRadius()

        /**
         * in percent
         */
        @Parcelize
        class Percent(val value: Float) : CornerRadius()
    }
}
