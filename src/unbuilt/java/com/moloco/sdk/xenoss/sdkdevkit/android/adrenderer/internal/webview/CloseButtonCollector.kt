/*
 * Runs as a resumable coroutine body whose progress is tracked by label. On its first run it
 * builds a flow from state through R7.l_2 and y_2.H, then collects that flow with an E.k_2
 * collector built over canClose. invoke makes a new instance through create and starts it with
 * x_2.a. If collect suspends, a later resume re-enters invokeSuspend with label 1 and returns
 * x_2.a.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import H.c0_2
import H.y_2
import V7.C_2
import Y7.a0_2
import Y7.d0_2
import u7.x_2

/**
 * Coroutine body that collects a snapshot flow of the given state into the can-close flow.
 */
class CloseButtonCollector(
    @JvmField val state: c0_2,
    @JvmField val canClose: a0_2,
    completion: z7.d_2
) : B7.j_2(2, completion), K7.g_2 {
    /**
     * 0 means not started and 1 means waiting inside collect; any other value makes invokeSuspend
     * throw IllegalStateException.
     */
    @JvmField var label: Int = 0

    override fun create(value: Any?, completion: z7.d_2): z7.d_2 {
        return CloseButtonCollector(state, canClose, completion)
    }

    /**
     * The first argument must be a C_2, or the cast throws; each call runs on a new instance, so
     * this instance's label is left as it is.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as C_2, p2 as z7.d_2) as CloseButtonCollector).invokeSuspend(x_2.a)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = A7.a_2.COROUTINE_SUSPENDED
        val current = label
        if (current != 0) {
            if (current != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            l8.a_2.T(result)
        } else {
            l8.a_2.T(result)
            val flow: d0_2 = y_2.H(R7.l_2(state, 18))
            val collector = E.k_2(canClose, 9)
            // label is set to 1 before collect, so a resume after suspension takes the branch that
            // only finishes.
            label = 1
            if (flow.collect(collector, this) === suspended) {
                return suspended
            }
        }
        return x_2.a
    }
}
