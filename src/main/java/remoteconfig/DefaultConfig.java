/*
 * FetchResult subtype exposed as one shared instance created at class initialisation.
 */
package remoteconfig;

public final class DefaultConfig extends FetchResult {
    public static final DefaultConfig instance = new DefaultConfig();
}
