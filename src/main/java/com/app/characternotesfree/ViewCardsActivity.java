package com.app.characternotesfree;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.adapters.CharacterCardDragerAdapter;
import com.app.globals.AnimUtils;
import com.app.globals.FirebaseTables;
import com.app.globals.Global;
import com.app.models.CCBoard;
import com.app.models.CCCharactercard;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

/**
 * The cards of the CCBoard given in extra "object", live from the database. Cards flip, check and
 * reorder by drag in the list; the add action, edit and view open the card screens.
 */
public class ViewCardsActivity extends AppCompatActivity implements OnCharacterOperationListener {

    RecyclerView rvlist;
    LinearLayout lay_empty;
    CharacterCardDragerAdapter adapter;

    CCBoard ccBoard;
    DatabaseReference databaseReference;
    ArrayList<CCCharactercard> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_cards);

        ccBoard = (CCBoard) getIntent().getSerializableExtra("object");

        Global.setActionbar(this, ccBoard.getName());

        lay_empty = (LinearLayout) findViewById(R.id.lay_empty);
        rvlist = (RecyclerView) findViewById(R.id.rvlist);
        rvlist.setLayoutManager(new LinearLayoutManager(this));

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        databaseReference = FirebaseDatabase.getInstance().getReference(FirebaseTables.tbl_notes).child(uid)
                .child(FirebaseTables.tbl_boards).child(ccBoard.getId()).child(FirebaseTables.tbl_boards_cards);
        databaseReference.addValueEventListener(cardsListener);
    }

    ValueEventListener cardsListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            data = new ArrayList<>();
            for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                data.add(postSnapshot.getValue(CCCharactercard.class));
            }
            adapter = new CharacterCardDragerAdapter(rvlist, data, 1, ViewCardsActivity.this);
            rvlist.setAdapter(adapter);
            rvlist.setVisibility(data.isEmpty() ? View.GONE : View.VISIBLE);
            lay_empty.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    };

    @Override
    protected void onDestroy() {
        databaseReference.removeEventListener(cardsListener);
        super.onDestroy();
    }

    /** Opens the card form, for a new card when ccCharactercard is null. */
    void openCardForm(CCCharactercard ccCharactercard) {
        Intent intent = new Intent(this, AddCharacterActivity.class);
        intent.putExtra("boardId", ccBoard.getId());
        intent.putExtra("object", ccCharactercard);
        startActivity(intent);
        AnimUtils.activityenterAnim(this);
    }

    @Override
    public void onCharactedChecked(int index, boolean isChecked) {
    }

    @Override
    public void onEditClicked(int index) {
        openCardForm(data.get(index));
    }

    @Override
    public void onDeleteClicked(int index) {
        Global.showDeletePopup(this, getResources().getString(R.string.txt_delete_card_message),
                databaseReference.child(data.get(index).getId()), getResources().getString(R.string.txt_card_deleted));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cards, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.action_add) {
            openCardForm(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtils.activityexitAnim(this);
    }
}
