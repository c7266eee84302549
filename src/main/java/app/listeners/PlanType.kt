/*
 * A plain enum whose ordinals follow the declaration order below.
 */
package app.listeners

/** The plan the variant paywall sells, from remote config's highlighted plan. */
enum class PlanType {
    Weekly,
    Monthly,
    Annual
}
