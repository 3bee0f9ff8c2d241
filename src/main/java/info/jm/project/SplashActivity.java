/*
 * Shows a full-screen splash, records whether the device runs in tablet mode, and decides when to
 * open HomeActivity. On the first launch of a day with an empty database, it fills the database
 * from JSON asset files on a background task and then opens home. If data is already stored it
 * waits two seconds first, and on a later launch the same day it opens home at once. goToHome()
 * saves today's date in the application for later launches to compare against, then finishes this
 * activity.
 */
package info.jm.project;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import info.jm.project.app.FihiranaApplication;
import info.jm.project.database.DatabaseHandler;
import info.jm.project.model.Hira;
import info.jm.project.utils.FihiranaUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Splash activity class
 */

public class SplashActivity extends AppCompatActivity {
    /**
     * Application instance shared with other screens, holding the tablet flag, the last execution
     * date and the per-file hira counts.
     */
    private FihiranaApplication customApplication;
    /**
     * Created in onCreate and also used by the background task for inserts, so it must exist
     * before the task starts.
     */
    private DatabaseHandler db;

    /**
     * Create activity
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customApplication=(FihiranaApplication)getApplicationContext();
        setContentView(R.layout.activity_splash);

        /// Set mode for activity
        if(getResources().getBoolean(R.bool.portrait_only)) {
            customApplication.setTablet(false);

            /// do not change mode for API 26 = Android 8
            if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            customApplication.setTablet(true);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        db=new DatabaseHandler(this);
        // Counted before the date check so that an empty database leads to a full load from
        // assets.
        int countHira=db.getNumberHira();
        ButterKnife.bind(this);


        //show activity full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // isAppLaunchedToday compares the date saved by goToHome. On the first launch of a day, a
        // count of 0 starts the asset load, and any other count waits 2000 ms before opening home.
        if(!FihiranaUtils.isAppLaunchedToday(customApplication.getLastExecution())){
            if(countHira==0){
                new GetListHira().execute();
            }else{
                /// Hira already stored: show splash then go home
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goToHome();
                    }
                }, 2000);
            }
        }else{
            /// Already launched today: go home directly
            goToHome();
        }



    }

    /**
     * Go to main view
     */
    public void goToHome() {
        /// Save last execution
        SimpleDateFormat formatterDate=new SimpleDateFormat(FihiranaUtils.DATE_FORMAT);
        // Formatted with FihiranaUtils.DATE_FORMAT so the stored string has the shape that
        // isAppLaunchedToday reads back.
        Date date=new Date();
        customApplication.setLastExecution(formatterDate.format(date));

        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);

        // custom the intent animation
        overridePendingTransition(R.anim.fad_in, R.anim.fad_out);

        /// finish this activty for don't get back
        finish();
    }

    /**
     * Async Task to load hira from asset files into database
     */
    private class GetListHira extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            /// Get the number of hira for each
            ArrayList<String> listHira = FihiranaUtils.getAllFilesAssets(SplashActivity.this);
            HashMap<String,Integer> sizeHira= new HashMap<>();

            /// For get the size of file
            for(String filename:listHira){
                String jsonStr = FihiranaUtils.loadJSONFromAsset(SplashActivity.this,filename);


                if (jsonStr != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);

                        /// Add content body page hira file in hashmap
                        JSONArray arrayHira = jsonObj.getJSONArray(getResources().getString(R.string.utils_hira));
                        sizeHira.put(filename,arrayHira.length());

                    } catch (final JSONException e) {
                    }
                }
            }

            // The counts are stored before any row is inserted, so other screens can read them
            // even if parsing later fails.
            customApplication.setSizeHira(sizeHira);

            /// Loop to parse all file hira
            for(String filename:listHira){
                // The second pass re-reads each file and inserts one row per array element. The
                // file name is stored as the list name so rows can be grouped by source file.
                String jsonStr = FihiranaUtils.loadJSONFromAsset(SplashActivity.this,filename);


                if (jsonStr != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);

                        /// Add content body page hira file in array
                        JSONArray arrayHira = jsonObj.getJSONArray(getResources().getString(R.string.utils_hira));


                        final ArrayList<Hira> hiraList = new ArrayList<>();

                        for (int k=0; k<arrayHira.length();k++) {
                            JSONObject dataHira=arrayHira.getJSONObject(k);

                            // Page defaults to 0 when the id string is not an integer. For
                            // example, "12" gives page 12, while "12a" gives page 0.
                            int id=0;
                            try{
                                id=Integer.parseInt(dataHira.getString(getResources().getString(R.string.utils_json_id)));
                            }catch (Exception e){

                            }
                            String title=dataHira.getString(getResources().getString(R.string.utils_json_title));
                            String category=dataHira.getString(getResources().getString(R.string.utils_json_category));
                            String content=dataHira.getString(getResources().getString(R.string.utils_json_content));

                            Hira hiradata=new Hira();
                            hiradata.setName_list(filename);
                            hiradata.setPage(id);
                            hiradata.setTitle(title);
                            hiradata.setCategory(category);
                            hiradata.setContent(content);

                            hiraList.add(hiradata);
                            // Each row is inserted as soon as it is parsed, so a JSON error
                            // partway through a file keeps the rows already added from it and
                            // skips the rest of that file.
                            db.addHira(hiradata);
                        }

                    } catch (final JSONException e) {
                        // The error is logged, and the toast is posted to the UI thread because
                        // doInBackground runs on a worker thread. The loop then moves on to the
                        // next file.
                        Log.d(SplashActivity.this.getClass().getName(), "Json parsing error: " + e.getMessage());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "Json parsing error: " + e.getMessage(), Toast.LENGTH_LONG).show();

                            }
                        });

                    }
                }
            }

            return null;

        }

        /**
         * After complete execution
         * */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Runs on the UI thread after both passes finish, whatever parse errors occurred, so
            // home opens after every load.
            goToHome();
        }


    }

}
