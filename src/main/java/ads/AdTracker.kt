package ads

/** RevenueCat's ad-revenue tracker as RevenueCatSDK hands it out (Builder.setAdMonetizationEnabled). */
class AdTracker

/** An ad event for RevenueCatSDK.trackAdEvent, which has no implementation. */
class AdEvent
