package com.calvafen.base.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Offers static helpers that show, hide or toggle the soft keyboard through InputMethodManager. An
 * instance bound to an activity reports keyboard changes. The constructor records the screen
 * height and a sixth of it. setOnKeyboardChangeListener then measures the decor view's visible
 * frame after every global layout pass. It calls onKeyboardHide or onKeyboardShow depending on how
 * far the frame's bottom sits above the screen height.
 */
public class KeyBoardUtils {
    int screenHeight, screenHeightSixth;
    /**
     * Holds the last gap found below the threshold, which is subtracted from later gaps so the
     * reported keyboard height excludes it.
     */
    int virtualKeyboardHeight;
    Activity mContext;
    View rootView;

    public static void toggleKeyboard(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The editText argument is unused. The call toggles input for whichever view has focus.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void openKeyboard(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void closeKeyboard(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
    
    public KeyBoardUtils(Activity activity) {
        mContext = activity;
        // For a 1920-pixel-high display, screenHeight is 1920 and the threshold is 320.
        screenHeightSixth = (screenHeight = activity.getResources().getDisplayMetrics().heightPixels) / 6;
        rootView = mContext.getWindow().getDecorView();
    }

    /**
     * 获取虚拟键盘的监听
     */
    public void setOnKeyboardChangeListener(KeyboardChangeListener listener) {
        // Each call registers another layout listener, so every registered listener fires on each
        // layout change.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Posting defers the measurement to the view's message queue, so it runs after the
                // layout callback returns.
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        Rect r = new Rect();
                        rootView.getWindowVisibleDisplayFrame(r);
                        // Example: with 1920 height and bottom 1800, the gap 120 is below 320, so
                        // it is stored and hide fires. Later, bottom 1000 gives gap 920, and show
                        // receives 920 - 120 = 800.
                        int heightDifference = screenHeight - r.bottom;

                        // A difference below a sixth of the screen is only the navigation bar
                        if (heightDifference < screenHeightSixth) { // pixels
                            virtualKeyboardHeight = heightDifference;
                            if (listener != null) listener.onKeyboardHide();
                        } else {
                            if (listener != null) {
                                listener.onKeyboardShow(heightDifference - virtualKeyboardHeight);
                            }
                        }
                    }
                });
            }
        });
    }

    public interface KeyboardChangeListener {
        void onKeyboardShow(int height);

        void onKeyboardHide();
    }
}
