/*
 * Hosts the Compose paywall as a plain Fragment laid over the activity's content view, fading in
 * and out. show creates it with a request id, onCreateView resolves that id through the shared
 * PaywallCache map, and onDestroy removes the entry. The resultDelivered flag is shared with
 * PaywallListenerAdapter, so a Dismissed outcome is sent only when no purchase, restore or
 * already-owned result has claimed the flag first. The compose dismiss lambda, the listener and
 * the outcome callback all call dismiss.
 */
package app.paywall3

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.calnotec.revenuecat.sdk.api.PaywallOutcome
import obraro.liveearthcam.livestreetview.R

internal class PaywallDialogFragment : Fragment() {

    private var requestId: String = ""
    /**
     * Set by whichever path reports first; it is writable so the listener adapter can claim it
     * too.
     */
    var resultDelivered: Boolean = false

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        requestId = requireArguments().getString(PaywallDialogFragment.ARG_REQUEST_ID).orEmpty()
    }

    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: android.os.Bundle?,
    ): android.view.View {
        // With no cached request the fragment removes itself, but onCreateView still has to return
        // a View, so an empty one is given.
        val request = PaywallCache.cache[requestId] ?: run {
            dismiss()
            return android.view.View(requireContext())
        }

        // Registered with viewLifecycleOwner, so the callback goes away when this view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            BackPressCallback(this, request),
        )

        return ComposeView(requireContext()).apply {
            // Transparent host; only the paywall sheet is drawn.
            setBackgroundColor(0)
            // Being clickable and focusable, the full-screen host takes touches instead of letting
            // them reach the activity content below.
            isClickable = true
            isFocusable = true

            layoutParams = android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            )
            // The composition is disposed with the fragment's view lifecycle, not when the view
            // detaches.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                PaywallContent(
                    request = request,
                    listener = PaywallListenerAdapter(this@PaywallDialogFragment, request),
                    onDismiss = {
                        notifyDismissed(request)
                        dismiss()
                    },
                )
            }
        }
    }

    /**
     * Returns early once the fragment is no longer added. Removal uses a fade-out exit and
     * commitAllowingStateLoss so it still goes through after the activity has saved its state.
     */
    fun dismiss() {
        if (!isAdded) return
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(
                0,
                R.anim.rc_fade_out,
                0,
                0,
            )
            .remove(this)
            .commitAllowingStateLoss()
    }

    /**
     * Claims the flag before calling onOutcome, so a second call, or a call after another outcome,
     * sends nothing.
     */
    fun notifyDismissed(request: PaywallRequest) {
        if (resultDelivered) return
        resultDelivered = true
        request.onOutcome(PaywallOutcome.Dismissed(request.surfaceKey))
    }

    override fun onDestroy() {
        // Drop the cached request of this fragment.
        PaywallCache.cache.remove(requestId)
        super.onDestroy()
    }

    companion object {

        private const val TAG = "RcComposePaywallDialog"
        private const val ARG_REQUEST_ID = "request_id"

        /** Corner radius of the paywall sheet. */
        internal val sheetCornerRadius: Dp = 20.dp

        /**
         * A previous instance is removed synchronously with commitNow, so the new fragment is the
         * only one added under TAG.
         */
        fun show(activity: FragmentActivity, requestId: String) {
            val fm = activity.supportFragmentManager
            // Clean up any existing instance.
            fm.findFragmentByTag(TAG)?.let { existing ->
                fm.beginTransaction().remove(existing).commitNowAllowingStateLoss()
            }
            // Adding to android.R.id.content places the fragment over the whole activity content,
            // with a fade-in on enter and a fade-out on exit.
            PaywallDialogFragment().apply {
                arguments = android.os.Bundle().apply {
                    putString(ARG_REQUEST_ID, requestId)
                }
            }.also { fragment ->
                fm.beginTransaction()
                    .setCustomAnimations(
                        R.anim.rc_fade_in,
                        R.anim.rc_fade_out,
                        0,
                        0,
                    )
                    .add(android.R.id.content, fragment, TAG)
                    .commitAllowingStateLoss()
            }
        }
    }
}
