/*
 * Marker annotation with no members, kept at runtime so reflection can read it.
 */
package app.serialization.cache;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RuntimeMarker {}
