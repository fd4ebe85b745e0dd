/*
 * Shows an upgrade screen whose buy button opens another package's Google Play listing. It tries
 * the market: scheme first and falls back to the web page if no app handles that scheme.
 */
package com.app.characternotesfree;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.app.customui.CButton;
import com.app.globals.AnimUtils;

public class FullVersionActivity extends Activity {
    LinearLayout laypurchase;
    private CButton btnbuy;
    public String TAG = "IN APP PURCHASE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_full_version);

        btnbuy = (CButton) findViewById(R.id.btnbuy);

        laypurchase = (LinearLayout) findViewById(R.id.laypurchase);


        btnbuy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {



                // ActivityNotFoundException means no installed app handles market: links, so the
                // same listing opens over https in a browser instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.app.characternotes")));
                } catch (ActivityNotFoundException ae) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.app.characternotes")));
                }



            }
        });

    }

    /**
     * Adds the shared exit animation to the default back behaviour.
     */
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtils.activityexitAnim(this);
    }
}
