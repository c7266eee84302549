/*
 * Plain mutable holder of a DismissDialogListener and a tag string, both null until they are set.
 */
package remoteconfig;

public final class StringResourceReader {
    public DismissDialogListener config;
    public String tag;
}
