/*
 * Inflates activity_premium and resolves every view once, in declaration order, while the private
 * constructor runs, so inflate is the only way in. Java callers read the views as plain fields
 * through @JvmField.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import obraro.liveearthcam.livestreetview.R

/**
 * The premium screen (activity_premium): back and close, the plan rows (monthly, yearly, life
 * time: radio, title, price, badge) in the standard plans box, the trial box (price, label,
 * privacy text), the renewal note, continue, restore, refund policy and terms.
 */
class ActivityPremiumBinding private constructor(@JvmField val root: ConstraintLayout) : ViewBinding {
    /**
     * Each initializer searches the whole tree under root. The field types are non-null, so the
     * layout is expected to contain every id listed here.
     */
    @JvmField val backButton: ImageView = root.findViewById(R.id.ivBack)
    @JvmField val closeButton: ImageView = root.findViewById(R.id.ivCancel)
    @JvmField val adFreeText: TextView = root.findViewById(R.id.tvDescription)
    @JvmField val standardPlansLayout: ConstraintLayout = root.findViewById(R.id.clPremium)
    @JvmField val trialPlansLayout: ConstraintLayout = root.findViewById(R.id.clTrialPremium)
    @JvmField val monthlyPlanLayout: ConstraintLayout = root.findViewById(R.id.clMonthly)
    @JvmField val yearlyPlanLayout: ConstraintLayout = root.findViewById(R.id.clYearly)
    /**
     * The third plan's row, radio, title, price and badge use the life-time ids (clLifeTime,
     * rbLifeTime, tvLifeTimePlan, tvLifeTimePrice, tvLifetimePurchaseLabel); note the lower-case t
     * in the badge id.
     */
    @JvmField val thirdPlanLayout: ConstraintLayout = root.findViewById(R.id.clLifeTime)
    /**
     * Only monthly and yearly have a price-row LinearLayout bound; the third plan has none here.
     */
    @JvmField val monthlyPlanButton: LinearLayout = root.findViewById(R.id.llMonthlyPrice)
    @JvmField val yearlyPlanButton: LinearLayout = root.findViewById(R.id.llYearlyPrice)
    @JvmField val monthlyRadio: ImageView = root.findViewById(R.id.rbMonthly)
    @JvmField val yearlyRadio: ImageView = root.findViewById(R.id.rbYearly)
    @JvmField val thirdRadio: ImageView = root.findViewById(R.id.rbLifeTime)
    @JvmField val monthlyTitle: TextView = root.findViewById(R.id.tvMonthlyPlan)
    @JvmField val yearlyTitle: TextView = root.findViewById(R.id.tvYearlyPlan)
    @JvmField val thirdTitle: TextView = root.findViewById(R.id.tvLifeTimePlan)
    @JvmField val monthlyPrice: TextView = root.findViewById(R.id.tvMonthlyPrice)
    @JvmField val yearlyPrice: TextView = root.findViewById(R.id.tvYearlyPrice)
    @JvmField val thirdPrice: TextView = root.findViewById(R.id.tvLifeTimePrice)
    @JvmField val monthlyPurchaseLabel: TextView = root.findViewById(R.id.tvMonthlyPurchaseLabel)
    /**
     * The yearly badge uses the yearly purchase-label id, while the matching monthly view keeps
     * the name monthlyPurchaseLabel.
     */
    @JvmField val yearlyBadge: TextView = root.findViewById(R.id.tvYearlyPurchaseLabel)
    @JvmField val thirdBadge: TextView = root.findViewById(R.id.tvLifetimePurchaseLabel)
    /**
     * trialPrice is tvTrial and trialLabel is tvTrialEnds; privacyText below is tvDetails.
     */
    @JvmField val trialPrice: TextView = root.findViewById(R.id.tvTrial)
    @JvmField val trialLabel: TextView = root.findViewById(R.id.tvTrialEnds)
    @JvmField val privacyText: TextView = root.findViewById(R.id.tvDetails)
    @JvmField val planNoteText: TextView = root.findViewById(R.id.tvCancelAnyTime)
    @JvmField val continueButton: MaterialButton = root.findViewById(R.id.btnContinue)
    @JvmField val restoreButton: TextView = root.findViewById(R.id.tvRestore)
    /**
     * footerButton is the tvSubscription view and extraButton is the tvTerms view.
     */
    @JvmField val footerButton: TextView = root.findViewById(R.id.tvSubscription)
    @JvmField val extraButton: TextView = root.findViewById(R.id.tvTerms)

    override fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityPremiumBinding(inflater.inflate(R.layout.activity_premium, null, false) as ConstraintLayout)
    }
}
