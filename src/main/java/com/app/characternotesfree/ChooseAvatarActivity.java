/*
 * Shows a three-column grid of 44 bundled avatar drawables and returns the chosen one to the
 * caller as an image file. onCreate sets up the toolbar, the grid and its list, then starts a
 * banner ad whose lifecycle follows the activity's pause, resume and destroy. A pick goes through
 * onRecyclerItemClicked, which decodes the drawable, saves it with saveBitmap and finishes with
 * result code 333 and a "filePath" extra. Leaving by back or the up arrow also finishes with 333,
 * but with no extra.
 */
package com.app.characternotesfree;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.adapters.AvtarAdapter;
import com.app.customui.GridSpacingItemDecoration;
import com.app.globals.AnimUtils;
import com.app.models.CCAvatar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Handles grid taps itself through OnRecyclerItemClickListener, and loadDetails passes this
 * activity to the adapter.
 */
public class ChooseAvatarActivity extends AppCompatActivity implements OnRecyclerItemClickListener {
    /**
     * Avatar list behind the adapter; the constructor's empty list is replaced in loadDetails.
     */
    ArrayList<CCAvatar> data;
    private LinearLayout layMain;

    private RecyclerView rvdata;

    private AdView mAdView;


    AvtarAdapter adapter;

    public ChooseAvatarActivity() {
        data = new ArrayList<>();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_choose_avatar);

        // Must come after setContentView, since setActionbar looks up the toolbar in the inflated
        // layout.
        setActionbar();

        this.layMain = (LinearLayout) findViewById(R.id.lay_main);

        this.rvdata = (RecyclerView) findViewById(R.id.rvdata);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        this.rvdata.setLayoutManager(mLayoutManager);
        // The span of 3 matches the GridLayoutManager, and the 16 dp gap is turned into pixels for
        // this screen's density by dpToPx.
        this.rvdata.addItemDecoration(new GridSpacingItemDecoration(3, dpToPx(16), true));
        this.rvdata.setItemAnimator(new DefaultItemAnimator());

        // Needs rvdata already found, because loadDetails hands it to the adapter and sets the
        // adapter on it.
        loadDetails();

        this.mAdView = (AdView) findViewById(R.id.adView);
        // addTestDevice marks requests from that one device as test ad requests.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("51B69EB802B811C6B7FC79F1E3056130").build();
        // The listener only logs, so a failed or closed ad changes nothing else on screen.
        this.mAdView.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            public void onAdClosed() {
                Log.d("Character Notes Free", "Ad Closed");
            }

            public void onAdFailedToLoad(int errorCode) {
                Log.d("Character Notes Free", "Ad failed to load");
            }

