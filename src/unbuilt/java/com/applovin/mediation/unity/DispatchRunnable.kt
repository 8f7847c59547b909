/*
 * Defers one of many two-argument calls behind a single Runnable type. The creator stores a
 * target, two arguments and an integer kind, and run later picks the branch for that kind. Each
 * branch casts the three untyped fields to the exact types it needs and passes them on, so whoever
 * constructs the instance must choose the kind and the stored values together. Nothing is returned
 * and no state changes between runs, so running the same instance again repeats the same call.
 */
package com.applovin.mediation.unity

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.sdk.AppLovinSdkConfiguration
import com.facebook.appevents.iap.InAppPurchaseAutoLogger
import com.facebook.appevents.iap.InAppPurchaseUtils
import com.facebook.bolts.CancellationToken
import com.facebook.bolts.Task
import com.facebook.bolts.TaskCompletionSource
import com.facebook.login.CustomTabLoginMethodHandler
import com.facebook.login.LoginClient
import com.facebook.login.NativeAppLoginMethodHandler
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.O_2
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.ironsource.B2_2
import com.ironsource.H9
import com.ironsource.L9
import com.ironsource.S1
import com.ironsource.U8
import com.ironsource.Va
import com.ironsource.W2_2
import com.ironsource.Yb
import com.ironsource.a3_2
import com.ironsource.ae
import com.ironsource.b9
import com.ironsource.ce
import com.ironsource.e8_2
import com.ironsource.ge
import com.ironsource.h2_2
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener
import com.ironsource.oe
import com.ironsource.pe
import com.unity3d.ironsourceads.InitListener
import com.unity3d.ironsourceads.InitRequest
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.rewarded.LevelPlayReward

import java.util.concurrent.Callable

import kotlin.jvm.internal.H_2

/**
 * Runs one of several deferred calls, selected by [kind], passing the stored
 * [target], [first] and [second] values as its arguments.
 */
class DispatchRunnable(
    @JvmField
    val target: Any?,
    @JvmField
    val first: Any?,
    @JvmField
    val second: Any?,
    @JvmField
    val kind: Int
) : Runnable {
    /**
     * Runs on whatever thread the runnable is posted to. The forwarded call happens synchronously
     * there, and any exception it throws, including a failed cast, propagates out of run.
     */
    override fun run() {
        // Kinds 0 through 28 each select one explicit branch. The casts use the unsafe as
        // operator, so a value of the wrong type throws ClassCastException, and a null where a
        // non-null type is expected also throws, before the forwarded call starts.
        when (kind) {
            // Kinds 0 to 5 all take a MaxUnityAdManager as target and differ only in the helper
            // and the argument types. For example, kind 1 forwards a MaxAd and a MaxReward, while
            // kind 2 forwards a String and a MaxError.
            0 -> MaxUnityAdManager.g(target as MaxUnityAdManager, first as MaxUnityAdManager.Listener, second as AppLovinSdkConfiguration)
            1 -> MaxUnityAdManager.C(target as MaxUnityAdManager, first as MaxAd, second as MaxReward)
            2 -> MaxUnityAdManager.e(target as MaxUnityAdManager, first as String, second as MaxError)
            3 -> MaxUnityAdManager.E(target as MaxUnityAdManager, first as MaxAd, second as String)
            4 -> MaxUnityAdManager.f(target as MaxUnityAdManager, first as MaxAd, second as MaxAd)
            5 -> MaxUnityAdManager.G(target as MaxUnityAdManager, first as MaxAd, second as MaxError)
            // Here target is cast to H_2, while first and second carry the billing client version
            // and the Context.
            6 -> InAppPurchaseAutoLogger.a(target as H_2, first as InAppPurchaseUtils.BillingClientVersion, second as Context)
            7 -> Task.Companion.a(target as CancellationToken, first as TaskCompletionSource<*>, second as Callable<*>)
            8 -> CustomTabLoginMethodHandler.a(target as CustomTabLoginMethodHandler, first as LoginClient.Request, second as Bundle)
            9 -> NativeAppLoginMethodHandler.a(target as NativeAppLoginMethodHandler, first as LoginClient.Request, second as Bundle)
            // Unlike the other branches, this one calls no static helper. It reads field c of the
            // O_2 target, calls g() on first, and passes that result with the period id to
            // updateMediaPeriodQueueInfo.
            10 -> (target as O_2).c.updateMediaPeriodQueueInfo(((first as R4.H_2).g()), second as MediaSource.MediaPeriodId)
            // Kinds 11 to 14 hand each event dispatcher back to a helper of its own class together
            // with the event data, such as a Format with its DecoderReuseEvaluation.
            11 -> AudioRendererEventListener.EventDispatcher.d(target as AudioRendererEventListener.EventDispatcher, first as Format, second as DecoderReuseEvaluation)
            12 -> DrmSessionEventListener.EventDispatcher.e(target as DrmSessionEventListener.EventDispatcher, first as DrmSessionEventListener, second as Exception)
            13 -> MediaSourceEventListener.EventDispatcher.e(target as MediaSourceEventListener.EventDispatcher, first as MediaSourceEventListener, second as MediaLoadData)
            14 -> VideoRendererEventListener.EventDispatcher.i(target as VideoRendererEventListener.EventDispatcher, first as Format, second as DecoderReuseEvaluation)
            // The Map is cast with star projections, so its key and value types are not checked at
            // this point.
            15 -> CrashlyticsCore.i(target as CrashlyticsCore, first as Throwable, second as Map<*, *>)
            16 -> B2_2.O(target as B2_2, first as View, second as FrameLayout.LayoutParams)
            // Kind 17 takes a ce value both as target and as second, so the same type sits in two
            // positions.
            17 -> L9.d(target as ce, first as InitListener, second as ce)
            18 -> L9.c(target as InitRequest, first as Context, second as InitListener)
            19 -> S1.c.b(target as S1, first as String, second as S1.d_2)
            // The argument order differs here: target must be the Activity and first the Va
            // instance, whereas kinds 21 and 22 put the Va in target.
            20 -> Va.g(target as Activity, first as Va, second as String)
            21 -> Va.e(target as Va, first as LevelPlayAdError, second as LevelPlayAdInfo)
            22 -> Va.k(target as Va, first as LevelPlayReward, second as LevelPlayAdInfo)
            23 -> W2_2.a.i(target as W2_2, first as View, second as View)
            24 -> Yb.Q(target as Yb, first as AdapterNativeAdData, second as AdapterNativeAdViewBinder)
            25 -> a3_2.c(target as a3_2, first as H9, second as e8_2)
            26 -> h2_2.b(target as h2_2, first as ImpressionDataListener, second as U8)
            27 -> oe.d.b(target as oe, first as Context, second as ae)
            // Any kind not matched above, including negatives and values above 28, falls to the
            // final branch, which casts target to ge rather than oe.
            28 -> oe.d.c(target as oe, first as ce, second as b9)
            else -> pe.a.c(target as ge, first as ce, second as b9)
        }
    }
}
