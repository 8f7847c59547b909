/*
 * Holds everything the renderer needs and works as a function from an Android Context to the
 * rendered View. The constructor that is used fixes the kind, and the kind sets the render
 * arguments. Kind 0 passes the shown callback through as it is, uses close code 2 and a final flag
 * of false. Kind 1 wraps the callback in SkipButtonCallback, uses close code 3 and passes true.
 * Both kinds wrap AdContainerScreen.spacing in D0.d_2 as the padding, and both cast the argument
 * to Context, so any other argument type throws ClassCastException.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import Y7.a0_2
import android.content.Context
import android.view.View
import android.webkit.WebView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidWebView

/**
 * Builds the ad container view: kind 0 for a plain web view, kind 1 for an MRAID web view.
 */
class AdContainerFactory : (Any?) -> Any? {
    /**
     * Each constructor sets this once, to 0 or 1; invoke sends any value other than 0 down the
     * MRAID path.
     */
    @JvmField val kind: Int
    @JvmField val renderer: WebViewRenderer
    @JvmField val webView: WebView
    @JvmField val skipOffset: Int
    @JvmField val canClose: a0_2
    @JvmField val onButtonRendered: (Any?) -> Any?
    @JvmField val dismissCallback: E6.a_2?
    @JvmField val onClose: K7.a_2
    @JvmField val onCloseOrSkipButtonShown: K7.a_2

    constructor(
        renderer: WebViewRenderer,
        webView: WebView,
        skipOffset: Int,
        canClose: a0_2,
        onButtonRendered: (Any?) -> Any?,
        onCloseOrSkipButtonShown: K7.a_2,
        dismissCallback: E6.a_2?,
        onClose: K7.a_2
    ) {
        kind = 0
        this.renderer = renderer
        this.webView = webView
        this.skipOffset = skipOffset
        this.canClose = canClose
        this.onButtonRendered = onButtonRendered
        this.onCloseOrSkipButtonShown = onCloseOrSkipButtonShown
        this.dismissCallback = dismissCallback
        this.onClose = onClose
    }

    /**
     * The parameters come in a different order from the first constructor, so positional callers
     * must follow this order; webView must be a MraidWebView here.
     */
    constructor(
        skipOffset: Int,
        dismissCallback: E6.a_2?,
        onClose: K7.a_2,
        onCloseOrSkipButtonShown: K7.a_2,
        onButtonRendered: (Any?) -> Any?,
        canClose: a0_2,
        webView: MraidWebView,
        renderer: WebViewRenderer
    ) {
        kind = 1
        this.renderer = renderer
        this.webView = webView
        this.skipOffset = skipOffset
        this.canClose = canClose
        this.onButtonRendered = onButtonRendered
        this.dismissCallback = dismissCallback
        this.onClose = onClose
        this.onCloseOrSkipButtonShown = onCloseOrSkipButtonShown
    }

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val context: Context = p1 as Context
                // renderContent builds a ComposeView, so the cast to View holds.
                return renderer.renderContent(
                    context, webView, skipOffset, canClose, onButtonRendered, CloseAction(
                        canClose,
                        onClose,
                        2
                    ), onCloseOrSkipButtonShown, dismissCallback, D0.d_2(
                        AdContainerScreen.spacing
                    ), false
                ) as View
            }
            else -> {
                val context: Context = p1 as Context
                // The cast back to MraidWebView cannot fail for kind 1, because only the second
                // constructor sets that kind and it accepts only that type.
                return renderer.renderContent(
                    context, webView as MraidWebView, skipOffset, canClose, onButtonRendered, CloseAction(
                        canClose,
                        onClose,
                        3
                    ), SkipButtonCallback(
                        onCloseOrSkipButtonShown,
                        0
                    ), dismissCallback, D0.d_2(
                        AdContainerScreen.spacing
                    ), true
                ) as View
            }
        }
    }
}
