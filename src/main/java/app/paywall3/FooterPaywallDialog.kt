package app.paywall3

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.calnotec.revenuecat.sdk.api.PaywallOutcome
import com.revenuecat.purchases.ui.revenuecatui.views.OriginalTemplatePaywallFooterView

/**
 * `PresentationMode.FOOTER` host. A transparent dialog that only draws the RevenueCat
 * paywall footer, anchored at the bottom over the app's own UI.
 *
 * Besides the listener's purchase/restore outcomes, the only outcome it reports itself is
 * [PaywallOutcome.Dismissed] when the user leaves without purchasing.
 */
internal class FooterPaywallDialog : DialogFragment() {
    /**
     * Empty when the arguments carry no id; the cache lookups in onCreateView and onCancel then
     * find nothing and no outcome is emitted.
     */
    var requestId: String = ""

    /**
     * Shared with FooterPaywallListener so purchase, restore, cancel and back-press paths emit at
     * most one outcome between them.
     */
    var outcomeReported: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = requireArguments().getString(ARG_REQUEST_ID)
        requestId = id ?: ""
        setStyle(DialogFragment.STYLE_NO_TITLE, theme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Don't let a stray tap outside dismiss the paywall.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Read in onCreateView rather than onCreate, so a recreated dialog whose entry was already
        // removed in onDestroy closes without reporting.
        val request = PaywallCache.get(requestId)
        if (request == null) {
            // The request is no longer cached — close immediately and emit nothing.
            dismissAllowingStateLoss()
            // An empty placeholder view is returned because onCreateView must return a non-null
            // View even while the dialog is being dismissed.
            return View(requireContext())
        }

        // A full-width, bottom-anchored container holding only the footer view.
        return FrameLayout(requireContext()).apply {
            setBackgroundColor(Color.TRANSPARENT)
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            val footerView = OriginalTemplatePaywallFooterView(
                requireContext(),
                request.offering,
                FooterPaywallListener(dialog = this@FooterPaywallDialog, request = request),
                null,
                false,
                // Closing the footer counts as leaving without a purchase.
                {
                    // Report before dismissing: dismissal leads to onDestroy, which removes the
                    // cached request.
                    reportDismissed(request)
                    dismissAllowingStateLoss()
                },
            )
            addView(
                footerView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                ),
            )
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // Force full-width and pin to the bottom, like a bottom sheet.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
            setBackgroundDrawableResource(android.R.color.transparent)
            // Clearing then adding leaves the dim flag set whatever the theme applied, so
            // setDimAmount(0.45f) takes effect.
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setDimAmount(0.45f)
        }
    }

    // Back-press dismiss. Purchase/cancel paths go through [FooterPaywallListener] and set
    // [outcomeReported] before dismissing, so this never reports twice.
    override fun onCancel(dialog: DialogInterface) {
        // Looked up again instead of kept in a field; if the entry is already gone, back-press
        // reports nothing.
        PaywallCache.get(requestId)?.let(::reportDismissed)
        super.onCancel(dialog)
    }

    /**
     * Runs after every reporting path, so callbacks must not rely on the cache after dismissal.
     */
    override fun onDestroy() {
        // Drop the cached request on any exit path.
        PaywallCache.remove(requestId)
        super.onDestroy()
    }

    /**
     * Idempotent: only the first call, from any path, reaches request.onOutcome.
     */
    fun reportDismissed(request: Request) {
        if (outcomeReported) return
        outcomeReported = true
        request.onOutcome(PaywallOutcome.Dismissed(request.surfaceKey))
    }

    companion object {
        private const val ARG_REQUEST_ID = "request_id"

        fun show(activity: FragmentActivity, requestId: String) {
            val fm = activity.supportFragmentManager
            // A second launch while a footer is showing is dropped; its cached request is never
            // removed and its callbacks never fire.
            if (fm.findFragmentByTag("RcFooterPaywallDialog") != null) return
            val dialog = FooterPaywallDialog().apply {
                arguments = Bundle().apply { putString(ARG_REQUEST_ID, requestId) }
            }
            dialog.show(fm, "RcFooterPaywallDialog")
        }
    }
}
