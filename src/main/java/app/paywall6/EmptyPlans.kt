/*
 * A field-less PlanState singleton, unlike PlanState.Visible, which holds plan data.
 */
package app.paywall6

object EmptyPlans : PlanState()
