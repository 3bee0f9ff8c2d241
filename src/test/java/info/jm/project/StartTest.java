/*
 * Robolectric tests of the launch path. On a fresh install the splash screen imports every hymn
 * list found in the assets into the database and then starts the home screen, which shows one tab
 * per list. On a same-day launch with hymns already stored, it goes straight home without
 * importing. The database queries must not leave any close guard open. The tests share the
 * application object and the static tab position, so setUp resets the tab position before each
 * test, and storeOneHymn seeds a database that looks already populated.
 */
package info.jm.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;

import info.jm.project.app.FihiranaApplication;
import info.jm.project.database.DatabaseHandler;
import info.jm.project.model.Hira;
import info.jm.project.utils.FihiranaUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private FihiranaApplication app;

    @Before
    public void setUp() {
        // The import runs in an AsyncTask: run it in place so the test sees it finish.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = (FihiranaApplication) RuntimeEnvironment.getApplication();
        // The static position outlives a single test, so it is reset here; without it, home could
        // open on another tab and the row check below, which reads the first list, would compare
        // the wrong hymns.
        HomeActivity.CURRENT_TAB_POSITION = 0;
    }

    @Test
    public void freshInstallImportsEveryListAndOpensHomeWithATabPerList() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Drains the work posted to the main thread, so the import's completion and the start of
        // the next activity have run before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();

        ArrayList<String> lists = FihiranaUtils.getAllFilesAssets(app);
        // The test assets hold exactly two lists, and the tab count below must match this number.
        assertEquals(2, lists.size());
        DatabaseHandler db = new DatabaseHandler(app);
        for (String list : lists) {
            // The length of each asset's "hira" array is the count the import must leave, both in
            // the database and in the application's size map.
            int inFile = new JSONObject(FihiranaUtils.loadJSONFromAsset(app, list)).getJSONArray("hira").length();
            assertEquals(inFile, db.getNumberHiraWithNameTab(list));
            assertEquals(inFile, (int) app.getSizeHira().get(list));
        }

        // Reads the intent the splash passed on without launching it; building HomeActivity from
        // that intent keeps its extras.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = home.findViewById(R.id.idHomeTabs);
        assertEquals(lists.size(), tabs.getTabCount());
        // Tabs must follow the order in which getAllFilesAssets returned the lists.
        for (int i = 0; i < lists.size(); i++) assertEquals(lists.get(i), tabs.getTabAt(i).getText().toString());

        RecyclerView rows = home.findViewById(R.id.idRecyclerListeHira);
        ArrayList<Hira> expected = db.getAllHiraByNameList(lists.get(0), DatabaseHandler.ORDER_BY.NUMERO);
        // Every expected hymn must already be laid out as a child for getChildAt(i) below to reach
        // it, so the first list has to fit on screen.
        assertTrue(rows.getChildCount() >= expected.size());
        int previous = 0;
        for (int i = 0; i < expected.size(); i++) {
            String row = ((TextView) rows.getChildAt(i).findViewById(R.id.idTvHiraTitleItem)).getText().toString();
            Hira hira = expected.get(i);
            // A row shows the page, a full stop, two spaces and the title; page 3 titled "Open
            // every window" reads "3.  Open every window".
            assertEquals(hira.getPage() + ".  " + hira.getTitle(), row);
            // Strictly rising pages prove NUMERO order; previous starts at 0, so the first page
            // must be at least 1.
            assertTrue(hira.getPage() > previous);
            previous = hira.getPage();
        }
    }

    @Test
    public void sameDayLaunchWithHymnsStoredGoesHomeWithoutImporting() {
        DatabaseHandler db = storeOneHymn();
        // Today's date in the application's format, together with a stored hymn, is the case in
        // which the splash skips the import.
        app.setLastExecution(new SimpleDateFormat(FihiranaUtils.DATE_FORMAT).format(new Date()));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // No idle has run yet, so home must have been started during setup itself and not after an
        // import.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        // Still one hymn after idling, because an import would have added the asset hymns.
        assertEquals(1, db.getNumberHira());
    }

    @Test
    public void everyQueryOfTheStoredHymnsClosesWhatItOpens() {
        DatabaseHandler db = storeOneHymn();
        // Clears guards recorded earlier, such as any from the insert in storeOneHymn, so only the
        // calls below are judged.
        ShadowCloseGuard.reset();

        db.getHiraByPage(1, "Morning");
        db.getAllHiraByNameList("Morning", DatabaseHandler.ORDER_BY.ALPHABET);
        db.getFirstHiraByNameList("Morning", DatabaseHandler.ORDER_BY.NUMERO);
        db.getAllHiraSearchWithNameTab("Sto", "Morning");
        db.getAllHiraSearchWithoutNameTab("Sto");
        db.getNumberHira();
        db.getNumberHiraWithNameTab("Morning");
        db.updateCleHira(1, "Morning", "C");

        // Robolectric keeps every close guard opened and not closed: none may come from these queries.
        for (Throwable open : ShadowCloseGuard.getErrors()) {
            // The trace shows where the guarded resource was opened; a DatabaseHandler frame means
            // one of its methods left it open.
            String where = Log.getStackTraceString(open);
            assertFalse(where, where.contains(DatabaseHandler.class.getName()));
        }
    }

    /** Stores hymn 1 of Morning, as an earlier launch left it, and returns the database. */
    private DatabaseHandler storeOneHymn() {
        DatabaseHandler db = new DatabaseHandler(app);
        Hira stored = new Hira();
        stored.setName_list("Morning");
        stored.setPage(1);
        stored.setTitle("Stored");
        stored.setCategory("");
        stored.setContent("");
        db.addHira(stored);
        return db;
    }
}
