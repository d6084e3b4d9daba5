package pt.galp.android.zenvolio.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import pt.galp.android.zenvolio.utils.StringFormatUtils;

/**
 * A span that draws its text in a font from the assets, given by its path, e.g.
 * "fonts/canaro-semibold.ttf".
 */
public class CustomFontString extends MetricAffectingSpan {

    private final Typeface mTypeface;

    public CustomFontString(Context context, String fontPath) {
        mTypeface = StringFormatUtils.setFont(context, fontPath);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setTypeface(mTypeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(mTypeface);
    }
}
