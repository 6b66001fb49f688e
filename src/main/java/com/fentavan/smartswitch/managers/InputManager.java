package com.fentavan.smartswitch.managers;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fentavan.smartswitch.SmartSwitchApplication;

/***
 * Singleton input manager to control soft keyboard
 */
public class InputManager {
    private InputMethodManager inputMethodManager;

    private static InputManager inputManager;

    /**
     * The service comes from the application context on first call, so this singleton holds no
     * activity.
     */
    public static InputManager getInstance() {
        if (inputManager == null) {
            inputManager = new InputManager();
            inputManager.inputMethodManager = (InputMethodManager)
                    SmartSwitchApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        return inputManager;
    }

    /***
     * Opens the soft keyboard
     */
    public void showKeyboard() {
        // Toggles: if the keyboard is already shown, this call hides it instead.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /***
     * Hides the soft keyboard
     *
     * @param editText field whose window the keyboard is hidden from
     */
    public void hideKeyboard(EditText editText) {
        // Uses editText's window token, so the field must be attached to a window.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

}
