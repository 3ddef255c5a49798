/*
 * Rewrites the watched field after each edit so it reads as month digits, a slash and year digits.
 * beforeTextChanged records whether the edit removed text, and afterTextChanged uses that flag to
 * decide whether to reformat.
 */
package com.valririo.custviews;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Formats a card expiry field as it is typed: "MM/YYYY", a "/" after the two month digits and at
 * most four year digits. While the user deletes, the "/" is not put back after the month.
 */
public class TwoDigitsCardTextWatcher implements TextWatcher {

    private final EditText editText;
    private boolean deleting;
    /**
     * True only while afterTextChanged sets the text, since setText calls this watcher again; the
     * early return stops that nested call from looping.
     */
    private boolean formatting;

    public TwoDigitsCardTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        deleting = count > after;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String digits = s.toString().replaceAll("[^0-9]", "");
        // A backspace from "12/" leaves "12", which is left alone so the slash can be deleted;
        // otherwise it would come straight back.
        if (formatting || (deleting && digits.length() <= 2)) return;
        if (digits.length() > 6) digits = digits.substring(0, 6);
        // Example: typing "1225" gives digits "1225" and text "12/25", while "1" stays "1".
        String formatted = digits.length() >= 2 ? digits.substring(0, 2) + "/" + digits.substring(2) : digits;
        if (!formatted.equals(s.toString())) {
            formatting = true;
            editText.setText(formatted);
            editText.setSelection(formatted.length());
            formatting = false;
        }
    }
}
