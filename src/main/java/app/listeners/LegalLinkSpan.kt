/*
 * Clickable span that logs an analytics event for privacy or terms links and then opens the URL
 * with a view intent.
 */
package app.listeners

import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.view.View
import app.core.Analytics

class LegalLinkSpan(private val url: String?) : ClickableSpan() {

    override fun onClick(widget: View) {
        when {
            // Matching is a case-insensitive substring test. Privacy is checked first, so a URL
            // containing both words logs only the privacy event.
            url!!.contains("privacy", ignoreCase = true) -> {
                Analytics.logEvent(
                    "splash_privacy_policy_click", "splash_privacy_policy_click"
                )
            }

            url!!.contains("terms", ignoreCase = true) -> {
                Analytics.logEvent(
                    "splash_terms_click", "splash_terms_click"
                )
            }
        }

        // Any exception from parsing or starting the activity is caught, so the click then simply
        // does nothing.
        try {
            val context = widget.context
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url!!))
            context.startActivity(intent)

        } catch (e: Exception) {
        }
    }
}
