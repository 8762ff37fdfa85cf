/*
 * Checks the fragment base classes by hosting small fragments in a CommonBaseActivity with
 * Fragmentation's loadRootFragment, then running the main looper before asserting. TitledFragment
 * records which of its hooks ran and sets a title that is too long. PlainFragment inflates the
 * confirm-dialog layout so that StateView sits in a vertical layout. The tests drive the title
 * bar's back button, handleResponseState with loading and failure states, StateView's three modes,
 * and a back press with two fragments stacked. Each test builds its own activity, so the tests
 * share no state.
 */
package com.calratec.base.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.calratec.base.R;
import com.calratec.base.activity.BaseNavigationFragment;
import com.calratec.base.activity.CommonBaseActivity;
import com.calratec.base.http.HttpExceptionHandler;
import com.calratec.base.viewmodel.ApiResponseState;
import com.calratec.base.widgets.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import me.yokeyword.fragmentation.ISupportFragment;

/** The fragment frame: BaseNavigationFragment's title bar, BaseCommonFragment's loading dialog, BaseFragment's StateView. */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentFrameTest {

    /** A titled screen fragment as the app's modules write them. */
    public static class TitledFragment extends BaseNavigationFragment {
        /**
         * Each hook below sets one of these flags, so the first test can check that hosting ran
         * initViews, initEvents and onLazyInit.
         */
        boolean viewsOnRoot;
        boolean eventsBound;
        boolean lazyInit;

        @Override
        protected int getContentLayoutIdFragment() {
            return R.layout.activity_logan_log;
        }

        @Override
        protected void initViews(Bundle savedInstanceState, View contentView) {
            // Records whether the view handed to initViews is the same object that getRootLayout
            // returns. The first test requires that.
            viewsOnRoot = contentView == getRootLayout();
            // The title is thirteen characters long, and the first test expects the bar to show
            // only the first eleven followed by "...".
            setTitle2("一二三四五六七八九十一二三");
        }

        @Override
        protected void initEvents(Bundle savedInstanceState, View contentView) {
            eventsBound = true;
        }

        @Override
        protected void onLazyInit(View view) {
            lazyInit = true;
        }
    }

    /** A plain fragment over a vertical layout, as list fragments are. */
    public static class PlainFragment extends BaseFragment {
        @Override
        protected int getLayoutId() {
            return R.layout.layout_confirm_dialog;
        }

        @Override
        protected void initViews(Bundle savedInstanceState, View view) {
        }

        @Override
        protected void initData(Bundle savedInstanceState, View view) {
        }
    }

    /**
     * Idling the main looper runs the work queued by loadRootFragment, so the fragment's views
     * exist before the caller looks them up.
     */
    private static CommonBaseActivity host(ISupportFragment fragment) {
        CommonBaseActivity activity = Robolectric.buildActivity(CommonBaseActivity.class).setup().get();
        activity.loadRootFragment(android.R.id.content, fragment);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void navigationFragmentShowsItsTitleBarOverItsContentAndPopsOnBack() {
        TitledFragment fragment = new TitledFragment();
        CommonBaseActivity activity = host(fragment);
        // All three hooks must have run, and initViews must have received the root layout.
        assertTrue(fragment.viewsOnRoot && fragment.eventsBound && fragment.lazyInit);
        assertNotNull(fragment.getView().findViewById(R.id.tv));
        TextView title = fragment.getView().findViewById(R.id.base_activity_title);
        assertEquals("一二三四五六七八九十一...", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());

        // The loop clicks every ImageButton child of the toolbar, because that is how the title
        // bar's back button is reached here.
        Toolbar toolbar = fragment.getView().findViewById(R.id.toolbar_common);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // After the click is processed, the fragment is no longer added and the fragment manager
        // is empty, so back popped the only fragment.
        ShadowLooper.idleMainLooper();
        assertFalse(fragment.isAdded());
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void fragmentLoadingDialogFollowsTheResponseState() {
        PlainFragment fragment = new PlainFragment();
        host(fragment);
        // The test keeps its own reference because pop clears the field, as the last assertion
        // checks.
        LoadingDialog dialog = fragment.loadingDialog;
        fragment.handleResponseState(new ApiResponseState<>(ApiResponseState.STATE_LOADING));
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        // A failure state that carries a RespondThrowable closes the dialog and toasts the
        // throwable's message.
        fragment.handleResponseState(new ApiResponseState<>(ApiResponseState.STATE_FAIL,
                new HttpExceptionHandler.RespondThrowable(500, "服务器错误")));
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());

        // The dialog is shown and then the fragment is popped. Leaving must dismiss the dialog and
        // null the field.
        fragment.showLoading();
        ShadowLooper.idleMainLooper();
        fragment.pop();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertNull(fragment.loadingDialog);
    }

    @Test
    public void stateViewInAVerticalLayoutHidesTheContentAndGivesItBack() {
        PlainFragment fragment = new PlainFragment();
        host(fragment);
        ViewGroup root = (ViewGroup) fragment.getView();
        View content = root.findViewById(R.id.tv_confirm_content);
        View title = root.findViewById(R.id.tv_confirm_title);
        // StateView is added straight into the fragment's root view, not wrapped around the
        // content.
        assertEquals(root, fragment.stateView.getParent());

        // Loading hides the content sibling. Retry shows the retry prompt as StateView's first
        // child.
        fragment.stateView.showLoading();
        assertEquals(View.GONE, content.getVisibility());
        fragment.stateView.showRetry();
        assertEquals("加载失败，点击重试", ((TextView) fragment.stateView.getChildAt(0)).getText().toString());
        fragment.stateView.showContent();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, title.getVisibility()); // hidden by its layout before, stays hidden
        assertEquals(View.GONE, fragment.stateView.getVisibility());
    }

    /**
     * A second loadRootFragment into the same container stacks on top of the first. Back then
     * removes only the top fragment and leaves the activity open.
     */
    @Test
    public void backWithTwoFragmentsStackedPopsOnlyTheTopOne() {
        PlainFragment first = new PlainFragment();
        CommonBaseActivity activity = host(first);
        TitledFragment second = new TitledFragment();
        activity.loadRootFragment(android.R.id.content, second);
        ShadowLooper.idleMainLooper();
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        assertFalse(second.isAdded());
        assertTrue(first.isAdded());
    }
}
