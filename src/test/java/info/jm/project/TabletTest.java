/*
 * Robolectric tests of the home screen in a large landscape configuration, where a tab's list and
 * a detail pane for one hymn sit side by side. Before each test, Launch.home() starts the home
 * screen; Launch.restart starts it again from an intent, to check what carries over between
 * starts. The checks cover which hymn the pane shows first under each sort order, and tapping list
 * rows and search results. They also cover the next and previous arrows, restoring the current
 * hymn after a restart, the full-width toggle, the sort and search buttons, and back handling. The
 * assets give a "Morning" and an "Evening" list.
 */
package info.jm.project;

import static info.jm.project.Launch.idle;
import static info.jm.project.Launch.MORNING_BY_NUMBER;
import static info.jm.project.Launch.clickSortPopup;
import static info.jm.project.Launch.list;
import static info.jm.project.Launch.rows;
import static info.jm.project.Launch.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import info.jm.project.app.FihiranaApplication;
import info.jm.project.database.DatabaseHandler;
import info.jm.project.fragment.ContentHiraFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * These qualifiers select the tablet resources; the first test asserts that the application
 * reports itself as a tablet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-xlarge-land")
public class TabletTest {

    private FihiranaApplication app;
    private HomeActivity home;

    @Before
    public void startApp() {
        app = (FihiranaApplication) RuntimeEnvironment.getApplication();
        home = Launch.home().get();
    }

    @Test
    public void listOnTheLeftAndTheFirstHymnOfTheTabInTheCurrentOrderOnTheRight() {
        assertTrue(app.isTablet());
        // MORNING_BY_NUMBER holds the expected row texts of the Morning tab in number order.
        assertEquals(MORNING_BY_NUMBER, rows(list(home, R.id.frame_contentList, "Morning")));
        assertEquals("1. Wake and greet the light", detailTitle());
        assertEquals("Wake and greet the light", detail().getCurrentHira().getTitle());

        // The sort order is kept in the application, so the restarted home screen opens on the
        // first hymn alphabetically, page 2, instead of page 1.
        app.setSortList(DatabaseHandler.ORDER_BY.ALPHABET);
        home = Launch.restart(new Intent(app, HomeActivity.class)).get();
        assertEquals("2. Bread upon the table", detailTitle());
    }

    @Test
    public void tappedHymnOrSearchResultOpensOnTheRightAndTheHymnStaysForTheNextStart() {
        // Row 2 in number order is page 3.
        tap(list(home, R.id.frame_contentList, "Morning"), 2);
        assertEquals("3. Open every window", detailTitle());
        // Tapping also stores the hymn in the application, which is what the restart below brings
        // back.
        assertEquals("Open every window", app.getCurrentHira().getTitle());

        View pane = detail().getView();
        pane.findViewById(R.id.idImbContentHiraNext).performClick();
        idle();
        // From page 3, next gives page 12 and two steps back give page 2, so the arrows move
        // through the pages the tab holds rather than adding one to the page number.
        assertEquals("12. Dew on the green hills", detailTitle());
        pane.findViewById(R.id.idImbContentHiraPrev).performClick();
        pane.findViewById(R.id.idImbContentHiraPrev).performClick();
        idle();
        assertEquals("2. Bread upon the table", detailTitle());

        home = Launch.restart(new Intent(app, HomeActivity.class)).get();
        // The restart shows page 3, the hymn last tapped, and not page 2, which was reached with
        // the arrows.
        assertEquals("3. Open every window", detailTitle());

        home.findViewById(R.id.idHomeTabletSearchButton).performClick();
        ((SearchView) home.findViewById(R.id.idHomeSearchView)).setQuery("Candles", false);
        idle();
        tap(home.findViewById(R.id.idRecyclerSearch), 0);
        assertEquals("2. Candles in the window", detailTitle());
        // The search is not limited to the open tab, so a hymn from Evening opens in the pane
        // while Morning is shown.
        assertEquals("Evening", detail().getCurrentHira().getName_list());
    }

    @Test
    public void fullWidthButtonHidesTheListAndBringsItBack() {
        View list = home.findViewById(R.id.frame_contentList);
        View details = home.findViewById(R.id.frame_contentDetails);
        int paneWidth = details.getWidth();
        // With the list shown, the pane has a width greater than zero but narrower than its
        // parent.
        assertTrue(paneWidth > 0 && paneWidth < ((View) details.getParent()).getWidth());

        home.findViewById(R.id.idHomeTabletBtnFullWidth).performClick();
        idle();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.idHomeTabletToolbarLeft).getVisibility());
        // In full width the pane takes its parent's whole width.
        assertEquals(((View) details.getParent()).getWidth(), details.getWidth());

        home.findViewById(R.id.idHomeTabletBtnFullWidth).performClick();
        idle();
        assertEquals(View.VISIBLE, list.getVisibility());
        // A second click restores exactly the earlier width.
        assertEquals(paneWidth, details.getWidth());
    }

    @Test
    public void tabletSortAndSearchButtonsAndBack() {
        // The first click switches to alphabetical order, where a row reads title, two spaces,
        // page; the second click switches back to number order.
        clickSortPopup(home, R.id.idHomeTabletSortButton);
        assertEquals("Bread upon the table  2", rows(list(home, R.id.frame_contentList, "Morning")).get(0));
        clickSortPopup(home, R.id.idHomeTabletSortButton);
        assertEquals(MORNING_BY_NUMBER, rows(list(home, R.id.frame_contentList, "Morning")));

        home.findViewById(R.id.idHomeTabletSearchButton).performClick();
        idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.idHomeToolbarSearch).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.idHomeSearchLayout).getVisibility());
        // The first back press closes the search and shows the home layout again; only the second
        // one finishes the activity.
        home.onBackPressed();
        idle();
        assertEquals(View.GONE, home.findViewById(R.id.idHomeToolbarSearch).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.idHomeLayout).getVisibility());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    private ContentHiraFragment detail() {
        // The detail pane is whichever fragment sits in frame_contentDetails.
        return (ContentHiraFragment) home.getSupportFragmentManager().findFragmentById(R.id.frame_contentDetails);
    }

    private String detailTitle() {
        return ((TextView) home.findViewById(R.id.hira_titre)).getText().toString();
    }
}
