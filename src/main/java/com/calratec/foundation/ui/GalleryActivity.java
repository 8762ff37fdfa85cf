/*
 * Full-screen image viewer: the injected bundle carries a serializable Gallery holding an image
 * list and a start index. initData builds the pager adapter from it. initWidget wires the pager,
 * opens it at the start index and shows a "current/total" counter, and page selection keeps that
 * counter current. Each page is a zoomable PhotoView loaded by URL through the shared image
 * loader.
 */
package com.calratec.foundation.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.calratec.base.activity.BaseActivity;
import com.calratec.base.imageloader.ImageLoaderFactory;
import com.calratec.base.widgets.TouchSafeViewPager;
import com.calratec.foundation.R;
import com.calratec.foundation.bean.Gallery;

import uk.co.senab.photoview.PhotoView;

@Route(path = "/hshc_foundation/gallery_activity")
public class GalleryActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ImageView backButton;
    private TouchSafeViewPager viewPager;
    private TextView pageText;

    @Autowired
    Bundle bundle;

    /**
     * Shared with the adapter, which reads the same image list for its page count and URLs.
     */
    private Gallery gallery;
    private PhotoPagerAdapter adapter;

    private void onBackClick(View v) {
        finish();
    }

    @Override
    public void initData() {
        super.initData();
        if (bundle != null) {
            gallery = (Gallery) bundle.getSerializable("entity");
            adapter = new PhotoPagerAdapter(this, gallery);
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(v -> onBackClick(v));
        pageText = (TextView) findViewById(R.id.tv_gallery);
        viewPager = (TouchSafeViewPager) findViewById(R.id.vp_gallery);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // Index 0 needs no jump because the pager starts there; for index 2 of 5 images the pager
        // moves to page 2 and the counter reads 3/5.
        if (gallery.getIndex() != 0) {
            viewPager.setCurrentItem(gallery.getIndex());
            pageText.setText(gallery.getIndex() + 1 + "/" + gallery.getImages().size());
        } else {
            pageText.setText("1" + "/" + gallery.getImages().size());
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_gallery);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions are zero-based, so the first page reads 1/n.
        pageText.setText(position + 1 + "/" + gallery.getImages().size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Creates one PhotoView per page on demand and removes it when the pager drops that page; the
     * view itself is the key object, matched by identity in isViewFromObject.
     */
    private class PhotoPagerAdapter extends PagerAdapter {
        private Context context;
        private Gallery gallery;

        public PhotoPagerAdapter(Context context, Gallery gallery) {
            this.context = context;
            this.gallery = gallery;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(context);
            ImageLoaderFactory.getRequest()
                    .display(context, photoView, gallery.getImages().get(position).getHshcUrl());
            // The view has to be attached to the container here, because the pager does not add
            // it.
            container.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return gallery.getImages().size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

}
