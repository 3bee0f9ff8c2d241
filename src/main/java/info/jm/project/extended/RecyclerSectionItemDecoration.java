/*
 * Adds header bands above the rows where a section starts, plus an optional header pinned to the
 * top of the list. getItemOffsets reserves headerHeight of empty space above each section-start
 * row, and onDrawOver paints a band into that space for every visible one. When sticky, it then
 * paints one more band at the top for the first visible row. Both methods ask sectionCallback
 * about adapter positions, so it must answer for any position the adapter holds. The two paints
 * are built on the first draw from the list's resources and reused after that.
 */
package info.jm.project.extended;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import info.jm.project.R;

/**
 * Draws a header band of headerHeight above each row where a section starts, showing that
 * section's header text. When sticky, the header of the section at the top of the list stays
 * drawn at the top while it scrolls, until the next section's header pushes it up.
 */
public class RecyclerSectionItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * isSection picks the rows that get a gap and a band. When sticky, getSectionHeader is also
     * called with the first visible position, which need not start a section, so it must return
     * the header of the section that holds any position.
     */
    public interface SectionCallback {
        boolean isSection(int position);

        CharSequence getSectionHeader(int position);
    }

    /**
     * Pixels: the height of the gap and of the band. The header text is 0.6 of it in size and is
     * inset by half of it from the left padding.
     */
    private final int headerHeight;
    private final boolean sticky;
    private final SectionCallback sectionCallback;
    /**
     * Null until the first drawHeader, which sets both paints together.
     */
    private Paint background;
    private Paint text;

    public RecyclerSectionItemDecoration(int headerHeight, boolean sticky, SectionCallback sectionCallback) {
        this.headerHeight = headerHeight;
        this.sticky = sticky;
        this.sectionCallback = sectionCallback;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // A view with no adapter position, such as one being removed, gets no gap.
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && sectionCallback.isSection(position)) {
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        // Each band fills the gap that getItemOffsets left above its row. For example, with
        // headerHeight 48 and a row whose top is 100, the band spans 52 to 100.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && sectionCallback.isSection(position)) {
                drawHeader(canvas, parent, child.getTop() - headerHeight, sectionCallback.getSectionHeader(position));
            }
        }
        // Drawn after the loop so that it covers any band that the loop painted at the top of the
        // list.
        if (sticky && parent.getChildCount() > 0) {
            View first = parent.getChildAt(0);
            int position = parent.getChildAdapterPosition(first);
            if (position == RecyclerView.NO_POSITION) return;
            int top = 0;
            // The bounds check keeps the callback from being asked about a position past the last
            // item.
            if (position + 1 < state.getItemCount() && sectionCallback.isSection(position + 1)) {
                // When the next row starts a section, the pinned band's bottom is held to the
                // first row's bottom. With headerHeight 48 and a first-row bottom of 30, top is
                // -18, so the band spans -18 to 30 and meets the next band, which spans 30 to 78.
                // While the bottom is 48 or more, min keeps the band at 0.
                top = Math.min(0, first.getBottom() - headerHeight);
            }
            drawHeader(canvas, parent, top, sectionCallback.getSectionHeader(position));
        }
    }

    private void drawHeader(Canvas canvas, RecyclerView parent, int top, CharSequence header) {
        // Checking one paint is enough because both are created in this one block.
        if (background == null) {
            Resources resources = parent.getResources();
            background = new Paint();
            background.setColor(resources.getColor(R.color.colorPrimaryDark));
            text = new Paint(Paint.ANTI_ALIAS_FLAG);
            text.setColor(resources.getColor(R.color.colorWhite));
            text.setTypeface(Typeface.DEFAULT_BOLD);
            text.setTextSize(headerHeight * 0.6f);
        }
        // Spans the list's width between its left and right padding.
        canvas.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + headerHeight, background);
        // The ascent is negative, so this puts the middle of the text's ascent-to-descent box at
        // top + headerHeight / 2, centring the text in the band.
        float baseline = top + (headerHeight - text.descent() - text.ascent()) / 2;
        canvas.drawText(header, 0, header.length(), parent.getPaddingLeft() + headerHeight / 2f, baseline, text);
    }
}
