package app.drm.helpers

import com.google.android.exoplayer2.Player
import com.google.common.base.Supplier
import com.salesforce.marketingcloud.internal.m

/**
 * Holds no state, so the two shared instances behave the same and either can serve as the DRM
 * provider or as the events supplier.
 */
class DrmProviderUtils : Supplier<Any>, com.google.android.exoplayer2.drm.ExoMediaDrm.Provider {

    companion object {
        @JvmField
        val drmInstance = DrmProviderUtils()

        @JvmField
        val eventsInstance = DrmProviderUtils()

        @JvmStatic
        fun writeSizeAndIterate(list: List<*>, parcel: android.os.Parcel): Iterator<*> {
            // The count goes out before any element, so a reader must read this int first and then
            // exactly that many entries; an empty list writes just 0.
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
            val floatHash = value.hashCode()
            // Int arithmetic wraps on overflow. Example: hashIntInt(5, 31, 31) = (5 + 31) * 31 =
            // 1116, because an Int hashes to itself.
            return (floatHash + seed) * factor
        }

        @JvmStatic
        fun hashIntInt(value: Int, seed: Int, factor: Int): Int {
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
            // The created value is appended even if null, because the list takes Any?.
            val parcelableValue = creator.createFromParcel(parcel)
            list.add(parcelableValue)
            // The result comes from the caller's count and increment, not from the list size.
            return count + increment
        }

        @JvmStatic
        fun createFormatBuilder(i: Int): com.google.android.exoplayer2.Format.Builder {
            val builder = com.google.android.exoplayer2.Format.Builder()
            builder.setId(i)
            return builder
        }

        @JvmStatic
        fun appendViewCount(view: androidx.recyclerview.widget.RecyclerView, builder: StringBuilder): String {
            builder.append(" $view, context:${view.context}") // exceptionLabel() is package-private; its adapter and layout parts need nested AAR types, which this build does not resolve
            return builder.toString()
        }

        @JvmStatic
        fun concatStrInt(s: String, i: Int): String {
            // Concatenation calls toString() on non-strings, e.g. ("a", 3) gives "a3".
            return s + i
        }

        @JvmStatic
        fun concatStrIntStr(s: String, i: Int, s2: String): String {
            return s + i + s2
        }

        @JvmStatic
        fun concatStrIntStrInt(s: String, i: Int, s2: String, i2: Int): String {
            return s + i + s2 + i2
        }

        @JvmStatic
        fun concatStrUri(s: String, u: android.net.Uri): String {
            return s + u
        }

        @JvmStatic
        fun concatStrFragmentStr(s: String, f: androidx.fragment.app.Fragment, s2: String): String {
            return s + f + s2
        }

        @JvmStatic
        fun concatStrObject(s: String, o: Any?): String {
            // A null o is appended as the text "null".
            return s + o
        }

        @JvmStatic
        fun concatStrStr(s1: String, s2: String): String {
            return s1 + s2
        }

        @JvmStatic
        fun concatStrStrStr(s: String, s2: String, s3: String): String {
            return s + s2 + s3
        }

        @JvmStatic
        fun appendFloatChar(builder: StringBuilder, f: Float, c: Char): String {
            // Writes into the caller's builder, so the text stays in it after the call. Example:
            // "w=" then 1.5f and '%' gives "w=1.5%".
            builder.append(f)
            builder.append(c)
            return builder.toString()
        }

        @JvmStatic
        fun appendIntChar(builder: StringBuilder, i: Int, c: Char): String {
            builder.append(i)
            builder.append(c)
            return builder.toString()
        }

        @JvmStatic
        fun appendIntString(builder: StringBuilder, i: Int, s: String): String {
            builder.append(i)
            builder.append(s)
            return builder.toString()
        }

        @JvmStatic
        fun appendStringChar(builder: StringBuilder, s: String, c: Char): String {
            builder.append(s)
            builder.append(c)
            return builder.toString()
        }

        @JvmStatic
        fun appendStringString(builder: StringBuilder, s: String, s2: String): String {
            builder.append(s)
            builder.append(s2)
            return builder.toString()
        }

        @JvmStatic
        fun appendThreeStrings(builder: StringBuilder, s: String, s2: String, s3: String): String {
            builder.append(s)
            builder.append(s2)
            builder.append(s3)
            return builder.toString()
        }

        @JvmStatic
        fun appendBooleanChar(builder: StringBuilder, b: Boolean, c: Char): String {
            builder.append(b)
            builder.append(c)
            return builder.toString()
        }

        @JvmStatic
        fun optStringDecoded(json: org.json.JSONObject, key: String, valueName: String): String {
            // With org.json, optString returns "" rather than null for a missing key, so m.b never
            // receives null from here.
            val rawValue = json.optString(key)
            return m.b(rawValue)
        }

        @JvmStatic
        fun newStringBuilderOf(s: String): StringBuilder {
            return StringBuilder().append(s)
        }

        @JvmStatic
        fun newStringBuilderWithInt(s1: String, i: Int, s2: String): StringBuilder {
            // Example: ("item ", 2, "!") builds "item 2!".
            return StringBuilder().append(s1).append(i).append(s2)
        }

        @JvmStatic
        fun newStringBuilderWithInts(s1: String, i1: Int, s2: String, i2: Int, s3: String): StringBuilder {
            return StringBuilder().append(s1).append(i1).append(s2).append(i2).append(s3)
        }

        @JvmStatic
        fun newStringBuilderOfStrings(s1: String, s2: String, s3: String): StringBuilder {
            return StringBuilder().append(s1).append(s2).append(s3)
        }
    }

    override fun acquireExoMediaDrm(schemeUuid: java.util.UUID): com.google.android.exoplayer2.drm.ExoMediaDrm {
        return try {
            // The inner catch turns scheme errors into reason 1 and any other failure into reason
            // 2, but the outer catch absorbs both. This method never throws and falls back to the
            // dummy on any failure.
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
        // Each call returns a new object, so callers never share one.
        return Player.Events()
    }
}
