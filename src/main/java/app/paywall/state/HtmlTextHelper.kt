/*
 * Sets TextView text, parsed as compact HTML only when a tag appears; null or blank input changes
 * nothing.
 */
package app.paywall.state

import android.text.Html
import android.widget.TextView

private val htmlTagPattern = Regex("</?[a-zA-Z][^>]*>")

fun TextView.setTextOrHtml(text: String?) {
    if (text.isNullOrBlank()) return
    if (htmlTagPattern.containsMatchIn(text)) {
        this.text = Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT)
    } else {
        this.text = text
    }
}
