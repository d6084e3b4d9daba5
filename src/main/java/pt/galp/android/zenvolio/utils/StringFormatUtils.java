/*
 * Text helpers that load fonts from the app's assets. The helpers can build a styled string in
 * which one section of a text is drawn in a different font.
 */
package pt.galp.android.zenvolio.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

public class StringFormatUtils {
    /**
     * Only the first occurrence of sectionText receives the span. For example, text "Save 5%" with
     * section "5%" spans characters 5 to 7. If sectionText is empty or not found, the text comes
     * back unstyled. The font is read from assets under the "fonts/" folder.
     */
    public static SpannableStringBuilder formatSectionByFont(final Context context, String fontName, String text, String sectionText) {
        final SpannableStringBuilder displayText = new SpannableStringBuilder();

        if (!TextUtils.isEmpty(sectionText)){
            final int changeStart = text.indexOf(sectionText);
            final int changeEnd = changeStart + sectionText.length();

            if (changeStart >= 0 && changeEnd >= 0) {

                displayText.append(text);

                final CustomTypefaceSpan fontSpan = new CustomTypefaceSpan("", Typeface.createFromAsset(context
                        .getResources().getAssets(), "fonts/".concat(fontName)));
                displayText.setSpan(fontSpan, changeStart, changeEnd, 0);
            } else {
                displayText.append(text);
            }

        } else {
            displayText.append(text);
        }
        return displayText;
    }

    /**
     * Unlike formatSectionByFont, the name is used as the full asset path with no "fonts/" prefix
     * added.
     */
    public static Typeface setFont(final Context context, final String fontName) {
        return Typeface.createFromAsset(context
                .getAssets(), fontName);
    }


}
