/*
 * Groups three attribute-ID arrays, each followed by index constants numbered from zero that name
 * positions in that array.
 */
package app.resources;

/**
 * Aggregated resource IDs for the custom view styleables.
 *
 * <p>Each index constant points into the corresponding styleable array
 * so custom views can resolve attribute values from XML.</p>
 */
public abstract class StyleableIds {

    /**
     * Eight entries, matched one-to-one by the index constants 0 through 7 below; reordering the
     * array without renumbering them would make lookups read the wrong attribute.
     */
    public static final int[] CustomSwitchView = {
            2130968988, 2130968998, 2130969001, 2130969017,
            2130969018, 2130969019, 2130969020, 2130969021
    };
    /**
     * Each index is a position in CustomSwitchView, not an attribute ID; for example
     * CustomSwitchView_cs_thumbSize = 5 selects the sixth array entry.
     */
    public static final int CustomSwitchView_cs_checked = 0;
    public static final int CustomSwitchView_cs_duration = 1;
    public static final int CustomSwitchView_cs_inset = 2;
    public static final int CustomSwitchView_cs_thumbColorOff = 3;
    public static final int CustomSwitchView_cs_thumbColorOn = 4;
    public static final int CustomSwitchView_cs_thumbSize = 5;
    public static final int CustomSwitchView_cs_trackColorOff = 6;
    public static final int CustomSwitchView_cs_trackColorOn = 7;

    /**
     * Eighteen entries, matched by indices 0 through 17; the three blob groups use five
     * consecutive indices each, so blob2 starts at 6 and blob3 at 11.
     */
    public static final int[] MeshGradientView = {
            2130969590, 2130969591, 2130969592, 2130969593,
            2130969594, 2130969595, 2130969596, 2130969597,
            2130969598, 2130969599, 2130969600, 2130969601,
            2130969602, 2130969603, 2130969604, 2130969605,
            2130969606, 2130969607
    };
    public static final int MeshGradientView_mg_baseColor = 0;
    public static final int MeshGradientView_mg_blob1Alpha = 1;
    public static final int MeshGradientView_mg_blob1CenterX = 2;
    public static final int MeshGradientView_mg_blob1CenterY = 3;
    public static final int MeshGradientView_mg_blob1Color = 4;
    public static final int MeshGradientView_mg_blob1Radius = 5;
    public static final int MeshGradientView_mg_blob2Alpha = 6;
    public static final int MeshGradientView_mg_blob2CenterX = 7;
    public static final int MeshGradientView_mg_blob2CenterY = 8;
    public static final int MeshGradientView_mg_blob2Color = 9;
    public static final int MeshGradientView_mg_blob2Radius = 10;
    public static final int MeshGradientView_mg_blob3Alpha = 11;
    public static final int MeshGradientView_mg_blob3CenterX = 12;
    public static final int MeshGradientView_mg_blob3CenterY = 13;
    public static final int MeshGradientView_mg_blob3Color = 14;
    public static final int MeshGradientView_mg_blob3Radius = 15;
    /**
     * The last two indices, 16 and 17, follow the blob groups and reach the final array entry.
     */
    public static final int MeshGradientView_mg_blurRadius = 16;
    public static final int MeshGradientView_mg_cornerRadius = 17;

    /**
     * Two entries, read through indices 0 and 1 below.
     */
    public static final int[] StrokedTextView = {
            2130969950, 2130969951
    };
    public static final int StrokedTextView_stroke = 0;
    public static final int StrokedTextView_strokeColor = 1;
}
