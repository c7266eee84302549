package app.paywall5

import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.commitNow
import com.calnotec.inapp.sdk.ui.paywall.PaywallResultContract
import androidx.appcompat.app.AppCompatActivity
import paywall3.PaywallResult2 as PaywallOutcome

/**
 * Headless Fragment that owns the paywall [ActivityResultLauncher].
 */
class PaywallResultFragment : Fragment() {

  private lateinit var launcher: ActivityResultLauncher<PaywallLaunchInput>
  private var resultCallback: ((PaywallOutcome) -> Unit)? = null

  /**
   * Launch the paywall and deliver to [onResult].
   */
  fun launch(input: PaywallLaunchInput, onResult: (PaywallOutcome) -> Unit) {
    // Only the latest callback is kept. The field is not saved, so after recreation it is null and
    // the outcome is dropped.
    this.resultCallback = onResult
    launcher.launch(input)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // registerForActivityResult must run before the fragment is STARTED, so it runs here. Calling
    // it after that throws.
    launcher =
      registerForActivityResult(PaywallResultContract()) { outcome ->
        resultCallback?.invoke(outcome)
      }
  }

  companion object {
    private const val TAG = "PaywallResultFragment"

    /**
     * Either returns the existing Fragment or commits a new one.
     * Returns null when the activity is finishing, destroyed, or its state is already saved.
     */
    fun getOrAttach(activity: AppCompatActivity): PaywallResultFragment? {
      if (activity.isFinishing || activity.isDestroyed) return null
      val fm = activity.supportFragmentManager
      // commitNow throws once state is saved, so null is returned instead.
      if (fm.isStateSaved) return null
      val existing = fm.findFragmentByTag(TAG) as? PaywallResultFragment
      if (existing != null) return existing
      val fragment = PaywallResultFragment()
      // commitNow attaches the fragment synchronously, so the caller can launch right after this
      // returns.
      fm.commitNow {
        add(fragment, TAG)
      }
      return fragment
    }
  }
}
