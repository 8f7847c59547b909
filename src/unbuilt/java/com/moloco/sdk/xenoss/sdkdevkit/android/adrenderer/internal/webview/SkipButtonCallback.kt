/*
 * Kind 0 logs an info line, calls the callback and returns u7.x_2.a; any other kind hands the
 * callback to com.inmobi.media.d_2.b and returns its result.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import com.moloco.sdk.internal.MolocoLogger

class SkipButtonCallback(
    @JvmField val callback: K7.a_2,
    @JvmField val kind: Int,
) : K7.a_2 {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                MolocoLogger.info(
                    "AdWebViewRenderer",
                    "Skip button shown callback triggered in MraidAdContainerScreen"
                )
                callback.invoke()
                u7.x_2.a
            }
            else -> com.inmobi.media.d_2.b(callback)
        }
    }
}
