/*
 * Annotation with the default CLASS retention, so reflection cannot see it at run time.
 */
package app.primitives;

public @interface MarkerAnnotation {
}
