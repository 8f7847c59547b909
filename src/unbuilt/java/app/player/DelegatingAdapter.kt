/*
 * One class implements many unrelated interfaces by forwarding calls to a single delegate object.
 * The constructor that runs, or the type code passed to it, decides what delegate holds. Each
 * method casts delegate to the kind it expects, so a method only works on an instance built for
 * that kind; otherwise the cast throws ClassCastException. The methods for ObjectVector, Matroska,
 * menu, URL-parameter and initializer delegates each assume their own kind.
 */
package app.player

import actionbar.ToolbarBar
import analytics.AnalyticsBridge
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import androidx.lifecycle.W_2
import androidx.lifecycle.Z_2
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.util.Log
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.p0_2
import anim.AnimationSet
import anim.FloatAnim
import anim.SpringFloatAnim
import anim.ValueVector
import audio.AudioEventRunnable
import audio.AudioRenderer
import com.google.android.exoplayer2.a_2
import com.google.android.exoplayer2.extractor.ExtractorInput
import com.google.android.exoplayer2.extractor.mkv.EbmlProcessor
import com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.K0_2
import common.Helpers
import image.DecoderFactory
import java.io.File
import java.io.FileInputStream
import java.nio.channels.FileChannel
import kotlinx.serialization.json.b_2
import kotlinx.serialization.json.d_2
import layout.LayoutCoords
import mediaparts.MediaComponent
import menu.MenuCallback
import menu.MenuModel
import menu.PresenterCallback
import menu.SubMenuModel
import menuview.ActionMenuListener
import menuview.MenuPresenterImpl
import modelinit.CreationParams
import modelinit.InitializerEntry
import modules.ModuleComponent
import org.chromium.net.c_2
import outcome.Outcomes
import platform.PlatformComponent
import pointer.PointerNode
import registry.DefinitionRegistry
import sink.SinkListener
import urlparams.EncodedParameterBuilder
import urlparams.ParameterBuilder
import urlparams.UrlCodec
import urlvalues.ParameterSet
import vector.ObjectVector

open class DelegatingAdapter : ParameterBuilder, AnalyticsEventLogger, MenuCallback, Z_2, PresenterCallback, ActionMenuListener, EbmlProcessor, c_2, AnimationSet, SinkListener, DecoderFactory {
    /**
     * Type code fixed at construction. After the constructors, only get reads it, where 15 selects
     * list indexing.
     */
    val type: Int
    /**
     * Set by every constructor except the type 12 case. Methods cast it on every call instead of
     * keeping a typed copy.
     */
    var delegate: Any? = null

    /**
     * Stores both values as given without checking that the delegate fits the type.
     */
    constructor(delegate : Any?, type : Int) {
        this.type = type
        this.delegate = delegate
    }

