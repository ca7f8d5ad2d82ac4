/*
 * Gives each class index a fixed AWT colour in two sets: a darker one for objects and a pale tint
 * for backgrounds.
 */
package cluster;

import java.awt.Color;

public interface ColorTable
{
    /**
     * The ambiguous case is black, and each numbered class is the darker() form of a standard
     * colour.
     */
    public final static Color OBJ_COLOR_CLASS_AMBIGIOUS = Color.black;
    public final static Color OBJ_COLOR_CLASS_0         = Color.red.darker();
    public final static Color OBJ_COLOR_CLASS_1         = Color.blue.darker();
    public final static Color OBJ_COLOR_CLASS_2         = Color.yellow.darker();
    public final static Color OBJ_COLOR_CLASS_3         = Color.green.darker();
    public final static Color OBJ_COLOR_CLASS_4         = Color.gray.darker();

    public final static Color BG_COLOR_CLASS_AMBIGIOUS = Color.white;
    /**
     * Each tint keeps full intensity in one or two channels and 0.7 in the rest, so class 0 is
     * pale red and class 4 a light grey.
     */
    public final static Color BG_COLOR_CLASS_0         = new Color(1.0f, 0.7f, 0.7f);
    public final static Color BG_COLOR_CLASS_1         = new Color(0.7f, 0.7f, 1.0f);
    public final static Color BG_COLOR_CLASS_2         = new Color(1.0f, 1.0f, 0.7f);
    public final static Color BG_COLOR_CLASS_3         = new Color(0.7f, 1.0f, 0.7f);
    public final static Color BG_COLOR_CLASS_4         = new Color(0.7f, 0.7f, 0.7f);
}
