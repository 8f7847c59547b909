/*
 * Keeps three untyped slots whose meaning depends on which constructor built the instance: lazy
 * text measurements, a draw node with its layout size and density, protobuf encoder maps, an HTTP
 * GET target with query and headers, an extractor factory with its chosen extractor and input, a
 * context with styled attributes, or an audio processor chain. Each method casts the slots back to
 * the types its own constructor stored, so a method called on an instance from another constructor
 * fails with a cast error. Styled attributes must be read through the resolve and font methods
 * before recycleAttributes releases them.
 */
package app.util

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextPaint
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue

import androidx.media3.common.PlaybackParameters
import androidx.media3.common.audio.AudioProcessor
import androidx.media3.common.audio.AudioProcessorChain
import androidx.media3.common.audio.SonicAudioProcessor
import androidx.media3.common.util.Assertions

import audio.SilenceSkipper
import callbacks.FontLoadCallback
import collect.Checks
import collect.FixedList
import collect.FixedListBuilder
import collect.RandomAccessMappedList
import collect.SequentialMappedList
import compat.ResourceLoader
import draw.DrawCacheParams
import encoders.EncodingException
import encoders.ObjectEncoder
import extractor.ExtractorFactory
import extractor.ListJoiner
import extractor.StreamExtractor
import extractor.StreamInput
import fallback.FallbackEncoder
import font.FontLoader
import functions.IndexedFunction
import layout.TextMetricsInitializer
import message.Payload
import network.HttpResponse
import node.DrawNode
import node.LayoutSize
import output.OutputSink
import parser.UnrecognizedFormatException
import proto.ProtoEncoderContext
import source.DataReader
import text.TextHolderInitializer
import text.TextInitializer
import unit.Density
import unit.LayoutDirection

import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers
import com.moloco.sdk.internal.publisher.M_2

import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Reader
import java.io.UnsupportedEncodingException
import java.net.URL
import java.net.URLEncoder
import java.util.HashMap

import javax.net.ssl.HttpsURLConnection

class CompositeHolder : DrawCacheParams, AudioProcessorChain {
    /**
     * Assigned by every constructor and never changed afterwards; the other two slots may be
     * reassigned by methods.
     */
    @JvmField
    val primary: Any?
    @JvmField
    var secondary: Any? = null
    /**
     * Holds the headers map, fallback encoder, current stream input, cached TypedValue, Sonic
     * processor or layout size, depending on the constructor.
     */
    @JvmField
    var tertiary: Any? = null

    /**
     * All three lazies use NONE mode, so they are not synchronized and each initializer runs on
     * first access; the third initializer also receives this holder.
     */
    constructor(size: Int, textPaint: TextPaint, text: CharSequence) {
        primary = lazy(LazyThreadSafetyMode.NONE, TextMetricsInitializer(size, textPaint, text))
        secondary = lazy(LazyThreadSafetyMode.NONE, TextInitializer(4, text, textPaint))
        tertiary = lazy(LazyThreadSafetyMode.NONE, TextHolderInitializer(this, text, textPaint, 2))
    }

    /**
     * Density is read once here, while getLayoutDirection reads the node's layout direction again
     * on every call.
     */
    constructor(node: DrawNode, layoutSize: LayoutSize) {
        secondary = node
        tertiary = layoutSize
        primary = node.owner.layoutNode.density
    }

    constructor(encoderMap: HashMap<*, *>, valueEncoderMap: HashMap<*, *>, fallbackEncoder: FallbackEncoder?) {
        primary = encoderMap
        secondary = valueEncoderMap
        tertiary = fallbackEncoder
    }

    /**
     * Headers start empty; executeGet sends every entry of this map as a request property.
     */
    constructor(url: String, queryParams: HashMap<*, *>) {
        primary = url
        secondary = queryParams
        tertiary = HashMap<String, String>()
    }

    /**
     * The other slots stay null until prepareExtractor runs, so contentLength reports -1 before
     * then.
     */
    constructor(extractorFactory: ExtractorFactory) {
        primary = extractorFactory
    }

    constructor(context: Context, styledAttrs: TypedArray) {
        primary = context
        secondary = styledAttrs
    }

