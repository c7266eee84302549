/*
 * Builds two lookup tables, filled once when the class initialises. Each turns an enum constant's
 * ordinal into a small case number: one table serves DismissReason and the other PopupActionType.
 */
package ads;

import app.actions.PopupActionType;

/** Switch mappings for the DismissReason and PopupActionType constants. */
public abstract class DiscountEnumMappings {
    /**
     * Indexed by DismissReason ordinal: CROSS gives 1, BACK_OR_OUTSIDE 2 and NONE 3, while any
     * other slot stays 0.
     */
    public static final int[] $EnumSwitchMapping$0;
    /**
     * Indexed by PopupActionType ordinal: WATCH_AD gives 1, PAYWALL 2, CUSTOM 3 and UNSUPPORTED 4,
     * while unfilled slots stay 0.
     */
    public static final int[] $EnumSwitchMapping$1;

    static {
        int[] dismissMapping = new int[DismissReason.values().length];
        // Each assignment is guarded on its own, so a constant missing at run time
        // (NoSuchFieldError) leaves only its slot at 0 and does not fail class initialisation.
        try {
            dismissMapping[DismissReason.CROSS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            dismissMapping[DismissReason.BACK_OR_OUTSIDE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            dismissMapping[DismissReason.NONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = dismissMapping;
        int[] actionMapping = new int[PopupActionType.values().length];
        try {
            actionMapping[PopupActionType.WATCH_AD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            actionMapping[PopupActionType.PAYWALL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            actionMapping[PopupActionType.CUSTOM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            actionMapping[PopupActionType.UNSUPPORTED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = actionMapping;
    }
}
