/*
 * Shows the signed-in user's boards from the Firebase Realtime Database in a horizontal list, with
 * a banner ad and toolbar actions for adding a board, logging out and upgrading. onCreate checks
 * the session, then createList attaches a value listener on the user's boards node. Every snapshot
 * rebuilds the data list, caps it to one board, sorts it and hands it to loadDetails. When no
 * board exists, loadDetails creates a default board and moves qualifying cards from the user's
 * notes node into it, and that write re-triggers the listener. Adapter callbacks use indexes into
 * data, and an auth-state listener sends the user to login once signed out.
 */
package com.app.characternotesfree;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.adapters.BoardsAdapter;
import com.app.globals.AnimUtils;
import com.app.globals.FirebaseTables;
import com.app.globals.Global;
import com.app.models.CCBoard;
import com.app.models.CCCharactercard;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Implements OnCharacterOperationListener; each index it receives is used as a position in data,
 * the same list the adapter was built from, so both must refer to the current snapshot.
 */
public class BoardsActivity extends AppCompatActivity implements OnCharacterOperationListener {

    RecyclerView rvlist;
    LinearLayout lay_empty;
    BoardsAdapter adapter;

    TextView tvtitle;

    private FirebaseAuth auth;
    DatabaseReference databaseReference;

    private AdView mAdView;
    /**
     * Replaced by a new list on every boards snapshot rather than cleared, so an adapter holding
     * the old list keeps it until loadDetails sets a new adapter.
     */
    ArrayList<CCBoard> data = new ArrayList<>();
    /**
     * Kept so onDestroy can detach it; stays null if onCreate returned early for a missing user,
     * which also leaves databaseReference null.
     */
    ValueEventListener boardsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boards);

        setActionbar();
        //Get Firebase auth instance
        auth = FirebaseAuth.getInstance();

        //get current user
        if (auth.getCurrentUser() == null) {
            // With no signed-in user the activity leaves for login and returns before any list or
            // ad setup, so mAdView and boardsListener stay null and the lifecycle methods below
            // check for that.
            Global.showFailDialog(BoardsActivity.this, getResources().getString(R.string.txt_session_expired));
            Intent homeIntent = new Intent(BoardsActivity.this, LoginActivity.class);
            startActivity(homeIntent);
            AnimUtils.activityenterAnim(this);
            finish();
            return;
        }

        lay_empty = (LinearLayout) findViewById(R.id.lay_empty);

        rvlist = (RecyclerView) findViewById(R.id.rvlist);
        // layout manager
        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(BoardsActivity.this, LinearLayoutManager.HORIZONTAL, false);

        // Set once here because loadDetails only swaps the adapter, never the layout manager.
        rvlist.setLayoutManager(horizontalLayoutManagaer);
        rvlist.setItemAnimator(new DefaultItemAnimator());

        // Must run after rvlist and lay_empty are looked up, since the listener's first callback
        // calls loadDetails, which uses both.
        createList();

        // Load the test ad
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("51B69EB802B811C6B7FC79F1E3056130")
                .build();

        mAdView = (AdView) findViewById(R.id.adView);
        // The callbacks only log or do nothing; ad loading has no effect on the board list.
        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                Log.d("Character Notes Free", "Ad Closed");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("Character Notes Free", "Ad failed to load");
            }

            @Override
            public void onAdLeftApplication() {
                Log.d("Character Notes Free", "Ad left application!");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });

        mAdView.loadAd(adRequest);


    }

    /**
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        // Null when onCreate returned early for a missing session.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the persistent boards listener so snapshots stop calling loadDetails on this
        // destroyed activity's views.
        if (boardsListener != null) {
            databaseReference.removeEventListener(boardsListener);
        }
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so the redirect to login only happens while the
        // screen is started.
        if (auth != null) {
            auth.addAuthStateListener(authListener);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (authListener != null && auth != null) {
            auth.removeAuthStateListener(authListener);
        }
    }

    /**
     * Fires when the Firebase session changes, including after auth.signOut() from the logout
     * popup; with no user it opens LoginActivity.
     */
    FirebaseAuth.AuthStateListener authListener = new FirebaseAuth.AuthStateListener() {
        @Override
        public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
            FirebaseUser user = firebaseAuth.getCurrentUser();
            if (user == null) {
                // user auth state is changed - user is null
                // launch login activity
                Intent homeIntent = new Intent(BoardsActivity.this, LoginActivity.class);
                // NEW_TASK with CLEAR_TASK empties the task's back stack, so back cannot return to
                // this signed-out board list.
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(homeIntent);
                AnimUtils.activityexitAnim(BoardsActivity.this);
            }
        }
    };

    private void createList() {

        // Dismissed by the first onDataChange or by onCancelled.
        Global.showProgressDialog(BoardsActivity.this);

        final FirebaseUser firebaseUser = auth.getCurrentUser();
        // Path is tbl_notes, then the user's uid, then tbl_boards; firebaseUser is non-null here
        // because onCreate only reaches createList after checking the session.
        databaseReference = FirebaseDatabase.getInstance().getReference(FirebaseTables.tbl_notes).child(firebaseUser.getUid()).child(FirebaseTables.tbl_boards);
        // This listener stays attached until onDestroy and runs once on attach and again after every
        // change under the boards node, including edits and deletes made from this screen.
        boardsListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Global.dismissProgressDialog(BoardsActivity.this);
                data = new ArrayList<>();

                // i counts every child seen, not only those kept.
                int i = 0;
                boolean free_version = true;

                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    CCBoard ccBoard = postSnapshot.getValue(CCBoard.class);

                    // free_version is always true here, so only the child at i = 0 is added: with
                    // three boards, i runs 0, 1, 2 and data ends with one board.
                    if (free_version) {
                        if (i < 1) {
                            data.add(ccBoard);
                        }
                    }
                    else {
                        data.add(ccBoard);
                    }

                    i++;
                }

                // Sorting comes after the cap, so it never chooses which board is kept; it uses
                // CCBoard's natural ordering, which requires CCBoard to be Comparable.
                Collections.sort(data);

                loadDetails();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Global.dismissProgressDialog(BoardsActivity.this);
            }
        });
    }

    void loadDetails() {
        rvlist.setVisibility(View.VISIBLE);

        // An empty list means the user has no board yet, which is the trigger for creating the
        // default one.
        if (data.size() > 0) {
            adapter = new BoardsAdapter(this, data, rvlist);

            rvlist.setAdapter(adapter);

            lay_empty.setVisibility(View.GONE);
        } else {
            lay_empty.setVisibility(View.VISIBLE);
            rvlist.setVisibility(View.GONE);

            // The write in createEmptyNodeAndMoveData changes the watched boards node, so
            // boardsListener fires again with one board and this method then takes the non-empty
            // path.
            createEmptyNodeAndMoveData();
        }

    }

    private void createEmptyNodeAndMoveData() {

        final FirebaseUser firebaseUser = auth.getCurrentUser();

        DatabaseReference tempDatabaseReference = FirebaseDatabase.getInstance().getReference(FirebaseTables.tbl_notes).child(firebaseUser.getUid()).child(FirebaseTables.tbl_boards);
        // push() creates a fresh unique key; the same key is used as the board's id field and as
        // its child name, so lookups by getId(), as in onDeleteClicked, find the node.
        String id = tempDatabaseReference.push().getKey();

        // Seconds since the epoch, not milliseconds: 12,345 ms becomes 12 through integer
        // division.
        long tsLong = System.currentTimeMillis() / 1000;
        CCBoard ccBoard = new CCBoard();
        ccBoard.setId(id);
        ccBoard.setItemId(0);
        ccBoard.setColorCode(1);
        ccBoard.setName("My Characters");
        ccBoard.setDescription("Uncategorized");
        ccBoard.setCreated_timestamp(tsLong);
        ccBoard.setEdited_timestamp(tsLong);
        ccBoard.setProfilePath("");
        // The card move below starts right away without waiting for this write to finish.
        tempDatabaseReference.child(id).setValue(ccBoard);

        getUncategoriezedRecords(id);
    }

    private void getUncategoriezedRecords(final String id) {

        final ArrayList<CCCharactercard> tempCards = new ArrayList<>();

        final FirebaseUser firebaseUser = auth.getCurrentUser();
        // Reads the user's node one level above tbl_boards, so its children include the boards
        // node as well as any cards stored directly there.
        final DatabaseReference tempDBreference = FirebaseDatabase.getInstance().getReference(FirebaseTables.tbl_notes).child(firebaseUser.getUid());
        // A single read, not a persistent listener, so the move runs once per call.
        tempDBreference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    CCCharactercard ccCharactercard = postSnapshot.getValue(CCCharactercard.class);

                    // Only children whose name and description are both non-empty are moved; each
                    // one is deleted from its old location as it is collected.
                    if (!ccCharactercard.getName().equals("") && !ccCharactercard.getDescription().equals("")) {
                        tempCards.add(ccCharactercard);

                        // delete from main records
                        postSnapshot.getRef().removeValue();

                    }

                    Log.d("Name", ccCharactercard.getName());
                    Log.d("Description", ccCharactercard.getDescription());

                }

                tempDBreference.getRef();

                // Nothing is copied when no child qualified, leaving the new board with no cards.
                if (tempCards.size() > 0) {

                    copyRecordsIntoEmptyNode(id, tempCards);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Global.dismissProgressDialog(BoardsActivity.this);
            }
        });

    }

    private void copyRecordsIntoEmptyNode(String id, ArrayList<CCCharactercard> ccCharactercards) {
        FirebaseUser firebaseUser = auth.getCurrentUser();

        // Cards go under the new board's tbl_boards_cards child, addressed by the id created in
        // createEmptyNodeAndMoveData.
        final DatabaseReference newStoreReference = FirebaseDatabase.getInstance().getReference(FirebaseTables.tbl_notes).child(firebaseUser.getUid()).child(FirebaseTables.tbl_boards).child(id).child(FirebaseTables.tbl_boards_cards);
        for (int i = 0; i < ccCharactercards.size(); i++) {

            CCCharactercard ccCharactercard = ccCharactercards.get(i);
            // Each card gets a new push key, which overwrites its previous id so the stored id
            // matches its new node name.
            String new_id = newStoreReference.push().getKey();
            ccCharactercard.setId(new_id);
            newStoreReference.child(new_id).setValue(ccCharactercard);
        }

        Log.d("No of Records copied", "" + ccCharactercards.size());
    }

    public void setActionbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The Up button is repurposed: its indicator is the add icon, and onOptionsItemSelected
        // routes android.R.id.home to openAddBoardActivity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Hides the default title so the toolbar's own tvtitle text shows instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_add_new);

        tvtitle = (TextView) toolbar.findViewById(R.id.tvtitle);
        tvtitle.setText(getResources().getString(R.string.txt_my_board));
    }

    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    @Override
    public void onCharactedChecked(int index, boolean isChecked) {

    }

    @Override
    public void onEditClicked(int index) {
        // index is a position in the current sorted data list; the board is passed whole as the
        // extra, so CCBoard must be Serializable or Parcelable.
        CCBoard ccBoard = data.get(index);
        Intent detailAct = new Intent(BoardsActivity.this, EditBoardActivity.class);
        detailAct.putExtra("object", ccBoard);
        startActivity(detailAct);
        AnimUtils.activityenterAnim(this);
    }

    @Override
    public void onDeleteClicked(int index) {
        FirebaseUser firebaseUser = auth.getCurrentUser();
        final CCBoard ccBoard = data.get(index);

        // Targets the board's own node by its stored id, the same key it was created under.
        final DatabaseReference tempdatabaseReference = FirebaseDatabase.getInstance().getReference(FirebaseTables.tbl_notes).child(firebaseUser.getUid()).child(FirebaseTables.tbl_boards).child(ccBoard.getId());

        // The reference is passed to Global.showDeletePopup along with the confirmation and
        // success messages.
        Global.showDeletePopup(this, getResources().getString(R.string.txt_delete_board_message),
                tempdatabaseReference, getResources().getString(R.string.txt_board_deleted));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_board, menu);

        MenuItem item = menu.findItem(R.id.action_buy);
        // free_version is always true, so the buy item is always shown.
        boolean free_version = true;
        if (free_version) {
            item.setVisible(true);
        }
        else {
            item.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // the Home/Up button opens the add board screen
        if (id == android.R.id.home) {
            openAddBoardActivity();
            return true;
        }

        if (id == R.id.action_logout) {

            showLogoutPopup();

            return true;
        }

        if (id == R.id.action_buy) {

            Intent detailact = new Intent(BoardsActivity.this, FullVersionActivity.class);
            startActivity(detailact);
            AnimUtils.activityenterAnim(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    private void openAddBoardActivity() {
        // With free_version always true, the limit is one board: data.size() of 0 opens
        // AddBoardActivity, while 1 opens FullVersionActivity instead.
        boolean free_version = true;

        if (free_version) {
            if (data.size() < 1) {
                Intent intent = new Intent(this, AddBoardActivity.class);
                startActivity(intent);
                AnimUtils.activityexitAnim(this);
            }
            else {
                Intent intent = new Intent(this, FullVersionActivity.class);
                startActivity(intent);
                AnimUtils.activityexitAnim(this);
            }
        }
        else {
            Intent intent = new Intent(this, AddBoardActivity.class);
            startActivity(intent);
            AnimUtils.activityexitAnim(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour with a confirm dialog; pressing back by itself does
        // not finish the activity.
        final Dialog custom_dialog = new Dialog(BoardsActivity.this, R.style.DialogAnimation);
        custom_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        custom_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        custom_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Reuses the delete_popup layout, swapping only the message text.
        custom_dialog.setContentView(R.layout.delete_popup);
        // Back presses do not cancel the dialog, but a touch outside it does.
        custom_dialog.setCancelable(false);
        custom_dialog.setCanceledOnTouchOutside(true);

        final TextView tvmessage = (TextView) custom_dialog.findViewById(R.id.tvmessage);
        tvmessage.setText(getResources().getString(R.string.txt_exit_title));

        final Button btnyes = (Button) custom_dialog.findViewById(R.id.btnyes);
        final Button btnno = (Button) custom_dialog.findViewById(R.id.btnno);

        btnyes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                custom_dialog.dismiss();
                // Only a tap on the yes button finishes the activity.
                finish();
            }
        });

        btnno.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                custom_dialog.dismiss();
            }
        });

        custom_dialog.show();
    }

    void showLogoutPopup() {
        final Dialog custom_dialog = new Dialog(BoardsActivity.this, R.style.DialogAnimation);
        custom_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        custom_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        custom_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        custom_dialog.setContentView(R.layout.delete_popup);
        custom_dialog.setCancelable(false);
        custom_dialog.setCanceledOnTouchOutside(true);

        final TextView tvmessage = (TextView) custom_dialog.findViewById(R.id.tvmessage);
        // Same dialog setup as onBackPressed, but the yes button signs out instead of finishing.
        tvmessage.setText(getResources().getString(R.string.txt_logout));

        final Button btnyes = (Button) custom_dialog.findViewById(R.id.btnyes);
        final Button btnno = (Button) custom_dialog.findViewById(R.id.btnno);

        btnyes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                custom_dialog.dismiss();
                // signOut triggers authListener while the activity is started, and that listener
                // performs the redirect to login; this handler does not navigate itself.
                auth.signOut();
            }
        });

        btnno.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                custom_dialog.dismiss();
            }
        });

        custom_dialog.show();
    }

}
