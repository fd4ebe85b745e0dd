package com.app.characternotesfree;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.globals.AnimUtils;
import com.app.globals.Global;
import com.app.models.CCCharactercard;
import com.squareup.picasso.Picasso;

/**
 * Shows every field of the CCCharactercard given in extra "object", with its avatar.
 */
public class ViewCharacterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_character);

        CCCharactercard ccCharactercard = (CCCharactercard) getIntent().getSerializableExtra("object");

        Global.setActionbar(this, ccCharactercard.getName());

        ((TextView) findViewById(R.id.tvname)).setText(ccCharactercard.getName());
        ((TextView) findViewById(R.id.tvage)).setText(ccCharactercard.getAge());
        ((TextView) findViewById(R.id.tvdescription)).setText(ccCharactercard.getDescription());
        ((TextView) findViewById(R.id.tvfamily)).setText(ccCharactercard.getFamily());
        ((TextView) findViewById(R.id.tvlooks)).setText(ccCharactercard.getLook());
        ((TextView) findViewById(R.id.tvrelationship)).setText(ccCharactercard.getRelationship());
        if (!TextUtils.isEmpty(ccCharactercard.getProfilePath())) {
            Picasso.with(this).load(ccCharactercard.getProfilePath()).placeholder(R.drawable.simple_placeholder).error(R.drawable.simple_placeholder).into((ImageView) findViewById(R.id.ivavatar));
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
        AnimUtils.activityexitAnimSlideDown(this);
    }
}
