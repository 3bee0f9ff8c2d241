/*
 * A ViewPager that passes every touch to a pinch detector and turns the pinch into the
 * application-wide font size. Each touch first goes through normal paging, then to the
 * ScaleGestureDetector. Each scale step updates a running zoom factor, converts it to a font size,
 * stores it in the application object and refreshes the adapter given through
 * setRefreshAdapterPager. That adapter must be set before the first pinch, because onScale uses it
 * directly.
 */
package info.jm.project.extended;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import info.jm.project.app.FihiranaApplication;
import info.jm.project.fragment.ContentHiraFragment;

public class PinchViewPager extends ViewPager {
    private static final String TAG = "PinchScale" ;



    /**
     * Field initializers run after the ViewPager constructor, so getContext() is already available
     * here.
     */
    private FihiranaApplication customApplication =(FihiranaApplication) getContext().getApplicationContext();

    /**
     * Running zoom that carries over from one pinch to the next; at 1.0 the font size is 25.
     */
    private float mScaleFactor = 1.f;
    /**
     * Upper clamp for the zoom; with the default 2.0 the font size tops out at 50.
     */
    private float pinchLimit = 2.0f;
    int pinchScale;
    private ScaleGestureDetector mScaleDetector;
    ContentHiraFragment.ContentAdapterPager contentAdapterPager;

    public PinchViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
    }

    /**
     * Read on the next onScale. A limit below 1 keeps the factor fixed at 1, because the lower
     * clamp wins.
     */
    public void setZoomLimit(float limit) {
        this.pinchLimit = limit;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // The event goes to paging first so swipes still work, then the same event feeds the pinch
        // detector. Returning true marks every event as consumed, whatever super returned.
        super.dispatchTouchEvent(ev);
        mScaleDetector.onTouchEvent(ev);
        return true;
    }

    public void setRefreshAdapterPager(ContentHiraFragment.ContentAdapterPager contentAdapterPager) {
        this.contentAdapterPager = contentAdapterPager;
    }



    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            mScaleFactor *= detector.getScaleFactor();
            // Example: a factor of 1.5 times a step of 1.6 gives 2.4, which clamps to 2.0, so the
            // font size is 50.
            mScaleFactor = Math.max(1f, Math.min(mScaleFactor, pinchLimit));

            // The pinch scale becomes the application font size
            float fontSize = mScaleFactor * 25;
            pinchScale = Math.round(fontSize);
            customApplication.setFontsize(pinchScale);
            // The adapter returns POSITION_NONE, so this rebuilds the pages with the new size.
            contentAdapterPager.notifyDataSetChanged();

            Log.d(TAG, String.valueOf(pinchScale));

            return true;
        }
    }


}
