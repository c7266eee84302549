/*
 * Composable that shows a paywall request inside a dialog. It passes function0 both to the dialog
 * and to the content built from the request and the listener adapter.
 */
package app.paywall3;

import androidx.compose.runtime.s2_2;
import androidx.compose.runtime.w_2;

import dialogoptions.PaywallDialogOptions;

import dialogs.DialogComposables;

import kotlin.jvm.functions.Function0;

import lambdas.ComposableLambdas;

public abstract class PaywallDialogContent {
    public static final void ShowPaywallContent(PaywallRequest paywallRequest, PaywallListenerAdapter paywallListenerAdapter, Function0 function0, androidx.compose.runtime.p_2 composer, int i) {
        w_2 composerImpl = (w_2) composer;
        composerImpl.b0(293095398);
        // Change flags for the three parameters, merged with the caller's flags
        int i2 = (composerImpl.h(paywallRequest) ? 4 : 2) | i | (composerImpl.h(paywallListenerAdapter) ? 32 : 16) | (composerImpl.h(function0) ? 256 : 128);
        // 147 is 128+16+2+1, so the result equals 146 only when the three parameter bits are 2, 16
        // and 128 and bit 0 is clear. Any other combination goes to the branch that emits the
        // dialog.
        if ((i2 & 147) == 146 && composerImpl.B()) {
            composerImpl.T();
        } else {
            // (i2 >> 6) & 14 moves function0's bits down, so 256 becomes 4 and 128 becomes 2, and
            // that result is then OR'ed with 432.
            DialogComposables.showDialog(function0, new PaywallDialogOptions(false, 4), ComposableLambdas.remember(-448169681, new PaywallContent(function0, paywallRequest, paywallListenerAdapter), composerImpl), composerImpl, ((i2 >> 6) & 14) | 432);
        }
        s2_2 scope = composerImpl.s();
        if (scope != null) {
            scope.d = new PaywallContent(paywallRequest, paywallListenerAdapter, function0, i);
        }
    }
}
