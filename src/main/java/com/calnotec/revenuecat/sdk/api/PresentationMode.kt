/*
 * Paywall presentation styles, parsed from config text.
 */
package com.calnotec.revenuecat.sdk.api

enum class PresentationMode {
    FULLSCREEN,
    DIALOG,
    FOOTER,
    /** Native paywall. */
    NATIVE;

    companion object {
        /**
         * Ignores case and surrounding spaces, so " Embedded " gives FOOTER; null or unknown text
         * gives FULLSCREEN.
         */
        fun fromConfig(raw: String?): PresentationMode =
            when (raw?.trim()?.lowercase()) {
                "dialog"   -> DIALOG
                "footer", "embedded" -> FOOTER
                "native"   -> NATIVE
                else       -> FULLSCREEN
            }
    }
}
