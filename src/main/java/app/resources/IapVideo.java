package app.resources;

/**
 * Resource id of the paywall video ({@code R.raw.iap_paywall_video}).
 */
public abstract class IapVideo {

    /**
     * This id refers to the raw paywall video. The value is a compile-time constant, so it is
     * copied into the callers and must match the compiled resource table.
     */
    public static final int iap_paywall_video = 2131820552;
}
