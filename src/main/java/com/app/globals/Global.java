package com.app.globals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.characternotesfree.R;

import com.google.firebase.auth.FirebaseUser;

/**
 * Dialogs and the toolbar shared by the screens, and the signed-in user's details kept in the
 * app's preferences.
 */
public class Global {

    private static ProgressDialog progressDialog;
    // Taken from the screen that last showed a dialog; storeUser has no context of its own and is
    // called after the sign-in progress dialog.
    private static Context appContext;

    public static void showFailDialog(Context context, String message) {
        showMessageDialog(context, "Failed", message);
    }

    public static void showSuccessDialog(Context context, String message) {
        showMessageDialog(context, "Success", message);
    }

    private static void showMessageDialog(Context context, String title, String message) {
        appContext = context.getApplicationContext();
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static void showProgressDialog(Activity activity) {
        appContext = activity.getApplicationContext();
        dismissProgressDialog(activity);
        progressDialog = ProgressDialog.show(activity, null, "Please wait...");
    }

    public static void dismissProgressDialog(Activity activity) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public static void storeUser(FirebaseUser user) {
        appContext.getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("uid", user.getUid())
                .putString("email", user.getEmail())
                .apply();
    }

    /** The screen's toolbar as its action bar: a back arrow and the given title. */
    public static void setActionbar(AppCompatActivity activity, String title) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_arrow);
        ((TextView) toolbar.findViewById(R.id.tvtitle)).setText(title);
    }
}
