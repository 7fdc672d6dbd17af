/*
 * Collects small stateless helpers: string building and concatenation, float and int linear
 * scaling, hash combining of the form (hash + seed) * multiplier, batched puts into a map or an
 * OpenSSLProvider, and a builder for mutable property references. AppUtils itself implements three
 * unrelated interfaces. It is a MediaCodecSelector that delegates to MediaCodecUtil, a Guava
 * Function that casts its input to Track, and a Firebase DeferredHandler that does nothing. Its
 * companion holds one instance per role, plus a Compose updater helper and two map lookups.
 * Results depend only on arguments, apart from writes into the given provider, map or builder.
 */
package app.util.helpers

import android.net.Uri
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.platform.ViewConfiguration
import com.google.android.exoplayer2.extractor.mp4.Track
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.common.base.Function
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import java.io.File
import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KMutableProperty1
import li.yapp.sdk.core.domain.util.Dp
import li.yapp.sdk.core.domain.util.RectDp
import li.yapp.sdk.features.atom.data.api.AtomLayoutJSON
import li.yapp.sdk.features.atom.domain.entity.appearance.Border
import li.yapp.sdk.features.atom.domain.entity.appearance.Text
import li.yapp.sdk.features.valvilia.data.api.AppearanceInfo
import org.conscrypt.OpenSSLProvider

/**
 * The value stored under key is the whole builder content, including any text appended before
 * this call.
 */
inline fun StringBuilder.putBuilderEntry(prefix: String, value: String, provider: OpenSSLProvider, key: String) {
    append(prefix)
    append(value)
    // The provider is a java.security.Provider and so a Hashtable; a repeated key replaces its
    // earlier value.
    provider.put(key, this.toString())
}

/**
 * Ints become decimal text through string concatenation, e.g. concat("(", 3, ",", 4, ")") gives
 * "(3,4)".
 */
inline fun concat(prefix: String, first: Int, infix: String, second: Int, suffix: String) = prefix + first + infix + second + suffix

/**
 * The File is appended through its toString form, which is its path.
 */
inline fun concatWithFile(prefix: String, file: File) = prefix + file

/**
 * The list is written in its toString form, e.g. "[a, b]" followed by the suffix. The whole
 * builder content is returned, not only the added part.
 */
inline fun StringBuilder.appendList(list: List<*>, suffix: Char): String {
    append(list)
    append(suffix)
    return toString()
}

/**
 * A null text becomes "null" through toString, so lengthPlus(null, 2) is 6.
 */
fun lengthPlus(text: String?, extra: Int): Int = text.toString().length + extra

/**
 * Capacity only sizes the builder initially; a longer result still grows it.
 */
fun concat(capacity: Int, prefix: String, number: Int): String =
    StringBuilder(capacity).append(prefix).append(number).toString()

fun concat(capacity: Int, prefix: String, first: Int, infix: String, second: Int): String =
    StringBuilder(capacity).append(prefix).append(first).append(infix).append(second).toString()

inline fun newBuilder(itemSeparator: Char) = StringBuilder().append(itemSeparator)

// Copies values[startIndex until offset + count] into a new array.
inline fun subFloatArray(offset: Int, count: Int, startIndex: Int, values: FloatArray): FloatArray =
    values.slice(startIndex until offset + count).toFloatArray()

inline fun newBuilder(first: String, last: String) = StringBuilder().append(first).append(last)

/**
 * Example: denorm(15f, 5f, 2f, 1f) = (15 - 5) / 2 + 1 = 6. A zero divisor gives Infinity or NaN
 * under float rules.
 */
inline fun denorm(value: Float, subtrahend: Float, divisor: Float, addend: Float) = (value - subtrahend) / divisor + addend

inline fun Float.appendDpString(builder: StringBuilder, item: String) {
    builder.append(Dp(this).toString())
    builder.append(item)
}

inline fun newBuilder(first: String, last: Char) = StringBuilder().append(first).append(last)

/**
 * Example: norm(15f, 5f, 2f, 1f) = (15 - 5) * 2 + 1 = 21. norm with factor 1/d matches denorm with
 * divisor d.
 */
inline fun norm(value: Float, subtrahend: Float, factor: Float, addend: Float) = (value - subtrahend) * factor + addend

/**
 * Puts run in argument order, so a repeated key keeps the later value; if firstKey equals
 * fourthKey, fourthValue remains.
 */
inline fun putFourEntries(firstValue: Int, map: HashMap<String, Int>, firstKey: String, secondValue: Int, secondKey: String, thirdValue: Int, thirdKey: String, fourthValue: Int, fourthKey: String) {
    map.put(firstKey, firstValue)
    map.put(secondKey, secondValue)
    map.put(thirdKey, thirdValue)
    map.put(fourthKey, fourthValue)
}

