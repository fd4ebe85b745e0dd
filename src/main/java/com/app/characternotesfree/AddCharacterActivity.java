package com.app.characternotesfree;

import android.view.View;

import com.app.customui.CEditText;
import com.app.globals.FirebaseTables;
import com.app.models.CCCharactercard;
import com.google.firebase.database.DatabaseReference;

import java.io.Serializable;
import java.util.UUID;

/**
 * The card form: adds a card to the board whose id is in extra "boardId", or edits the
 * CCCharactercard given in extra "object". It is the board form with the card's own fields shown.
 */
public class AddCharacterActivity extends AddBoardActivity {

    CEditText edage, edfamily, edlooks, edrelationship;
    private CCCharactercard ccCharactercard;

    @Override
    int showObject(Serializable object) {
        findViewById(R.id.lay_card_fields).setVisibility(View.VISIBLE);
        edage = (CEditText) findViewById(R.id.edage);
        edfamily = (CEditText) findViewById(R.id.edfamily);
        edlooks = (CEditText) findViewById(R.id.edlooks);
        edrelationship = (CEditText) findViewById(R.id.edrelationship);

        ccCharactercard = (CCCharactercard) object;
        if (ccCharactercard == null) {
            return R.string.txt_add_character;
        }
        showForm(ccCharactercard.getName(), ccCharactercard.getDescription(), ccCharactercard.getColorCode(), ccCharactercard.getProfilePath());
        edage.setText(ccCharactercard.getAge());
        edfamily.setText(ccCharactercard.getFamily());
        edlooks.setText(ccCharactercard.getLook());
        edrelationship.setText(ccCharactercard.getRelationship());
        return R.string.txt_edit_character;
    }

    @Override
    void save() {
        String name = getName(R.string.err_card_name);
        if (name == null) {
            return;
        }
        DatabaseReference cardsReference = databaseReference.child(getIntent().getStringExtra("boardId")).child(FirebaseTables.tbl_boards_cards);
        if (ccCharactercard == null) {
            ccCharactercard = new CCCharactercard();
            ccCharactercard.setId(cardsReference.push().getKey());
            // The card list's stable id: random, so it is unique among the board's cards.
            ccCharactercard.setItemId(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
        }
        ccCharactercard.setName(name);
        ccCharactercard.setAge(edage.getText().toString().trim());
        ccCharactercard.setDescription(eddescription.getText().toString().trim());
        ccCharactercard.setFamily(edfamily.getText().toString().trim());
        ccCharactercard.setLook(edlooks.getText().toString().trim());
        ccCharactercard.setRelationship(edrelationship.getText().toString().trim());
        ccCharactercard.setColorCode(getColorCode());
        ccCharactercard.setProfilePath(profilePath);
        cardsReference.child(ccCharactercard.getId()).setValue(ccCharactercard);
        onBackPressed();
    }
}
