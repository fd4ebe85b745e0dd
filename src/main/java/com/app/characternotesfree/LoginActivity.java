/*
 * Checks the typed email and password, signs in through FirebaseAuth and, on success, stores the
 * user via Global before opening BoardsActivity and finishing. A progress dialog covers the
 * asynchronous sign-in and is dismissed first in the completion callback. Two text links open
 * RegisterActivity and ForgotPasswordActivity on top of this screen without finishing it.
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
import com.app.customui.CTextView;
import com.app.globals.AnimUtils;
import com.app.globals.Global;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

/**
 * Email and password sign-in through Firebase. A user who is already signed in goes straight to
 * BoardsActivity.
 */
public class LoginActivity extends Activity {

    private CEditText edemail;
    private CEditText edpassword;
    private CTextView tvnewaccount,tvforgotpassword;
    private ImageView ivsubmit;

    private FirebaseAuth auth;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        auth = FirebaseAuth.getInstance();


        // A Firebase session that is still signed in skips the form, and finish keeps this screen
        // out of the back stack.
        if (auth.getCurrentUser() != null) {
            Intent i=new Intent(this,BoardsActivity.class);
            startActivity(i);
            AnimUtils.activityenterAnim(this);
            this.finish();
        }

        edemail = (CEditText) findViewById(R.id.edemail);
        edpassword = (CEditText) findViewById(R.id.edpassword);
        ivsubmit = (ImageView) findViewById(R.id.ivsubmit);
        tvnewaccount=(CTextView)findViewById(R.id.tvnewaccount);
        tvforgotpassword=(CTextView)findViewById(R.id.tvforgotpassword);

        auth = FirebaseAuth.getInstance();


        ivsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String email = edemail.getText().toString();
                final String password = edpassword.getText().toString();

                // Empty fields are checked in order, email first, so no request is made and only
                // one dialog shows.
                if (TextUtils.isEmpty(email)) {
                    Global.showFailDialog(LoginActivity.this,getResources().getString(R.string.err_email));
                    return;
                }

                if (TextUtils.isEmpty(password)) {
                    Global.showFailDialog(LoginActivity.this,getResources().getString(R.string.err_password));
                    return;
                }
                Global.showProgressDialog(LoginActivity.this);

                auth.signInWithEmailAndPassword(email, password)
                        .addOnCompleteListener(LoginActivity.this, new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                Global.dismissProgressDialog(LoginActivity.this);
                                if (!task.isSuccessful()) {
                                    // The failure message is chosen by length alone. A 5-character
                                    // password gets the too-short message, while a 6-character one
                                    // gets the general auth failure whatever the cause.
                                    if (password.length() < 6) {
                                        Global.showFailDialog(LoginActivity.this,getResources().getString(R.string.err_password_short));
                                    } else {
                                        Global.showFailDialog(LoginActivity.this,getResources().getString(R.string.err_auth_failed));

                                    }
                                } else {

                                    // getResult is read only in the success branch, where the task
                                    // holds an AuthResult.
                                    FirebaseUser user=task.getResult().getUser();
                                    // Stored before BoardsActivity starts.
                                    Global.storeUser(user);
                                    Intent i=new Intent(LoginActivity.this,BoardsActivity.class);
                                    startActivity(i);
                                    AnimUtils.activityenterAnim(LoginActivity.this);
                                    LoginActivity.this.finish();
                                }


                            }
                        });
            }
        });

        // Started on top of this activity, so back from registration returns here.
        tvnewaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(LoginActivity.this,RegisterActivity.class);
                startActivity(i);
                AnimUtils.activityenterAnim(LoginActivity.this);
            }
        });

        tvforgotpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(LoginActivity.this,ForgotPasswordActivity.class);
                startActivity(i);
                AnimUtils.activityenterAnim(LoginActivity.this);
            }
        });
    }
}
