/*
 * Packs many unrelated one-argument callbacks into a single function object. The constructor
 * stores a receiver and an integer selector, and each invoke casts the argument and the receiver
 * to the types its branch expects, then runs that branch's action. The branches cover client
 * plugin installation, job completion and cancellation handlers that receive a nullable Throwable,
 * retry configuration, tiled bitmap drawing, byte-by-byte URL encoding, serial descriptor building
 * and type projection rendering. Each selector must be paired with a receiver of the matching
 * type, or the first cast throws ClassCastException. Most branches return Unit, and the rest
 * return the result of a delegate call.
 */
package app.dispatch2

import android.content.Context
import android.graphics.Bitmap

import attributes.AttributeMap
import builtins.TypeNameSerializer
import calls.CallCustomizer
import client.ClientInstance
import com.inmobi.media.Ej
import com.inmobi.media.Kb
import com.inmobi.media.f3_2
import com.ironsource.sdk.controller.v_2
import com.ironsource.x8
import com.moloco.sdk.common_adapter_internal.a_2
import com.moloco.sdk.internal.publisher.M_2
import com.moloco.sdk.internal.publisher.q0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.U0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.s_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.E_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.j_2
import compose.ComposeScope
import coroutine.ContinuationRef
import descriptors.DescriptorBuilder
import descriptors.DescriptorKinds
import drawing.CanvasScope
import drawing.DrawStyles
import encoding.UrlEncoding
import engine.ClientEngine
import geometry.SizeMath
import image.AndroidImage
import jobs.Cancellable
import jobs.CompletableTask
import jobs.Disposable
import jobs.FailedResult
import jobs.JobBuilders
import jobs.SwitchBlock
import jobs.TaskBase
import lambdas.SwitchAdapter
import offsets.OffsetMath
import plugins.ClientPlugin
import plugins.ExceptionRetryPredicate
import plugins.InstallConfig
import plugins.PluginKeys
import plugins.PluginLogging
import plugins.RetryConfig
import plugins.SwitchPredicate
import requests.RequestCustomizer
import serializers.PolymorphicHolder
import serializers.SerializerHolder
import timing.ElapsedTime

import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance

import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * One-argument function whose behaviour is picked by [selector];
 * [target] is the value it works on.
 */
