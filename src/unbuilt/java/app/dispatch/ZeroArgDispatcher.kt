/*
 * Bundles many zero-argument bodies into one function object that closes over a single captured
 * value, with caseIndex picking the body run on each invoke. Each body casts captured to the type
 * it expects, so the value and index passed to the constructor must match, or the cast throws
 * ClassCastException. Depending on the index, the result is the captured value itself, a computed
 * value, a flow shared through stateIn, a system service, or Unit after a side effect. Any index
 * not listed falls through to a static call on N0_2.
 */
package app.dispatch

import platform.ContextHolder

import jobs.CancellableJob

import flows.CombinedFlow
import flows.FlowSharing
import flows.SharingModes

import android.content.Context
import android.os.PowerManager
import android.text.TextUtils

import androidx.activity.ComponentActivity

import bidding.BidPayloadHolder

import client.ClientLambda

import clientplugins.EventRegistry

import com.inmobi.media.C0_2
import com.inmobi.media.Ee
import com.inmobi.media.Ej
import com.inmobi.media.H1_2
import com.inmobi.media.Id
import com.inmobi.media.J3
import com.inmobi.media.N0_2
import com.inmobi.media.s3_2
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.ortb.model.y_2
import com.moloco.sdk.internal.publisher.H_2
import com.moloco.sdk.internal.publisher.M_2
import com.moloco.sdk.internal.publisher.Q_2
import com.moloco.sdk.internal.services.u_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.U0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.r_2

import descriptors.BuiltDescriptor
import descriptors.ContextBoundDescriptor
import descriptors.DescriptorKinds

import ids.FallbackIds

import kotlinx.serialization.descriptors.SerialDescriptor

import serialization.PolymorphicBaseSerializer

import serialutils.DescriptorHashing

import state.ValueState

