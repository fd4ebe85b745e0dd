/*
 * Sends a Firebase password-reset email to the address typed in, and returns to LoginActivity when
 * that succeeds. The submit tap rejects an empty address, shows a progress dialog and hands the
 * request to FirebaseAuth. The completion listener shows a success or failure dialog and dismisses
 * the progress dialog in both cases.
 */
package com.app.characternotesfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.app.customui.CEditText;
import com.app.globals.AnimUtils;
import com.app.globals.Global;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

public class ForgotPasswordActivity extends Activity {

    private CEditText edemail;
    private ImageView ivsubmit;

    private FirebaseAuth auth;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);


        auth = FirebaseAuth.getInstance();

        edemail = (CEditText) findViewById(R.id.edemail);
        ivsubmit = (ImageView) findViewById(R.id.ivsubmit);


        ivsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimmed, so an address of only spaces counts as empty and sends no request.
                String email = edemail.getText().toString().trim();

                if (TextUtils.isEmpty(email)) {
                    Global.showFailDialog(ForgotPasswordActivity.this,getResources().getString(R.string.err_registered_email));
                    return;
                }

                Global.showProgressDialog(ForgotPasswordActivity.this);

                // Asynchronous; the screen stays open with the progress dialog until onComplete
                // runs.
                auth.sendPasswordResetEmail(email)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                if (task.isSuccessful()) {

                                    // On success a new LoginActivity is started and this screen is
                                    // finished.
                                    Global.showSuccessDialog(ForgotPasswordActivity.this,getResources().getString(R.string.err_reset_link));

                                    Intent i=new Intent(ForgotPasswordActivity.this,LoginActivity.class);
                                    startActivity(i);
                                    AnimUtils.activityenterAnim(ForgotPasswordActivity.this);
                                    ForgotPasswordActivity.this.finish();
                                } else {
                                    Global.showFailDialog(ForgotPasswordActivity.this,getResources().getString(R.string.err_failed_send_email));

                                }

                                // Runs after either branch, so the spinner shown on the tap is
                                // always dismissed.
                                Global.dismissProgressDialog(ForgotPasswordActivity.this);
                            }
                        });

            }
        });
    }

    /**
     * Plays the exit animation after the default back handling finishes the activity.
     */
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtils.activityexitAnim(this);
    }
}
