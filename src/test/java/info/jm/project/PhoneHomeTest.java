/*
 * Robolectric tests of the phone home screen: the tabs, the sort popup, search, reloading a tab
 * from its file, and back navigation. Before each test, Launch.home() starts the app through the
 * splash screen with HomeActivity's static state reset and the bundled lists loaded. Rows are read
 * with Launch.rows, which binds every adapter position, so the checks also cover rows that are off
 * screen. In number order a row reads "number.  title", and in title order "title  number".
 */
package info.jm.project;

import static info.jm.project.Launch.idle;
import static info.jm.project.Launch.MORNING_BY_NUMBER;
import static info.jm.project.Launch.MORNING_BY_TITLE;
import static info.jm.project.Launch.clickSortPopup;
import static info.jm.project.Launch.list;
import static info.jm.project.Launch.shown;
import static info.jm.project.Launch.rows;
import static info.jm.project.Launch.tap;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import info.jm.project.app.FihiranaApplication;
import info.jm.project.database.DatabaseHandler;
import info.jm.project.fragment.ContentHiraFragment;
import info.jm.project.fragment.HomeFragment;
import info.jm.project.model.Hira;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhoneHomeTest {

    private FihiranaApplication app;
    private HomeActivity home;

    /**
     * A new home screen per test. The cast fails if the application is not a FihiranaApplication.
     */
    @Before
    public void startApp() {
        app = (FihiranaApplication) RuntimeEnvironment.getApplication();
        home = Launch.home().get();
    }

    @Test
    public void eachTabListsItsHymnsByNumberAndSelectingOneStoresItsTitle() {
        // Morning is the first tab, so it is shown at start in number order.
        assertEquals(MORNING_BY_NUMBER, rows(list(home, R.id.content_frame, "Morning")));

        ((TabLayout) home.findViewById(R.id.idHomeTabs)).getTabAt(1).select();
        idle();

        // Selecting a tab stores that tab's title in the application object.
        assertEquals("Evening", app.getCurrentTitle());
        assertEquals(asList("1.  Quiet falls the evening", "2.  Candles in the window", "3.  Stars above the valley"),
                rows(list(home, R.id.content_frame, "Evening")));
    }

    @Test
    public void aListThatTheSystemRecreatesShowsItsHymns() {
        // The restart keeps the stored tab and sort settings. recreate() then destroys the
        // activity and builds it again from its saved state, as the system does.
        ActivityController<HomeActivity> restarted = Launch.restart(new Intent(app, HomeActivity.class));
        restarted.recreate();
        idle();

        // The list screen that the system restores comes first, ahead of the one onCreate adds.
        Fragment restored = restarted.get().getSupportFragmentManager().getFragments().get(0);
        // The restored list screen's first child fragment is the first tab's page, Morning.
        View page = restored.getChildFragmentManager().getFragments().get(0).getView();
        assertEquals(MORNING_BY_NUMBER, rows((RecyclerView) page.findViewById(R.id.idRecyclerListeHira)));
    }

    @Test
    public void sortPopupSwitchesToAlphabeticalWithHeadersKeepsItAfterRestartAndSwitchesBack() {
        // One tap on the popup switches the lists from number order to title order.
        clickSortPopup(home, R.id.idHomeMobileSortButton);

        RecyclerView morning = list(home, R.id.content_frame, "Morning");
        assertEquals(MORNING_BY_TITLE, rows(morning));
        // In title order the first row starts a section, so the section decoration's gap pushes
        // its top down by exactly one header height.
        int header = home.getResources().getDimensionPixelSize(R.dimen.itemhira_section_header_height);
        assertEquals(header, morning.getChildAt(0).getTop());
        // The overlay next to the list is shown only in title order here.
        assertEquals(View.VISIBLE, ((View) morning.getParent()).findViewById(R.id.masqueRecyclerView).getVisibility());

        // Restarted on the second tab, the order stays, and sorting again stays on that tab.
        ((TabLayout) home.findViewById(R.id.idHomeTabs)).getTabAt(1).select();
        idle();
        // Launch.restart does not reset HomeActivity's static fields, so the chosen tab and order
        // survive as they would within one process.
        HomeActivity restarted = Launch.restart(new Intent(app, HomeActivity.class)).get();
        ViewPager pager = restarted.findViewById(R.id.idHomeViewpager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(asList("Candles in the window  2", "Quiet falls the evening  1", "Stars above the valley  3"),
                rows(list(restarted, R.id.content_frame, "Evening")));

        // Sorting again returns to number order and stays on the current tab rather than jumping
        // back to the first.
        clickSortPopup(restarted, R.id.idHomeMobileSortButton);
        assertEquals(1, pager.getCurrentItem());
        RecyclerView evening = list(restarted, R.id.content_frame, "Evening");
        assertEquals(asList("1.  Quiet falls the evening", "2.  Candles in the window", "3.  Stars above the valley"),
                rows(evening));
        // A top of 0 shows that the section gap is gone in number order.
        assertEquals(0, evening.getChildAt(0).getTop());
    }

    @Test
    public void searchListsMatchesOfAllListsHighlightedAndOpensTheTappedOne() {
        home.findViewById(R.id.idHomeMobileSearchButton).performClick();
        idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.idHomeToolbarSearch).getVisibility());
        SearchView search = home.findViewById(R.id.idHomeSearchView);
        TextView result = home.findViewById(R.id.idTvSearchResult);
        RecyclerView found = home.findViewById(R.id.idRecyclerSearch);
        assertEquals(View.GONE, result.getVisibility());

        // The search covers every list. "window" occurs in one Evening title and one Morning
        // title, giving two results.
        search.setQuery("window", false);
        idle();
        assertEquals("Results (2)", result.getText().toString());
        assertEquals(asList("2.  Candles in the window", "3.  Open every window"), rows(found));
        Spanned row = (Spanned) ((TextView) found.getChildAt(0).findViewById(R.id.idTvHiraTitleItem)).getText();
        int start = row.toString().indexOf("window");
        boolean highlighted = false;
        // The check looks for a span that covers exactly the six letters of "window" and is
        // coloured colorPrimary. Other spans on the row do not count.
        for (ForegroundColorSpan span : row.getSpans(start, start + 6, ForegroundColorSpan.class)) {
            highlighted |= row.getSpanStart(span) == start && row.getSpanEnd(span) == start + 6
                    && span.getForegroundColor() == home.getResources().getColor(R.color.colorPrimary);
        }
        assertTrue(highlighted);

        // The query also matches hymn numbers, so "12" finds the hymn numbered 12.
        search.setQuery("12", false);
        idle();
        assertEquals(asList("12.  Dew on the green hills"), rows(found));

        search.setQuery("nothing like this", false);
        idle();
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals(home.getString(R.string.search_no_result), result.getText().toString());

        // An empty query hides the result line and shows the empty-search image instead.
        search.setQuery("", false);
        idle();
        assertEquals(View.GONE, result.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.idImgSearchEmpty).getVisibility());

        // The back button in the search toolbar closes search and shows the home layout again.
        home.findViewById(R.id.idHomeBtnRetourSearch).performClick();
        idle();
        assertEquals(View.GONE, home.findViewById(R.id.idHomeToolbarSearch).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.idHomeLayout).getVisibility());

        home.findViewById(R.id.idHomeMobileSearchButton).performClick();
        search.setQuery("Candles", false);
        idle();
        // The result tapped was found in Evening, and the opened hymn keeps that list name.
        tap(found, 0);
        Hira opened = ((ContentHiraFragment) shown(home)).getCurrentHira();
        assertEquals("Candles in the window", opened.getTitle());
        assertEquals("Evening", opened.getName_list());
    }

    /**
     * Each tab's database rows are compared with its bundled file. A tab whose rows differ is
     * reloaded from the file, behind an overlay.
     */
    @Test
    public void selectingATabWhoseRowsDifferFromItsFileReloadsItBehindTheLoadingOverlay() {
        // Evening's rows are replaced by a single row, numbered 9 and titled Stale, so they no
        // longer match the file.
        DatabaseHandler db = new DatabaseHandler(app);
        db.deleteAllRecordsByName("Evening");
        Hira stale = new Hira();
        stale.setName_list("Evening");
        stale.setPage(9);
        stale.setTitle("Stale");
        db.addHira(stale);
        // In alphabetical order the tab's section headers follow the list as it grows on reload.
        clickSortPopup(home, R.id.idHomeMobileSortButton);
        // Before the tab is selected, the list shows what the database holds.
        assertEquals(asList("Stale  9"), rows(list(home, R.id.content_frame, "Evening")));

        ((TabLayout) home.findViewById(R.id.idHomeTabs)).getTabAt(1).select();
        // Read before idle(), the overlay is already visible from the tab selection alone.
        View loading = home.findViewById(R.id.idHomeFragment_loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        idle();

        // After the main looper runs, the reload is finished: the overlay is hidden and the table
        // holds the file's three rows.
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(3, db.getNumberHiraWithNameTab("Evening"));
        assertEquals(asList("Candles in the window  2", "Quiet falls the evening  1", "Stars above the valley  3"),
                rows(list(home, R.id.content_frame, "Evening")));

        // After a hymn is read and left, the list that a tab shows is the one reloaded.
        tap(list(home, R.id.content_frame, "Evening"), 0);
        home.onBackPressed();
        idle();
        // Morning is made stale only after a hymn has been read, so this checks a second reload
        // after back navigation.
        db.deleteAllRecordsByName("Morning");
        stale.setName_list("Morning");
        db.addHira(stale);
        ((TabLayout) home.findViewById(R.id.idHomeTabs)).getTabAt(0).select();
        idle();
        // The reloaded Morning list is in title order, since the sort chosen earlier still
        // applies.
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(MORNING_BY_TITLE, rows(list(home, R.id.content_frame, "Morning")));
    }

    /**
     * Back is handled in layers: first it leaves an open hymn, then it closes search, and only
     * then does it finish the activity.
     */
    @Test
    public void backLeavesTheHymnThenClosesSearchThenLeavesTheApp() {
        tap(list(home, R.id.content_frame, "Morning"), 0);
        assertTrue(shown(home) instanceof ContentHiraFragment);
        home.onBackPressed();
        idle();
        assertTrue(shown(home) instanceof HomeFragment);
        // Back on the list, one tap opens the hymn once, and so does one on a search result.
        tap(list(home, R.id.content_frame, "Morning"), 1);
        // A single back stack entry shows that one tap opened the hymn once, not twice.
        assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());
        home.onBackPressed();
        idle();

        home.findViewById(R.id.idHomeMobileSearchButton).performClick();
        ((SearchView) home.findViewById(R.id.idHomeSearchView)).setQuery("Bread", false);
        idle();
        tap(home.findViewById(R.id.idRecyclerSearch), 0);
        assertTrue(shown(home) instanceof ContentHiraFragment);
        assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());
        home.onBackPressed();
        idle();
        assertTrue(shown(home) instanceof HomeFragment);
        // Leaving a hymn that was opened from search returns to the search screen, not to the
        // tabs.
        assertEquals(View.VISIBLE, home.findViewById(R.id.idHomeSearchLayout).getVisibility());

        home.onBackPressed();
        idle();
        assertEquals(View.GONE, home.findViewById(R.id.idHomeSearchLayout).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.idHomeLayout).getVisibility());
        // With search closed, one more back press finishes the activity.
        assertFalse(home.isFinishing());

        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
