/*
 * Holds one list item's five string fields and converts them to and from a JSONObject using the
 * keys image, leftIcon, rightIcon, title and subtitle.
 */
package yt.DeepHost.Custom_RecyclerView.libs.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemModel {

    String image;
    String leftIcon;
    String rightIcon;
    String title;
    String subtitle;

    /**
     * getString throws JSONException when any of the five keys is missing, so a partial object
     * creates no model.
     */
    public ItemModel(JSONObject jsonObject) throws JSONException {
        setImage(jsonObject.getString("image"));
        setLeftIcon(jsonObject.getString("leftIcon"));
        setRightIcon(jsonObject.getString("rightIcon"));
        setTitle(jsonObject.getString("title"));
        setSubtitle(jsonObject.getString("subtitle"));
    }

    /**
     * The argument order puts title and subtitle before image and the icons, unlike the field
     * order, so swapped arguments mislabel data without any error.
     */
    public ItemModel(String title, String subtitle, String image, String leftIcon, String rightIcon) {
        this.image = image;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.title = title;
        this.subtitle = subtitle;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLeftIcon(String leftIcon) {
        this.leftIcon = leftIcon;
    }

    public void setRightIcon(String rightIcon) {
        this.rightIcon = rightIcon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImage() {
        return image;
    }

    public String getRightIcon() {
        return rightIcon;
    }

    public String getLeftIcon() {
        return leftIcon;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Writes the same keys the JSON constructor reads, so the output can be parsed back. In
     * Android's org.json, putting a null value removes the key, so a null field drops its key and
     * reading the result back throws.
     */
    public JSONObject jsonData() throws JSONException {

        JSONObject json = new JSONObject();

        json.put("image", getImage());
        json.put("leftIcon", getLeftIcon());
        json.put("rightIcon", getRightIcon());
        json.put("title", getTitle());
        json.put("subtitle", getSubtitle());


        return json;
    }
}
