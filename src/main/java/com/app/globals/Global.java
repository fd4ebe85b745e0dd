package com.app.globals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.characternotesfree.R;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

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

    /** The delete popup with the given question: yes removes reference, then says deletedMessage. */
    public static void showDeletePopup(final Activity activity, String message, final DatabaseReference reference,
                                       final String deletedMessage) {
        final Dialog custom_dialog = new Dialog(activity, R.style.DialogAnimation);
        custom_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        custom_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        custom_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        custom_dialog.setContentView(R.layout.delete_popup);
        custom_dialog.setCancelable(false);
        custom_dialog.setCanceledOnTouchOutside(true);

        final TextView tvmessage = (TextView) custom_dialog.findViewById(R.id.tvmessage);
        tvmessage.setText(message);

        final Button btnyes = (Button) custom_dialog.findViewById(R.id.btnyes);
        final Button btnno = (Button) custom_dialog.findViewById(R.id.btnno);

        btnyes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                custom_dialog.dismiss();
                reference.removeValue(new DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                        showSuccessDialog(activity, deletedMessage);
                    }
                });
            }
        });

        btnno.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                custom_dialog.dismiss();
            }
        });

        custom_dialog.show();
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
