/*
 * Checks the shared title-bar frame through two foundation screens: NativeWebViewActivity, opened
 * with a url inside a "bundle" extra, and LoganLogActivity. The tests cover the title text and its
 * truncation, closing through the toolbar button and the system back, the web history step, and
 * the loading dialog driven by ApiResponseState. They also check the StateView laid over the
 * content. The members titleView, toolbar, loadingDialog and stateView are read directly from this
 * package.
 */
package com.calratec.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.calratec.base.http.HttpExceptionHandler;
import com.calratec.base.viewmodel.ApiResponseState;
import com.calratec.base.widgets.LoadingDialog;
import com.calratec.base.widgets.stateview.StateView;
import com.calratec.foundation.R;
import com.calratec.foundation.ui.LoganLogActivity;
import com.calratec.foundation.ui.NativeWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** The title-bar frame of BaseNavigationActivity and CommonBaseActivity, through foundation screens. */
@RunWith(RobolectricTestRunner.class)
public class BaseNavigationActivityTest {

    private static NativeWebViewActivity web(String url) {
        // The url goes into a Bundle stored under the "bundle" extra, not into a plain intent
        // extra; the first test checks that this url is the one loaded.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NativeWebViewActivity.class).putExtra("bundle", bundle);
        return Robolectric.buildActivity(NativeWebViewActivity.class, intent).setup().get();
    }

    private static void clickBack(Toolbar toolbar) {
        // Clicks every ImageButton child of the toolbar. The navigation icon is such a button, so
        // this presses the title-bar back.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void webScreenLoadsTheUrlOfItsExtrasAndShowsThePageTitle() {
        NativeWebViewActivity activity = web("https://example.com/a");
        WebView webView = activity.findViewById(R.id.native_webview);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("https://example.com/a", shadow.getLastLoadedUrl());

        // Feeds page titles through the chrome client the screen registered. A two-character title
        // is shown as is, while a thirteen-character one is cut to its first eleven characters
        // followed by "...".
        shadow.getWebChromeClient().onReceivedTitle(webView, "车贷");
        assertEquals("车贷", activity.titleView.getText().toString());
        assertEquals(View.VISIBLE, activity.titleView.getVisibility());
        shadow.getWebChromeClient().onReceivedTitle(webView, "一二三四五六七八九十一二三");
        assertEquals("一二三四五六七八九十一...", activity.titleView.getText().toString());
    }

    @Test
    public void webScreenWithoutAUrlCloses() {
        // With a null url the screen finishes during setup.
        assertTrue(web(null).isFinishing());
    }

    @Test
    public void titleBarBackAndSystemBackCloseTheScreen() {
        LoganLogActivity activity = Robolectric.buildActivity(LoganLogActivity.class).setup().get();
        assertEquals("本地日志", activity.titleView.getText().toString());
        clickBack(activity.toolbar);
        assertTrue(activity.isFinishing());

        LoganLogActivity other = Robolectric.buildActivity(LoganLogActivity.class).setup().get();
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    @Test
    public void webScreenBackWalksTheWebHistoryBeforeClosing() {
        NativeWebViewActivity activity = web("https://example.com/a");
        ShadowWebView shadow = shadowOf((WebView) activity.findViewById(R.id.native_webview));
        // While canGoBack is true, the toolbar back calls goBack once and keeps the screen open;
        // once the history is empty, the same click finishes it.
        shadow.setCanGoBack(true);
        clickBack(activity.toolbar);
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadow.setCanGoBack(false);
        clickBack(activity.toolbar);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadingDialogFollowsTheResponseState() {
        ActivityController<LoganLogActivity> screen = Robolectric.buildActivity(LoganLogActivity.class).setup();
        LoganLogActivity activity = screen.get();
        LoadingDialog dialog = activity.loadingDialog;
        // The main looper is idled after each state so that any posted show or hide has run before
        // the check.
        activity.handleResponseStateWithToast(new ApiResponseState<>(ApiResponseState.STATE_LOADING));
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());

        // A failing state must hide the dialog and toast the message carried by the
        // RespondThrowable.
        activity.handleResponseStateWithToast(new ApiResponseState<>(ApiResponseState.STATE_FAIL,
                new HttpExceptionHandler.RespondThrowable(500, "服务器错误")));
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());

        activity.showLoading();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        // Destroying the screen must dismiss a dialog that is still showing and set the field to
        // null.
        screen.destroy();
        assertFalse(dialog.isShowing());
        assertNull(activity.loadingDialog);
    }

    @Test
    public void handlerWithoutFailToastsStillHidesTheLoadingDialogOnAnError() {
        LoganLogActivity activity = Robolectric.buildActivity(LoganLogActivity.class).setup().get();
        // A failure passed to handleResponseStateNoFail must still hide the dialog shown by the
        // loading state; no toast is checked here.
        activity.handleResponseStateNoFail(new ApiResponseState<>(ApiResponseState.STATE_LOADING));
        ShadowLooper.idleMainLooper();
        activity.handleResponseStateNoFail(new ApiResponseState<>(ApiResponseState.STATE_FAIL,
                new HttpExceptionHandler.RespondThrowable(500, "服务器错误")));
        ShadowLooper.idleMainLooper();
        assertFalse(activity.loadingDialog.isShowing());
    }

    @Test
    public void stateViewShowsLoadingEmptyAndRetryOverTheContentBelowTheTitleBar() {
        NativeWebViewActivity activity = web("https://example.com/a");
        StateView state = activity.stateView;
        assertEquals(View.GONE, state.getVisibility());
        // A top margin above zero keeps the state view below the title bar, so it covers only the
        // content.
        assertTrue(((ViewGroup.MarginLayoutParams) state.getLayoutParams()).topMargin > 0);

        activity.applyStateToView(new ApiResponseState<>(ApiResponseState.STATE_LOADING));
        assertTrue(state.loadingLayoutShowing());
        // After showEmpty, the first child holds the empty text.
        state.showEmpty();
        assertEquals("暂无数据", ((TextView) state.getChildAt(0)).getText().toString());

        // A failure message is shown in the first child with a retry suffix appended.
        activity.applyStateToView(new ApiResponseState<>(ApiResponseState.STATE_FAIL_MESSAGE, "网络不给力"));
        TextView retry = (TextView) state.getChildAt(0);
        assertEquals("网络不给力，点击重试", retry.getText().toString());
        // the screen's retry reloads the page
        WebView webView = activity.findViewById(R.id.native_webview);
        List<String> loads = new ArrayList<>();
        // Replaces the screen's client only to record page starts.
        // performSuccessfulPageLoadClientCallbacks then replays the callbacks of the last loaded
        // url through this client.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                loads.add(url);
            }
        });
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        // Clicking the retry text must load the page again; the last page start recorded must be
        // the original url.
        retry.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("https://example.com/a", loads.get(loads.size() - 1));

        // A success state hides both the state view and its loading layout.
        activity.applyStateToView(new ApiResponseState<>(ApiResponseState.STATE_SUCCESS));
        assertEquals(View.GONE, state.getVisibility());
        assertFalse(state.loadingLayoutShowing());
    }
}
