package html;

import androidx.media3.common.util.b_2;

import com.bumptech.glide.e_2;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.regex.Pattern;

import shared.LockObject;

/**
 * An HTML script injector that inserts scripts into the HTML content
 * based on predefined patterns.
 */
public abstract class HtmlScriptInjector {

    public static final LockObject lock = new LockObject();

    /**
     * Injects the given script text into the provided HTML content.
     *
     * @param script The script text to be injected.
     * @param html   The original HTML content.
     * @return The HTML content with the script injected.
     */
    public static String injectScript(final String script, final String html) {
        // Unused below; the same constant is passed directly in the second attempt.
        Pattern firstBeforePattern = HtmlInsertionPoints.FIRST_BEFORE_PATTERN;
        String scriptTag = "<script type=\"text/javascript\">" + script + "</script>";
        e_2.b(html, "HTML is null or empty");
        // Collect the [start, end] index ranges of the HTML comments
        ArrayList<int[]> commentRanges = new ArrayList<>();
        int length = html.length();
        int index = 0;
        // Records every comment range so an insertion point that falls inside a comment can be
        // ignored; an unterminated comment runs to the end of the text.
        while (index < length) {
            int commentStart = html.indexOf("<!--", index);
            if (commentStart >= 0) {
                int commentEnd = html.indexOf("-->", commentStart);
                if (commentEnd >= 0) {
                    commentRanges.add(new int[]{commentStart, commentEnd});
                    // Skip past the three characters of the closing marker so the next search
                    // starts after this comment.
                    index = commentEnd + 3;
                    continue;
                }
                commentRanges.add(new int[]{commentStart, length});
            }
            // No further comment opener, or an unterminated one, ends the scan.
            index = length;
        }
        int[][] ranges = commentRanges.toArray((int[][]) Array.newInstance(int.class, 0, 2));
        int capacity = b_2.d(html.length(), 16, scriptTag);
        StringBuilder builder = new StringBuilder(capacity);
        // Insertion points are tried in a fixed order and the first match wins; reordering these
        // calls changes where the script lands.
        if (HtmlInsertionPoints.insertAfter(html, builder, HtmlInsertionPoints.FIRST_AFTER_PATTERN, scriptTag, ranges)) {
            return builder.toString();
        }
        if (HtmlInsertionPoints.insertBefore(html, builder, HtmlInsertionPoints.FIRST_BEFORE_PATTERN, scriptTag, ranges)) {
            return builder.toString();
        }
        if (HtmlInsertionPoints.insertAfter(html, builder, HtmlInsertionPoints.SECOND_AFTER_PATTERN, scriptTag, ranges)) {
            return builder.toString();
        }
        if (HtmlInsertionPoints.insertBefore(html, builder, HtmlInsertionPoints.SECOND_BEFORE_PATTERN, scriptTag, ranges)) {
            return builder.toString();
        }
        if (HtmlInsertionPoints.insertAfter(html, builder, HtmlInsertionPoints.THIRD_AFTER_PATTERN, scriptTag, ranges)) {
            return builder.toString();
        }
        if (HtmlInsertionPoints.insertBefore(html, builder, HtmlInsertionPoints.THIRD_BEFORE_PATTERN, scriptTag, ranges)) {
            return builder.toString();
        }
        if (HtmlInsertionPoints.insertBefore(html, builder, HtmlInsertionPoints.LAST_BEFORE_PATTERN, scriptTag, ranges)) {
            return builder.toString();
        }
        // If no pattern matches, the script is placed ahead of all the HTML.
        return scriptTag.concat(html);
    }

}
