/*
 * Stand-in for the overscroll-decor library's helper. Its served 1.1.1 takes AndroidX views (not
 * the android.support ones this app passes) and ships a class of this very name, so it is not used.
 * Not that library's code: a drag past either end of a view moves the view with resistance, and it
 * springs back when the finger lifts.
 */
package me.everything.android.ui.overscroll;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;

public class OverScrollDecoratorHelper {

    public static final int ORIENTATION_VERTICAL = 0;

    /** The view moves by the drag's distance divided by this. */
    private static final float RESISTANCE = 3f;
    private static final int BOUNCE_BACK_MS = 250;

    public static void setUpOverScroll(ScrollView scrollView) {
        bounce(scrollView, true);
    }

    public static void setUpOverScroll(ViewPager viewPager) {
        bounce(viewPager, false);
    }

    public static void setUpOverScroll(RecyclerView recyclerView, int orientation) {
        bounce(recyclerView, orientation == ORIENTATION_VERTICAL);
    }

    private static void bounce(View view, final boolean vertical) {
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        view.setOnTouchListener(new View.OnTouchListener() {
            private float last = Float.NaN;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float position = vertical ? event.getRawY() : event.getRawX();
                float offset = vertical ? v.getTranslationY() : v.getTranslationX();
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_MOVE:
                        float delta = Float.isNaN(last) ? 0 : position - last;
                        last = position;
                        int direction = delta > 0 ? -1 : 1;
                        boolean canScroll = vertical ? v.canScrollVertically(direction) : v.canScrollHorizontally(direction);
                        if (delta == 0 || (offset == 0 && canScroll)) return offset != 0;
                        float next = offset + delta / RESISTANCE;
                        // Dragging back over the rest position ends the overscroll there.
                        if (offset != 0 && Math.signum(next) != Math.signum(offset)) next = 0;
                        if (vertical) v.setTranslationY(next);
                        else v.setTranslationX(next);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        last = Float.NaN;
                        if (offset != 0) {
                            v.animate().translationX(0).translationY(0).setDuration(BOUNCE_BACK_MS)
                                    .setInterpolator(new DecelerateInterpolator()).start();
                        }
                        return false;
                    default:
                        last = position;
                        return false;
                }
            }
        });
    }
}
