/*
 * Empty abstract PageSizer subtype that adds nothing beyond the inherited abstract measure.
 */
package pager;

public abstract class FixedSizeStrategy extends PageSizer {
}
