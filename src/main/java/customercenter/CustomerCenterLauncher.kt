package customercenter

/** The RevenueCat Customer Center entry; RevenueCatSDK resolves it, and the center is not implemented. */
class CustomerCenterLauncher
