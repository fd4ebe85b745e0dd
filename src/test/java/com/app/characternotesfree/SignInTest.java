/*
 * Tests of signing in, registering, resetting a password and logging out. They type into the forms
 * and check the message shown, the screen that starts next, and the Firebase auth state.
 * Validation runs before any auth call: an empty email, then an empty password, then a short
 * password. Each is checked before a rejected sign-in or registration.
 */
package com.app.characternotesfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;

public class SignInTest extends AppTestBase {

    @Test
    public void signingInOpensTheBoardsAndStoresTheUser() {
        BoardsActivity boards = signIn();
        assertEquals(email, FirebaseAuth.getInstance().getCurrentUser().getEmail());
        // A successful sign-in also saves the email in the "user" shared preferences.
        assertEquals(email, boards.getSharedPreferences("user", Context.MODE_PRIVATE).getString("email", null));
    }

    @Test
    public void aRejectedSignInNamesTheCause() {
        register();
        FirebaseAuth.getInstance().signOut();
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.edemail, email);
        type(login, R.id.edpassword, "wrong");
        click(login, R.id.ivsubmit);
        // "wrong" is five characters and gets the short-password message. The longer wrong
        // password then reaches the auth call and fails.
        assertEquals(string(R.string.err_password_short), lastMessage());
        type(login, R.id.edpassword, "wrong-but-long");
        click(login, R.id.ivsubmit);
        assertEquals(string(R.string.err_auth_failed), lastMessage());
        // A rejected sign-in starts no screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeSigningIn() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.ivsubmit);
        // The email is checked before the password, so an empty form reports only the email.
        assertEquals(string(R.string.err_email), lastMessage());
        type(login, R.id.edemail, email);
        click(login, R.id.ivsubmit);
        assertEquals(string(R.string.err_password), lastMessage());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void aNewAccountOpensTheBoardsAndCanSignInLater() {
        RegisterActivity register = follow(clickNewAccount(), RegisterActivity.class);
        type(register, R.id.edemail, email);
        type(register, R.id.edpassword, PASSWORD);
        click(register, R.id.ivsubmit);
        follow(register, BoardsActivity.class);
        // Registering finishes its own screen after starting the boards screen.
        assertTrue(register.isFinishing());
        logIn();
        assertEquals(email, FirebaseAuth.getInstance().getCurrentUser().getEmail());
    }

    @Test
    public void registeringRefusesShortPasswordsAndTakenEmails() {
        RegisterActivity register = follow(clickNewAccount(), RegisterActivity.class);
        type(register, R.id.edemail, email);
        type(register, R.id.edpassword, "12345");
        click(register, R.id.ivsubmit);
        // "12345" is too short. register() then creates the account with this same email, so the
        // next attempt runs into a taken address.
        assertEquals(string(R.string.err_password_short), lastMessage());
        register();
        FirebaseAuth.getInstance().signOut();
        type(register, R.id.edpassword, "another-password");
        click(register, R.id.ivsubmit);
        assertEquals(string(R.string.err_register_failed), lastMessage());
        // The failed registration must leave nobody signed in.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void aResetLinkGoesOnlyToARegisteredEmail() {
        register();
        FirebaseAuth.getInstance().signOut();
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tvforgotpassword);
        ForgotPasswordActivity forgot = follow(login, ForgotPasswordActivity.class);
        click(forgot, R.id.ivsubmit);
        assertEquals(string(R.string.err_registered_email), lastMessage());
        type(forgot, R.id.edemail, "nobody@example.com");
        click(forgot, R.id.ivsubmit);
        assertEquals(string(R.string.err_failed_send_email), lastMessage());
        // An email padded with spaces still gets the reset link.
        type(forgot, R.id.edemail, " " + email + " ");
        click(forgot, R.id.ivsubmit);
        assertEquals(string(R.string.err_reset_link), lastMessage());
        follow(forgot, LoginActivity.class);
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void loggingOutReturnsToTheLoginScreen() {
        BoardsActivity boards = signIn();
        shadowOf(boards).clickMenuItem(R.id.action_logout);
        answerPopup(R.string.txt_logout, false);
        assertEquals(email, FirebaseAuth.getInstance().getCurrentUser().getEmail());
        shadowOf(boards).clickMenuItem(R.id.action_logout);
        answerPopup(R.string.txt_logout, true);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        Intent next = shadowOf(boards).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The flags must be exactly these two, which clear the task so the signed-out screens
        // cannot be returned to with back.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    @Test
    public void aSignedInUserSkipsTheLoginForm() {
        // signIn() leaves the user signed in, so the login screen should pass straight on to the
        // boards.
        signIn();
        LoginActivity login = start(LoginActivity.class);
        follow(login, BoardsActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void theBoardsScreenWithNobodySignedInSendsToLogin() {
        // Nobody is signed in here, because the @Before method signed out.
        BoardsActivity boards = start(BoardsActivity.class);
        assertEquals(string(R.string.txt_session_expired), lastMessage());
        follow(boards, LoginActivity.class);
        assertTrue(boards.isFinishing());
    }

    private LoginActivity clickNewAccount() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tvnewaccount);
        return login;
    }
}
