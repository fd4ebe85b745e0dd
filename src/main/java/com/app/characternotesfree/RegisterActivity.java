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
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Creates a Firebase account from an email and a password. The new user is signed in and goes to
 * BoardsActivity, which replaces the whole task.
 */
public class RegisterActivity extends Activity {

    private CEditText edemail;
    private CEditText edpassword;
    private ImageView ivsubmit;

    private FirebaseAuth auth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        auth = FirebaseAuth.getInstance();

        edemail = (CEditText) findViewById(R.id.edemail);
        edpassword = (CEditText) findViewById(R.id.edpassword);
        ivsubmit = (ImageView) findViewById(R.id.ivsubmit);

        ivsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String email = edemail.getText().toString().trim();
                String password = edpassword.getText().toString();

                if (TextUtils.isEmpty(email)) {
                    Global.showFailDialog(RegisterActivity.this, getResources().getString(R.string.err_email));
                    return;
                }

                if (TextUtils.isEmpty(password)) {
                    Global.showFailDialog(RegisterActivity.this, getResources().getString(R.string.err_password));
                    return;
                }

                if (password.length() < 6) {
                    Global.showFailDialog(RegisterActivity.this, getResources().getString(R.string.err_password_short));
                    return;
                }
                Global.showProgressDialog(RegisterActivity.this);

                auth.createUserWithEmailAndPassword(email, password)
                        .addOnCompleteListener(RegisterActivity.this, new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                Global.dismissProgressDialog(RegisterActivity.this);
                                if (!task.isSuccessful()) {
                                    Global.showFailDialog(RegisterActivity.this, getResources().getString(R.string.err_register_failed));
                                } else {
                                    Global.storeUser(task.getResult().getUser());
                                    Intent i = new Intent(RegisterActivity.this, BoardsActivity.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(i);
                                    AnimUtils.activityenterAnim(RegisterActivity.this);
                                    RegisterActivity.this.finish();
                                }
                            }
                        });
            }
        });
    }

    public void onBackPressed() {
        super.onBackPressed();
        AnimUtils.activityexitAnim(this);
    }
}
