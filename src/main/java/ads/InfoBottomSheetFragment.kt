/*
 * Shows an informational bottom sheet with rounded styling, a palette-styled dismiss button and
 * tappable links in its text. The binding is created in onCreateView, used in onViewCreated and
 * cleared in onDestroyView, while onStart sets how much the background is dimmed.
 */
package ads

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics.applyNavigationBarInsetToPadding
import app.ui.binding.BottomSheetBinding as BottomSheetInfoBinding
import app.ui.palette.PremiumSurfaceStyler
import com.google.android.material.bottomsheet.BottomSheetDialogFragment as BottomSheetFragmentBase
import com.google.android.material.bottomsheet.BottomSheetDialog as RoundedBottomSheetDialog

class InfoBottomSheetFragment : BottomSheetFragmentBase() {

    private var _binding: BottomSheetInfoBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; the non-null assertion throws outside
     * that span.
     */
    private val binding get() = _binding!!

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        RoundedBottomSheetDialog(requireContext(), obraro.liveearthcam.livestreetview.R.style.RoundedBottomSheetDialog)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = BottomSheetInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the fragment from holding the destroyed view hierarchy.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart because the dialog window exists by then; 0.5f dims the screen behind the
        // sheet halfway.
        dialog?.window?.attributes?.dimAmount = 0.5f
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val c = PremiumSurfaceStyler.palette()
        binding.gotItCardView.apply {
            // Stroke and background are cleared first so the styler's pill and ripple are what
            // show.
            strokeWidth = 0
            setCardBackgroundColor(Color.TRANSPARENT)
            PremiumSurfaceStyler.applyPrimaryCtaPillWithRipple(this, this@InfoBottomSheetFragment.resources, c)
        }
        binding.gotItLabel.setTextColor(c.onPrimary)
        binding.gotItCardView.setOnClickListener { dismiss() }
        binding.root.applyNavigationBarInsetToPadding()
        // Lets link spans in the info text respond to taps.
        binding.infoText.movementMethod = LinkMovementMethod.getInstance()
    }

    companion object {
        const val TAG = "InfoBottomSheetDialog"
    }
}
