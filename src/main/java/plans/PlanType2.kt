/*
 * Three values, one per selectable row on the premium screen.
 */
package plans

/** The plan chosen on the premium screen: the monthly, yearly or third (life time) row. */
enum class PlanType2 {
    Monthly,
    Yearly,
    Third
}