    /**
     * The chain is the caller's processors followed by the silence skipper and then the Sonic
     * processor; with two processors the array has four slots, with the skipper at index 2 and
     * Sonic at index 3.
     */
    constructor(vararg processors: AudioProcessor) {
        val silenceSkipper = SilenceSkipper()
        val sonicAudioProcessor = SonicAudioProcessor()
        primary = arrayOfNulls<AudioProcessor>(processors.size + 2)
        System.arraycopy(processors, 0, primary, 0, processors.size)
        secondary = silenceSkipper
        tertiary = sonicAudioProcessor
        (primary as Array<AudioProcessor?>)[processors.size] = silenceSkipper
        (primary as Array<AudioProcessor?>)[processors.size + 1] = sonicAudioProcessor
    }

    /**
     * After this call the TypedArray must not be used, so the resolve methods and getFont must run
     * first.
     */
    fun recycleAttributes() {
        (secondary as TypedArray).recycle()
    }

    /**
     * Sends the GET, reads the whole body as UTF-8 and returns it with the status code; a null
     * input stream leaves the body null.
     */
    @Throws(IOException::class)
    fun executeGet(): HttpResponse {
        CrashlyticsWorkers.b()
        var responseCode = 0
        var responseStr: String? = null
        var httpsConn: HttpsURLConnection? = null
        var readInput: InputStream? = null
        try {
            val originUrl = primary as String
            val query = secondary as HashMap<String?, String?>

            val fullUrl = appendQuery(originUrl, query)
            val logMessage = "GET Request URL: $fullUrl"
            // The URL is logged only when verbose logging is enabled for the tag.
            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", logMessage, null)
            }

            val url = URL(fullUrl)
            httpsConn = url.openConnection() as HttpsURLConnection

            // Both timeouts are 10000 milliseconds, so a stalled connect or read raises an
            // IOException from this method.
            httpsConn.setReadTimeout(10000)
            httpsConn.setConnectTimeout(10000)
            httpsConn.setRequestMethod("GET")

            val header = tertiary as HashMap<String?, String?>
            val headerSet = header.entries
            for ((key, value) in headerSet) {
                httpsConn.addRequestProperty(key, value)
            }

            httpsConn.connect()

            responseCode = httpsConn.getResponseCode()

            // HttpURLConnection throws an IOException here for error status codes, so the code
            // read above is lost and no response is returned.
            readInput = httpsConn.getInputStream()

            if (readInput != null) {
                val reader: Reader = BufferedReader(InputStreamReader(readInput, "UTF-8"))
                val readBuffer = CharArray(8192)

                val builder = StringBuilder()
                var readC = 0
                // Only the readC characters filled by this read are appended; -1 marks the end of
                // the stream.
                while ((reader.read(readBuffer).also { readC = it }) != -1) {
                    builder.appendRange(readBuffer, 0, readC)
                }
                responseStr = builder.toString()
            }
        } finally {
            // Runs even when an exception propagates, so the stream is closed and the connection
            // released on every path.
            readInput?.close()
            httpsConn?.disconnect()
        }

