package com.bugsnag.android

import java.net.HttpURLConnection

enum class DeliveryStatus {
    DELIVERED, UNDELIVERED, FAILURE;

    companion object {
        /**
         * If the HTTP status code is 'OK' then the payload was delivered, but if the status
         * code is in a specific range of errors then it was a bad payload (i.e. a
         * client-side problem) rather than a server-side problem.
         * If the status code falls outside of these two categories the client assumes that
         * the payload was not delivered.
         */
        @JvmStatic
        fun forHttpResponseCode(responseCode: Int): DeliveryStatus = when {
            // Any 2xx code counts as delivered, not only 200.
            responseCode in 200..299 -> DELIVERED
            // 408 and 429 are left out, so 404 gives FAILURE but 408 or 429 gives UNDELIVERED, as
            // do 3xx and 5xx.
            responseCode in 400..499 && responseCode !=
                HttpURLConnection.HTTP_CLIENT_TIMEOUT && responseCode != 429 -> FAILURE
            else -> UNDELIVERED
        }
    }
}
