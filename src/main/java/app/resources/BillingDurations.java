package app.resources;

/**
 * Resource ids of the billing duration texts.
 */
public abstract class BillingDurations {

    /**
     * These four ids are consecutive, one for each billing unit. A caller that chooses between
     * them by unit must map each unit to its own field. Doing arithmetic on the ids would depend
     * on the order the resource table gives them.
     */
    public static final int billing_duration_days = 2131755008;
    public static final int billing_duration_months = 2131755009;
    public static final int billing_duration_weeks = 2131755010;
    public static final int billing_duration_years = 2131755011;
}
