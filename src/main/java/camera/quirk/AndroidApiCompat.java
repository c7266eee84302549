/*
 * Static wrappers that each make one Android framework call with some arguments fixed: bitmap
 * creation with an explicit color space, broadcast receiver registration with a set flag, and
 * autofill and view-structure setters. No state is kept, so the methods can be called in any
 * order.
 */
package camera.quirk;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.ColorSpace;
import android.view.ViewStructure;
import android.view.autofill.AutofillManager$AutofillCallback;

import androidx.compose.ui.platform.i0_2;

import receivers.ConnectivityReceiver;

public abstract class AndroidApiCompat {
    public static Bitmap createBitmap(int width, int height, Bitmap.Config config, ColorSpace colorSpace) {
        // Passes null display metrics and hasAlpha true, so the returned bitmap always has an
        // alpha channel.
        return Bitmap.createBitmap(null, width, height, config, true, colorSpace);
    }

    public static AutofillManager$AutofillCallback asAutofillCallback(Object obj) {
        return (AutofillManager$AutofillCallback) obj;
    }

    public static void registerReceiverExported(Context context, ConnectivityReceiver connectivityReceiver, IntentFilter intentFilter) {
        context.registerReceiver(connectivityReceiver, intentFilter, 2);
    }

    public static void setPasswordInputType(ViewStructure viewStructure) {
        viewStructure.setInputType(129);
    }

    public static void setImportantForAutofillYes(i0_2 view) {
        view.setImportantForAutofill(1);
    }

    public static void markDataSensitive(ViewStructure viewStructure) {
        viewStructure.setDataIsSensitive(true);
    }
}
