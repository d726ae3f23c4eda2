package apk.dev.haka.haka;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Hands a search screen's filter, which compares the whole new text with one character, each
 * character of the new text on its own: a keyboard may hand a spannable or several characters at
 * once.
 */
public class EachCharacterFilter implements InputFilter {

    private final InputFilter filter;

    public EachCharacterFilter(InputFilter filter) {
        this.filter = filter;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (source == null || source instanceof String && source.length() == 1) {
            return filter.filter(source, start, end, dest, dstart, dend);
        }
        StringBuilder filtered = new StringBuilder();
        for (int k = start; k < end; k++) {
            CharSequence one = filter.filter(String.valueOf(source.charAt(k)), 0, 1, dest, dstart, dend);
            filtered.append(one != null ? one : String.valueOf(source.charAt(k)));
        }
        return filtered;
    }
}
