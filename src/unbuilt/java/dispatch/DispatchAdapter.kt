/*
 * Bundles many unrelated callbacks and helpers into one class, where the Int kind chosen by the
 * constructor decides which two payload fields, second and first, are filled and which methods can
 * be used. The covered jobs include forwarding media load and DRM events to a handler, parsing
 * MPEG-TS program association sections, Moloco ad show, load and error callbacks, a Crashlytics
 * report continuation, Work preference storage, lazy serializer caching, stack-trace trimming and
 * transport-backend discovery from manifest metadata. Each method casts second and first to the
 * types its kind's constructor stored, so calling a method on an instance of the wrong kind fails
 * with a ClassCastException. Lazily built state such as the backend map, the unmodifiable map
 * snapshot and the serializer registries is cached back into first or into the objects it holds.
 */
package dispatch

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.BaseBundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.Pair
import android.view.MotionEvent
import androidx.lifecycle.B_2
import androidx.lifecycle.C_2
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.ParsableBitArray
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.common.util.TimestampAdjuster
import androidx.media3.exoplayer.a0_2
import androidx.media3.exoplayer.b0_2
import androidx.media3.exoplayer.e0_2
import androidx.media3.exoplayer.g0_2
import androidx.work.impl.WorkDatabase_Impl
import androidx.work.t_2
import androidx.work.v_2
import androidx.work.w_2
import async.CoroutineLauncher
import audio.AudioEventListener
import audio.AudioEventTask
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.crashlytics.internal.common.CrashlyticsController
import com.google.firebase.inject.Provider
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.publisher.M_2
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.AdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.K0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.l0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.A_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.z_2
import coroutine.ExecutionContext
import db.BoundQuery
import db.SqlDatabase
import deferred.LazyValue
import drm.DrmListener
import errors.UnmatchedBranchException
import eventstore.EventSchema
import eventstore.EventStore
import eventstore.StoreConfig
import executor.MainThreadExecutor
import executor.TaskExecutors
import extension.ExtensionLoader
import extractor.ExtractorSink
import extractor.MediaExtractor
import factory.ObjectFactory
import failures.Failures
import flow.FlowHelper
import flow.MediaSource2
import flow.SharingPolicy
import flow.SourceFlow
import flow.StateFlowHolder
import functions.Invokable
import functions.SerializerFactory
import future.ResultFuture
import inject.InstanceHolder
import inject.ValueProvider
import kotlinx.serialization.KSerializer
import media.LoadEventListener
import playback.StateHolder
import provider.SchemaProvider
import refs.ReferenceArray
import results.SerializerResult
import scope.LaunchScope
import serialcache.SerializerCache
import serialcache.SerializerMap
import serialcache.SerializerProvider
import serialcache.SerializerRegistry
import serialcache.TypeReference
import settings.AppSettings
import source.LoadInfo
import source.MediaSourceListener
import source.PeriodId
import stacktrace.StackTraceTrimmer
import tasks.DispatchTask
import track.TrackSource
import transform.ContextBinding
import transform.ViewBindingTask
import ts.ChunkSampleSource
import ts.PatTable
import ts.PlaybackListener
import ts.SectionOutput
import ts.SectionParser
import java.io.IOException
import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue
import java.lang.ref.SoftReference
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.reflect.KClass
import kotlin.reflect.KType

/**
 * Shared implementation of several listeners and helpers; [kind] selects which one an instance acts as.
 */
