package com.mivazo.screw

import M4.AgeSignalsClient
import M4.AgeSignalsException
import M4.AgeSignalsManager
import M4.AgeSignalsResponse
import G2.AgeSignalsManagerImpl
import z5.AgeSignalsRequest

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.unity3d.player.UnityPlayer

object AgeVerification {

    private const val TAG = "AgeVerification"

    // Result codes sent back to Unity.
    private const val CODE_UNKNOWN = 0
    private const val CODE_MINOR   = 1
    private const val CODE_ADULT   = 2  // 18+

    private const val CALLBACK_METHOD = "OnAgeRangeResult"
    /**
     * At most three calls in total, with about 4 s of added waiting when both retries run.
     */
    private const val MAX_RETRIES     = 2           // 1 initial attempt + 2 retries
    private const val RETRY_DELAY_MS  = 2_000L      // 2 s between retries

    // ── Fake mode ──────────────────────────────────────────────────────────────
    // When enabled, request() uses a stub manager that returns the fake code
    // instead of calling the real Play Age Signals API.
    @Volatile private var sFakeEnabled = false
    @Volatile private var sFakeCode    = CODE_UNKNOWN

    /** Enables or disables fake mode and sets the code it reports. */
    @JvmStatic
    fun setFake(enabled: Boolean, code: Int) {
        sFakeEnabled = enabled
        sFakeCode    = code
        Log.d(TAG, "setFake enabled=$enabled code=$code")
    }

    /** Starts the native age-range check; the result goes to [gameObject] via [CALLBACK_METHOD]. */
    @JvmStatic
    fun request(gameObject: String) {
        Log.d(TAG, "native request, go=$gameObject${if (sFakeEnabled) " [FAKE code=$sFakeCode]" else ""}")
        try {
            if (sFakeEnabled) {
                // Fake mode never retries, so a fake failure reports the unknown code at once.
                check(buildFakeManager(sFakeCode), gameObject, retriesLeft = 0)
            } else {
                val ctx = UnityPlayer.currentActivity.applicationContext
                val mgr: AgeSignalsManager = AgeSignalsManagerImpl(AgeSignalsClient(ctx), 9)
                check(mgr, gameObject, retriesLeft = MAX_RETRIES)
            }
        } catch (e: Throwable) {
            // Any failure reports the unknown code
            Log.e(TAG, "request failed: ${e.message}")
            // A thrown error, such as one from reading currentActivity, still gets a reply to
            // Unity.
            send(gameObject, CODE_UNKNOWN)
        }
    }

    // manager: real or fake; gameObject: Unity target object; retriesLeft: remaining attempts on transient failure
    private fun check(manager: AgeSignalsManager, gameObject: String, retriesLeft: Int) {
        manager
            .checkAgeSignals(AgeSignalsRequest(10))
            .addOnSuccessListener { result ->
                val response = result as AgeSignalsResponse
                send(gameObject, classify(response.userStatus, response.ageUpper))
            }
            .addOnFailureListener { e ->
                val ex = e as? AgeSignalsException
                // Failures that are not AgeSignalsException get -100, which is outside the
                // retryable range, so they report unknown without a retry.
                val errCode = ex?.errorCode ?: -100
                Log.w(TAG, "checkAgeSignals failed code=$errCode msg=${e.message}")
                if (retriesLeft > 0 && isRetryable(errCode)) {
                    // The retry runs on the main looper after RETRY_DELAY_MS, and retriesLeft
                    // drops each time until it reaches 0.
                    Handler(Looper.getMainLooper()).postDelayed({
                        check(manager, gameObject, retriesLeft - 1)
                    }, RETRY_DELAY_MS)
                } else {
                    send(gameObject, CODE_UNKNOWN)
                }
            }
    }

    private fun buildFakeManager(fakeCode: Int): AgeSignalsManager {
        val fake = AgeSignalsManagerImpl(11)
        val response = when (fakeCode) {
            CODE_MINOR -> AgeSignalsResponse(5, 16, 17, null, null)
            CODE_ADULT -> AgeSignalsResponse(0, 18, null, null, null)
            else       -> AgeSignalsResponse(4, null, null, null, null)
        }
        fake.response = response
        return fake
    }

    /**
     * Status is tested before ageUpper, so status 4 with ageUpper 17 gives unknown, and a known
     * status with a null ageUpper gives adult.
     */
    private fun classify(userStatus: Int?, ageUpper: Int?): Int = when {
        // No status, or status 4: age is unknown.
        userStatus == null || userStatus == 4 -> CODE_UNKNOWN
        // Upper age bound of 17 or less: minor.
        ageUpper != null && ageUpper <= 17    -> CODE_MINOR
        // No upper bound below 18: adult.
        else                                  -> CODE_ADULT
    }

    private fun send(gameObject: String, code: Int) {
        Log.d(TAG, "native result code=$code -> UnitySendMessage")
        // Unity gets the code as a decimal string, for example "2" for adult.
        UnityPlayer.UnitySendMessage(gameObject, CALLBACK_METHOD, code.toString())
    }

    // Error codes -8 through -1 are retried
    private fun isRetryable(code: Int) = code <= -1 && code >= -8
}
