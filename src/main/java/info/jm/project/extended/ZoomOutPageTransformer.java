package info.jm.project.extended;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page change animation: a page leaving the centre shrinks and fades, the incoming one grows back
 * to full size. Pages further than one width away are hidden.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
            return;
        }
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float verticalMargin = page.getHeight() * (1 - scale) / 2;
        float horizontalMargin = page.getWidth() * (1 - scale) / 2;
        // Keeps the shrunken page next to its neighbour instead of leaving a gap.
        page.setTranslationX(position < 0 ? horizontalMargin - verticalMargin / 2
                : -horizontalMargin + verticalMargin / 2);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
