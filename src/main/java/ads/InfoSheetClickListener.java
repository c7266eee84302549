/*
 * Serves several buttons of PopupDialogFragment, chosen by the constructor index. Indexes 0 and 1
 * both open the info bottom sheet on the parent fragment manager; 2, 3 and any other index dismiss
 * the fragment. Because branches repeat, editing one affects only buttons built with that index.
 */
package ads;

import android.view.View;

/** Shows the info bottom sheet or dismisses the popup, depending on the case index. */
public final class InfoSheetClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final PopupDialogFragment fragment;

    public InfoSheetClickListener(PopupDialogFragment popupDialogFragment, int i) {
        this.caseIndex = i;
        this.fragment = popupDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.caseIndex;
        PopupDialogFragment popupDialogFragment = this.fragment;
        switch (i) {
            case 0:
                PopupDialogFragment.Companion companion = PopupDialogFragment.Companion;
                // A new sheet instance is created on each tap, under the tag
                // "InfoBottomSheetDialog".
                new InfoBottomSheetFragment().show(popupDialogFragment.getParentFragmentManager(), "InfoBottomSheetDialog");
                break;
            case 1:
                PopupDialogFragment.Companion companion2 = PopupDialogFragment.Companion;
                new InfoBottomSheetFragment().show(popupDialogFragment.getParentFragmentManager(), "InfoBottomSheetDialog");
                break;
            case 2:
                PopupDialogFragment.Companion companion3 = PopupDialogFragment.Companion;
                // Uses plain dismiss(), not the dismissAllowingStateLoss() used by the discount
                // popup's dismiss paths.
                popupDialogFragment.dismiss();
                break;
            default:
                PopupDialogFragment.Companion companion4 = PopupDialogFragment.Companion;
                popupDialogFragment.dismiss();
                break;
        }
    }
}
