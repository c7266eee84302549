/*
 * Supplies a set of names through getNames, with the element type left raw.
 */
package app.serialization.cache;

import java.util.Set;

public interface NameProvider {
    Set getNames();
}
