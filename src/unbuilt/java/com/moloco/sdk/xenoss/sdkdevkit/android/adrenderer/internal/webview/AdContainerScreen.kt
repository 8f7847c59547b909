/*
 * Composes ad containers from Compose runtime calls. showWebViewAd and showMraidAd each open a
 * layout node and store a can-close state that starts out true only when skipOffset is 0. Each
 * then places the ad content, keeps a CloseAction that is handed to r8.b_2.H, and passes the
 * activity to ActivityHandler. drawAdContent draws a web view on a background color, an optional
 * close button with a skip countdown, and a corner button. Every function packs its parameters
 * into bit flags, can skip its body when those flags allow, and attaches an update object with its
 * arguments to the scope that composer1.r() returns.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import E.t_2
import H.Z_2
import H.c0_2
import H.l0_2
import H.x_2
import H.y_2
import X.A_2
import X.r_2
import Y7.a0_2
import Y7.i0_2
import android.app.Activity
import android.webkit.WebView
import androidx.compose.ui.platform.T_2
import androidx.compose.ui.platform.w0_2
import com.moloco.sdk.internal.StateAction
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdWebViewState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidWebView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.ActivityHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.AdCloseButton
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.CornerButtonFactory
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.VastAdOverlay
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.SkipCountdown
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdViewState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.VastAdController
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.freeze.ComposableLambdas
import k5.u0_2
import app.util.M0_2
import u7.p_2
import v7.B_2
import y.M_2
import y.o_2

object AdContainerScreen {
    /**
     * AdContainerFactory wraps this 12 in D0.d_2 and passes it to renderContent as the padding for
     * both kinds.
     */
    const val spacing: Float = 12f

    /**
     * Renders a plain web-view ad through AdContainerFactory kind 0; the composer must be an x_2,
     * or the first cast throws ClassCastException.
     */
    @JvmStatic
    fun showWebViewAd(
        activity: Activity?,
        webView: WebView,
        skipOffset: Int,
        onButtonRendered: (Any?) -> Any?,
        onClose: K7.a_2,
        adWebViewRenderer: WebViewRenderer,
        dismissCallback: E6.a_2?,
        onCloseOrSkipButtonShown: K7.a_2,
        composer: H.j_2?,
        changed: Int
    ) {
        val composer1 = composer as x_2
        composer1.S(-204806360)
        // Each parameter fills its own pair of bits, taking the higher value when composer1.e or
        // composer1.c reports true and the lower value otherwise. onCloseOrSkipButtonShown has no
        // slot here, so any bits for it can arrive only through changed.
        val dirty = changed or
                (if (composer1.e(activity)) 4 else 2) or
                (if (composer1.e(webView)) 32 else 16) or
                (if (composer1.c(skipOffset)) 256 else 128) or
                (if (composer1.e(onButtonRendered)) 2048 else 1024) or
                (if (composer1.e(onClose)) 16384 else 8192) or
                (if (composer1.e(adWebViewRenderer)) 131072 else 65536) or
                (if (composer1.e(dismissCallback)) 1048576 else 524288)
        // The body is skipped only when bit 0 is clear, every masked lower bit from 2 up to
        // 4194304 is set, and composer1.w() holds. For example, if onClose reports true it adds
        // 16384 instead of 8192; the 8192 bit is then missing unless changed carries it, and the
        // body runs. No parameter here supplies 4194304, so that bit must come from changed.
        if ((0x492493 and dirty) == 4793490 && composer1.w()) {
            composer1.L()
        } else {
            val modifier: S.k_2 = B_2.f(M_2.a(S.i.a), r_2.b, A_2.a)
            composer1.R(733328855)
            val measurePolicy: k0.n_2 = o_2.c(S.a_2.a, false, composer1)
            composer1.R(-1323940314)
            val density = composer1.i(T_2.e) as D0.b_2
            val layoutDirection = composer1.i(T_2.k) as D0.j_2
            val viewConfiguration = composer1.i(T_2.o) as w0_2
            val nodeFactory: m0.d_2 = m0.b_2.b
            val skippableUpdate: O.d_2 = u0_2.F(modifier)
            composer1.T()
            if (composer1.K_3) {
                composer1.j(nodeFactory)
            } else {
                composer1.e0()
            }
            composer1.x = false
            y_2.G(composer1, m0.b_2.e, measurePolicy)
            y_2.G(composer1, m0.b_2.d, density)
            y_2.G(composer1, m0.b_2.f, layoutDirection)
            kotlin.jvm.internal.l_2.r(
                0,
                skippableUpdate,
                kotlin.jvm.internal.l_2.b(composer1, viewConfiguration, m0.b_2.g, composer1),
                composer1,
                2058660585
            )
            composer1.R(-2137368960)
            composer1.R(1609987203)
            val skipChanged = composer1.c(skipOffset)
            var remembered = composer1.y()
            val empty: Z_2 = H.i.a
            // The can-close state is rebuilt only when composer1.c(skipOffset) reports true or the
            // slot still holds the H.i.a sentinel. Its first value is skipOffset == 0, so a
            // skipOffset of 5 starts at false.
            if (skipChanged || remembered === empty) {
                remembered = i0_2.c(skipOffset == 0)
                composer1.c0(remembered)
            }
            val canClose = remembered as a0_2
            composer1.p(false)
            composer1.R(1609994792)
            // If any of the eight inputs reports a change, the stored factory is replaced, so the
            // renderer gets the current callbacks. A new can-close state also counts as a change
            // and leads to a new factory.
            val factoryChanged = composer1.e(adWebViewRenderer) or composer1.e(webView) or
                    composer1.c(skipOffset) or composer1.e(canClose) or composer1.e(onButtonRendered) or
                    composer1.e(onClose) or composer1.e(onCloseOrSkipButtonShown) or composer1.e(dismissCallback)
            var rememberedFactory = composer1.y()
            if (factoryChanged || rememberedFactory === empty) {
                // The first constructor is used, so this path always renders as kind 0.
                val containerFactory = AdContainerFactory(
                    adWebViewRenderer,
                    webView,
                    skipOffset,
                    canClose,
                    onButtonRendered,
                    onCloseOrSkipButtonShown,
                    dismissCallback,
                    onClose
                )
                composer1.c0(containerFactory)
                rememberedFactory = containerFactory
            }
            val viewFactory = rememberedFactory as (Any?) -> Any?
            composer1.p(false)
            r8.b_2.F(viewFactory, null, null, composer1, 0, 6)
            composer1.R(1610008760)
            val closeChanged = composer1.e(canClose) or composer1.e(onClose)
            var rememberedClose = composer1.y()
            // The CloseAction with code 0 is kept until canClose or onClose reports a change.
            // showMraidAd builds the same class with code 1, so each screen gets its own branch of
            // CloseAction.
            if (closeChanged || rememberedClose === empty) {
                rememberedClose = CloseAction(canClose, onClose, 0)
                composer1.c0(rememberedClose)
            }
            val backAction = rememberedClose as K7.a_2
            composer1.p(false)
            r8.b_2.H(false, backAction, composer1, 0)
            // dirty and 0xe keeps bits 1 to 3, which is the activity's slot, so ActivityHandler
            // gets that parameter's flags and no others.
            ActivityHandler.handle(activity, composer1, dirty and 0xe)
            composer1.p(false)
            composer1.p(false)
            composer1.p(true)
            composer1.p(false)
            composer1.p(false)
        }
        // The update is attached after both the skipped branch and the running branch. It records
        // changed, not dirty, so the stored flags are the caller's own and not the ones computed
        // here.
        val scope: l0_2? = composer1.r()
        if (scope != null) {
            scope.d = AdContainerScreenUpdate(
                activity,
                webView,
                skipOffset,
                onButtonRendered,
                onClose,
                adWebViewRenderer,
                dismissCallback,
                onCloseOrSkipButtonShown,
                changed
            )
        }
    }

    /**
     * Renders an MRAID ad over a VAST-style overlay. Once the body runs, adController is read with
     * !!, so a null controller throws NullPointerException.
     */
    @JvmStatic
    fun showMraidAd(
        activity: Activity?,
        adController: VastAdController?,
        webView: MraidWebView,
        skipOffset: Int,
        onButtonRendered: (Any?) -> Any?,
        onClose: K7.a_2,
        adWebViewRenderer: WebViewRenderer,
        dismissCallback: E6.a_2?,
        overlayContent: K7.c_2?,
        secondaryOverlayContent: K7.c_2?,
        onCloseOrSkipButtonShown: K7.a_2,
        composer: H.j_2?,
        changed: Int
    ) {
        val composer1 = composer as x_2
        composer1.S(772404782)
        // Uses the same bit-pair scheme as showWebViewAd, with the slots shifted by the extra
        // adController parameter. onButtonRendered and onCloseOrSkipButtonShown have no slot, so
        // bit 8192 in the skip mask can come only from changed.
        val dirty = changed or
                (if (composer1.e(activity)) 4 else 2) or
                (if (composer1.e(adController)) 32 else 16) or
                (if (composer1.e(webView)) 256 else 128) or
                (if (composer1.c(skipOffset)) 2048 else 1024) or
                (if (composer1.e(onClose)) 131072 else 65536) or
                (if (composer1.e(adWebViewRenderer)) 1048576 else 524288) or
                (if (composer1.e(dismissCallback)) 8388608 else 4194304) or
                (if (composer1.e(overlayContent)) 67108864 else 33554432) or
                (if (composer1.e(secondaryOverlayContent)) 536870912 else 268435456)
        // The skip test needs bit 0 clear, the lower bit of every slot from 2 through 268435456
        // set, and composer1.w() true.
        if ((0x12492493 and dirty) == 306783378 && composer1.w()) {
            composer1.L()
        } else {
            // Adds an M0_2.l layer, labelled MraidAdContainerScreen, on top of the same base
            // modifier chain that showWebViewAd uses.
            val modifier: S.k_2 = M0_2.l(
                B_2.f(M_2.a(S.i.a), r_2.b, A_2.a),
                false,
                t_2("MraidAdContainerScreen", 1)
            )
            composer1.R(733328855)
            val measurePolicy: k0.n_2 = o_2.c(S.a_2.a, false, composer1)
            composer1.R(-1323940314)
            val density = composer1.i(T_2.e) as D0.b_2
            val layoutDirection = composer1.i(T_2.k) as D0.j_2
            val viewConfiguration = composer1.i(T_2.o) as w0_2
            val nodeFactory: m0.d_2 = m0.b_2.b
            val skippableUpdate: O.d_2 = u0_2.F(modifier)
            composer1.T()
            if (composer1.K_3) {
                composer1.j(nodeFactory)
            } else {
                composer1.e0()
            }
            composer1.x = false
            y_2.G(composer1, m0.b_2.e, measurePolicy)
            y_2.G(composer1, m0.b_2.d, density)
            y_2.G(composer1, m0.b_2.f, layoutDirection)
            kotlin.jvm.internal.l_2.r(
                0,
                skippableUpdate,
                kotlin.jvm.internal.l_2.b(composer1, viewConfiguration, m0.b_2.g, composer1),
                composer1,
                2058660585
            )
            composer1.R(-2137368960)
            // boxScope is passed as the first argument of VastAdOverlay.show below.
            val boxScope = y.q_2.a
            composer1.R(1204620122)
            val skipChanged = composer1.c(skipOffset)
            var remembered = composer1.y()
            val empty: Z_2 = H.i.a
            if (skipChanged || remembered === empty) {
                remembered = i0_2.c(skipOffset == 0)
                composer1.c0(remembered)
            }
            val canClose = remembered as a0_2
            composer1.p(false)
            // adState comes from adController.viewState. Its value is read twice and cast to
            // AdViewState each time, so a value of any other type throws.
            val adState: H.M0_2 = y_2.s(adController!!.viewState, composer1)
            // VastAdContent receives the MraidWebView together with the callbacks and renderer. It
            // is wrapped by ComposableLambdas.rememberLambda before m.v_2.a gets it along with the
            // current AdViewState.
            m.v_2.a(
                adState.value as AdViewState,
                null,
                null,
                ComposableLambdas.rememberLambda(
                    composer1,
                    -448887432,
                    VastAdContent(
                        skipOffset,
                        dismissCallback,
                        onClose,
                        onCloseOrSkipButtonShown,
                        onButtonRendered,
                        canClose,
                        webView,
                        adWebViewRenderer
                    )
                ),
                composer1,
                3072,
                6
            )
            // The flags are repacked to match the overlay's argument order. dirty and 0x70 keeps
            // adController in slot 1. shr 18 moves secondaryOverlayContent from 268435456 (bit 28)
            // to 1024 (bit 10), which is slot 3. shr 12 moves overlayContent from 33554432 (bit
            // 25) to 8192 (bit 13), which is slot 4. The constant 6 fills slot 0 for boxScope.
            VastAdOverlay.show(
                boxScope,
                adController,
                adState.value as AdViewState,
                secondaryOverlayContent,
                overlayContent,
                null,
                composer1,
                (dirty and 0x70) or 6 or ((dirty shr 18) and 0x1c00) or ((dirty shr 12) and 0xe000),
                16
            )
            composer1.R(1204685583)
            val closeChanged = composer1.e(canClose) or composer1.e(onClose)
            var rememberedClose = composer1.y()
            if (closeChanged || rememberedClose === empty) {
                // Uses code 1 here; it is stored and reused under the same rule as in
                // showWebViewAd.
                rememberedClose = CloseAction(canClose, onClose, 1)
                composer1.c0(rememberedClose)
            }
            val backAction = rememberedClose as K7.a_2
            composer1.p(false)
            r8.b_2.H(false, backAction, composer1, 0)
            ActivityHandler.handle(activity, composer1, dirty and 0xe)
            composer1.p(false)
            composer1.p(false)
            composer1.p(true)
            composer1.p(false)
            composer1.p(false)
        }
        val scope: l0_2? = composer1.r()
        if (scope != null) {
            scope.d = VastAdScreenUpdate(
                activity,
                adController,
                webView,
                skipOffset,
                onButtonRendered,
                onClose,
                adWebViewRenderer,
                dismissCallback,
                overlayContent,
                secondaryOverlayContent,
                onCloseOrSkipButtonShown,
                changed
            )
        }
    }

    /**
     * Draws a web view on a background color, with an optional close button and a corner button.
     * canClose must be non-null whenever content is non-null, because its value is then read with
     * !!.
     */
    @JvmStatic
    fun drawAdContent(
        view: WebView?,
        skipOffset: Int,
        canClose: c0_2?,
        onButtonRendered: ((Any?) -> Any?)?,
        onClose: K7.a_2?,
        onCloseOrSkipButtonShown: K7.a_2?,
        modifier: S.k_2?,
        backgroundColor: Long,
        content: K7.c_2?,
        state: AdWebViewState?,
        padding: Float,
        visible: Boolean,
        canCloseFlow: Y7.k_2?,
        composer: H.j_2?,
        changed: Int
    ) {
        val composer1 = composer as x_2
        composer1.S(-1361070397)
        val viewDirty = changed or (if (composer1.e(view)) 4 else 2)
        // Slot 2 (128/256) gets nothing from canClose. The constant 0x180000 sets both bits of
        // slot 6 for modifier, whatever modifier is.
        val dirty = viewDirty or
                (if (composer1.c(skipOffset)) 32 else 16) or
                (if (composer1.e(onButtonRendered)) 2048 else 1024) or
                (if (composer1.e(onClose)) 16384 else 8192) or
                (if (composer1.e(onCloseOrSkipButtonShown)) 131072 else 65536) or
                0x180000 or
                (if (composer1.d(backgroundColor)) 8388608 else 4194304) or
                (if (composer1.e(content)) 67108864 else 33554432) or
                (if (composer1.e(state)) 536870912 else 268435456)
        // A second flag word covers padding, visible and canCloseFlow in slots 0 to 2; its bit 0
        // is never set here.
        val dirty1 = (if (composer1.b(padding)) 4 else 2) or
                (if (composer1.f(visible)) 32 else 16) or
                (if (composer1.e(canCloseFlow)) 256 else 128)
        val appliedModifier: S.k_2?
        if ((dirty and 0x12492493) == 306783378 && (dirty1 and 0x93) == 146 && composer1.w()) {
            composer1.L()
            appliedModifier = modifier
        } else {
            composer1.N()
            val companion = S.i.a
            // The caller's modifier is kept only when bit 0 of changed is set and composer1.v() is
            // false; otherwise S.i.a takes its place. With changed equal to 0, for example, the
            // modifier argument is not used.
            if ((changed and 1) != 0 && !composer1.v()) {
                composer1.L()
                appliedModifier = modifier
            } else {
                appliedModifier = companion
            }
            composer1.q()
            // The box modifier is built on appliedModifier, not on the raw argument, and takes
            // backgroundColor as a Long.
            val boxModifier: S.k_2 = B_2.f(M_2.a(appliedModifier), backgroundColor, A_2.a)
            composer1.R(733328855)
            val measurePolicy: k0.n_2 = o_2.c(S.a_2.a, false, composer1)
            composer1.R(-1323940314)
            val density = composer1.i(T_2.e) as D0.b_2
            val layoutDirection = composer1.i(T_2.k) as D0.j_2
            val viewConfiguration = composer1.i(T_2.o) as w0_2
            val nodeFactory: m0.d_2 = m0.b_2.b
            val skippableUpdate: O.d_2 = u0_2.F(boxModifier)
            composer1.T()
            if (composer1.K_3) {
                composer1.j(nodeFactory)
            } else {
                composer1.e0()
            }
            composer1.x = false
            y_2.G(composer1, m0.b_2.e, measurePolicy)
            y_2.G(composer1, m0.b_2.d, density)
            y_2.G(composer1, m0.b_2.f, layoutDirection)
            kotlin.jvm.internal.l_2.r(
                0,
                skippableUpdate,
                kotlin.jvm.internal.l_2.b(composer1, viewConfiguration, m0.b_2.g, composer1),
                composer1,
                2058660585
            )
            composer1.R(-2137368960)
            val boxScope = y.q_2.a
            // The flags for P2.f_2.g keep view in slot 0, set slot 1 to the constant 0x30, and
            // move state from 268435456 (bit 28) down to 128 (bit 7), which is slot 2. This
            // matches the argument order view, modifier, state.
            P2.f_2.g(view, M_2.a(companion), state, composer1, (dirty and 0xe) or 0x30 or ((dirty shr 21) and 0x380))
            composer1.R(-1422935541)
            // The countdown and the close button exist only when content is non-null; the corner
            // button below is added in both cases.
            if (content != null) {
                composer1.R(1485624565)
                // The countdown is rebuilt only when composer1.c(skipOffset) reports true or the
                // slot holds the sentinel.
                val skipChanged = composer1.c(skipOffset)
                var remembered = composer1.y()
                val empty: Z_2 = H.i.a
                if (skipChanged || remembered === empty) {
                    // A negative skip offset counts as no delay
                    val clampedOffset = if (skipOffset < 0) 0 else skipOffset
                    remembered = SkipCountdown(p_2(clampedOffset))
                    composer1.c0(remembered)
                }
                val countdown = remembered as SkipCountdown
                composer1.p(false)
                // canClose!! throws NullPointerException if content was given without canClose;
                // its value must be a Boolean.
                val canCloseValue = canClose!!.value as Boolean
                composer1.R(1485637484)
                val actionChanged = composer1.e(canClose) or composer1.e(onCloseOrSkipButtonShown)
                var rememberedAction = composer1.y()
                if (actionChanged || rememberedAction === empty) {
                    // The StateAction with code 9 wraps canClose and onCloseOrSkipButtonShown, and
                    // it is replaced when either of them reports a change.
                    rememberedAction = StateAction(9, canClose, onCloseOrSkipButtonShown)
                    composer1.c0(rememberedAction)
                }
                val shownAction = rememberedAction as K7.a_2
                composer1.p(false)
                val shifted = dirty1 shl 21
                // The flags are repacked to match this call's order. dirty shl 3 moves onClose
                // from 8192 to 65536, which is slot 5. dirty shl 9 moves onButtonRendered from
                // 1024 to 524288, which is slot 6. dirty1 shl 21 puts visible in slot 8 and
                // canCloseFlow in slot 9. 0x186 fills slots 0 and 2, and content at position 7
                // gets no flags.
                AdCloseButton.show(
                    boxScope,
                    countdown,
                    true,
                    canCloseValue,
                    shownAction,
                    onClose,
                    onButtonRendered,
                    content,
                    visible,
                    canCloseFlow,
                    composer1,
                    ((dirty shl 3) and 0x70000) or 0x186 or ((dirty shl 9) and 0x380000) or
                            (shifted and 0xe000000) or (shifted and 0x70000000),
                    0
                )
            }
            composer1.p(false)
            // The corner button's modifier starts from S.i.a, not appliedModifier, and takes
            // padding. dirty shr 6 moves onButtonRendered from 1024 to 16, which is slot 1 for
            // invoke.
            CornerButtonFactory.create(
                l8.a_2.R(boxScope.a(companion, S.a_2.g), padding),
                null,
                null,
                null,
                composer1,
                0,
                14
            ).invoke(boxScope, onButtonRendered, composer1, ((dirty shr 6) and 0x70) or 6)
            // This call with false, false, true, false and the p(false) after it follow the same
            // five-step sequence that ends the other two functions.
            kotlin.jvm.internal.l_2.u(composer1, false, false, true, false)
            composer1.p(false)
        }
        val scope: l0_2? = composer1.r()
        if (scope != null) {
            // appliedModifier is what gets stored, so when the caller's modifier was replaced, the
            // update carries S.i.a.
            scope.d = DrawAdContentUpdate(
                view,
                skipOffset,
                canClose,
                onButtonRendered,
                onClose,
                onCloseOrSkipButtonShown,
                appliedModifier,
                backgroundColor,
                content,
                state,
                padding,
                visible,
                canCloseFlow,
                changed
            )
        }
    }
}