/**
 * Int arithmetic wraps on overflow. Example: hash 5, seed 1, multiplier 31 gives (5 + 1) * 31 =
 * 186. Every combine*Hash helper uses this same formula.
 */
inline fun combineRectDpHash(rectDp: RectDp, initialHashCode: Int, multiplier: Int) = (rectDp.hashCode() + initialHashCode) * multiplier

inline fun combineTextHash(text: Text, initialHashCode: Int, multiplier: Int) = (text.hashCode() + initialHashCode) * multiplier

/**
 * Integer division truncates before the offset is added: scaleInt(7, 3, 2, 1) = 21 / 2 + 1 = 11.
 */
inline fun scaleInt(x: Int, scale: Int, divisor: Int, offset: Int) = x * scale / divisor + offset

/**
 * The returned builder is new and empty, unrelated to the two entries; equal keys leave
 * secondValue stored.
 */
fun putTwoProviderEntries(provider: OpenSSLProvider, firstKey: String, firstValue: String, secondKey: String, secondValue: String): StringBuilder {
    provider.put(firstKey, firstValue)
    provider.put(secondKey, secondValue)
    return StringBuilder()
}

/**
 * Reflection.mutableProperty1 lets kotlin-reflect, when present, replace the bare reference with a
 * full reflective one.
 */
fun mutablePropertyReference(owner: Class<*>, name: String, signature: String, flags: Int): KMutableProperty1<*, *> =
    Reflection.mutableProperty1(MutablePropertyReference1Impl(owner, name, signature, flags))

inline fun combineListHash(list: List<*>, initialHashCode: Int, multiplier: Int) = (list.hashCode() + initialHashCode) * multiplier

inline fun combineBorderHash(border: Border, initialHashCode: Int, multiplier: Int) = (border.hashCode() + initialHashCode) * multiplier

inline fun combineUriHash(uri: Uri, initialHashCode: Int, multiplier: Int) = (uri.hashCode() + initialHashCode) * multiplier


class AppUtils : Function<Any?, Any?>, Deferred.DeferredHandler<Any?>, MediaCodecSelector {
    @Throws(MediaCodecUtil.DecoderQueryException::class)
    override fun getDecoderInfos(
        mimeType: String,
        requiresSecureDecoder: Boolean,
        requiresTunnelingDecoder: Boolean
    ): MutableList<MediaCodecInfo> {
       // The query is delegated unchanged, so decoders keep MediaCodecUtil's order and query
       // failures propagate as DecoderQueryException.
       return MediaCodecUtil.getDecoderInfos(mimeType, requiresSecureDecoder, requiresTunnelingDecoder)
    }

    override fun apply(input: Any?): Any? {
        // Returns the same object; null passes, and any non-Track value throws ClassCastException.
        return input as Track?
    }

    /**
     * The provider is ignored when it becomes available.
     */
    override fun handle(provider: Provider<Any?>) = Unit

    /**
     * The three fields are separate instances of the same class; each implements every interface,
     * and only the field name marks its role.
     */
    companion object {
        @JvmField
        val CODEC_SELECTOR = AppUtils()

        @JvmField
        val TRACK_UNCHANGED = AppUtils()

        @JvmField
        val NO_OP_DEFERRED_HANDLER = AppUtils()

        @JvmStatic
        inline fun getComposeUpdateValue(composer: Composer, viewConfiguration: ViewConfiguration, setViewConfiguration: Function2<Any?, Any?, Unit>, updaterComposer: Composer): SkippableUpdater<Any> {
            // Updater.set runs the setter only when inserting or when viewConfiguration differs
            // from the stored value.
            Updater.set(composer, viewConfiguration, setViewConfiguration)
            composer.enableReusing()
            // The returned updater wraps updaterComposer, not composer.
            return SkippableUpdater<Any>(updaterComposer)
        }

        @JvmStatic
        fun getEmbeddedValue(block: AtomLayoutJSON.Layout.Page.Space.Group.Block, key: String): Any? {
            // The key is looked up in the block's embedded datasource data.
            return block.datasource.embedded.get(key)
        }

        @JvmStatic
        fun getNodeResourceValue(node: AppearanceInfo.Node, map: Map<*, *>): Any? {
            // Gives null when the map has no entry for the node's resourceId.
            return map[node.resourceId]
        }

        @JvmStatic
        inline fun combineDpHash(dp: Dp, initialHashCode: Int, multiplier: Int) = (dp.hashCode() + initialHashCode) * multiplier
    }
}
