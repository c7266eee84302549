/*
 * Declares no members, so implementing it adds only the type.
 */
package app.banner;

public interface Marker2 {}
