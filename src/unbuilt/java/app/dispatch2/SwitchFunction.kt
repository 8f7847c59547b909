/*
 * Packs many small callbacks into one function type. The selector picks the branch, and target and
 * argument are two captured values that the branch casts to the types it expects before combining
 * them with the call's input. The branches chain two callbacks, remove a pending handler task,
 * report reward completion, route ad events to state flags or a listener, forward clicks, build
 * views and modifiers, release a mutex, and forward native ad callbacks. A selector paired with
 * captures of the wrong types fails at its first cast.
 */
package app.dispatch2

import android.content.Context
import android.view.View

import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiNative
import com.inmobi.media.Ej
import com.inmobi.media.Hd
import com.inmobi.media.Jg
import com.inmobi.media.tm
import com.inmobi.media.ub
import com.moloco.sdk.internal.publisher.g_2
import com.moloco.sdk.internal.publisher.h_2
import com.moloco.sdk.publisher.createAdInfo
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.N_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.B_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.k_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.a_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.c_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.d_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.q_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.t_2

import compose.ComposeState
import flow.StateFlowHolder
import handler.HandlerDispatcher
import modifier.UiModifier
import sync.LockWaiter
import sync.MutexLock
import tasks.PendingTask

/**
 * One-argument function whose behaviour is picked by [selector];
 * [target] and [argument] are the values it works on.
 */
class SwitchFunction(val selector: Int, val target: Any?, val argument: Any?) :
    (Any?) -> Any? {

    /**
     * Binds selector 6 with block as target and button as argument, the order that branch 6 reads
     * them in.
     */
    constructor(
        button: com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2,
        block: (Any?) -> Any?,
    ) : this(6, block, button)

    /**
     * Selectors above 11 reach the else branch, which expects a ub target, a Jg argument and an Ej
     * input.
     */
    override fun invoke(p1: Any?): Any? {
        when (selector) {
            0 -> {
                (target as ((Any?) -> Any?)?)?.invoke(p1)
                (argument as (Any?) -> Any?).invoke(p1)
                return Unit
            }

            1 -> {
                val cause = p1 as Throwable?
                val service = (target as HandlerDispatcher)
                val task = (argument as PendingTask)

                // Whatever the completion cause, the pending task is removed from the handler so
                // it does not run afterwards.
                service.handler.removeCallbacks(task)
                return Unit
            }

            2 -> {
                (p1 as Boolean)
                // The Boolean input is ignored; the reward info is built from the captured
                // argument's b field.
                val adInfoSource = ((argument as g_2)).b
                val ad = createAdInfo(adInfoSource)
                val target = (target as h_2)
                target.onRewardedVideoCompleted(ad)
                return Unit
            }

            3 -> {

                val event = p1 as d_2
                val controller = (target as N_2)
                val equals = event == b_2.e
                val h: StateFlowHolder = controller.h
                // The events b_2.e, b_2.a and b_2.c each set the controller's state flow to true.
                // Every other event is routed to the listener below.
                if (equals) {
                    val value = true
                    h.updateState(null, value)
                } else if (event == b_2.a) {
                    val value = true
                    h.updateState(null, value)
                } else if (event == b_2.c) {
                    val value = true
                    h.updateState(null, value)
                } else {
                    val listener = (argument as t_2)
                    if (event == b_2.g) {
                        listener.a(true)
                    } else if (event == b_2.h) {
                        listener.b()
                    } else if (event == b_2.b) {
                        listener.a(false)
                    } else if (event == a_2.a) {
                        listener.c()
                    } else if (event is c_2) {
                        // c_2 events carry a payload, which is passed straight to listener.a.
                        listener.a((event as c_2).a)
                    } else if (event == b_2.f) {
                    } else {
                        // b_2.f and b_2.d are accepted as no-ops, and any other event throws
                        // NoWhenBranchMatchedException.
                        if (event != b_2.d) {
                            throw NoWhenBranchMatchedException()
                        }
                    }
                }
                return Unit
            }

            4 -> {
                val url = (p1 as String)
                ((target as () -> Any?)).invoke()
                ((argument as k_2?))?.a(url)
                return Unit
            }

            5 -> {
                val installState = ((argument as ComposeState))
                val service = p1 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2
                return B_2.a(((target as (Any?) -> Any?)), installState, service)
            }

            6 -> {
                val button = ((argument as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2))
                val target = (target as (Any?) -> Any?)
                val contentScale = p1 as UiModifier
                return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.modifiers.a_2.a(
                    button,
                    target,
                    contentScale,
                )
            }

            7 -> {
                val ctx = p1 as Context
                val value = (argument as q_2)
                val target = (target as (Any?, Any?) -> Any?)

                // The factory's result is cast to View, so a factory that returns anything else
                // throws ClassCastException here.
                return target.invoke(ctx, value) as View
            }

            8 -> {
                val cause = p1 as Throwable?

                // only checked for null, not used
                argument as LockWaiter
                val lock = (target as MutexLock)

                // Unlocks with no owner token whatever the cause, so the lock is released after
                // both normal and failed completion.
                lock.unlock(null)
                return Unit
            }

            9 -> {
                val params = (argument as tm)
                val inMobiNative = p1 as InMobiNative
                // Selectors 9, 10 and 11 all forward to an Hd.a overload, chosen by the static
                // type of the captured argument.
                return Hd.a(target as Hd, params, inMobiNative)
            }

            10 -> {
                val status = (argument as InMobiAdRequestStatus)
                val inMobiNative = p1 as InMobiNative
                return Hd.a(target as Hd, status, inMobiNative)
            }

            11 -> {
                val metaInfo = (argument as AdMetaInfo)
                val inMobiNative = p1 as InMobiNative
                return Hd.a(target as Hd, metaInfo, inMobiNative)
            }

            else -> {
                val value = (argument as Jg)
                val input = p1 as Ej
                // Returns whatever ub.a produces for the captured ub, the Jg value and the Ej
                // input.
                return ub.a(target as ub, value, input)
            }
        }
    }
}
