/*
 * Hands the touched EditText to KeyboardUtil with this listener's type and scroll target.
 */
package com.xiaoka.keyboard;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Opens KeyboardUtil's keyboard of keyboardType when the field is touched; scrollTo -1 keeps the
 * scroll position.
 */
public class KeyboardTouchListener implements View.OnTouchListener {
    private KeyboardUtil keyboardUtil;
    private int keyboardType;
    private int scrollTo;

    public KeyboardTouchListener(KeyboardUtil keyboardUtil, int keyboardType, int scrollTo) {
        this.keyboardUtil = keyboardUtil;
        this.keyboardType = keyboardType;
        this.scrollTo = scrollTo;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acting only on ACTION_UP opens the keyboard once per tap; the cast requires the view to
        // be an EditText.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            keyboardUtil.showKeyBoardLayout((EditText) v, keyboardType, scrollTo);
        }
        // Returning false lets the EditText still take focus and place its cursor.
        return false;
    }
}
