package premium;

public final class CoinWalletConfig implements WalletConfig {
    public final String storeName;

    static {
        // Runs once at class load, before any instance exists.
        new SdkDefaults2(null);
    }

    public CoinWalletConfig() {
        storeName = "revenuecat_sdk_coin_wallet";
    }
}
