/*
 * Keeps app-wide settings in one private SharedPreferences file and does some startup work.
 * onCreate must run first: it stores the application context, opens the preferences that every
 * getter and setter uses, clears the saved search keyword, and, when external storage is mounted
 * writable, sends logcat output to a timestamped file in a folder on that storage. Each setter
 * writes one key and commits it synchronously. The current Hira and the size map are stored as
 * Gson JSON strings and parsed back on read. The tablet flag is held only in memory.
 */
package info.jm.project.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import info.jm.project.database.DatabaseHandler;
import info.jm.project.model.Hira;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class FihiranaApplication extends Application {

    /**
     * All these keys live in the PREFS_APP file. Changing a key string leaves values already saved
     * under the old key unreachable.
     */
    public static final String PREFS_APP = "MyPrefsApp";
    public static final String PREFS_FONT_SIZE = "MyPrefsFontSize";
    public static final String PREFS_BUTTON_CHECKED = "MyPrefsButtonChecked";
    public static final String PREFS_SORT = "MyPrefsSortList";
    public static final String PREFS_LASTEXECUTION = "MyPrefsDate";
    public static final String PREFS_SEARCH = "MyPrefsSearch";
    public static final String PREFS_CURRENTHIRA = "MyPrefsCurrentHira";
    public static final String PREFS_SIZEHIRA = "MyPrefsSizeHira";
    public static final String PREFS_CURRENTTITLE= "MyPrefsCurrentTitle";
    private SharedPreferences mPrefs;
    private boolean isTablet;
    /**
     * Static, so the application context stays reachable after onCreate sets it. It is null before
     * that.
     */
    private static Context context;

    static {
        // A static initializer runs when the class loads, before onCreate and before any activity,
        // so night mode and vector support are set before any screen is built.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // mPrefs stays null until this line, so calling any getter or setter before onCreate
        // throws NullPointerException.
        mPrefs = getApplicationContext().getSharedPreferences(PREFS_APP, Context.MODE_PRIVATE);

        // Initial keyword research
        setKeywordSearch("");

        // Only the MEDIA_MOUNTED state counts as writable. A read-only mount falls through to the
        // logging-only branches.
        if ( isExternalStorageWritable() ) {

            File appDirectory = new File( Environment.getExternalStorageDirectory() + "/FihiranaAppFolder" );
            File logDirectory = new File( appDirectory + "/log" );
            // The current time in milliseconds gives each launch its own file name, so logs from
            // earlier launches are not overwritten.
            File logFile = new File( logDirectory, "logcat" + System.currentTimeMillis() + ".txt" );

            Log.e("tag","logFile: "+logFile.getAbsolutePath());

            // create app folder
            if ( !appDirectory.exists() ) {
                // mkdir creates one directory level only, which is why the app folder is created
                // before the log folder inside it.
                appDirectory.mkdir();
            }

            // create log folder
            if ( !logDirectory.exists() ) {
                logDirectory.mkdir();
            }

            // clear the previous logcat and then write the new one to the file
            try {
                // Clearing the logcat buffer first means the file starts with this run's output
                // and not with older buffered lines.
                Runtime.getRuntime().exec("logcat -c");
                // logcat -f runs as a separate process that keeps appending to logFile.
                Runtime.getRuntime().exec("logcat -f " + logFile);
            } catch ( IOException e ) {
                e.printStackTrace();
            }

        } else if ( isExternalStorageReadable() ) {
            Log.e("app","isExternalStorageReadable");
        } else {
            Log.e("app","is not ExternalStorageReadable");
        }

    }

    public void setFontsize(int size){
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putInt(PREFS_FONT_SIZE, size);
        editor.commit();
    }

    public int getFontsize(){
        // Returns 20 when no font size has been saved.
        return mPrefs.getInt(PREFS_FONT_SIZE, 20);
    }

    public void setButtonChecked(int id){
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putInt(PREFS_BUTTON_CHECKED, id);
        editor.commit();
    }

    public int getCheckedButton(){
        // Returns 1 when no button id has been saved.
        return mPrefs.getInt(PREFS_BUTTON_CHECKED, 1);
    }

    public void setSortList(DatabaseHandler.ORDER_BY sort) {
        SharedPreferences.Editor editor = mPrefs.edit();
        // Stores the enum constant's name, which getSortList parses back with valueOf, so the
        // stored text must stay a valid constant name.
        editor.putString(PREFS_SORT, sort.toString());
        editor.commit();
    }

    public DatabaseHandler.ORDER_BY getSortList() {
        // Falls back to NUMERO when unset. valueOf throws IllegalArgumentException if the stored
        // text matches no constant.
        return DatabaseHandler.ORDER_BY.valueOf(
                mPrefs.getString(PREFS_SORT, DatabaseHandler.ORDER_BY.NUMERO.toString()));
    }

    public void setLastExecution(String value) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(PREFS_LASTEXECUTION, value);
        editor.commit();
    }

    public String getLastExecution() {
        // An empty string means no execution value has been saved yet.
        return mPrefs.getString(PREFS_LASTEXECUTION, "");
    }

    public boolean isTablet() {
        return isTablet;
    }

    public void setTablet(boolean tablet) {
        // Not persisted: the flag returns to false every time the process starts, until some
        // caller sets it again.
        isTablet = tablet;
    }

    public String getKeywordSearch() {
        return mPrefs.getString(PREFS_SEARCH, "");
    }

    public void setKeywordSearch(String keyword) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(PREFS_SEARCH, keyword);
        editor.commit();
    }

    public void setCurrentHira(Hira hira) {
        SharedPreferences.Editor editor = mPrefs.edit();
        Gson gson = new Gson();
        // Gson writes the Hira's fields as JSON, and getCurrentHira reads them back. Renaming or
        // retyping Hira fields therefore changes how already-saved strings parse.
        String hiraToString = gson.toJson(hira);
        editor.putString(PREFS_CURRENTHIRA, hiraToString);
        editor.commit();
    }

    public Hira getCurrentHira() {
        Gson gson = new Gson();
        String hiraString = mPrefs.getString(PREFS_CURRENTHIRA, "");
        return gson.fromJson(hiraString, Hira.class);
    }

    public void setSizeHira(HashMap<String,Integer> map) {
        SharedPreferences.Editor editor = mPrefs.edit();
        Gson gson = new Gson();
        String mapString = gson.toJson(map);
        editor.putString(PREFS_SIZEHIRA, mapString);
        editor.commit();
    }

    public HashMap<String, Integer> getSizeHira() {
        Gson gson = new Gson();
        String mapString = mPrefs.getString(PREFS_SIZEHIRA, "");
        // The anonymous TypeToken subclass captures the full generic type, so Gson builds a
        // HashMap whose values are Integer rather than its default number type.
        return gson.fromJson(mapString, new TypeToken<HashMap<String, Integer>>(){}.getType());
    }

    public String getCurrentTitle() {
        return mPrefs.getString(PREFS_CURRENTTITLE, "");
    }

    public void setCurrentTitle(String title) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(PREFS_CURRENTTITLE, title);
        editor.commit();
    }

    /* Checks if external storage is available for read and write */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if ( Environment.MEDIA_MOUNTED.equals(state) ) {
            return true;
        }
        return false;
    }

    /* Checks if external storage is available to at least read */
    public boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        // A read-only mount counts too, so this returns true in some states where
        // isExternalStorageWritable returns false.
        if ( Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state) ) {
            return true;
        }
        return false;
    }


}
