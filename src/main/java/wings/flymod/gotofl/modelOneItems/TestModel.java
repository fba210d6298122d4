/*
 * Holds one item of the bundled list, filled by Gson from the JSON array that
 * FragmentFullListScreens reads, with each @SerializedName key mapped onto a field. boolIsFav
 * marks whether the item is among the saved favorites. Both list fragments match items by
 * getFileName and then copy or flip boolIsFav.
 */
package wings.flymod.gotofl.modelOneItems;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances be written with Java serialization, since every field
 * is a String or a boolean.
 */
public class TestModel implements Serializable {

    @SerializedName("5q661_cap2w")
    private String _5q661_cap2w;

    @SerializedName("5q661_jcw")
    private String _5q661_jcw;

    /**
     * getFileName is the key both fragments use to match full-list items against saved favorites.
     */
    @SerializedName("5q661f2")
    private String fileName;

    @SerializedName("5q661_d0")
    private String _5q661_d0;

    @SerializedName("5q661d4")
    private String description;

    @SerializedName("5q661t3")
    private String title;

    @SerializedName("5q661_lbd")
    private String _5q661_lbd;

    @SerializedName("5q661i1")
    private String imageName;

    @SerializedName("5q661_n4mxm")
    private String _5q661_n4mxm;

    @SerializedName("5q661_13se")
    private String _5q661_13se;

    private boolean boolIsFav = false;

    /**
     * Gson creates parsed items through this no-argument constructor, so a JSON item without a
     * boolIsFav key keeps the false set on that field.
     */
    public TestModel() {
    }

    /**
     * Sets the ten String fields in declaration order; boolIsFav is not a parameter and starts
     * false.
     */
    public TestModel(String _5q661_cap2w, String _5q661_jcw, String fileName, String _5q661_d0, String description, String title, String _5q661_lbd, String imageName, String _5q661_n4mxm, String _5q661_13se) {
        this._5q661_cap2w = _5q661_cap2w;
        this._5q661_jcw = _5q661_jcw;
        this.fileName = fileName;
        this._5q661_d0 = _5q661_d0;
        this.description = description;
        this.title = title;
        this._5q661_lbd = _5q661_lbd;
        this.imageName = imageName;
        this._5q661_n4mxm = _5q661_n4mxm;
        this._5q661_13se = _5q661_13se;
    }

    /**
     * FragmentFullListScreens reads this on a click to decide whether the item is added to or
     * removed from the saved list.
     */
    public boolean isBoolIsFav() {
        return boolIsFav;
    }

    public void setBoolIsFav(boolean boolIsFav) {
        this.boolIsFav = boolIsFav;
    }

    public String get_5q661_cap2w() {
        return _5q661_cap2w;
    }

    public void set_5q661_cap2w(String _5q661_cap2w) {
        this._5q661_cap2w = _5q661_cap2w;
    }

    public String get_5q661_jcw() {
        return _5q661_jcw;
    }

    public void set_5q661_jcw(String _5q661_jcw) {
        this._5q661_jcw = _5q661_jcw;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String get_5q661_d0() {
        return _5q661_d0;
    }

    public void set_5q661_d0(String _5q661_d0) {
        this._5q661_d0 = _5q661_d0;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String get_5q661_lbd() {
        return _5q661_lbd;
    }

    public void set_5q661_lbd(String _5q661_lbd) {
        this._5q661_lbd = _5q661_lbd;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String get_5q661_n4mxm() {
        return _5q661_n4mxm;
    }

    public void set_5q661_n4mxm(String _5q661_n4mxm) {
        this._5q661_n4mxm = _5q661_n4mxm;
    }

    public String get_5q661_13se() {
        return _5q661_13se;
    }

    public void set_5q661_13se(String _5q661_13se) {
        this._5q661_13se = _5q661_13se;
    }
}