    /**
     * Picks a fresh delegate from the type code. Any code not listed, for example 3, gets a new
     * DefinitionRegistry.
     */
    constructor(type : Int) {
        this.type = type
        when(type) {
            4 -> {
                // The vector gets a backing array of 16 null slots with size 0, so it starts empty
                // and has room for 16 nodes.
                val content = arrayOfNulls<PointerNode>(16)
                val vector = ObjectVector<PointerNode>()
                vector.content = content
                vector.size = 0
                delegate = vector
            }
            10 -> delegate = LinkedHashMap<String, d_2>()
            // Type 12 leaves delegate null.
            12 -> {}
            17 -> delegate = MediaComponent(22)
            // API level 28 (P) and later get PlatformComponent(10). Older levels get
            // PlatformComponent(11).
            18 -> delegate = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) PlatformComponent(10) else PlatformComponent(11)
            19 -> delegate = ModuleComponent(0)
            else -> delegate = DefinitionRegistry()
        }
    }

    /**
     * Type 1. entries, getAll, names and appendAll cast the delegate to EncodedParameterBuilder.
     */
    constructor(encodedParametersBuilder: EncodedParameterBuilder) : this(encodedParametersBuilder, type = 1)

    constructor(initializers : Array<InitializerEntry>) {
        // Type 5. c searches this array.
        type = 5
        delegate = initializers
    }

    /**
     * Type 15 builds one SpringFloatAnim per element of m, in order, and every one shares the same
     * f. For example, an m of size 3 gives three animations at indices 0 to 2.
     */
    constructor(m: ValueVector, f: Float) {
        type = 15
        val range = 0 until m.size()
        val list = range.map { index ->
            val value = m.get(index)

            SpringFloatAnim(f, value)
        }
        delegate = list
    }

    override fun entries(): Set<Map.Entry<String, List<String>>> {
        // Builds a ParameterSet from the builder through Helpers.build and returns that set's
        // entries.
        return (Helpers.build(delegate as EncodedParameterBuilder) as ParameterSet)
            .entries()
    }

    override fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean) {
        // Closing a submenu first closes its whole menu tree from the root with false. The call is
        // then passed on to the presenter's callback, if one is set.
        if(menu is SubMenuModel)
            menu.parentMenu.getRootMenu().close(false);
        (delegate as MenuPresenterImpl).callback?.onCloseMenu(menu, allMenusAreClosing)
    }

    override fun binaryElement(id: Int, contentSize: Int, input: ExtractorInput) {
        (delegate as MatroskaExtractor).binaryElement(id, contentSize, input)
    }

    /**
     * Runs the initializer of the entry whose modelClass equals aClass on the extras. Throws
     * IllegalArgumentException when no entry matches or its initializer gives no model.
     */
    override fun c(aClass: Class<*>, extras: CreationParams): W_2 {
        var t: W_2? = null
        // The loop never breaks, so the last matching entry decides. With two entries for aClass,
        // the second one's model is returned, or null if it is not a W_2.
        for (initializer in delegate as Array<InitializerEntry>) {
            if (initializer.modelClass == aClass) {
                t = initializer.initializer.invoke(extras) as? W_2
            }
        }
        return t ?: throw IllegalArgumentException("No initializer set for given class ${aClass.name}")
    }

    fun applyToAll(imageDisplayParams: LinkedHashMap<*, *>, parentCoordinates: LayoutCoords, canvas: a_2, drawInfo: Boolean): Boolean {
        var invalidated = false
        // Calls every node, because dispatchEvent is evaluated before the || and the loop never
        // stops early. It returns true if any node returned true, and false for an empty vector.
        with(delegate as ObjectVector<PointerNode>) {
            val count = size
            // The do-while body runs before its test, so this guard keeps an empty vector from
            // reading content[0].
            if (count > 0) {
                var i = 0
                do {
                    val goalDrawn = (content[i] as PointerNode).dispatchEvent(imageDisplayParams, parentCoordinates, canvas, drawInfo)
                    invalidated = invalidated || goalDrawn
                } while (++i < count)
            }
        }
        return invalidated
    }

    override fun endMasterElement(id: Int) {
        (delegate as MatroskaExtractor).endMasterElement(id)
    }

    override fun onOpenSubMenu(subMenu: SubMenuModel?): Boolean {
        // Returns the callback's answer. It returns false when subMenu is null or no callback is
        // set.
        if (subMenu != null) {
            (delegate as MenuPresenterImpl).callback?.apply {
                return this.onOpenSubMenu(subMenu)
            }
        }
        return false
    }

    override fun floatElement(id: Int, value: Double) {
        (delegate as MatroskaExtractor).floatElement(id, value)
    }

    override fun g(): FileChannel {
        // Each call opens a new FileInputStream on the delegate File and hands out its channel.
        return FileInputStream(delegate as File?).channel
    }

    override fun get(index: Int): FloatAnim {
        return when(type) {
            // For every type except 15, the delegate itself is returned and index is ignored.
            15 -> (delegate as ArrayList<SpringFloatAnim>)[index]
            else -> (delegate as FloatAnim)
        }
    }

    override fun getElementType(id: Int): Int {
        return (delegate as MatroskaExtractor).getElementType(id)
    }

    fun removeFinished(canvas: a_2) {
        with(delegate as ObjectVector<PointerNode>) {
            // Walks from the end so that removeAt shifts only entries already visited. For size 3
            // with indices 2 and 0 finished, both are removed without skipping any node.
            for (i in size - 1 downTo 0) {
                if ((content[i] as PointerNode).target.isFinished()) {
                    removeAt(i)
                }
            }
        }
    }

    override fun onModeChange(menu: MenuModel) {
        (delegate as ToolbarBar).apply {
            // Does nothing without a window callback. A showing overflow menu reports the panel
            // closed. Otherwise the menu is reported opened only when onPreparePanel returns true.
            if(windowCallback!=null) {
                if (decor.toolbar.isOverflowMenuShowing()) {
                    windowCallback!!.onPanelClosed(108, menu);
                } else if (windowCallback!!.onPreparePanel(0, null, menu))
                    windowCallback!!.onMenuOpened(108, menu);
            }
        }
    }

    override fun integerElement(id: Int, value: Long) {
        (delegate as MatroskaExtractor).integerElement(id, value)
    }

    override fun isLevel1Element(id: Int): Boolean {
        return (delegate as MatroskaExtractor).isLevel1Element(id)
    }

    override fun onItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        // Always returns false.
        return false;
    }

    override fun getAll(name: String): List<String>? {
        // Encodes the name with false, then decodes each stored value. Returns null when the
        // builder has no values under that name.
        return (delegate as EncodedParameterBuilder).getAll(UrlCodec.encode(name, false))?.map {
            UrlCodec.decode(it, 0, 0, 11)
        }
    }

    fun onAudioSinkError(error: java.lang.Exception) {
        // Logs the error first. If the dispatcher has no handler, logging is the only effect.
        Log.e("MediaCodecAudioRenderer", "Audio sink error", error)
        val dispatcher = (delegate as AudioRenderer).eventDispatcher
        val handler = dispatcher.handler as Handler?
        if (handler != null) {
            handler.post(AudioEventRunnable(dispatcher, error, 1))
        }
    }

    override fun m(bundle: Bundle) {
        (delegate as AnalyticsBridge).log("clx", "_ae", bundle)
    }

    fun putElement(key : String, element: d_2): b_2? {
        // Returns the value that was under key before, cast to b_2, or null if the key was new.
        return (delegate as LinkedHashMap<String, d_2>).put(key, element) as b_2?
    }

    override fun names(): Set<String> {
        // Decodes each stored key. Keys that decode to the same string collapse into one set
        // entry.
        return ((delegate as EncodedParameterBuilder).values as Map<String, *>).keys.map {
            UrlCodec.decode(it, 0, 0, 15)
        }.toSet()
    }

    override fun appendAll(values: Iterable<String>, name: String) {
        // Encodes the name with false but each value with true, the same split getAll reverses.
        val encodedName = UrlCodec.encode(name, false)
        (delegate as EncodedParameterBuilder).appendAll(values.map { UrlCodec.encode(it, true) }, encodedName)
    }

    fun applyDefinition(definition: K0_2) {
        Outcomes.ensureSuccess((delegate as DefinitionRegistry).add(definition))
    }

    fun updateAll() {
        with(delegate as ObjectVector<PointerNode>) {
            var i = 0
            // Reads size again on every pass because removeAt shrinks it. For [active, inactive,
            // active], index 0 updates, index 1 is removed, and the third node then moves to index
            // 1 and updates.
            while (i < size) {
                val node = (content[i] as PointerNode)
                if(node.state.isActive) {
                    // The index moves on only for kept nodes. After a removal, the next node has
                    // shifted into the same index.
                    i++
                    node.update()
                } else {
                    // Removes the node from the vector before disposing it.
                    removeAt(i)
                    node.dispose()
                }
            }
        }
    }

    fun supportsFormat(format: Format): Int {
        val mimeType = format.sampleMimeType
        // A null or non-image MIME type takes the first branch. An image type that BitmapFactory
        // supports gets 4, and any other image type gets 1.
        return if (mimeType == null || !MimeTypes.isImage(mimeType)) {
            p0_2.c(0, 0, 0, 0);
        } else if (Util.isBitmapFactorySupportedMimeType(format.sampleMimeType)) {
            p0_2.c(4, 0, 0, 0);
        } else {
            p0_2.c(1, 0, 0, 0)
        }
    }

    override fun startMasterElement(id: Int, contentPosition: Long, contentSize: Long) {
        (delegate as MatroskaExtractor).startMasterElement(id, contentPosition, contentSize)
    }

    override fun stringElement(id: Int, value: String) {
        (delegate as MatroskaExtractor).stringElement(id, value)
    }
}
