/*
 * Wraps one private SharedPreferences file, named by databaseName, with typed put, get and remove
 * calls. Each write opens its own editor and calls apply, which updates memory at once and saves
 * to disk in the background. Writers return this, so calls can be chained.
 */
package yt.DeepHost.Custom_RecyclerView.libs.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class TinyDB {


    SharedPreferences sharedPreferences;


    public TinyDB(Context context, String databaseName) {

        sharedPreferences = context.getSharedPreferences(databaseName, Context.MODE_PRIVATE);
    }

    public TinyDB putString(String tag, String data) {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(tag, data);
        editor.apply();

        return this;
    }

    public TinyDB putInt(String tag, int data) {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(tag, data);
        editor.apply();

        return this;
    }

    public TinyDB putBoolean(String tag, boolean data) {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(tag, data);
        editor.apply();

        return this;
    }

    /**
     * The list is stored as a string set, so duplicates and order are not kept.
     */
    public TinyDB putList(String tag, Set<String> stringSet) {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putStringSet(tag, stringSet);
        editor.apply();


        return this;
    }

    public String getString(String tag, String defaultValue) {


        return sharedPreferences.getString(tag, defaultValue);
    }

    /**
     * Reading a key that was stored under another type throws ClassCastException, as
     * SharedPreferences does.
     */
    public int getInt(String tag, int defaultValue) {

        return sharedPreferences.getInt(tag, defaultValue);
    }

    public boolean getBoolean(String tag, boolean defaultValue) {

        return sharedPreferences.getBoolean(tag, defaultValue);
    }

    /**
     * The returned set should not be modified, because SharedPreferences does not promise it is a
     * copy.
     */
    public Set<String> getList(String tag, Set<String> defValues) {

        return sharedPreferences.getStringSet(tag, defValues);
    }


    public TinyDB removeTag(String tag) {

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.remove(tag).apply();

        return this;
    }

    /**
     * Clears every key in this named file, not just one tag.
     */
    public TinyDB removeMainTag() {

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.clear().apply();

        return this;
    }
}