open class DispatchAdapter(
    @JvmField val kind: Int,
    @JvmField var second: Any?,
    @JvmField var first: Any?
) :
    w_2, ValueProvider, MediaSourceListener, DrmListener, ObjectFactory, SuccessContinuation<Any?, Void>,
    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.h_2,
    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.g_2,
    PlaybackListener, SerializerProvider, StackTraceTrimmer {

    /**
     * The flag argument is ignored; only the two values and the kind are kept, and the values are
     * stored in swapped order relative to the parameter list.
     */
    constructor(firstValue: Any?, flag: Boolean, secondValue: Any?, kind: Int) : this(
        kind,
        secondValue,
        firstValue
    )

    /**
     * Kind 19: second keeps the state flow that l() inspects, and first becomes a mutable state
     * flow that l() falls back to when that state's value is null.
     */
    constructor(state: StateFlowHolder, scope: LaunchScope) : this(
        19,
        state,
        null
    ) {
        // The stateIn call ties the mapped view of state to the given scope, but its returned flow
        // is not stored.
        val transform = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.e_2(2, null)
        FlowHelper.stateIn(ViewBindingTask(state, transform, 2), scope, SharingPolicy.DEFAULT, null)
        first = FlowHelper.mutableState(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.e_2.a)
    }

    /**
     * Kind 8 keeps the Context for createBackendFactory and leaves first null so the backend map
     * is built on first use; every other kind stores private shared preferences (mode 0) and a
     * fresh OdtCache.
     */
    constructor(context: Context, kind: Int) : this(
        kind,
        null,
        null
    ) {
        if (kind == 8) {
            first = null
            second = context
        } else {
            second = context.getSharedPreferences("odt_storage", 0)
            first = OdtCache()
        }
    }

    /**
     * Kind 15 holds a time provider and an HTTP client, with no other setup.
     */
    constructor(
        timeProviderService: com.moloco.sdk.internal.services.k_2,
        httpClient: com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.c_2
    ) : this(
        15,
        timeProviderService,
        httpClient
    )

    /**
     * Kind 16: second is the wrapped listener built by M_2.k from all the services, and first
     * keeps the raw listener; the notify* methods call the wrapped one.
     */
    constructor(
        adShowListener: AdShowListener,
        serviceProvider: com.moloco.sdk.internal.services.t_2,
        eventsService: com.moloco.sdk.internal.services.events.c_2,
        firstFactory: com.moloco.sdk.internal.publisher.i0_2,
        secondFactory: com.moloco.sdk.internal.publisher.i0_2,
        adFormatType: AdFormatType,
        recorder: com.moloco.sdk.acm.recorder.c_2,
        thirdFactory: com.moloco.sdk.internal.publisher.i0_2
    ) : this(
        16,
        M_2.k(
            adShowListener, serviceProvider, eventsService, firstFactory, secondFactory, adFormatType,
            recorder, thirdFactory, 608
        ),
        adShowListener
    )

    /**
     * Kind 20 only stores the pointer list and the motion event.
     */
    constructor(pointers: ArrayList<*>, motionEvent: MotionEvent) : this(
        20,
        pointers,
        motionEvent
    )

    /**
     * Kind 0 serves insertInTransaction and getLongPreference: second is the database and first an
     * inserter built over that same database.
     */
    constructor(database: WorkDatabase_Impl) : this(
        0,
        database,
        PreferenceInserter(database, 1)
    )

    /**
     * Kind 24: second holds the trimmers tried first, and first holds a K0_2 used by
     * trimStackTrace when they leave the trace too long.
     */
    constructor(trimmers: Array<StackTraceTrimmer>) : this(
        24,
        trimmers,
        K0_2(26)
    )

    constructor(kind: Int) : this(
        kind,
        null,
        null
    ) {
        // Kind 7 leaves both fields null, kind 10 builds an empty reference pool, kind 23 builds
        // the map that getUnmodifiableMap snapshots, and every other kind gets the live-data and
        // future pair that onStateChanged drives.
        when (kind) {
            7 -> {
            }
            10 -> {
                // The pool starts with room for 16 references and a size of 0; the reference queue
                // in first collects references once their targets are cleared.
                val references = arrayOfNulls<Reference<*>>(16)
                val pool = ReferenceArray()
                pool.items = references
                pool.size = 0
                second = pool
                first = ReferenceQueue<Any>()
            }
            23 -> second = HashMap<Any?, Any?>()
            else -> {
                second = C_2()
                first = ResultFuture()
                // Publishes the initial state right away; by the code of onStateChanged it
                // completes the future only if w_2.X8 is a v_2 or a t_2.
                onStateChanged(w_2.X8)
            }
        }
    }

    /**
     * Kind 5 pairs the provider with a map wrapped by Collections.synchronizedMap, so single map
     * calls are safe across threads.
     */
    constructor(provider: Provider<*>) : this(
        5,
        provider,
        Collections.synchronizedMap(HashMap<Any?, Any?>())
    )

    /**
     * Kind 26 keeps both functions, cast to kotlin.jvm.internal.o_2, and so needs function objects
     * of that type.
     */
    constructor(primaryFunction: Invokable, secondaryFunction: Invokable) : this(
        26,
        primaryFunction as kotlin.jvm.internal.o_2,
        secondaryFunction as kotlin.jvm.internal.o_2
    )

    /**
     * Kind 9: first is the holder read by setPosition, getPosition and getCurrentSource.
     */
    constructor(holder: StateHolder) : this(
        9,
        null,
        holder
    ) {
        // The OwnerCallback is set after the delegating call because this cannot be passed as an
        // argument to that call.
        second = OwnerCallback(this, 20)
    }

    /**
     * Kind 22: second is the factory and first the per-class map that getSerializer fills lazily.
     */
    constructor(factory: SerializerFactory) : this(
        22,
        factory,
        SerializerMap()
    )

    /**
     * With a listener, a null handler throws here. With no listener, no handler is kept.
     */
    constructor(handler: Handler?, listener: AudioEventListener?) : this(
        25,
        if (listener != null) Assertions.checkNotNull(handler) else null,
        listener
    )

    /**
     * Kind 21: the 4-byte bit array is scratch space that parsePatSection refills for each 4-byte
     * PAT entry.
     */
    constructor(table: PatTable) : this(
        21,
        ParsableBitArray(ByteArray(4)),
        table
    )

    /**
     * Kind 2: the AtomicBoolean starts false and is set once the extension class is found to be
     * missing.
     */
    constructor(loader: ExtensionLoader) : this(
        2,
        loader,
        AtomicBoolean(false)
    )

    /**
     * Translates a window-relative event into the outer timeline: the first entry of holder.c with
     * the same windowSequenceNumber supplies the match, the period uid becomes Pair(holder.b, old
     * uid), and the window index is shifted by holder.d. A null periodId passes through unchanged;
     * a non-null id with no match returns null, so the caller drops the event. Example:
     * windowIndex 2 with holder.d 3 yields 5.
     */
    fun resolveWindowEvent(windowIndex: Int, periodId: PeriodId?): Pair<Int, PeriodId?>? {
        val holder = second as e0_2
        var resolvedId: PeriodId? = null
        if (periodId != null) {
            var index = 0
            while (true) {
                if (index < holder.c.size) {
                    if ((holder.c.get(index) as PeriodId).windowSequenceNumber != periodId.windowSequenceNumber) {
                        index++
                        continue
                    }
                    val uid = holder.b
                    resolvedId = periodId.copyWithPeriodUid(Pair.create(uid, periodId.periodUid))
                } else {
                    resolvedId = null
                }
                if (resolvedId == null) {
                    return null
                }
                break
            }
        }
        // For a null periodId the pair carries a null id, yet the event is still forwarded.
        return Pair.create(windowIndex + holder.d, resolvedId)
    }

    /**
     * Kind 16: forwards the error to the wrapped listener built in the constructor.
     */
    fun notifyInternalError(internalError: com.moloco.sdk.internal.H_2) {
        (second as com.moloco.sdk.internal.publisher.b_2).a(internalError)
    }

    /**
     * Kind 25: the handler is null only when no listener was given, and then nothing is posted.
     */
    fun notifyPlayerStateChanged(counters: androidx.media3.exoplayer.j_2) {
        synchronized(counters) {
        }
        val handler = second as Handler?
        handler?.post(AudioEventTask(this, counters, 1))
    }

    /**
     * Stores the new state as the pending value under the live data's lock. Only a call that finds
     * f still equal to the B_2.k marker posts the runnable j to the main thread; calls that find
     * another pending value just replace it. A v_2 state completes the future with that state, and
     * a t_2 state fails it with its j exception.
     */
    fun onStateChanged(state: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.freeze.e_2) {
        val liveData: B_2 = second as C_2
        val postTask = synchronized(liveData.a) {
            val wasNotSet = liveData.f === B_2.k
            liveData.f = state
            wasNotSet
        }
        if (postTask) {
            val executors = TaskExecutors.getInstance()
            val runnable = liveData.j
            val delegate = executors.delegate
            // Double-checked locking creates the async main-looper handler once; the inner check
            // stops two threads that both saw null from each creating one.
            if (delegate.mainHandler == null) {
                val lock = delegate.lock
                synchronized(lock) {
                    if (delegate.mainHandler == null) {
                        delegate.mainHandler = MainThreadExecutor.createAsyncHandler(Looper.getMainLooper())
                    }
                }
            }
            delegate.mainHandler.post(runnable)
        }
        // Only these two state types settle the future; any other state only updates the live
        // data.
        if (state is v_2) {
            (first as ResultFuture).set(state)
            return
        }
        if (state is t_2) {
            (first as ResultFuture).setException(state.j)
        }
    }

    fun notifyAdShown(molocoAd: MolocoAd) {
        (second as com.moloco.sdk.internal.publisher.b_2).c(molocoAd)
    }

    fun notifyAdHidden(molocoAd: MolocoAd) {
        (second as com.moloco.sdk.internal.publisher.b_2).d(molocoAd)
    }

    /**
     * Kind 9: writes straight into the holder's state object, which getPosition and
     * getCurrentSource read back.
     */
    fun setPosition(position: Long) {
        (first as StateHolder).state.position = position
    }

    fun onCloseButtonShown() {
        MolocoLogger.debug(
            "InternalAdShowListenerImpl",
            "onCloseOrSkipButtonShown triggered in InternalAdShowListenerImpl"
        )
    }

    /**
     * Kind 17 forwards to the listener in second, which may be null, and then nothing happens.
     * Other kinds launch the playlist-event collector on the renderer's d scope and only then
     * report success to the listener in first.
     */
    override fun a() {
        when (kind) {
            17 -> {
                val listener = second as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.h_2?
                listener?.a()
            }
            else -> {
                MolocoLogger.info(
                    "WebviewAd",
                    "Ad load successful, start collecting playlist item displaying events"
                )
                val ad = second as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.c_2
                val renderer = ad.d
                val hub = ad.c
                val collector = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.k_2(
                    renderer,
                    hub,
                    ad.a,
                    null
                )
                CoroutineLauncher.launch(renderer.d, null, collector, 3)
                (first as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.h_2).a()
            }
        }
    }

    /**
     * Kind 17 reports through second and the other kinds through first, matching where a() finds
     * each kind's listener.
     */
    override fun a(internalError: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.c_2) {
        when (kind) {
            17 -> (second as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.h_2).a(internalError)
            else -> (first as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.h_2).a(internalError)
        }
    }

    /**
     * For kind 17 the incoming error is not passed on: the banner's creative type is mapped
     * through the switch table to a type-specific timeout error, a null type becomes index -1 and
     * is only logged, indexes 4 to 7 are logged, and any other index throws. Other kinds forward
     * the error unchanged.
     */
    override fun f(error: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a_2) {
        when (kind) {
            17 -> {
                val banner = first as l0_2
                val creativeType = banner.creativeType
                val index = if (creativeType == null) -1
                else com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.d0_2.`$SwitchMap$com$moloco$sdk$xenoss$sdkdevkit$android$adrenderer$o_2`[creativeType.ordinal]
                val listener = second as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.h_2
                when (index) {
                    -1 -> MolocoLogger.error(banner.p, "creativeType is null", Throwable())
                    1 -> listener.f(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a_2.VAST_BANNER_AD_LOAD_INTERNAL_TIMEOUT_ERROR)
                    2 -> listener.f(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a_2.MRAID_BANNER_AD_LOAD_INTERNAL_TIMEOUT_ERROR)
                    3 -> listener.f(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a_2.STATIC_BANNER_AD_LOAD_INTERNAL_TIMEOUT_ERROR)
                    4, 5, 6 -> MolocoLogger.error(
                        banner.p,
                        "Template creative types should not be used with AggregatedBanner. Use TemplateBannerView instead."
                    )
                    7 -> MolocoLogger.error(banner.p, "Unknown creative type for timeout error")
                    else -> throw UnmatchedBranchException()
                }
            }
            else -> (first as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.h_2).f(error)
        }
    }

    /**
     * Crashlytics continuation: with null settings it returns an already completed task and sends
     * nothing; otherwise the returned task completes only after both the controller's task and the
     * report send finish.
     */
    override fun then(appSettings: Any?): Task<Void> {
        val settings = appSettings as AppSettings?
        if (settings == null) {
            Log.w(
                "FirebaseCrashlytics",
                "Received null app settings, cannot send reports at crash time.",
                null
            )
            return Tasks.forResult<Void>(null)
        }
        val reportTask = first as com.google.firebase.crashlytics.internal.common.i
        val controller = reportTask.f
        val task = CrashlyticsController.a(controller)
        val coordinator = controller.m_3
        val executor = controller.e.a
        return Tasks.whenAll(
            task,
            coordinator.sendReports(if (reportTask.e) second as String? else null, executor)
        )
    }

    /**
     * Kind 0: setTransactionSuccessful is reached only if the insert does not throw, so
     * endTransaction in the finally block commits on success and otherwise leaves the insert
     * uncommitted.
     */
    fun insertInTransaction(preference: Preference) {
        val db: SqlDatabase = second as WorkDatabase_Impl
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            (first as PreferenceInserter).insert(preference)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun getPosition(): Long {
        return (first as StateHolder).state.position
    }

    fun getCurrentSource(): TrackSource {
        return (first as StateHolder).state.source
    }

    /**
     * Kind 6 binds the held Context to the held execution context; every other kind builds an
     * EventStore from two K0_2 values, the default config, the schema from the provider in second
     * and the lazy value in first.
     */
    override fun get(): Any {
        return when (kind) {
            6 -> {
                val context = (second as InstanceHolder).instance as Context
                val executionContext = (first as InstanceHolder).instance as ExecutionContext
                ContextBinding(context, executionContext)
            }
            else -> {
                val wallClock = K0_2(8)
                val uptimeClock = K0_2(7)
                val config = StoreConfig.DEFAULT
                val schema = (second as SchemaProvider).get()
                EventStore(wallClock, uptimeClock, config, schema as EventSchema, first as LazyValue)
            }
        }
    }

    /**
     * Picks the media flow that matches the current subtype of the state's value. A null value
     * falls back to the mutable flow created in the kind 19 constructor, and any other non-null
     * type throws.
     */
    override fun l(): MediaSource2 {
        val value = (second as StateFlowHolder).value as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.D_2?
        if (value is z_2) {
            return value.a.h.c as SourceFlow
        }
        if (value is A_2) {
            return value.a.d.c as SourceFlow
        }
        if (value is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.B_2) {
            return value.a.E.f as StateFlowHolder
        }
        if (value is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.C_2) {
            return value.a.l()
        }
        if (value != null) {
            throw UnmatchedBranchException()
        }
        return first as StateFlowHolder
    }

    override fun onDataAvailable(adjuster: TimestampAdjuster, output: ExtractorSink, idGenerator: SectionOutput) {
    }

    /**
     * Each dispatch method resolves the window and period first, then posts a runnable to the
     * handler i held by first, so listeners are called on that handler's thread. The trailing
     * number picks which callback the runnable makes.
     */
    override fun dispatchUpstreamDiscarded(windowIndex: Int, periodId: PeriodId?, loadData: LoadEventListener) {
        val pair = resolveWindowEvent(windowIndex, periodId)
        if (pair != null) {
            (first as g0_2).i.post(DispatchTask(this, pair, loadData, 5))
        }
    }

    /**
     * Load started, completed and canceled share the Z_2 runnable and are told apart by codes 0, 1
     * and 2.
     */
    override fun dispatchLoadStarted(windowIndex: Int, periodId: PeriodId?, loadInfo: LoadInfo, loadData: LoadEventListener) {
        val pair = resolveWindowEvent(windowIndex, periodId)
        if (pair != null) {
            (first as g0_2).i.post(androidx.media3.exoplayer.Z_2(this, pair, loadInfo, loadData, 0))
        }
    }

    /**
     * The three DRM session events share b0_2: acquired is 2, keys restored 1, released 0.
     */
    override fun dispatchDrmSessionAcquired(windowIndex: Int, periodId: PeriodId?) {
        val pair = resolveWindowEvent(windowIndex, periodId)
        if (pair != null) {
            (first as g0_2).i.post(b0_2(this, pair, 2))
        }
    }

    override fun dispatchDrmKeysRestored(windowIndex: Int, periodId: PeriodId?) {
        val pair = resolveWindowEvent(windowIndex, periodId)
        if (pair != null) {
            (first as g0_2).i.post(b0_2(this, pair, 1))
        }
    }

    override fun dispatchDrmSessionReleased(windowIndex: Int, periodId: PeriodId?) {
        val pair = resolveWindowEvent(windowIndex, periodId)
        if (pair != null) {
            (first as g0_2).i.post(b0_2(this, pair, 0))
        }
    }

    override fun dispatchLoadCompleted(windowIndex: Int, periodId: PeriodId?, loadInfo: LoadInfo, loadData: LoadEventListener) {
        val pair = resolveWindowEvent(windowIndex, periodId)
        if (pair != null) {
            (first as g0_2).i.post(androidx.media3.exoplayer.Z_2(this, pair, loadInfo, loadData, 1))
        }
    }

    override fun dispatchLoadCanceled(windowIndex: Int, periodId: PeriodId?, loadInfo: LoadInfo, loadData: LoadEventListener) {
        val pair = resolveWindowEvent(windowIndex, periodId)
        if (pair != null) {
            (first as g0_2).i.post(androidx.media3.exoplayer.Z_2(this, pair, loadInfo, loadData, 2))
        }
    }

    override fun dispatchDownstreamChanged(windowIndex: Int, periodId: PeriodId?, state: Int) {
        val pair = resolveWindowEvent(windowIndex, periodId)
        if (pair != null) {
            (first as g0_2).i.post(androidx.media3.exoplayer.c0_2(this, pair, state))
        }
    }

    /**
     * Both the IOException and the canceled flag travel with the event to the handler thread.
     */
    override fun dispatchLoadError(
        windowIndex: Int,
        periodId: PeriodId?,
        loadInfo: LoadInfo,
        loadData: LoadEventListener,
        error: IOException,
        canceled: Boolean
    ) {
        val pair = resolveWindowEvent(windowIndex, periodId)
        if (pair != null) {
            (first as g0_2).i.post(a0_2(this, pair, loadInfo, loadData, error, canceled, 0))
        }
    }

    override fun dispatchDrmError(windowIndex: Int, periodId: PeriodId?, error: Exception) {
        val pair = resolveWindowEvent(windowIndex, periodId)
        if (pair != null) {
            (first as g0_2).i.post(DispatchTask(this, pair, error, 6))
        }
    }

    /**
     * Reads an MPEG-TS program association section. Only table_id 0 with the section syntax bit
     * (0x80) set is handled, and other sections are ignored. The 6 skipped bytes hold the rest of
     * the section length, the transport stream id, the version byte and both section numbers.
     */
    override fun parsePatSection(array: ParsableByteArray) {
        if (array.readUnsignedByte() == 0) {
            val readUnsignedByte = array.readUnsignedByte() and 128
            if ((readUnsignedByte != 0)) {
                array.skipBytes(6)
                // Each program entry takes 4 bytes, so 12 remaining bytes give 3 entries.
                val bytesLeft: Int = array.bytesLeft() / 4
                val table = first as PatTable
                for (i in 0 until bytesLeft) {
                    val bitArray = second as ParsableBitArray
                    array.readBytes(bitArray, 4)
                    // The 16 bits are the program number, followed by 3 reserved bits and then a
                    // 13-bit PID; program number 0 carries the network PID and is skipped.
                    val bits = bitArray.readBits(16)
                    bitArray.skipBits(3)
                    if (bits == 0) {
                        bitArray.skipBits(13)
                    } else {
                        val pid = bitArray.readBits(13)
                        // A PID already in the readers map is not replaced or counted again, so
                        // repeated sections do not inflate remainingPmts.
                        if ((table.readers.get(pid) == null)) {
                            table.readers.put(
                                pid,
                                SectionParser(
                                    ChunkSampleSource(table, pid)
                                )
                            )
                            table.remainingPmts++
                        }
                    }
                }
                // Unless the table's mode is 2, the reader for PID 0, which carries this section,
                // is removed, so later association sections are not parsed.
                if (table.mode != 2) {
                    table.readers.remove(0)
                }
            }
        }
    }

    /**
     * Serializers are cached per class and then per list of type arguments. The per-class registry
     * sits behind a soft reference, so memory pressure can clear it and a later call builds an
     * empty one again. Double-checked locking on the cache makes concurrent first calls share a
     * single registry.
     */
    override fun getSerializer(
        kc: KClass<*>,
        list: ArrayList<*>
    ): Any? {
        val cache = (first as SerializerMap).get(kc.java) as SerializerCache
        var registry: Any? = cache.ref.get()
        if (registry == null) {
            synchronized(cache) {
                registry = cache.ref.get()
                if (registry == null) {
                    val created = SerializerRegistry()
                    registry = created
                    cache.ref = SoftReference(created)
                }
            }
        }
        val typeRegistry = registry as SerializerRegistry
        @Suppress("UNCHECKED_CAST")
        val keys = (list as ArrayList<KType>).map { TypeReference(it) }
        val entries = typeRegistry.entries
        var result: Any? = entries.get(keys)
        if (result == null) {
            // A throwing factory does not propagate: the failure is wrapped and stored like a
            // result, so later calls with the same keys get the same stored value without calling
            // the factory again.
            val computed: Any? = try {
                (second as SerializerFactory).invoke(kc, list) as KSerializer<*>?
            } catch (e: Throwable) {
                Failures.wrap(e)
            }
            val wrapped = SerializerResult(computed)
            // If another thread stored a result first, putIfAbsent returns that one, this thread's
            // result is dropped, and all callers see a single stored value.
            result = entries.putIfAbsent(keys, wrapped)
            if (result == null) {
                result = wrapped
            }
        }
        return (result as SerializerResult).value
    }

    /**
     * Traces of 1024 elements or fewer are returned unchanged. Longer traces go through the
     * trimmers in second, and if the result is still over 1024, the K0_2 in first trims that
     * result. Example: 3000 elements trimmed to 1500 still exceed the limit, so the fallback runs
     * on the 1500.
     */
    override fun trimStackTrace(
        elements: Array<StackTraceElement>
    ): Array<StackTraceElement> {
        if (elements.size <= 1024) {
            return elements
        } else {
            @Suppress("UNCHECKED_CAST")
            val trimmers = second as Array<StackTraceTrimmer>
            var trimmed: Array<StackTraceElement> = elements
            // Each trimmer is applied to the original trace until the result is short enough.
            for (i in 0 until 1) {
                val trimmer = trimmers[i]
                if (trimmed.size <= 1024) {
                    break
                }
                trimmed = trimmer.trimStackTrace(elements)
            }
            if (trimmed.size > 1024) {
                return (first as K0_2).trimStackTrace(trimmed)
            } else {
                return trimmed
            }
        }
    }

    /**
     * Kind 0: returns null both when no row has the key and when its long_value is NULL; the
     * finally block closes the cursor and releases the query even when reading throws.
     */
    fun getLongPreference(key: String): Long? {
        val query = BoundQuery.acquire(1, "SELECT long_value FROM Preference where `key`=?")
        query.bindString(1, key)
        val db: SqlDatabase = second as WorkDatabase_Impl
        db.assertNotSuspendingTransaction()
        val cursor: Cursor = db.query(query)
        try {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0)
            }
            return null
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Kind 2: while the flag is false, every call asks the loader for the constructor again. A
     * missing class sets the flag, so this and all later calls return null, while any other
     * loading error throws. Creation errors are rethrown as IllegalStateException.
     */
    fun createExtractor(vararg args: Any?): MediaExtractor? {
        val flag = first as AtomicBoolean
        var constructor: Constructor<*>? = null
        synchronized(flag) {
            if (!flag.get()) {
                try {
                    constructor = (second as ExtensionLoader).loadConstructor()
                } catch (e: ClassNotFoundException) {
                    flag.set(true)
                } catch (e: Exception) {
                    throw RuntimeException("Error instantiating extension", e)
                }
            }
        }
        if (constructor == null) {
            return null
        }
        try {
            return constructor!!.newInstance(*args) as MediaExtractor?
        } catch (e: Exception) {
            throw IllegalStateException("Unexpected error creating extractor", e)
        }
    }

    /**
     * The first call snapshots a copy of second, and later calls return that same snapshot, so
     * entries added to second afterwards are not seen. The method is synchronized so concurrent
     * first calls build a single snapshot.
     */
    @Synchronized
    fun getUnmodifiableMap(): Map<*, *> {
        if (first == null) {
            @Suppress("UNCHECKED_CAST")
            first = Collections.unmodifiableMap(
                HashMap(second as HashMap<Any?, Any?>)
            )
        }
        return first as Map<*, *>
    }

    /**
     * On first use, builds a name-to-class map from the manifest metadata of the
     * TransportBackendDiscovery service and caches it in first. An empty map is cached as well, so
     * a failed lookup is not retried. Instantiation errors are logged and give null.
     */
    fun createBackendFactory(name: String): CctBackendFactory? {
        if (first == null) {
            val context = second as Context
            var backendDiscoveryApplicationMetadata: BaseBundle? = null
            try {
                val packageManager = context.packageManager
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.")
                } else {
                    // Without GET_META_DATA, serviceInfo.metaData would be null.
                    val serviceInfo = packageManager.getServiceInfo(
                        ComponentName(context, TransportBackendDiscovery::class.java), PackageManager.GET_META_DATA
                    )
                    if (serviceInfo != null) {
                        backendDiscoveryApplicationMetadata = serviceInfo.metaData
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.")
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.w("BackendRegistry", "Application info not found.")
            }
            val backends: Map<String, String>
            if (backendDiscoveryApplicationMetadata == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.")
                backends = Collections.emptyMap()
            } else {
                val found = HashMap<String, String>()
                for (key in backendDiscoveryApplicationMetadata.keySet()) {
                    val value: Any? = backendDiscoveryApplicationMetadata.get(key)
                    // A key such as "backend:a.b.Factory" with value "cct, x" maps both "cct" and
                    // "x" to "a.b.Factory"; the 8 characters removed by substring are "backend:",
                    // and blank parts are skipped.
                    if (value is String && key.startsWith("backend:")) {
                        for (part in value.split(",")) {
                            val trim: String = part.trim { it <= ' ' }
                            if (trim.isNotEmpty()) {
                                found[trim] = key.substring(8)
                            }
                        }
                    }
                }
                backends = found
            }
            first = backends
        }
        val className = (first as Map<*, *>)[name] as String?
        if (className == null) {
            return null
        }
        try {
            // The class must extend CctBackendFactory and have a no-argument constructor, because
            // asSubclass and getDeclaredConstructor both check this.
            return Class.forName(className).asSubclass(CctBackendFactory::class.java)
                .getDeclaredConstructor().newInstance()
        } catch (e: ClassNotFoundException) {
            Log.w("BackendRegistry", "Class $className is not found.", e)
        } catch (e: IllegalAccessException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", e)
        } catch (e: InstantiationException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", e)
        } catch (e: NoSuchMethodException) {
            Log.w("BackendRegistry", "Could not instantiate $className", e)
        } catch (e: InvocationTargetException) {
            Log.w("BackendRegistry", "Could not instantiate $className", e)
        }
        return null
    }
}
