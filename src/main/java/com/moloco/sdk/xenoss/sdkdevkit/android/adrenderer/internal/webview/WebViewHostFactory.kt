/*
 * Returns a different result depending on the type code. Type 0 casts the argument to a Context
 * and returns a new FrameLayout that holds the web view at full width and height. Any other type
 * casts the argument to H.M_2 and returns b0.M_2 built from the web view with 1.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout

/**
 * Either hosts the web view in a full-size frame (type 0) or creates the dispose result for it.
 */
class WebViewHostFactory(
    @JvmField val webView: WebView,
    @JvmField val type: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (type) {
            0 -> {
                val context: Context = p1 as Context
                FrameLayout(context).apply {
                    // The web view is made transparent and set to VISIBLE before it is added, so
                    // the frame shows through behind the page and an earlier hidden state does not
                    // carry over.
                    webView.setBackgroundColor(Color.TRANSPARENT)
                    webView.visibility = View.VISIBLE
                    this.addView(
                        webView,
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    )
                }
            }
            else -> {
                // Only the type check matters here; the argument's value is not used, and a
                // mismatch throws ClassCastException.
                p1 as H.M_2
                b0.M_2(webView, 1)
            }
        }
    }
}
