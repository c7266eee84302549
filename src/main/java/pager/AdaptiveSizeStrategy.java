/*
 * Empty abstract subtype of PageSizer; subclasses must still implement measure.
 */
package pager;

public abstract class AdaptiveSizeStrategy extends PageSizer {
}
