/*
 * Shared string names, among them the asset file and the JSON array key that
 * FragmentFullListScreens reads its full list from.
 */
package wings.flymod.gotofl.programsHelpers;

public class ConfigConstant {


    // program
    public final static String LIST_TASK = "task list";

    // json
    public final static String NAME_FILE_JSON = "ent3e4ric.json";
    public final static String STRING_MODS = "5q661_list";
    public final static String NAME_ITEM = "item";

    // string
    public final static String STRING_SHARED = "shared";


    public ConfigConstant() {
    }
}