        return HttpResponse(responseCode, responseStr)
    }


    /**
     * Returns null when the attribute has no resource reference (id 0) or the context is
     * restricted; otherwise FontLoader loads the font.
     */
    fun getFont(id: Int, value: Int, tv: FontLoadCallback?): Typeface? {
        val typedArray = secondary as TypedArray
        val i = typedArray.getResourceId(id, 0)
        if (i == 0) {
            return null
        }
        // The TypedValue is created once and reused by later calls.
        if (tertiary == null) {
            tertiary = TypedValue()
        }
        val typedValue = tertiary as TypedValue
        val context = primary as Context
        if (context.isRestricted) {
            return null
        }
        return FontLoader.loadFont(
            context,
            i,
            typedValue,
            value,
            tv,
            true
        )
    }

    /**
     * Reports the position of the most recent input given to prepareExtractor, or -1 if there is
     * none yet.
     */
    val contentLength: Long
        get() {
            val metadata = tertiary as StreamInput?
            return if (metadata != null) metadata.position else -1L
        }

    /**
     * Every call replaces the stored input, but once an extractor has been chosen, later calls
     * return early without sniffing or calling init again.
     */
    fun prepareExtractor(
        dataReader: DataReader,
        uri: Uri,
        headers: Map<*, *>,
        position: Long,
        length: Long,
        output: OutputSink
    ) {
        val input = StreamInput(dataReader, position, length)
        this.tertiary = input
        if (this.secondary != null) {
            return
        }
        val factory = primary as ExtractorFactory
        val extractorsArray = factory.createExtractors(uri, headers)
        Checks.checkNonNegative(extractorsArray.size, "expectedSize")

        val slots = FixedListBuilder(extractorsArray.size)

        // A lone extractor is used without sniffing.
        if (extractorsArray.size == 1) {
            secondary = extractorsArray[0]
        } else {
            // Extractors are tried in array order and the first whose sniff succeeds is chosen;
            // the peek position is reset after each attempt so the next sniff starts from the
            // beginning.
            for (extractor in extractorsArray) {
                try {
                    if (extractor.sniff(input)) {
                        secondary = extractor
                        Assertions.checkState(true)
                        input.peekPosition = 0
                        break
                    }
                    // Only extractors whose sniff returned false reach this line; an EOFException
                    // skips it.
                    slots.add(extractor.underlyingImplementation())
                } catch (e: EOFException) {
                    // An early end of input counts as a failed sniff; the checks below still run.
                } catch (e: Throwable) {
                    // A failed sniff must leave the read position where the input started; the
                    // check still runs before the exception is rethrown.
                    Assertions.checkState(secondary != null || input.position == position)
                    input.peekPosition = 0
                    throw e
                }
                Assertions.checkState(secondary != null || input.position == position)
                input.peekPosition = 0
            }

            // No extractor matched, so an UnrecognizedFormatException is thrown whose message
            // joins the mapped extractors with ", "; when one is found, the chosen extractor is
            // initialized with the output sink.
            if (secondary == null) {
                val messageBuilder = StringBuilder("None of the available extractors (")
                val joiner = ListJoiner(", ", 1)
                val extractorList = FixedList.ofArray(extractorsArray)
                val transform = IndexedFunction(26)
                val iterator = (if (extractorList != null) RandomAccessMappedList(extractorList, transform)
                else SequentialMappedList(extractorList, transform)).iterator()
                val joined = StringBuilder()
                joiner.appendTo(joined, iterator)
                val message = messageBuilder.append(joined.toString())
                    .append(") could read the stream.").toString()
                Assertions.checkNotNull(uri)
                val underlyingList = slots.build()
                val exception = UnrecognizedFormatException(message, null, false, 1)
                FixedList.copyOf(underlyingList)
                throw exception
            }
        }

        (secondary as StreamExtractor).init(output)
    }

    /**
     * Looks up the encoder registered for exactly the Payload class and runs it against a context
     * that writes to outputStream with both maps and the fallback encoder.
     */
    @Throws(IOException::class)
    fun encode(message: Payload, outputStream: ByteArrayOutputStream) {
        val encoders = primary as HashMap<Class<*>, *>
        val e = ProtoEncoderContext(
            outputStream,
            encoders,
            secondary as HashMap<*, *>,
            tertiary as FallbackEncoder?
        )

        val encoder = encoders.get(Payload::class.java)
        val identity = encoder as ObjectEncoder<Payload>?
        if (identity != null) {
            identity.encode(message, e)
        } else {
            val type = Payload::class.java
            // A missing Payload encoder is reported here rather than handed to the fallback
            // encoder.
            throw EncodingException("No encoder for $type")
        }
    }

    /**
     * The skipper takes the flag as given, and the same flag is returned as the applied value.
     */
    override fun applySkipSilenceEnabled(skipSilenceEnabled: Boolean): Boolean {
        (secondary as SilenceSkipper).enabled = skipSilenceEnabled
        return skipSilenceEnabled
    }

    /**
     * Speed and pitch go straight to the Sonic processor, and the parameters are returned
     * unchanged as the applied ones.
     */
    override fun applyPlaybackParameters(playbackParameters: PlaybackParameters): PlaybackParameters {
        val sonicAudioProcessor = tertiary as SonicAudioProcessor
        sonicAudioProcessor.setSpeed(playbackParameters.speed)
        sonicAudioProcessor.setPitch(playbackParameters.pitch)
        return playbackParameters
    }

    override fun getMediaDuration(playoutDuration: Long): Long {
        val sonicAudioProcessor = tertiary as SonicAudioProcessor
        // An inactive Sonic processor leaves time unscaled, so a playout duration of 1000 is
        // returned as 1000.
        return if (!sonicAudioProcessor.isActive) {
            playoutDuration
        } else sonicAudioProcessor.getMediaDuration(playoutDuration)
    }

    /**
     * Counts frames the silence skipper has dropped, which the chain reports to its caller.
     */
    override fun getSkippedOutputFrameCount(): Long {
        return (secondary as SilenceSkipper).skippedFrames
    }

    /**
     * Uses the packed size of the LayoutSize stored by the draw-node constructor.
     */
    override fun getDurationUs(): Long {
        return M_2.b0(
            (tertiary as LayoutSize).packedSize
        )
    }

    override fun getAudioProcessors(): Array<AudioProcessor> {
        // Returns the stored array itself, so changes the caller makes to it alter this chain.
        val processorChain = primary as Array<AudioProcessor>
        return processorChain
    }

    override fun getDensity(): Density {
        val d = primary as Density
        return d
    }

    override fun getLayoutDirection(): LayoutDirection {
        val node = secondary as DrawNode
        return node.owner.layoutNode.layoutDirection
    }

    /**
     * A resource reference is loaded through ResourceLoader; a direct value, which yields id 0,
     * falls back to the TypedArray's own drawable.
     */
    fun resolveDrawable(index: Int): Drawable? {
        val typedArray = secondary as TypedArray
        if (typedArray.hasValue(index)) {
            val i = typedArray.getResourceId(index, 0)
            if (i != 0) {
                return ResourceLoader.drawable(primary as Context, i)
            }
        }
        return typedArray.getDrawable(index)
    }

    /**
     * The TypedArray is also used when ResourceLoader returns null for a referenced resource.
     */
    fun resolveColorStateList(index: Int): ColorStateList? {
        val typedArray = secondary as TypedArray
        if (typedArray.hasValue(index)) {
            val i = typedArray.getResourceId(index, 0)
            if (i != 0) {
                var list = ResourceLoader.colorStateList(
                    primary as Context, i
                )
                if (list != null) {
                    return list
                }
            }
        }
        return typedArray.getColorStateList(index)
    }

    /**
     * Unlike resolveDrawable there is no fallback: an unset attribute or a direct value returns
     * null.
     */
    fun resolveCachedDrawable(index: Int): Drawable? {
        val typedArray = secondary as TypedArray
        if (typedArray.hasValue(index)) {
            val i = typedArray.getResourceId(index, 0)
            if (i != 0) {
                val manager = DrawableManager.get()
                val context = primary as Context
                // The manager is shared, so the lookup is done while holding its lock.
                synchronized(manager) {
                    return manager.resources.getDrawable(context, i, true)
                }
            }
        }
        return null
    }

    companion object {
        /**
         * Builds key=value pairs where only values are URL-encoded and a null value becomes an
         * empty value; for example "/p" with {a: "x y"} gives "/p?a=x+y", while "/p?x=1" gives
         * "/p?x=1&a=x+y". Parameter order follows HashMap iteration and is not fixed.
         */
        @JvmStatic
        @Throws(UnsupportedEncodingException::class)
        fun appendQuery(url: String, query: HashMap<String?, String?>): String {

            val builder = StringBuilder()

            val iterator = query.entries.iterator()
            // The first pair gets no leading "&"; the loop below prefixes every later pair.
            if (iterator.hasNext()) {
                val entry = iterator.next()
                val key = entry.key
                builder.append(key)

                builder.append("=")
                val value = entry.value
                builder.append(
                    if (value != null) URLEncoder.encode(
                        value,
                        "UTF-8"
                    ) else ""
                )
            }
            while (iterator.hasNext()) {
                val entry = iterator.next()
                val key = entry.key
                builder.append("&")
                builder.append(key)

                builder.append("=")
                val value = entry.value
                builder.append(
                    if (value != null) URLEncoder.encode(
                        value,
                        "UTF-8"
                    ) else ""
                )
            }
            var queryString: String = builder.toString()
            // An empty query leaves the URL unchanged, with no "?" appended.
            if (queryString.isEmpty()) {
                return url
            }
            return if (!url.contains("?")) {
                url + "?" + queryString
            } else {
                // A URL already ending in "&" takes the pairs directly, so no "&&" is produced.
                if (!url.endsWith("&")) {
                    queryString = "&" + queryString
                }
                url + queryString
            }
        }

        /**
         * Styled attributes are obtained with a default style resource of 0; the caller must call
         * recycleAttributes when finished with the holder.
         */
        @JvmStatic
        fun obtain(context: Context, attrs: AttributeSet?, set: IntArray, defStyleAttr: Int): CompositeHolder {
            return CompositeHolder(
                context,
                context.obtainStyledAttributes(attrs, set, defStyleAttr, 0)
            )
        }
    }
}
