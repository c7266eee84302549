/*
 * Three row layouts: a tick list, a free-trial row, or a grid cell.
 */
package app.paywall5

/** The row layout a benefit list is built with (BenefitLayouts). */
enum class BenefitRowType {
    VALUE_PROP_TICK_ROW,
    FREETRIAL_ROW,
    VALUE_PROP_GRID_CELL,
}
