/*
 * Robolectric tests of the phone hymn reader: rendered text and numbering, the prev and next
 * buttons and swipes, text size set by buttons and by pinch, the per-hymn key, the theme switch,
 * and the about dialog. Each test opens a hymn by tapping a Morning row from a fresh launch. The
 * swipe, pinch and coords helpers build raw MotionEvents and send them to the reader's ViewPager.
 * Text sizes are compared in pixels through sp() or resource dimensions.
 */
package info.jm.project;

import static info.jm.project.Launch.idle;
import static info.jm.project.Launch.list;
import static info.jm.project.Launch.shown;
import static info.jm.project.Launch.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDelegate;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import info.jm.project.app.FihiranaApplication;
import info.jm.project.database.DatabaseHandler;
import info.jm.project.fragment.ContentHiraFragment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PhoneReaderTest {

    private FihiranaApplication app;
    private HomeActivity home;

    @Before
    public void startApp() {
        app = (FihiranaApplication) RuntimeEnvironment.getApplication();
        // The default night mode is process-wide static state. It is set to AUTO before each
        // launch so the theme test starts from a known mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO);
        home = Launch.home().get();
    }

    /**
     * Row 1 of Morning in number order is hymn 2, Bread upon the table.
     */
    @Test
    public void tappedHymnShowsItsRenderedTextAndNumberAndTheButtonsAndSwipesMoveThroughTheList() {
        tap(list(home, R.id.content_frame, "Morning"), 1);

        TextView number = home.findViewById(R.id.hira_titre);
        assertEquals("2", number.getText().toString());
        View page = currentPage();
        assertEquals("Bread upon the table", text(page, R.id.idTvHiraTitre));
        String content = text(page, R.id.idTvHiraContent);
        assertTrue(content.startsWith("1. Bread upon the table,\nwater in the jar,"));
        // The stored content is markup. The check shows that it is rendered to plain text with no
        // tags left.
        assertFalse(content.contains("<"));
        // New hymns open at 20 sp.
        assertEquals(sp(20), ((TextView) page.findViewById(R.id.idTvHiraContent)).getTextSize(), 0.01);

        home.findViewById(R.id.hira_next).performClick();
        idle();
        assertEquals("3", number.getText().toString());
        assertEquals("Open every window", text(currentPage(), R.id.idTvHiraTitre));
        home.findViewById(R.id.hira_prev).performClick();
        home.findViewById(R.id.hira_prev).performClick();
        idle();
        assertEquals("1", number.getText().toString());

        // Dragging right to left moves to the next hymn, and dragging left to right moves back.
        swipe(pager(), 300, 20);
        assertEquals("2", number.getText().toString());
        swipe(pager(), 20, 300);
        assertEquals("1", number.getText().toString());
    }

    /**
     * Each button press changes the size by 5. Starting at 20, one press gives 25, and six more
     * would reach 55 but stop at 45. Seven presses down from 45 would give 10 but stop at 20, and
     * two presses up then give 30.
     */
    @Test
    public void textSizeButtonsStepBetween20And45AndThePinchSetsIt() {
        tap(list(home, R.id.content_frame, "Morning"), 0);
        home.findViewById(R.id.hira_setting).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View larger = popup.getContentView().findViewById(R.id.typo_max);
        View smaller = popup.getContentView().findViewById(R.id.typo_min);

        larger.performClick();
        idle();
        assertEquals(25, app.getFontsize());
        assertEquals(sp(25), contentSize(), 0.01);
        for (int i = 0; i < 6; i++) larger.performClick();
        assertEquals(45, app.getFontsize());
        for (int i = 0; i < 7; i++) smaller.performClick();
        assertEquals(20, app.getFontsize());
        larger.performClick();
        larger.performClick();
        idle();
        assertEquals(30, app.getFontsize());

        home.onBackPressed();
        idle();
        // The size is kept in the application, so a different hymn opens at 30.
        tap(list(home, R.id.content_frame, "Morning"), 2);
        assertEquals(sp(30), contentSize(), 0.01);

        // The size also survives a new HomeActivity.
        HomeActivity restarted = Launch.restart(new Intent(app, HomeActivity.class)).get();
        home = restarted;
        tap(list(home, R.id.content_frame, "Morning"), 1);
        assertEquals(sp(30), contentSize(), 0.01);

        // The detector measures from where the fingers pass its slop, so a 1.4 spread gives a bit less.
        pinch(pager(), 200, 280);
        // After the first pinch the size lies in a range rather than at one value, as the comment
        // above explains.
        int pinched = app.getFontsize();
        assertTrue(pinched > 25 && pinched <= 35);
        assertEquals(sp(pinched), contentSize(), 0.01);
        // A pinch can go above the buttons' 45. Spreading 200 to 600 ends at 50, and closing 600
        // to 200 ends at 25.
        pinch(pager(), 200, 600);
        assertEquals(50, app.getFontsize());
        pinch(pager(), 600, 200);
        assertEquals(25, app.getFontsize());
    }

    /**
     * At xxhdpi the density is 3, so a label scaled twice would come out three times too large and
     * fail the size check.
     */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void chosenKeyIsStoredForThatHymnAndShownAgainWhenReopened() {
        tap(list(home, R.id.content_frame, "Morning"), 0);
        TextView key = currentPage().findViewById(R.id.idTextBtnCle);
        assertEquals(home.getString(R.string.texte_ajout_cle), key.getText().toString());
        // The label is drawn at its dimension's size, scaled once for the screen's density.
        assertEquals(home.getResources().getDimension(R.dimen.snackbar_cleBtn_textsize), key.getTextSize(), 0.01);

        key.performClick();
        idle();
        GridView grid = currentPage().findViewById(R.id.idGridCle);
        String[] keys = home.getResources().getStringArray(R.array.liste_cle);
        assertEquals(keys.length, grid.getAdapter().getCount());
        // Picks the eighth key, passing 7 as both the position and the row id.
        grid.performItemClick(grid.getAdapter().getView(7, null, grid), 7, 7);
        idle();

        // The key is stored on the hymn's row in the database, found by page 1 in Morning.
        assertEquals(keys[7], new DatabaseHandler(app).getHiraByPage(1, "Morning").getCle());
        assertEquals(home.getString(R.string.texte_cle) + " " + keys[7], key.getText().toString());
        // Once a key is chosen, the label switches to the smaller dimension.
        assertEquals(home.getResources().getDimension(R.dimen.snackbar_cleBtn_textsize_min), key.getTextSize(), 0.01);

        home.onBackPressed();
        idle();
        tap(list(home, R.id.content_frame, "Morning"), 0);
        assertEquals(home.getString(R.string.texte_cle) + " " + keys[7], text(currentPage(), R.id.idTextBtnCle));
        // The next hymn has no key, so it shows the add-key label.
        home.findViewById(R.id.hira_next).performClick();
        idle();
        assertEquals(home.getString(R.string.texte_ajout_cle), text(currentPage(), R.id.idTextBtnCle));
    }

    /**
     * The theme change waits about two seconds before it applies: the mode is still AUTO at 1900
     * ms and is NIGHT_YES at 2000 ms. The activity then finishes and starts again, reopening the
     * same hymn.
     */
    @Test
    public void choosingAnotherThemeShowsTheIndicatorThenSwitchesAndReopensTheHymn() {
        tap(list(home, R.id.content_frame, "Morning"), 1);

        home.findViewById(R.id.idHomeFabButton).performClick();
        idle();
        assertTrue(((RadioButton) home.findViewById(R.id.idSnackModeAuto)).isChecked());
        home.findViewById(R.id.idSnackModeNight).performClick();
        // The loading overlay and its indicator appear as soon as the option is clicked, before
        // the delay has passed.
        assertEquals(View.VISIBLE, home.findViewById(R.id.idHomeFrame_loading).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.idHomeAvi).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(AppCompatDelegate.MODE_NIGHT_AUTO, AppCompatDelegate.getDefaultNightMode());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(home.isFinishing());

        // Runs the intent that the finishing activity started, as the system would.
        home = Launch.restart(shadowOf(home).getNextStartedActivity()).get();
        ContentHiraFragment reopened = (ContentHiraFragment) shown(home);
        assertEquals("Bread upon the table", reopened.getCurrentHira().getTitle());
        assertEquals("2", ((TextView) home.findViewById(R.id.hira_titre)).getText().toString());
        home.findViewById(R.id.idHomeFabButton).performClick();
        idle();
        assertTrue(((RadioButton) home.findViewById(R.id.idSnackModeNight)).isChecked());
    }

    /**
     * The about dialog is found by the tag "DialogTag". After close, the fragment is removed, not
     * only hidden.
     */
    @Test
    public void appIconOpensTheAboutDialogAndItsCloseButtonDismissesIt() {
        home.findViewById(R.id.idHomeIcone).performClick();
        idle();
        DialogFragment about = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("DialogTag");
        assertTrue(about.getDialog().isShowing());

        about.getDialog().findViewById(R.id.btnClose).performClick();
        idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("DialogTag"));
    }

    /**
     * The pager of the reader fragment in the content frame. It is null-unsafe while a list is
     * shown instead.
     */
    private ViewPager pager() {
        return shown(home).getView().findViewById(R.id.idContentViewPager);
    }

    private View currentPage() {
        ViewPager pager = pager();
        // The page fragment that the adapter gives back for the current position. Its view is
        // where the assertions read the title, content and key.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    private float contentSize() {
        return ((TextView) currentPage().findViewById(R.id.idTvHiraContent)).getTextSize();
    }

    /**
     * Converts with the display metrics. At xxhdpi with a font scale of 1, sp(20) is 60 px.
     */
    private float sp(int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, home.getResources().getDisplayMetrics());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A one-finger drag across the pager from x to x, as a swipe makes it. */
    private static void swipe(View view, float fromX, float toX) {
        // Ten moves, 10 ms apart, then a release at 110 ms. For 300 to 20, step 5 puts x at 160.
        // The one-second idle lets the pager settle on its new page before the number is read.
        long start = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int step = 1; step <= 10; step++) {
            float x = fromX + (toX - fromX) * step / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, toX, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Two fingers moving apart from fromSpan to toSpan pixels, as a pinch makes them. */
    private static void pinch(View view, float fromSpan, float toSpan) {
        // The first finger goes down at cy - fromSpan / 2. At step 0 the second finger goes down
        // (pointer index 1, set in the action bits) at the full starting span, and ten moves then
        // widen or narrow the span. For 200 to 600, step 5 gives 400, so the fingers sit at cy -
        // 200 and cy + 200. Index 1 lifts first, then the last finger. The other obtain arguments
        // are meta state, button state, x and y precision 1, device, edge flags, source and flags.
        long start = SystemClock.uptimeMillis();
        float cx = view.getWidth() / 2f;
        float cy = view.getHeight() / 2f;
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[0].id = 0;
        fingers[1].id = 1;
        fingers[0].toolType = fingers[1].toolType = MotionEvent.TOOL_TYPE_FINGER;
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 1, fingers,
                coords(cx, cy - fromSpan / 2), 0, 0, 1, 1, 0, 0, 0, 0));
        for (int step = 0; step <= 10; step++) {
            float span = fromSpan + (toSpan - fromSpan) * step / 10;
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + 10 + step * 10, action, 2, fingers,
                    coords(cx, cy - span / 2, cx, cy + span / 2), 0, 0, 1, 1, 0, 0, 0, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 130,
                MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, fingers,
                coords(cx, cy - toSpan / 2, cx, cy + toSpan / 2), 0, 0, 1, 1, 0, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 140, MotionEvent.ACTION_UP, 1, fingers,
                coords(cx, cy - toSpan / 2), 0, 0, 1, 1, 0, 0, 0, 0));
        idle();
    }

    /**
     * Reads the values as x,y pairs, so an odd count drops the last value. Pressure and size are
     * set to 1 for every pointer.
     */
    private static MotionEvent.PointerCoords[] coords(float... xy) {
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < coords.length; i++) {
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return coords;
    }
}