class ZeroArgDispatcher(
    val captured: Any?,
    val caseIndex: Int,
) : () -> Any? {

    // Runs the body selected by caseIndex against the captured value
    override fun invoke(): Any? = when (caseIndex) {
        // Returns the captured value unchanged.
        0 -> captured
        8 -> {
            val model = captured as com.moloco.sdk.internal.publisher.nativead.model.m_2
            // Combines the four fields with +, left to right.
            model.a + model.b + model.c + model.d
        }
        16 -> {
            val registry = captured as EventRegistry
            // flatMap gathers the rules of every event; duplicate rules collapse once they become
            // map keys below.
            val partitionRules = (registry.events as Set<com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.a_2>).flatMap { it.a() }
            // Maps each rule to the events that list it. Events E1 with rules {r1, r2} and E2 with
            // {r2} give r1 to [E1] and r2 to [E1, E2]. Each rule scans every event.
            val partitionRuleEventsMap = partitionRules.associateWith { rule ->
                (registry.events as Set<com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.a_2>).filter {
                    it.a().contains(rule)
                }
            }
            partitionRuleEventsMap
        }
        21 -> {
            val serializer = captured as PolymorphicBaseSerializer
            // The descriptor uses the fixed name kotlinx.serialization.Polymorphic, has no element
            // descriptors, and ClientLambda(serializer, 26) is the last argument.
            val descriptor = M_2.s(
                "kotlinx.serialization.Polymorphic",
                DescriptorKinds.polymorphic,
                arrayOf<SerialDescriptor>(),
                ClientLambda(serializer, 26)
            )
            // Binds the built descriptor to the serializer's base class.
            ContextBoundDescriptor(descriptor, serializer.baseClass)
        }

        22 -> {
            val descriptor = captured as BuiltDescriptor
            DescriptorHashing.hashOf(descriptor, descriptor.typeParameters)
        }

        20 -> {
            try {
                // A missing or blank http.agent property yields an empty string rather than null.
                val ua = System.getProperty("http.agent")
                if (ua != null && !ua.isBlank()) ua else ""
            } catch (e: Exception) {
                MolocoLogger.error("WebBrowserUserAgentService", e.toString())
                ""
            }
        }

        18 -> {
            (captured as ValueState<Boolean>).value
        }

        19 -> {
            (captured as U0_2).adShowListener?.c()
            Unit
        }
        13 -> {
            val jobRef = captured as kotlin.jvm.internal.H_2
            // Cancels the held job if there is one and then clears the reference, so a second call
            // finds null and does nothing.
            val callback = jobRef.a as CancellableJob?
            if (callback != null) {
                callback.cancel(null)
            }
            jobRef.a = null
            Unit
        }

        4 -> {
            val holder = captured as com.moloco.sdk.internal.h_2
            holder.a.j()
        }

        // Falls back to FallbackIds.create when b is null or its a is null.
        5 -> (captured as com.moloco.sdk.internal.ilrd.q_2).b?.a ?: FallbackIds.create("toString(...)")
        3 -> {
            val loggingConfig = captured as com.google.firebase.b_2
            // Internal logging is switched on through a system property
            var property: String? = null
            try {
                // Reads the internal-logging system property through reflection on
                // android.os.SystemProperties.get, which the public SDK does not expose.
                val value = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String::class.java)
                    .invoke(null, "debug.moloco.internal_logging") as String
                property = try {
                    // An empty value becomes null.
                    if (!TextUtils.isEmpty(value)) value else null
                } catch (e: Exception) {
                    value
                }
            } catch (e: Exception) {
                // SystemProperties is unavailable; logging stays disabled
            }
            // parseBoolean is true only for "true" in any letter case; null, missing or any other
            // text leaves the flag false.
            loggingConfig.a = java.lang.Boolean.parseBoolean(property)
            Unit
        }

        11 -> {
            val renderer = captured as r_2
            val urlFlow = renderer.h
            val widthFlow = renderer.f.h

            // Combines the two flows through Q_2 and shares the result with stateIn in the
            // renderer's scope, using the default sharing mode and false as the last argument.
            val ratio = CombinedFlow(urlFlow, widthFlow, Q_2(3, null, 3))
            FlowSharing.stateIn(
                ratio,
                renderer.e,
                SharingModes.defaultMode,
                false
            )
        }

        12 -> {
            val renderer = captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.z_2
            val urlFlow = renderer.l
            val ratioFlow = renderer.j.l()
            // Same pattern as index 11, with this renderer's own flows and scope.
            val ratio = CombinedFlow(urlFlow, ratioFlow, Q_2(3, null, 4))

            FlowSharing.stateIn(
                ratio,
                renderer.d,
                SharingModes.defaultMode,
                false
            )
        }

        15 -> {
            val template = captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.c_2
            val urlFlow = template.g
            val stateFlow = template.d.g
            // Same pattern again, with the template's flows and scope.
            val ratio = CombinedFlow(urlFlow, stateFlow, Q_2(3, null, 5))

            FlowSharing.stateIn(
                ratio,
                template.b,
                SharingModes.defaultMode,
                false
            )
        }

        // True when the smallest screen width is at least 600 dp: 600 gives true and 599 gives
        // false.
        9 -> (captured as u_2).a.resources.configuration.smallestScreenWidthDp >= 600

        6 -> {
            val decodedOST = captured as y_2
            decodedOST.d.d
        }

        7 -> {
            val supplyOptParams = (captured as BidPayloadHolder).payload as y_2
            // Wraps c in H_2 only when it is non-null; otherwise the result is null.
            supplyOptParams.c?.let { H_2(it) }
        }

        17 -> with(captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.h_2) {
            j.b(i)
            b(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.a_2.a)
            Unit
        }

        14 -> {
            val stream = captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.c_2
            // Drops all three references held by the stream.
            stream.c = null
            stream.d = null
            stream.e = null
            Unit
        }

        1 -> {
            (captured as ComponentActivity).reportFullyDrawn()
            // Returns null rather than Unit after reporting the activity as fully drawn.
            null
        }
        10 -> {
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.m_2.d(
                captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.m_2
            )
        }

        2 -> {
            ((captured as ContextHolder).context as Context).getSystemService(Context.POWER_SERVICE) as PowerManager
        }

        // Indices 23 to 28 each hand the captured value to a static helper; 25 expects a String,
        // and 28 passes an s3_2 to J3.
        23 -> C0_2.b(captured as C0_2)
        24 -> Ee.a(captured as Ee)
        25 -> Ej.m(captured as String)
        26 -> H1_2.a(captured as H1_2)
        27 -> Id.a(captured as Id)
        28 -> J3.b(captured as s3_2)
        else -> N0_2.a(captured as N0_2)
    }
}
