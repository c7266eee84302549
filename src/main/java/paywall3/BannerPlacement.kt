/*
 * A single constant, HOME_TOP; renaming it changes the frequency key derived from its name.
 */
package paywall3

/**
 * Where a banner sits in the host; its lowercased name scopes the banner's frequency key
 * (e.g. "pro_card_banner_home_top", the config's pro_card_banner_home_top block).
 */
enum class BannerPlacement {
    HOME_TOP,
}
