/*
 * An in-app keyboard helper. The constructor appends a hidden KeyboardView, loaded from
 * R.xml.keyboard, to rootView. showKeyBoardLayout binds a field, suppresses the system keyboard
 * and shows the view. onKey then edits that field at the cursor and notifies the listeners.
 * KEYCODE_DONE both clears the showing flag and hides the view.
 */
package com.xiaoka.keyboard;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.taltanix.daijia.driver.huangjinchuxingdaijia.R;

import java.util.Arrays;
import java.util.List;

/**
 * An in-app keyboard at the bottom of rootView, for fields where the system keyboard must not
 * see what is typed. Fields given to registerEditTexts keep the system keyboard.
 */
public class KeyboardUtil implements KeyboardView.OnKeyboardActionListener {
    /**
     * Set on show and cleared by hideKeyboard and the focus listener; hideKeyboardView alone
     * leaves it unchanged.
     */
    public boolean keyboardShowing;
    private ScrollView scrollView;
    private KeyboardView keyboardView;
    /**
     * The field that keys edit; it is replaced on each showKeyBoardLayout.
     */
    private EditText editText;
    /**
     * Handed back as the first argument of InputListener.onInput.
     */
    private int keyboardType;
    private InputListener inputListener;
    private KeyListener keyListener;

    public KeyboardUtil(Activity activity, LinearLayout rootView, ScrollView scrollView) {
        this.scrollView = scrollView;
        keyboardView = new KeyboardView(activity, null);
        keyboardView.setKeyboard(new Keyboard(activity, R.xml.keyboard));
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(this);
        keyboardView.setVisibility(View.GONE);
        rootView.addView(keyboardView);
    }

    /**
     * These fields use the system keyboard; focusing one hides the in-app keyboard.
     */
    public void registerEditTexts(EditText[] editTexts) {
        // Views compare by identity, so only these exact instances match. Each call adds another
        // focus listener, and earlier ones stay.
        final List<EditText> registered = Arrays.asList(editTexts);
        keyboardView.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                if (registered.contains(newFocus)) {
                    hideKeyboardView();
                    keyboardShowing = false;
                }
            }
        });
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public void setKeyListener(KeyListener keyListener) {
        this.keyListener = keyListener;
    }

    /**
     * Shows the in-app keyboard for editText instead of the system one; scrollTo is the scroll
     * position to move to, or -1 to stay.
     */
    public void showKeyBoardLayout(EditText editText, int keyboardType, int scrollTo) {
        this.editText = editText;
        this.keyboardType = keyboardType;
        // Stops the system keyboard from opening when this field gains focus; nothing here turns
        // that back on.
        editText.setShowSoftInputOnFocus(false);
        hideSystemKeyboard();
        // Any negative value skips scrolling, not only -1.
        if (scrollTo >= 0) {
            scrollView.smoothScrollTo(0, scrollTo);
        }
        keyboardView.setVisibility(View.VISIBLE);
        keyboardShowing = true;
    }

    public void hideKeyboard() {
        hideSystemKeyboard();
        keyboardShowing = false;
    }

    public void hideKeyboardView() {
        keyboardView.setVisibility(View.GONE);
    }

    public void resetLayout() {
        scrollView.scrollTo(0, 0);
    }

    private void hideSystemKeyboard() {
        // Uses the keyboard view's window token, so it hides the system keyboard whichever field
        // opened it.
        InputMethodManager manager = (InputMethodManager) keyboardView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(keyboardView.getWindowToken(), 0);
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // Edits happen at the selection start, and a selected range is not replaced. Example:
        // "123" with the cursor at 3 becomes "12" on delete, or "1234" on key '4'.
        Editable text = editText.getText();
        int start = editText.getSelectionStart();
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            if (start > 0) {
                text.delete(start - 1, start);
            }
        } else if (primaryCode == Keyboard.KEYCODE_DONE) {
            hideKeyboard();
            hideKeyboardView();
        } else {
            // Math.max turns a selection start of -1 into 0. The key code itself becomes the
            // character, so the keyboard XML must use character codes.
            text.insert(Math.max(start, 0), Character.toString((char) primaryCode));
            if (inputListener != null) {
                inputListener.onInput(keyboardType, editText);
            }
        }
        // The key listener hears every key, including delete and done; the input listener hears
        // only inserted characters.
        if (keyListener != null) {
            keyListener.onKey(primaryCode, editText);
        }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }

    public interface InputListener {
        void onInput(int event, EditText editText);
    }

    public interface KeyListener {
        void onKey(int event, EditText editText);
    }
}
