/*
 * A base class for Robolectric tests that act as a user would. Each test starts signed out with an
 * email address no earlier test in the run has used. The helpers start screens, follow the intents
 * those screens fire, type into and click views, and read database nodes. Any helper that starts
 * work drains the main looper through idle(), so callbacks posted there have run before the next
 * assertion. Tests that touch the database must first sign in or register, because userNode()
 * reads the current user's uid.
 */
package com.app.characternotesfree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.globals.FirebaseTables;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app as a user would: typing, tapping, and following the screens it starts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * A static counter shared by every test in the JVM, so each test registers a new address.
     * Registering an address that is already taken is refused.
     */
    private static int accounts;
    static final String PASSWORD = "secret12";
    String email;

    @Before
    public void signedOut() {
        FirebaseAuth.getInstance().signOut();
        email = "user" + (++accounts) + "@example.com";
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, resume and visible before the looper
        // is drained.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** The screen that activity started last, checked to be the expected one, now running. */
    static <T extends Activity> T follow(Activity activity, Class<T> screen) {
        // getNextStartedActivity consumes the recorded intent. Following the same start twice
        // returns null, and the test then fails at getComponent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /** A registered user, signed in through the login form: the boards screen it opens. */
    BoardsActivity signIn() {
        register();
        return logIn();
    }

    /** Registers the test's user, who is then signed in with no screen open. */
    void register() {
        // The returned task is not awaited here. The idle() that follows lets its completion run
        // before the caller goes on.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, PASSWORD);
        idle();
    }

    BoardsActivity logIn() {
        // Signing out first matters: a signed-in user skips the login form, and the form's fields
        // would then not be the screen in use.
        FirebaseAuth.getInstance().signOut();
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.edemail, email);
        type(login, R.id.edpassword, PASSWORD);
        click(login, R.id.ivsubmit);
        return follow(login, BoardsActivity.class);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static String lastMessage() {
        // This is the newest alert dialog from any earlier step, and it can be a stale message.
        // Null means no alert has been shown.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /** Answers the delete_popup that is showing, checking its message. */
    static void answerPopup(int messageId, boolean yes) {
        // This picks the latest dialog of any kind, so it must be called right after the step that
        // shows the popup.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(string(messageId), ((TextView) popup.findViewById(R.id.tvmessage)).getText().toString());
        click(popup.findViewById(yes ? R.id.btnyes : R.id.btnno));
    }

    static View row(RecyclerView list, int position) {
        // This throws a NullPointerException when the position has no laid-out holder, for example
        // after it has been scrolled away.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static DatabaseReference userNode() {
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        return FirebaseDatabase.getInstance().getReference(FirebaseTables.tbl_notes).child(uid);
    }

    /** The node as the database holds it now. */
    static DataSnapshot read(DatabaseReference ref) {
        // A one-element array lets the anonymous listener hand back its result. It stays null if
        // the read is cancelled or has not been delivered by the time idle() returns.
        final DataSnapshot[] read = new DataSnapshot[1];
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                read[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return read[0];
    }
}
