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

    static ArrayList<TestModel> fullItemsList = new ArrayList<>();

    public static ArrayList<TestModel> saveDataFragmentWithMethod(Context context){

        managerSP = ManagerSP.getInstance(context);
        Gson gson = new Gson();
        String json = gson.toJson(fullItemsList);
        managerSP.putString("task list",json);
        return fullItemsList;
    }
    public static ArrayList<TestModel> laodDataFragmentWithMethod(Context context){

        managerSP = ManagerSP.getInstance(context);
        Gson gson = new Gson();
        String json = managerSP.getString("task list",null);
        Type type = new TypeToken<ArrayList<TestModel>>() {}.getType();
        fullItemsList = gson.fromJson(json, type);

        if (fullItemsList == null) {
            fullItemsList = new ArrayList<>();
        }
        return fullItemsList;
    }

}
