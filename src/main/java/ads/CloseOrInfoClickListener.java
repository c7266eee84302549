/*
 * One listener handles two buttons of the rewarded popup, chosen by the constructor index. Index 0
 * records a CROSS dismiss reason and then dismisses the popup; any other index opens the info
 * bottom sheet on the popup's parent fragment manager.
 */
package ads;

import android.view.View;

/** Handles the close (X) and info button taps of the rewarded popup. */
public final class CloseOrInfoClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final RewardedVsGoProPopup popup;

    public CloseOrInfoClickListener(RewardedVsGoProPopup rewardedVsGoProPopup, int i) {
        this.caseIndex = i;
        this.popup = rewardedVsGoProPopup;
    }

    @Override
    public final void onClick(View view) {
        int i = this.caseIndex;
        RewardedVsGoProPopup rewardedVsGoProPopup = this.popup;
        switch (i) {
            case 0:
                RewardedVsGoProPopup.Companion companion = RewardedVsGoProPopup.Companion;
                // The reason is assigned before dismiss(), so it is already in place when the
                // dismissal runs.
                rewardedVsGoProPopup.dismissReason = DismissReason.CROSS;
                rewardedVsGoProPopup.dismiss();
                break;
            default:
                RewardedVsGoProPopup.Companion companion2 = RewardedVsGoProPopup.Companion;
                // A new sheet instance is created on every tap, shown under the tag
                // "InfoBottomSheetDialog".
                new InfoBottomSheetFragment().show(rewardedVsGoProPopup.getParentFragmentManager(), "InfoBottomSheetDialog");
                break;
        }
    }
}
