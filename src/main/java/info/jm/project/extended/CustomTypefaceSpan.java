package info.jm.project.extended;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Draws and measures its range in the given Typeface (a font resource, which TypefaceSpan's family
 * name cannot reach). A null face leaves the text as it is.
 */
public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface face;

    public CustomTypefaceSpan(String family, Typeface face) {
        super(family);
        this.face = face;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        applyFace(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyFace(paint);
    }

    private void applyFace(Paint paint) {
        if (face == null) return;
        // A style asked for by an earlier span (bold, italic) that the face itself lacks is faked.
        Typeface old = paint.getTypeface();
        int missing = (old == null ? Typeface.NORMAL : old.getStyle()) & ~face.getStyle();
        if ((missing & Typeface.BOLD) != 0) paint.setFakeBoldText(true);
        if ((missing & Typeface.ITALIC) != 0) paint.setTextSkewX(-0.25f);
        paint.setTypeface(face);
    }
}
