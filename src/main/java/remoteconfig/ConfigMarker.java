/*
 * Empty interface that declares no methods of its own.
 */
package remoteconfig;

public interface ConfigMarker {
}
