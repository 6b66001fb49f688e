/*
 * Keeps at most one progress dialog on screen for the whole app: showing a new one first dismisses
 * whatever is still showing, then builds a fresh dialog on the given context. Hiding dismisses the
 * dialog only if it is visible and then forgets it.
 */
package com.fentavan.smartswitch.managers;

import android.app.ProgressDialog;
import android.content.Context;

/***
 * Singleton that shows one progress dialog at a time
 */
public class ProgressDialogManager {
    private static ProgressDialogManager progressDialogManager;
    private ProgressDialog progressDialog;

    public static ProgressDialogManager getInstance() {
        if (progressDialogManager == null) {
            progressDialogManager = new ProgressDialogManager();
        }
        return progressDialogManager;
    }

    public void showProgressDialog(Context context, String message, boolean cancelable) {
        // Dismissing first means two calls in a row leave only the newer dialog showing, instead
        // of an older one no field refers to any more.
        hideProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was never shown, so calling hide twice, or before any show,
        // does nothing.
        progressDialog = null;
    }
}
