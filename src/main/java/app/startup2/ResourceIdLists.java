/*
 * Holds four fixed arrays of integer resource identifiers, each filled once in the static
 * initializer when the class is first loaded.
 */
package app.startup2;

/**
 * Being abstract with only static members, the class acts as a holder and cannot be instantiated
 * directly.
 */
public abstract class ResourceIdLists {
    public static final int[] styleableIds;
    public static final int[] layoutAttrIds;
    public static final int[] tintAttrIds;
    public static final int[] sizeAttrIds;

    static {
        // Holds thirteen entries, against thirty-three, two and eight in the other arrays. Values
        // in every array are in ascending order, so reordering them changes the index each value
        // sits at.
        styleableIds = new int[]{2130968644, 2130969102, 2130969561, 2130969570, 2130969746, 2130969747, 2130969748, 2130969751, 2130969752, 2130969780, 2130969809, 2130969971, 2130970101};
        layoutAttrIds = new int[]{2130969068, 2130969311, 2130969313, 2130969314, 2130969680, 2130969681, 2130969697, 2130969698, 2130969699, 2130969700, 2130969760, 2130969762, 2130969784, 2130969785, 2130969787, 2130969788, 2130969789, 2130969859, 2130969862, 2130969863, 2130969864, 2130969865, 2130969867, 2130969868, 2130969869, 2130969954, 2130970087, 2130970089, 2130970090, 2130970091, 2130970092, 2130970093, 2130970094};
        tintAttrIds = new int[]{2130968975, 2130969782};
        sizeAttrIds = new int[]{2130969039, 2130969040, 2130969041, 2130969046, 2130969047, 2130969277, 2130969320, 2130969795};
    }
}
