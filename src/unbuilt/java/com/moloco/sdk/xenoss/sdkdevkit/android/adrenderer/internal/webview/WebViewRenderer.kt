/*
 * Builds the ad container as a ComposeView from the loosely typed arguments that
 * AdContainerFactory passes in. Each argument is cast to its real type first, so a wrong type
 * throws ClassCastException before any view exists. The content comes from
 * ComposableLambdas.lambdaInstance around an AdContent that combines the per-call values with this
 * renderer's timeout and onRendered.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import Y7.a0_2
import android.content.Context
import android.webkit.WebView
import androidx.compose.ui.platform.ComposeView
import com.moloco.sdk.R
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.freeze.ComposableLambdas

class WebViewRenderer(
    @JvmField val timeout: Long,
    @JvmField val onRendered: K7.g_2
) : K7.b_2 {
    fun renderContent(
        context: Context,
        webView: Any?,
        skipOffset: Int?,
        canClose: Any?,
        onButtonRendered: Any?,
        onClose: K7.a_2?,
        onCloseOrSkipButtonShown: Any?,
        dismissCallback: E6.a_2?,
        padding: Any?,
        isMraid: Any?
    ): Any {
        val view = webView as WebView
        // A null skipOffset throws NullPointerException here.
        val intValue: Int = skipOffset!!
        val canCloseFlow = canClose as a0_2
        val buttonRendered = onButtonRendered as (Any?) -> Any?
        val shownCallback = onCloseOrSkipButtonShown as K7.a_2
        val buttonPadding = padding as D0.d_2
        val booleanValue = isMraid as Boolean
        return ComposeView(context).apply {
            // Every view built here gets the same R.id.ad_container_id.
            id = R.id.ad_container_id
            setContent(
                ComposableLambdas.lambdaInstance(
                    553564605,
                    AdContent(
                        view,
                        canCloseFlow,
                        intValue,
                        buttonRendered,
                        onClose,
                        shownCallback,
                        timeout,
                        onRendered,
                        dismissCallback,
                        buttonPadding,
                        booleanValue,
                        1
                    ),
                    true
                )
            )
        }
    }
}
