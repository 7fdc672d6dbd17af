/*
 * Provides a media DRM session for a given scheme and hands out a new Player.Events on each
 * request, through the two interfaces the class implements. Its companion holds two shared
 * instances and a group of static helpers that join strings and numbers, combine hashes, write or
 * read Parcel data and start a Format builder. The class has no fields, so every instance behaves
 * the same. The helpers share no state. Those that take a StringBuilder change it in place and
 * return its whole text, not just the part they added.
 */
package app.drm.helpers

import com.google.android.exoplayer2.Player
import com.google.common.base.Supplier
import com.salesforce.marketingcloud.internal.m

class DrmProviderUtils : Supplier<Any>, com.google.android.exoplayer2.drm.ExoMediaDrm.Provider {

    companion object {
        /**
         * The two shared instances are separate objects but interchangeable, since the class has
         * no fields; each offers both the DRM provider method and the Player.Events supplier.
         */
        @JvmField
        val drmInstance = DrmProviderUtils()

        @JvmField
        val eventsInstance = DrmProviderUtils()

        @JvmStatic
        fun writeSizeAndIterate(list: List<*>, parcel: android.os.Parcel): Iterator<*> {
            // The size is written before any element, so a reader of the parcel learns how many
            // entries follow. The caller must then write each element from the returned iterator,
            // in order, or the count and the data will disagree.
            parcel.writeInt(list.size)
            return list.iterator()
        }

        @JvmStatic
        fun checkComposerArgs(
            applier: androidx.compose.runtime.Applier<*>, 
            applierName: String, 
            writer: androidx.compose.runtime.SlotWriter, 
            writerName: String, 
            manager: androidx.compose.runtime.RememberManager, 
            managerName: String
        ) {}

        @JvmStatic
        fun checkStringPairs(
            first: String, 
            firstName: String, 
            second: String, 
            secondName: String, 
            third: String, 
            thirdName: String
        ) {}

        @JvmStatic
        fun hashFloatInt(value: Float, seed: Int, factor: Int): Int {
            // Float.hashCode gives the float's bit pattern as an Int, so 0.0f and -0.0f hash
            // differently. For example, hashFloatInt(0f, 1, 31) takes bits 0 and returns (0 + 1) *
            // 31 = 31. Int overflow in the sum or product wraps silently.
            val floatHash = value.hashCode()
            return (floatHash + seed) * factor
        }

        @JvmStatic
        fun hashIntInt(value: Int, seed: Int, factor: Int): Int {
            // An Int's hash is the value itself, so hashIntInt(5, 31, 17) returns (5 + 31) * 17 =
            // 612.
            val intHash = value.hashCode()
            return (intHash + seed) * factor
        }

        @JvmStatic
        fun addParcelableAndCount(
            creator: android.os.Parcelable.Creator<*>, 
            parcel: android.os.Parcel, 
            list: java.util.ArrayList<Any?>, 
            count: Int, 
            increment: Int
        ): Int {
            // The creator reads from the parcel's current position and moves it forward, so calls
            // must follow the order in which elements were written. The list always grows by
            // exactly one item, whatever the increment; only the returned count uses it, e.g.
            // count 2 and increment 1 give 3.
            val parcelableValue = creator.createFromParcel(parcel)
            list.add(parcelableValue)
            return count + increment
        }

        @JvmStatic
        fun createFormatBuilder(id: Int): com.google.android.exoplayer2.Format.Builder {
            val builder = com.google.android.exoplayer2.Format.Builder()
            // The builder is returned without build() being called, so the caller can set further
            // fields first.
            builder.setId(id)
            return builder
        }

        /**
         * The label is appended after whatever the builder already holds, and the returned string
         * is the builder's entire content.
         */
        @JvmStatic
        fun appendViewLabel(view: androidx.recyclerview.widget.RecyclerView, builder: StringBuilder): String {
            builder.append(" $view, context:${view.context}") // the view and its context, as RecyclerView.exceptionLabel() begins
            return builder.toString()
        }

        @JvmStatic
        fun concatStrInt(prefix: String, number: Int): String {
            // The number is appended as decimal text with no separator, e.g. ("id", 7) gives
            // "id7".
            return prefix + number
        }

        @JvmStatic
        fun concatStrIntStr(prefix: String, number: Int, suffix: String): String {
            return prefix + number + suffix
        }

        @JvmStatic
        fun concatStrIntStrInt(prefix: String, first: Int, infix: String, second: Int): String {
            // For example, ("w=", 3, ",h=", 4) gives "w=3,h=4".
            return prefix + first + infix + second
        }

        @JvmStatic
        fun concatStrUri(prefix: String, uri: android.net.Uri): String {
            // The Uri contributes its string form through toString.
            return prefix + uri
        }

        @JvmStatic
        fun concatStrFragmentStr(prefix: String, fragment: androidx.fragment.app.Fragment, suffix: String): String {
            // The fragment contributes whatever its toString returns.
            return prefix + fragment + suffix
        }

        @JvmStatic
        fun concatStrObject(prefix: String, value: Any?): String {
            // A null value is appended as the text "null".
            return prefix + value
        }

        @JvmStatic
        fun concatStrStr(first: String, second: String): String {
            return first + second
        }

        @JvmStatic
        fun concatStrStrStr(first: String, second: String, third: String): String {
            return first + second + third
        }

        @JvmStatic
        fun appendFloatChar(builder: StringBuilder, value: Float, suffix: Char): String {
            // For example, a builder holding "x=" given 2f and '%' returns "x=2.0%", because a
            // Float is appended with its decimal point.
            builder.append(value)
            builder.append(suffix)
            return builder.toString()
        }

        @JvmStatic
        fun appendIntChar(builder: StringBuilder, number: Int, suffix: Char): String {
            builder.append(number)
            builder.append(suffix)
            return builder.toString()
        }

        @JvmStatic
        fun appendIntString(builder: StringBuilder, number: Int, suffix: String): String {
            builder.append(number)
            builder.append(suffix)
            return builder.toString()
        }

        @JvmStatic
        fun appendStringChar(builder: StringBuilder, text: String, suffix: Char): String {
            builder.append(text)
            builder.append(suffix)
            return builder.toString()
        }

        @JvmStatic
        fun appendStringString(builder: StringBuilder, first: String, second: String): String {
            builder.append(first)
            builder.append(second)
            return builder.toString()
        }

        @JvmStatic
        fun appendThreeStrings(builder: StringBuilder, first: String, second: String, third: String): String {
            builder.append(first)
            builder.append(second)
            builder.append(third)
            return builder.toString()
        }

        @JvmStatic
        fun appendBooleanChar(builder: StringBuilder, value: Boolean, suffix: Char): String {
            // A Boolean is appended as the word true or false.
            builder.append(value)
            builder.append(suffix)
            return builder.toString()
        }

        @JvmStatic
        fun optStringDecoded(json: org.json.JSONObject, key: String, valueName: String): String {
            // optString returns a fallback instead of throwing when the key is missing. Whatever
            // text it yields is passed through m.b, and that result is returned.
            val rawValue = json.optString(key)
            return m.b(rawValue)
        }

        @JvmStatic
        fun newStringBuilderOf(text: String): StringBuilder {
            // A builder is returned rather than a string, so callers can keep appending.
            return StringBuilder().append(text)
        }

        @JvmStatic
        fun newStringBuilderWithInt(prefix: String, number: Int, suffix: String): StringBuilder {
            return StringBuilder().append(prefix).append(number).append(suffix)
        }

        @JvmStatic
        fun newStringBuilderWithInts(prefix: String, first: Int, infix: String, second: Int, suffix: String): StringBuilder {
            // For example, ("[", 1, ",", 2, "]") gives "[1,2]".
            return StringBuilder().append(prefix).append(first).append(infix).append(second).append(suffix)
        }

        @JvmStatic
        fun newStringBuilderOfStrings(first: String, second: String, third: String): StringBuilder {
            return StringBuilder().append(first).append(second).append(third)
        }
    }

    override fun acquireExoMediaDrm(schemeUuid: java.util.UUID): com.google.android.exoplayer2.drm.ExoMediaDrm {
        // The inner block turns any Exception from construction into UnsupportedDrmException, and
        // the outer catch turns that into a DummyExoMediaDrm. Such failures therefore never reach
        // the caller, and the reason code and cause are not kept. Throwables that are not
        // Exceptions still propagate.
        return try {
            try {
                com.google.android.exoplayer2.drm.FrameworkMediaDrm(schemeUuid)
            } catch (e: android.media.UnsupportedSchemeException) {
                throw com.google.android.exoplayer2.drm.UnsupportedDrmException(1, e)
            } catch (e: Exception) {
                throw com.google.android.exoplayer2.drm.UnsupportedDrmException(2, e)
            }
        } catch (e: com.google.android.exoplayer2.drm.UnsupportedDrmException) {
            // The scheme cannot be used on this device: fall back to a dummy implementation
            com.google.android.exoplayer2.drm.DummyExoMediaDrm()
        }
    }

    override fun get(): Any {
        // A new object is built on every call, so no two callers share one.
        return Player.Events()
    }
}
