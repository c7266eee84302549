/*
 * Carries an optional version name, a type code defaulting to -1, and WhatsNew.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep

@Keep
data class AppUpdateModel(
    val versionName: String? = null,
    val iapType: Int? = -1,
    val whatsNew: WhatsNew? = null
)
