/*
 * Text watcher base for chained input fields. On each change it compares the length with a limit,
 * may move focus to the given field, and notifies the subclass through one abstract callback. That
 * callback fires twice per edit: first from onTextChanged with a null target and a placeholder
 * Editable, then from afterTextChanged with the stored target and the real Editable. Only the
 * second call carries the actual text and target.
 */
package com.vallarel.playborlette.interfaces;

import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Moves focus to the given field once the text reaches the limit length,
 * and forwards text changes to the abstract callback.
 */

public abstract class TextChangedListener<T> implements TextWatcher {

    /**
     * Handed back unchanged to the callback from afterTextChanged.
     */
    private T target;
    /**
     * Field that receives focus when the typed length reaches the limit.
     */
    EditText editText ;
    int limit;

    public TextChangedListener(@Nullable T target, @Nullable EditText editText, int limit) {
        this.target = target;
        this.editText= editText;
        this.limit= limit;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Focus moves only when the length equals the limit exactly. With a limit of 3, typing the
        // third character moves it, but pasting a fourth or deleting back to two does not.
        if (filterLongEnough(charSequence, limit)) {
            editText.requestFocus();
        }
        // Placeholder Editable with length 0: charAt returns the zero char, edit and span methods
        // do nothing and return null or 0, and getFilters returns an empty array.
        this.onTextChanged(null, new Editable() {
            @Override
            public int length() {
                return 0;
            }

            @Override
            public char charAt(int index) {
                return 0;
            }

            @Override
            public CharSequence subSequence(int start, int end) {
                return null;
            }

            @Override
            public void getChars(int start, int end, char[] dest, int destoff) {

            }

            @Override
            public Editable replace(int st, int en, CharSequence source, int start, int end) {
                return null;
            }

            @Override
            public Editable replace(int st, int en, CharSequence text) {
                return null;
            }

            @Override
            public Editable insert(int where, CharSequence text, int start, int end) {
                return null;
            }

            @Override
            public Editable insert(int where, CharSequence text) {
                return null;
            }

            @Override
            public Editable delete(int st, int en) {
                return null;
            }

            @Override
            public Editable append(CharSequence text) {
                return null;
            }

            @Override
            public Editable append(CharSequence text, int start, int end) {
                return null;
            }

            @Override
            public Editable append(char text) {
                return null;
            }

            @Override
            public void clear() {

            }

            @Override
            public void clearSpans() {

            }

            @Override
            public void setSpan(Object what, int start, int end, int flags) {

            }

            @Override
            public void removeSpan(Object what) {

            }

            @Override
            public <T> T[] getSpans(int start, int end, Class<T> type) {
                return null;
            }

            @Override
            public int getSpanStart(Object tag) {
                return 0;
            }

            @Override
            public int getSpanEnd(Object tag) {
                return 0;
            }

            @Override
            public int getSpanFlags(Object tag) {
                return 0;
            }

            @Override
            public int nextSpanTransition(int start, int limit, Class type) {
                return 0;
            }

            @Override
            public InputFilter[] getFilters() {
                return new InputFilter[0];
            }

            @Override
            public void setFilters(InputFilter[] filters) {

            }
        });
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Second callback per change, carrying the constructor's target and the edited text.
        this.onTextChanged(target, editable);
    }

    private boolean filterLongEnough(CharSequence ch, int limit) {
        return ch.length() == limit;
    }

    public abstract void onTextChanged(@Nullable T target, Editable s);

}
