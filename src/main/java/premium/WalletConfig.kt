package premium

/** Settings of the RevenueCat SDK's coin wallet ([CoinWalletConfig]: the preferences it keeps the balance in). */
interface WalletConfig
