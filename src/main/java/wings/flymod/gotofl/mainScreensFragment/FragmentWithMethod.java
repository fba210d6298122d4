/*
 * Stores a static list of TestModel items as JSON under the key "task list" through ManagerSP. The
 * save method serializes the current list as it stands. The load method replaces the list with the
 * stored one, or with an empty list when nothing is stored. Both return the same shared static
 * list.
 */
package wings.flymod.gotofl.mainScreensFragment;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import wings.flymod.gotofl.modelOneItems.TestModel;
import wings.flymod.gotofl.programsHelpers.ManagerSP;

public class FragmentWithMethod {

    private static ManagerSP managerSP;

    /**
     * Package-visible static state shared by both methods; the save method writes whatever it
     * holds at that moment.
     */
    static ArrayList<TestModel> savedItemsList = new ArrayList<>();

    public static ArrayList<TestModel> saveDataFragmentWithMethod(Context context){

        managerSP = ManagerSP.getInstance(context);
        Gson gson = new Gson();
        String json = gson.toJson(savedItemsList);
        managerSP.putString("task list",json);
        return savedItemsList;
    }
    public static ArrayList<TestModel> loadDataFragmentWithMethod(Context context){

        managerSP = ManagerSP.getInstance(context);
        Gson gson = new Gson();
        String json = managerSP.getString("task list",null);
        // The TypeToken keeps the generic element type, so Gson builds TestModel objects rather
        // than generic maps.
        Type type = new TypeToken<ArrayList<TestModel>>() {}.getType();
        savedItemsList = gson.fromJson(json, type);

        // Gson returns null when the stored value is missing, so loading before any save yields an
        // empty list instead of null.
        if (savedItemsList == null) {
            savedItemsList = new ArrayList<>();
        }
        return savedItemsList;
    }

}