            public void onAdLeftApplication() {
                Log.d("Character Notes Free", "Ad left application!");
            }

            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        this.mAdView.loadAd(adRequest);
    }

    /**
     * Pauses the banner before the activity itself pauses; onResume reverses this order.
     */
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * Destroys the banner before the activity is torn down, so it stops loading with the screen.
     */
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Hides the action bar's own title and writes the text into the toolbar's tvtitle view
     * instead; the back-arrow drawable replaces the default up icon.
     */
    public void setActionbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_arrow);
        TextView tvtitle = toolbar.findViewById(R.id.tvtitle);
        tvtitle.setText(getResources().getString(R.string.txt_choose_avatar));
    }

    /**
     * Finishes with code 333 and an Intent that has no "filePath" extra, so a caller tells a
     * cancel from a pick by that extra alone. The slide-down exit animation runs after finish.
     */
    public void onBackPressed() {
        Intent i = new Intent();
        setResult(333, i);
        finish();
        AnimUtils.activityexitAnimSlideDown(this);
    }


    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow takes the same cancel path as the back key.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    void loadDetails() {
        // Builds a fresh list on each call; 44 entries fill 14 full rows of three plus a last row
        // of two.
        this.data = new ArrayList<>();

        data.add(new CCAvatar(R.drawable.avatar_1));
        data.add(new CCAvatar(R.drawable.avatar_2));
        data.add(new CCAvatar(R.drawable.avatar_3));
        data.add(new CCAvatar(R.drawable.avatar_4));
        data.add(new CCAvatar(R.drawable.avatar_5));
        data.add(new CCAvatar(R.drawable.avatar_6));
        data.add(new CCAvatar(R.drawable.avatar_7));
        data.add(new CCAvatar(R.drawable.avatar_8));
        data.add(new CCAvatar(R.drawable.avatar_9));
        data.add(new CCAvatar(R.drawable.avatar_10));
        data.add(new CCAvatar(R.drawable.avatar_11));
        data.add(new CCAvatar(R.drawable.avatar_12));
        data.add(new CCAvatar(R.drawable.avatar_13));
        data.add(new CCAvatar(R.drawable.avatar_14));
        data.add(new CCAvatar(R.drawable.avatar_15));
        data.add(new CCAvatar(R.drawable.avatar_16));
        data.add(new CCAvatar(R.drawable.avatar_17));
        data.add(new CCAvatar(R.drawable.avatar_18));
        data.add(new CCAvatar(R.drawable.avatar_19));
        data.add(new CCAvatar(R.drawable.avatar_20));
        data.add(new CCAvatar(R.drawable.avatar_21));
        data.add(new CCAvatar(R.drawable.avatar_22));
        data.add(new CCAvatar(R.drawable.avatar_23));
        data.add(new CCAvatar(R.drawable.avatar_24));
        data.add(new CCAvatar(R.drawable.avatar_25));
        data.add(new CCAvatar(R.drawable.avatar_26));
        data.add(new CCAvatar(R.drawable.avatar_27));
        data.add(new CCAvatar(R.drawable.avatar_28));
        data.add(new CCAvatar(R.drawable.avatar_29));
        data.add(new CCAvatar(R.drawable.avatar_30));
        data.add(new CCAvatar(R.drawable.avatar_31));
        data.add(new CCAvatar(R.drawable.avatar_32));
        data.add(new CCAvatar(R.drawable.avatar_33));
        data.add(new CCAvatar(R.drawable.avatar_34));
        data.add(new CCAvatar(R.drawable.avatar_35));
        data.add(new CCAvatar(R.drawable.avatar_36));
        data.add(new CCAvatar(R.drawable.avatar_37));
        data.add(new CCAvatar(R.drawable.avatar_38));
        data.add(new CCAvatar(R.drawable.avatar_39));
        data.add(new CCAvatar(R.drawable.avatar_40));
        data.add(new CCAvatar(R.drawable.avatar_41));
        data.add(new CCAvatar(R.drawable.avatar_42));
        data.add(new CCAvatar(R.drawable.avatar_43));
        data.add(new CCAvatar(R.drawable.avatar_44));



        adapter = new AvtarAdapter(this, data, this.rvdata);
        rvdata.setAdapter(adapter);
    }

    /**
     * At density 2.0, 16 dp gives 32 px. At density 1.5 it gives 24 px, with Math.round taking
     * the nearest whole pixel.
     */
    private int dpToPx(int dp) {
        Resources resources = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }

    /**
     * object must be a CCAvatar. The drawable is decoded and written to a file on the main thread
     * before the result is set.
     */
    public void onRecyclerItemClicked(int position, Object object) {
        CCAvatar ccAvatar=(CCAvatar)object;


        // Only the tapped avatar is decoded; position goes unused because the item object carries
        // the drawable id.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), ccAvatar.avatar_id);
        String imgPath=saveBitmap(bm);

        Intent intent = new Intent();
        // If saving failed, imgPath is "" and the caller still gets code 333 with that empty path.
        intent.putExtra("filePath", imgPath);
        setResult(333, intent);
        finish();
        AnimUtils.activityexitAnimSlideDown(this);
    }


    /**
     * Writes into the private "Images" directory from getDir, which creates it if absent. Returns
     * the file's absolute path, or "" when opening or writing throws IOException, after closing
     * the stream if it was opened.
     */
    private String saveBitmap(Bitmap bitmap) {

        ContextWrapper cw = new ContextWrapper(this);
        File directory = cw.getDir("Images", MODE_PRIVATE);

        // Day, month and time to the second: a pick at 09:05:03 on 7 March is saved as
        // CC_0703_090503.jpg, and two picks in the same second get the same name.
        String DATE_FORMAT_NOW = "ddMM_HHmmss";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
        String timestamp = sdf.format(new Date());

        String mImageName="CC_"+timestamp + ".jpg";
        File mypath=new File(directory,mImageName);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Quality 100 is ignored by lossless PNG. The flush and close come before the path is
            // returned, so the file is complete when the caller reads it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            return mypath.getAbsolutePath();

        } catch (IOException e) {
            try {
                if (fos != null) fos.close();
            } catch (IOException ignored) {
            }
        }
        return "";
    }

}
