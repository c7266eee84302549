/*
 * WalletConfig whose storeName is fixed to one constant when constructed.
 */
package premium;

public final class CoinWalletConfig implements WalletConfig {
    public final String storeName;

    public CoinWalletConfig() {
        storeName = "revenuecat_sdk_coin_wallet";
    }
}
