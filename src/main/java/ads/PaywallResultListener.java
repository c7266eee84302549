package ads;

/** Callbacks for paywall dismissal and purchase. */
public interface PaywallResultListener {
    /**
     * Implementations should expect dismissed and purchased to be reported as separate outcomes.
     */
    void onPaywallDismissed();

    void onPaywallPurchased();
}
