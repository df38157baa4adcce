/*
 * Shows Material snackbars on the given view. One kind is a plain long message, and the other
 * stays until dismissed and carries a retry action labelled from the app's string resources.
 */
package com.braravia.utils;

import android.content.Context;
import android.view.View;

import com.braravia.R;
import com.google.android.material.snackbar.Snackbar;

public class SnackbarUtils {

    public static void snackBarShow(Context context, View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Stays until the user taps the retry action.
     */
    public static void retryShow(Context context, View view, String message, View.OnClickListener retry) {
        Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE)
                .setAction(context.getString(R.string.retry), retry)
                .show();
    }
}
