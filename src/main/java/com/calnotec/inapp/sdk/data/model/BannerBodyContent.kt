/*
 * States of a banner body: pending, a price result, or nullable text.
 */
package com.calnotec.inapp.sdk.data.model

sealed class BannerBodyContent {
    object Pending : BannerBodyContent()
    data class Price(val result: BannerPriceResult) : BannerBodyContent()
    data class Text(val text: String?) : BannerBodyContent()
}
