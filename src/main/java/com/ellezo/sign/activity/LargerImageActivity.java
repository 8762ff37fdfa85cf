/*
 * A full-screen picture viewer opened for a result with request code 124. launch puts the image
 * path and a title into the extras, and findWidgets reads them back and sets up the toolbar.
 * Choosing the delete menu item returns RESULT_LARGER_CODE to the caller and closes the screen.
 * That item is hidden when the menu is created. Screen transitions are turned off both on entry in
 * launch and on exit in onBackPressed.
 */
package com.ellezo.sign.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ellezo.sign.R;
import com.ellezo.sign.base.BaseActivity;
import com.ellezo.sign.util.IntentUtil;

import uk.co.senab.photoview.PhotoView;

/**
 * <p>
 * 大图显示
 */
public class LargerImageActivity extends BaseActivity {
	PhotoView mPictureIv;// 显示大图
    String url;// 图片路径
    /**
     * Result code sent back only when the delete item is chosen, so a caller can tell a delete
     * apart from a plain back press.
     */
    public static final int RESULT_LARGER_CODE = 901;
    public static final String EXTRA_IMAGE = "DetailActivity:image";

    /**
     * Starts the screen for a result with request code 124, then replaces the enter animation with
     * none.
     */
    public static void launch(Activity activity, String uri,String name) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_IMAGE, uri);
        bundle.putString("name", name);
        IntentUtil.startActivtyForResult(activity,LargerImageActivity.class,bundle,124);
        activity.overridePendingTransition(0,0);
    }
	@Override
	protected void findWidgets() {
		 mPictureIv=(PhotoView) findView(R.id.picture);		 
		 url=getIntent().getStringExtra(EXTRA_IMAGE);
		 // The toolbar title is the "name" extra that launch stored.
		 initToolbar(getIntent().getStringExtra("name"), R.mipmap.iv_ellezo_black_back);
	}

	@Override
	protected void initComponent() {
	}

	@Override
	protected void initListener() {
		mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

			@Override
			@Instrumented
			public boolean onMenuItemClick(MenuItem item) {
				VdsAgent.onMenuItemClick(this, item);
				// Any other item falls through and is still reported as handled, because the
				// method returns true.
				if (item.getItemId() == R.id.action_delete) {
					setResult(RESULT_LARGER_CODE);
					finish();
				}
				VdsAgent.handleClickResult(new Boolean(true));
				return true;
			}
		});
	}

	@Override
	public void loadData() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The translucent status bar flag exists only from KitKat (API 19) on, so older devices
		// skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		onCreateView(R.layout.ellezo_activity_picture);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_delete, menu);
		menu.findItem(R.id.action_delete).setVisible(false); // 初始化先隐藏
		return super.onCreateOptionsMenu(menu);
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super, so the finishing transition is replaced with none, matching
        // launch.
        overridePendingTransition(0,0);
    }
}
