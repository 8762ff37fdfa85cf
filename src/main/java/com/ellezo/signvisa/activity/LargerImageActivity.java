/*
 * One picture of the signer (ID card sides, face) full screen, under its title.
 */
package com.ellezo.signvisa.activity;

import android.app.Activity;
import android.os.Bundle;

import com.ellezo.sign.util.IntentUtil;
import com.ellezo.signvisa.R;
import com.ellezo.signvisa.base.BaseActivity;
import com.ellezo.signvisa.util.ContractUtil;
import com.squareup.picasso.Picasso;

import uk.co.senab.photoview.PhotoView;

/**
 * Opens full screen on one picture, zoomable through PhotoView, with the given title in the
 * toolbar; it has no listeners and fetches no data.
 */
public class LargerImageActivity extends BaseActivity {
    public static final String EXTRA_IMAGE = "image";
    public static final String EXTRA_TITLE = "title";

    /**
     * Puts the picture address and the title into the bundle under the two extra keys, which
     * findWidgets reads back; the address is stored as given and is only passed through
     * ContractUtil.imageUrl when it is loaded.
     */
    public static void launch(Activity activity, String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_IMAGE, url);
        bundle.putString(EXTRA_TITLE, title);
        IntentUtil.start_activity(activity, LargerImageActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_boc_activity_picture);
    }

    @Override
    protected void findWidgets() {
        initToolbar(getIntent().getStringExtra(EXTRA_TITLE));
        PhotoView picture = findView(R.id.picture);
        // Picasso loads the picture in the background and puts it into the PhotoView when it
        // arrives.
        Picasso.get().load(ContractUtil.imageUrl(getIntent().getStringExtra(EXTRA_IMAGE))).into(picture);
    }

    @Override
    protected void initComponent() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void loadData() {
    }
}
