/*
 * Static helpers that read a JSON asset by name, list the JSON asset names with "Fihirana" first,
 * map positions in that list to names and back, find a Hira's position by ID, and check whether a
 * dd/MM/yyyy string is today's date. The position helpers rebuild the list through
 * getAllFilesAssets on each call, so a position stays valid only while that listing order stays
 * the same.
 */
package info.jm.project.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import info.jm.project.model.Hira;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class FihiranaUtils {


    public static final String SAVED_INSTANCE = "saveInstance";
    public static final String EXTRA_HIRA="extra_hira";
    public static final String DATE_FORMAT="dd/MM/yyyy";

    /**
     * Reads all of "<name>.json" into a buffer sized from available() and decodes it as UTF-8;
     * returns null when opening or reading throws.
     */
    public static  String loadJSONFromAsset(Context context, String name) {
        String json = null;
        try {
            InputStream is =
                    context.getAssets().open(name+".json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * If listing fails, listName stays empty and the result is an empty list.
     */
    public static ArrayList<String> getAllFilesAssets(Context context) {
        ArrayList<String> listName = new ArrayList<>();
        ArrayList<String> fihiranaList = new ArrayList<>();
        try {
            AssetManager assetManager = context.getAssets();
            String[] files = assetManager.list("");
            listName = new ArrayList<>(Arrays.asList(files));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // "Fihirana" is placed ahead of every JSON name when it exists at the asset root.
        if (listName.contains("Fihirana")) {

            Log.e("tag", "Listname= " + listName);
            fihiranaList.add("Fihirana");

            listName.remove("Fihirana");

        }

        // Walks backwards, so for root entries [a.json, Fihirana, b.json] the result is [Fihirana,
        // b, a].
        for (int k = listName.size() - 1; k > -1; k--) {
            String name=listName.get(k);

            if (name.contains(".json")) {

                // Only the ".json" text is dropped and surrounding spaces trimmed, so the name
                // matches what loadJSONFromAsset appends to.
                fihiranaList.add(name.replace(".json", "").trim());
            }
        }

        return fihiranaList;
    }

    public static String getNameListByPosition(Context context, int position) {

        ArrayList<String> list = getAllFilesAssets(context);
        // Throws IndexOutOfBoundsException when position is outside the rebuilt list.
        return list.get(position);
    }

    public static int getPositionByNameList(Context context,String nameList){

        ArrayList<String> list = getAllFilesAssets(context);
        int position=0;
        for ( String name : list) {
            if (name.equals(nameList)){
                return position;
            }
            position++;
        }
        // -1 signals that no asset name equals nameList exactly.
        return -1;
    }

    public static int getPositionByHira(ArrayList<Hira> list, Hira hiraN){
        int position=-1; //si aucun element na ete trouve
        int p=0;
        for (Hira hira : list) {
            // IDs are compared with ==, and the loop does not stop, so with duplicate IDs the last
            // match's position is returned.
            if (hira.getID()==hiraN.getID()){
                position=p;

            }
            p++;
        }
        return position;
    }

    public static boolean isAppLaunchedToday(String launchedAt){


        Date appLaunchedDate = null;
        try {
            // A null or unparseable string leaves appLaunchedDate null, which makes the method
            // return false.
            appLaunchedDate = new SimpleDateFormat(DATE_FORMAT).parse(launchedAt);
        } catch (Exception e) {
            // appLaunchedDate is null
        }

        Date currentDate=new Date();


        // Day of month, month and year are compared in the default time zone, ignoring the time of
        // day.
        if((appLaunchedDate != null)&&(appLaunchedDate.getDate() == currentDate.getDate())
                && (appLaunchedDate.getMonth()==currentDate.getMonth())
                &&(appLaunchedDate.getYear()==currentDate.getYear())){

            return true;
        }

        return false;
    }

}