class ActionDispatcher(
    val target: Any?,
    val selector: Int,
) : (Any?) -> Any? {

    /**
     * Discards loader and binds adapter to selector 17, so invoke later passes its List argument
     * together with adapter to E_2.a.
     */
    constructor(loader: E_2, adapter: a_2) : this(adapter, 17)

    /**
     * Any selector outside 0 to 28 reaches the else branch, which expects a Kb receiver and an
     * f3_2 argument.
     */
    override fun invoke(p1: Any?): Any? {
        when (selector) {
            0 -> {
                val call = (p1 as ClientScope)
                // Fetches the scope's installed-plugins map, or creates it on first use through
                // the producer, so every plugin installed on the same scope writes into one shared
                // map.
                val installed = call.attributes.computeIfAbsent(PluginKeys.installedPlugins, SwitchProducer(0)) as AttributeMap

                val configs = call.config.pluginConfigs
                // The !! throws NullPointerException when no config is registered under this
                // plugin's key. The stored value is cast to a one-argument configuration block
                // before prepare receives it.
                val value = configs[(target as ClientPlugin).key]!!
                val data = (target as ClientPlugin).prepare((value as (Any?) -> Any?))

                (target as ClientPlugin).install(data, call)

                // The plugin is recorded only after install returns, so a plugin whose install
                // throws is never listed as installed.
                installed.put((target as ClientPlugin).key, data)
                return Unit
            }
            1 -> {
                // The cause is ignored, so the client is closed whether the completion was normal
                // or exceptional.
                val cause = p1 as Throwable?
                (target as ClientInstance).close()
                return Unit
            }
            2 -> {
                val config = p1 as InstallConfig
                (target as com.moloco.sdk.internal.http.a_2).invoke(config)
                return Unit
            }
            3 -> {
                val cause = p1 as Throwable?
                (target as TaskBase).complete()
                return Unit
            }
            4 -> {
                val cause = p1 as Throwable?
                val logger = PluginLogging.logger
                val job = (target as CompletableTask)
                // A non-null cause means the engine job failed, so the request job is cancelled
                // with that cause attached. Otherwise the engine finished normally and the request
                // job is completed.
                if (cause != null) {
                    logger.log("Cancelling request because engine Job failed with error: $cause")
                    JobBuilders.cancel(job, "Engine failed", cause)
                } else {
                    logger.log("Cancelling request because engine Job completed")
                    (job).complete()
                }
                return Unit
            }
            5 -> {
                p1 as Throwable?
                (target as Disposable).dispose()
                return Unit
            }
            6 -> {
                val cause = p1 as Throwable?
                val job = (target as ClientEngine).job as CompletableTask
                // Copies the completion outcome onto the engine's job: a null cause completes it
                // normally, and any other cause completes it with a FailedResult that carries the
                // cause.
                if (cause == null) {
                    job.complete()
                } else {
                    job.completeWith(FailedResult(false, cause))
                }
                return Unit
            }
            7 -> {
                val cause = p1 as Throwable?
                val job = (target as Cancellable)
                // Cancels with no cause, whatever value arrived in p1.
                job.cancel(null)
                return Unit
            }
            8 -> {
                val adState = (p1 as x8)
                val moduleLoader = (target as v_2)
                return v_2.c(moduleLoader, adState)
            }
            9 -> return android.support.v4.media.session.b_2.f(
                (target as com.moloco.sdk.acm.db.f_2),
                p1 as ContinuationRef,
            )
            10 -> {
                ((target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.h_2))
                    .a(p1 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2)
                return Unit
            }
            11 -> {
                // The Long argument is only cast and never used; the returned ElapsedTime wraps
                // the value of publisher.k.a().
                p1 as Long
                val publisher = ((target as q0_2))
                return ElapsedTime(((publisher).k).a())
            }
            12 -> {
                val drawWithContent = p1 as CanvasScope
                val image = (target as AndroidImage)
                val bitmap: Bitmap = image.bitmap
                val contentWidth = (bitmap.width).toFloat()
                val contentHeight = (bitmap.height).toFloat()
                val canvasWidth = SizeMath.width(drawWithContent.canvasSize())
                val canvasHeight = SizeMath.height(drawWithContent.canvasSize())
                // tile the bitmap over the whole canvas
                var x = 0f
                // The outer loop walks columns and the inner loop walks rows, both starting at the
                // origin. Example: a 100x50 bitmap on a 250x120 canvas is drawn at x = 0, 100, 200
                // and y = 0, 50, 100, nine copies in all, with the last row and column reaching
                // past the canvas edge.
                while (x < canvasWidth) {
                    var y = 0f
                    while (y < canvasHeight) {
                        drawWithContent.drawImage(
                            image,
                            OffsetMath.pack(x, y),
                            DrawStyles.fill,
                        )
                        // Each step advances by the bitmap's own height (and the outer step by its
                        // width), so neighbouring copies touch without gaps or overlap.
                        y += contentHeight
                    }
                    x += contentWidth
                }
                return Unit
            }
            13 -> {
                val url = p1 as String
                val controller = ((target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.c_2)).e
                val eventType = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.v_2.ClickThrough
                val buildTrackingEvent = s_2(controller, eventType, null)
                // The tracking job is launched on controller.b before the URL is forwarded, so the
                // click-through event is queued even when controller.d is null and the URL goes
                // nowhere.
                JobBuilders.launch(controller.b, null, buildTrackingEvent, 3)
                controller.d?.a(url)
                return Unit
            }
            14 -> {
                // Sets up retrying: at most 10 retries, retry on exceptions, a response policy
                // from SwitchPredicate(0), a delay policy that wraps SwitchBlock(11), and a
                // request modifier that applies the captured RequestCustomizer through
                // SwitchAdapter case 6.
                val retry = p1 as RetryConfig
                val delayBlock = SwitchBlock(11)
                retry.delayPolicy = SwitchAdapter(delayBlock, 3)
                retry.exceptionPolicy = ExceptionRetryPredicate(true)
                val responsePolicy = SwitchPredicate(0)
                retry.maxRetries = 10
                retry.responsePolicy = responsePolicy
                retry.requestModifier = SwitchAdapter((target as RequestCustomizer), 6)
                return Unit
            }
            15 -> {
                // Same setup as selector 14, except that the delay block uses case 12 and the
                // request modifier wraps a CallCustomizer through SwitchAdapter case 7.
                val module = p1 as RetryConfig
                val delayBlock = SwitchBlock(12)
                module.delayPolicy = SwitchAdapter(delayBlock, 3)
                module.exceptionPolicy = ExceptionRetryPredicate(true)
                val responsePolicy = SwitchPredicate(0)
                module.maxRetries = 10
                module.responsePolicy = responsePolicy
                module.requestModifier = SwitchAdapter((target as CallCustomizer), 7)
                return Unit
            }
            16 -> {
                val scope = p1 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.j_2
                return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.h_2.a(
                    (target as (Any?) -> Any?),
                    scope,
                )
            }
            17 -> {
                val list = ((p1 as List<*>))
                val moduleInitializer = (target as a_2)

                return E_2.a(list, moduleInitializer)
            }
            18 -> {
                val error = p1 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.c_2
                ((target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.h_2))
                    .b(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.d_2(error))
                return Unit
            }
            19 -> return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.a_2.a(
                (target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.k_2),
                p1 as ComposeScope,
            )
            20 -> return j_2.a(
                (target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.blur.b_2),
                p1 as Context,
            )
            21 -> {
                val flag = p1 as Boolean
                return j_2.a(
                    (target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.n_2),
                    flag,
                )
            }
            22 -> return j_2.a(
                (target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.freeze.d_2),
                p1 as Context,
            )
            23 -> {
                val cause = p1 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.d_2
                val module = (target as U0_2)

                val adShowListener = module.getAdShowListener()
                // The safe call also skips building the argument, so when no listener is set the
                // error is never converted.
                adShowListener?.a(android.support.v4.media.session.b_2.e(cause))
                return Unit
            }
            24 -> {
                val sb = ((target as StringBuilder))
                // Appends one byte to the captured builder in percent-encoded form. A space
                // becomes %20 rather than a plus sign, bytes in the unreserved or safe sets are
                // copied as the character with the same code, and every other byte goes through
                // percentEncode. Example: 0x20 appends the three characters %20.
                if (((p1 as Byte)) == 0x20.toByte()) {
                    sb.append("%20")
                } else if (UrlEncoding.unreservedBytes.contains((p1 as Byte)) || UrlEncoding.safeBytes.contains((p1 as Byte))) {
                    sb.append((p1 as Byte).toInt().toChar())
                } else {
                    sb.append(UrlEncoding.percentEncode((p1 as Byte)))
                }
                return Unit
            }
            25 -> {

                val buildSerialDescriptor = p1 as DescriptorBuilder
                // The cast only checks the receiver's type; this descriptor gets no elements, only
                // an empty annotation list.
                target as SerializerHolder
                buildSerialDescriptor.annotations = emptyList()
                return Unit

            }
            26 -> {

                val buildSerialDescriptor = p1 as DescriptorBuilder
                // Describes the polymorphic wrapper as exactly two elements in this order: a type
                // name, then a value whose descriptor is named after the base class. Example: base
                // class Shape gives the name kotlinx.serialization.Polymorphic<Shape>.
                DescriptorBuilder.addElement(buildSerialDescriptor, "type", TypeNameSerializer.descriptor)
                DescriptorBuilder.addElement(
                    buildSerialDescriptor,
                    "value",
                    M_2.t(
                        "kotlinx.serialization.Polymorphic<" + ((target as PolymorphicHolder)).baseClass.simpleName + ">",
                        DescriptorKinds.valueKind,
                        arrayOf<SerialDescriptor>(),
                    ),
                )
                buildSerialDescriptor.annotations = emptyList()
                return Unit

            }
            27 -> {
                val it = p1 as KTypeProjection
                target as kotlin.jvm.internal.P_2
                // A null variance marks a star projection, which is rendered as a bare *.
                if (it.variance == null) {
                    return "*"
                } else {
                    // Uses P_2.a(true) when the projected type is a P_2, and falls back to the
                    // type's toString otherwise.
                    val type: String = ((it.type as? kotlin.jvm.internal.P_2))?.a(true)
                        ?: it.type.toString()
                    var result = type
                    // Example: OUT with type String yields "out String", IN yields "in String",
                    // and INVARIANT leaves the bare name.
                    when (it.variance) {
                        KVariance.INVARIANT -> {}
                        KVariance.IN -> result = "in $type"
                        KVariance.OUT -> result = "out $type"
                        // Not reachable, because the null variance already returned * above.
                        null -> throw NoWhenBranchMatchedException()
                    }

                    return result

                }

            }
            28 -> {
                // Returns whatever Ej.a produces for the captured Ej and the Boolean argument.
                return Ej.a((target as Ej), p1 as Boolean)
            }

            else -> {
                return Kb.a((target as Kb), p1 as f3_2)
            }
        }
    }
}
