/*
 * Swing document filter that sends every insert through replace, where each edit is either applied
 * or dropped whole.
 */
package br.com.beltetra.mobitraxx.prime.desktop.mvc.view.filter;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Lets only digits into the field, up to the given number of characters.
 */
public class IntegerOnlyFilter extends DocumentFilter {
    private final int max;

    public IntegerOnlyFilter(int max) {
        this.max = max;
    }

    @Override
    public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
        this.replace(fb, offset, 0, text, attr);
    }

    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
        // Null text counts as empty, which passes the digit test, so a replace that only deletes
        // goes through whenever the result fits in max.
        String novo = (text == null) ? "" : text;
        // Checks the length the field would have, not the inserted text alone: with "123456" and
        // max 6, replacing 2 characters with "987" gives 6 - 2 + 3 = 7 and is refused.
        if (novo.chars().allMatch(c -> c >= '0' && c <= '9')
                && fb.getDocument().getLength() - length + novo.length() <= this.max) {
            super.replace(fb, offset, length, text, attrs);
        }
    }
}
