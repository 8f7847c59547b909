/*
 * Declares a suspendable call that opens a URL for an ad, defaulting to the VIEW intent action
 * without extras.
 */
package com.unity3d.ads.core.domain

import com.unity3d.ads.core.data.model.AdObject

interface HandleOpenUrl {
    suspend operator fun invoke(
        adObject: AdObject,
        url: String,
        packageName: String?,
        action: String? = "android.intent.action.VIEW",
        extras: Map<String, Any>? = null,
        useActivityForResult: Boolean = false
    ): Any?

}
