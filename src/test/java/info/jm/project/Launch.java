package info.jm.project;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import info.jm.project.fragment.ListeHiraFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Test helper: starts the app as a user does (SplashActivity on a fresh install, then the
 * HomeActivity it starts) and reads and taps the home screen's lists.
 */
final class Launch {

    /** The first tab's rows in number order, as the bundled Morning.json gives them. */
    static final List<String> MORNING_BY_NUMBER = Arrays.asList("1.  Wake and greet the light",
            "2.  Bread upon the table", "3.  Open every window", "12.  Dew on the green hills");

    /** The same rows in title order. */
    static final List<String> MORNING_BY_TITLE = Arrays.asList("Bread upon the table  2",
            "Dew on the green hills  12", "Open every window  3", "Wake and greet the light  1");

    private Launch() {
    }

    static ActivityController<HomeActivity> home() {
        // AsyncTasks run in place; HomeActivity's static state is reset, as in a new process.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        HomeActivity.CURRENT_TAB_POSITION = 0;
        HomeActivity.isSearchAction = false;
        HomeActivity.isFullWidth = false;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        return restart(shadowOf(splash).getNextStartedActivity());
    }

    /** Starts HomeActivity again with the given intent, as refreshActivityMode or a new start does. */
    static ActivityController<HomeActivity> restart(Intent intent) {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        idle();
        return home;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of the tab named name, shown in the frame with the given id. */
    static RecyclerView list(HomeActivity home, int frame, String name) {
        Fragment homeFragment = home.getSupportFragmentManager().findFragmentById(frame);
        for (Fragment fragment : homeFragment.getChildFragmentManager().getFragments()) {
            if (name.equals(((ListeHiraFragment) fragment).getTitle())) {
                return fragment.getView().findViewById(R.id.idRecyclerListeHira);
            }
        }
        throw new AssertionError("no tab " + name);
    }

    /** The fragment shown in the phone layout's content frame. */
    static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The text of every row of the list, bound by its adapter, the rows off screen too. */
    static List<String> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(((TextView) holder.itemView.findViewById(R.id.idTvHiraTitleItem)).getText().toString());
        }
        return rows;
    }

    /** Opens the sort popup with the given toolbar button and taps it. */
    static void clickSortPopup(HomeActivity home, int button) {
        home.findViewById(button).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (!popup.isShowing()) throw new AssertionError("sort popup not shown");
        popup.getContentView().performClick();
        idle();
    }

    /** Taps the row at position, with a press and release as a finger makes them, a second apart from the next. */
    static void tap(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
