package com.app.characternotesfree;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.app.customui.CEditText;
import com.app.globals.AnimUtils;
import com.app.globals.FirebaseTables;
import com.app.globals.Global;
import com.app.models.CCBoard;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The board form: adds a board, or edits the CCBoard given in extra "object" (EditBoardActivity).
 * The card form, AddCharacterActivity, is this form with the card's own fields shown.
 */
public class AddBoardActivity extends AppCompatActivity {

    private static final int REQUEST_AVATAR = 1;

    CEditText edname, eddescription;
    RadioGroup rgcolor;
    ImageView ivavatar;
    /** The chosen avatar as a file:// URI, which Picasso can load; "" when there is none. */
    String profilePath = "";
    /** The user's boards node. */
    DatabaseReference databaseReference;
    private CCBoard ccBoard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_board);

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        databaseReference = FirebaseDatabase.getInstance().getReference(FirebaseTables.tbl_notes).child(uid).child(FirebaseTables.tbl_boards);

        edname = (CEditText) findViewById(R.id.edname);
        eddescription = (CEditText) findViewById(R.id.eddescription);
        rgcolor = (RadioGroup) findViewById(R.id.rgcolor);
        ivavatar = (ImageView) findViewById(R.id.ivavatar);
        ((RadioButton) rgcolor.getChildAt(0)).setChecked(true);

        ivavatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(AddBoardActivity.this, ChooseAvatarActivity.class), REQUEST_AVATAR);
                AnimUtils.activityenterAnimSlideUp(AddBoardActivity.this);
            }
        });

        findViewById(R.id.btnsave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        Global.setActionbar(this, getResources().getString(showObject(getIntent().getSerializableExtra("object"))));
    }

    /** Fills the form from the board being edited, if any, and returns the screen's title. */
    int showObject(Serializable object) {
        ccBoard = (CCBoard) object;
        if (ccBoard == null) {
            return R.string.txt_add_board;
        }
        showForm(ccBoard.getName(), ccBoard.getDescription(), ccBoard.getColorCode(), ccBoard.getProfilePath());
        return R.string.txt_edit_board;
    }

    void showForm(String name, String description, int colorCode, String path) {
        edname.setText(name);
        eddescription.setText(description);
        ((RadioButton) rgcolor.getChildAt(colorCode - 1)).setChecked(true);
        showAvatar(path);
    }

    void showAvatar(String path) {
        profilePath = path;
        if (!TextUtils.isEmpty(path)) {
            Picasso.with(this).load(path).placeholder(R.drawable.simple_placeholder).error(R.drawable.simple_placeholder).into(ivavatar);
        }
    }

    /** The colour code, 1..4, of the checked colour. */
    int getColorCode() {
        return rgcolor.indexOfChild(rgcolor.findViewById(rgcolor.getCheckedRadioButtonId())) + 1;
    }

    /** The entered name, or null after telling the user that it is missing. */
    String getName(int errorId) {
        String name = edname.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Global.showFailDialog(this, getResources().getString(errorId));
            return null;
        }
        return name;
    }

    void save() {
        String name = getName(R.string.err_board_name);
        if (name == null) {
            return;
        }
        long tsLong = System.currentTimeMillis() / 1000;
        if (ccBoard == null) {
            CCBoard board = new CCBoard();
            board.setId(databaseReference.push().getKey());
            board.setItemId(System.currentTimeMillis());
            board.setName(name);
            board.setDescription(eddescription.getText().toString().trim());
            board.setColorCode(getColorCode());
            board.setProfilePath(profilePath);
            board.setCreated_timestamp(tsLong);
            board.setEdited_timestamp(tsLong);
            databaseReference.child(board.getId()).setValue(board);
        } else {
            // Only the form's fields change, so the board's cards stay.
            Map<String, Object> update = new HashMap<>();
            update.put("name", name);
            update.put("description", eddescription.getText().toString().trim());
            update.put("colorCode", getColorCode());
            update.put("profilePath", profilePath);
            update.put("edited_timestamp", tsLong);
            databaseReference.child(ccBoard.getId()).updateChildren(update);
        }
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back in ChooseAvatarActivity also returns 333, but without "filePath".
        if (requestCode == REQUEST_AVATAR && resultCode == 333 && data != null
                && !TextUtils.isEmpty(data.getStringExtra("filePath"))) {
            showAvatar(Uri.fromFile(new File(data.getStringExtra("filePath"))).toString());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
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
