/*
 * Lookup table from PresentationMode ordinals to case numbers 1 to 4, for switch statements over
 * the mode.
 */
package app.paywall3;

import com.calnotec.revenuecat.sdk.api.PresentationMode;

public abstract class PresentationModeMappings {
    public static final int[] $SwitchMap$com$calnotec$revenuecat$sdk$api$PresentationMode;

    static {
        int[] iArr = new int[PresentationMode.values().length];
        // Each store sits in its own try, so a constant that is absent at run time is skipped. Its
        // slot then stays 0, which matches no numbered case.
        try {
            iArr[PresentationMode.FULLSCREEN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[PresentationMode.DIALOG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[PresentationMode.FOOTER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[PresentationMode.NATIVE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$calnotec$revenuecat$sdk$api$PresentationMode = iArr;
    }
}
