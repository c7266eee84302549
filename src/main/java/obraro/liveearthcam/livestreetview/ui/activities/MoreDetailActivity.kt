/*
 * Shows one of two fixed web pages in a full-screen WebView, chosen by the boolean "Terms" extra;
 * a missing extra or a missing intent opens the privacy policy.
 */
package obraro.liveearthcam.livestreetview.ui.activities

import android.os.Bundle
import android.webkit.WebView

/** The terms of use (extra "Terms" true) or the privacy policy, as the paywalls link them. */
class MoreDetailActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val web = WebView(this)
        setContentView(web)
        web.loadUrl(
            if (intent?.getBooleanExtra("Terms", false) == true) "https://app.example/terms"
            else "https://app.example/privacy-policy"
        )
    }
}
