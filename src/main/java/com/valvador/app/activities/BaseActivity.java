/*
 * Shares one lazily built progress dialog among all activities that extend this class. The dialog
 * is indeterminate, so it only shows that work is under way, and it stays up until some caller
 * hides it.
 */
package com.valvador.app.activities;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    private ProgressDialog mProgressDialog;

    public void showProgressDialog() {
        // The dialog is built on the first call and kept, so repeated calls reuse one instance
        // instead of stacking new dialogs.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Cargando...");
            mProgressDialog.setIndeterminate(true);
        }
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        // This is a no-op before the first show and while the dialog is hidden, so it may be
        // called from any path.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
