/*
 * Base activity that hides the soft keyboard when a touch is released outside the focused text
 * field. During onCreate it also sets a layout chosen by a subclass. Touch handling runs the
 * normal dispatch first, then measures the release point against the focused view's bounds.
 */
package com.alvetec.qrcode.qrcodereader.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

public class KeyboardDismissActivity extends AppCompatActivity {

    public static boolean sharedFlag = false;
    public boolean hideKeyboardOnTouch = true;
    LayoutInflater layoutInflater;

    /**
     * Returning -1 makes onCreate skip setContentView; an override that returns a real layout id
     * gets that layout set right after super.onCreate.
     */
    public int getLayoutResId() {
        return -1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = this.getCurrentFocus();
        // The event is delivered first, and its result is returned unchanged whether or not the
        // keyboard is hidden.
        boolean ret = super.dispatchTouchEvent(ev);

        if (hideKeyboardOnTouch && v instanceof EditText) {

            try {

                final View currentFocusedView = getCurrentFocus();

                final int offset[] = new int[2];
                currentFocusedView.getLocationOnScreen(offset);

                // Converts the raw screen point into the focused view's parent coordinates so it
                // can be compared with getLeft/getRight/getTop/getBottom; e.g. a view at screen
                // x=100 with left=20, touched at raw x=150, gives 150+20-100=70.
                final float x = ev.getRawX() + currentFocusedView.getLeft() - offset[0];
                final float y = ev.getRawY() + currentFocusedView.getTop() - offset[1];

                // Only a release (ACTION_UP) outside the focused view hides the keyboard, so taps
                // inside the field and ongoing moves keep it open.
                if (ev.getAction() == MotionEvent.ACTION_UP && (x < currentFocusedView.getLeft() || x >= currentFocusedView.getRight() || y < currentFocusedView.getTop() || y > currentFocusedView.getBottom())) {

                    final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (getWindow() != null && getWindow().getCurrentFocus() != null)
                        imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
                }
            } catch (Exception e) {
                // Any failure, such as no focused view after dispatch, is logged and the dispatch
                // result is still returned.
                e.printStackTrace();
            }
        }

        return ret;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int layoutResID = getLayoutResId();
        if (layoutResID != -1)
            setContentView(layoutResID);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
