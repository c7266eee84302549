/*
 * Declares an empty abstract class that has no fields or methods.
 */
package app.resources;

public abstract class PlanTypeMapping {
}
