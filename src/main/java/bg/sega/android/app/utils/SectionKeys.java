/*
 * String keys naming news sections, held as mutable statics rather than constants.
 */
package bg.sega.android.app.utils;

public class SectionKeys {
    public static String homeSection = "home";
    public static String hotSection = "hot";
    public static String categorySection = "cat_14";
    public static String topSection = "top";
}
