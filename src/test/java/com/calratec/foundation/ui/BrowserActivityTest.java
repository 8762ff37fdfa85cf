/*
 * Drives BrowserActivity under Robolectric the way app code reaches it, through RouterUtils, and
 * checks both the page it loads and the "hshc" JavaScript bridge it registers. Each test opens the
 * screen with browser, then uses page to reach the platform WebView's shadow and read the last
 * loaded URL, the last evaluated script or a named interface. Bridge calls such as getImages and
 * lookContract start further screens. The tests either feed a result back into those screens or
 * launch them, and they poll with FoundationTestSupport.await for asynchronous uploads and
 * downloads. tearDown logs out after every test, so a session made in one test is not seen by the
 * next.
 */
package com.calratec.foundation.ui;

import static com.calratec.foundation.FoundationTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calratec.base.AppConfig;
import com.calratec.base.beans.HttpRequestUtil;
import com.calratec.foundation.FoundationTestSupport;
import com.calratec.foundation.R;
import com.calratec.foundation.application.HSHCApplication;
import com.calratec.foundation.router.RouterUtils;
import com.github.barteksc.pdfviewer.PDFView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;

import web.bridge.JsBridgeApi;

/** The H5 container as RouterUtils opens it: the page it loads and the "hshc" bridge the page calls. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowserActivityTest {

    @After
    public void tearDown() {
        // Runs after every test, including tests that never logged in, so token and phone values
        // asserted in one test cannot carry into another.
        FoundationTestSupport.logout();
    }

    private static BrowserActivity browser(String url) {
        // Goes through RouterUtils rather than building the activity directly, so the URL gets the
        // router's own handling before the screen receives it.
        return open(() -> RouterUtils.route2BrowserActivity(url));
    }

    /** The system web view under the X5 one: what it loaded, its bridge objects. */
    private static ShadowWebView page(BrowserActivity browser) {
        // The layout's webview is the SDK wrapper, and getView returns the platform WebView. Only
        // that platform view has a Robolectric shadow that records loads, scripts and interfaces.
        com.tencent.smtt.sdk.WebView webView = browser.findViewById(R.id.webview);
        return shadowOf((WebView) webView.getView());
    }

    @Test
    public void pageLoadsWithItsSourceAndTheBridgeAnswersFromTheAppsState() {
        // login returns the session token that the bridge is later expected to report through
        // getToken.
        String token = FoundationTestSupport.login();
        HttpRequestUtil.saveCityName("北京");
        BrowserActivity browser = browser("https://wap.example/mwap/carList?brand=B02");
        ShadowWebView page = page(browser);
        // The routed URL already has a query (brand=B02), so utm_source and utm_medium are
        // appended with "&", in that order.
        assertEquals("https://wap.example/mwap/carList?brand=B02&utm_source=" + AppConfig.UTM_SOURCE
                + "&utm_medium=" + HSHCApplication.sChannelName, page.getLastLoadedUrl());
        // the https page loads no http content
        com.tencent.smtt.sdk.WebView webView = browser.findViewById(R.id.webview);
        // The mode is read from the platform view's own settings, because that is where the shadow
        // keeps it.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) webView.getView()).getSettings().getMixedContentMode());

        // The interface is looked up under the name the page's script uses and cast, so the test
        // can call its methods exactly as the page would.
        JsBridgeApi hshc = (JsBridgeApi) page.getJavascriptInterface("hshc");
        assertEquals(token, hshc.getToken());
        assertEquals("北京", hshc.getCityName());
        // Checked before closeWindow, so the later assertTrue shows that the bridge call itself
        // finished the screen.
        assertFalse(browser.isFinishing());
        hshc.closeWindow();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void backOnAFormPageIsHandedToThePageElsewhereItClosesTheScreen() {
        BrowserActivity form = browser("https://wap.example/mwap/orderDetail?id=1");
        // On the orderDetail page, back is not handled natively: the screen evaluates goBack on
        // the page's HSHC_H5 callbacks and stays open.
        form.onBackPressed();
        assertEquals("HSHC_H5.callbacks.goBack()", page(form).getLastEvaluatedJavascript());
        assertFalse(form.isFinishing());

        // The carList page shows the opposite rule, where back finishes the activity.
        BrowserActivity other = browser("https://wap.example/mwap/carList");
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    /** getImages: the photo the camera screen returns is uploaded and its reply handed to the page. */
    @Test
    public void takenPhotoIsUploadedForThePage() throws Exception {
        FoundationTestSupport.login();
        // A real JPEG is written to a temp file, a 64x48 ARGB bitmap compressed at quality 90, so
        // the upload gets decodable image bytes.
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        BrowserActivity browser = browser("https://wap.example/mwap/orderDetail?id=1");
        // Clears the activities started while the browser was opening, so nextScreen returns the
        // one that getImages starts.
        shadowOf(browser).clearNextStartedActivities();
        ((JsBridgeApi) page(browser).getJavascriptInterface("hshc")).getImages("{\"orderId\":\"HS20240001\",\"type\":3}");
        Intent camera = FoundationTestSupport.nextScreen();
        assertEquals(TakePhotoActivity.class.getName(), camera.getComponent().getClassName());
        // Returns the camera result the way TakePhotoActivity would, with the photo file's path in
        // the "path" extra.
        shadowOf(browser).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));
        // The upload finishes asynchronously, so the test polls until an evaluated script mentions
        // uploadImageResult. String.valueOf turns a still-null last script into "null", so the
        // check never throws before any script has run.
        FoundationTestSupport.await(() -> String.valueOf(page(browser).getLastEvaluatedJavascript()).contains("uploadImageResult"));
    }

    /** lookContract: the order's contract, fetched from the backend, opens in the PDF screen. */
    @Test
    public void lookContractShowsTheOrdersPdf() {
        FoundationTestSupport.login();
        BrowserActivity browser = browser("https://wap.example/mwap/orderDetail?id=1");
        // Clears the starts made while opening, so the next screen is the one lookContract opens.
        shadowOf(browser).clearNextStartedActivities();
        ((JsBridgeApi) page(browser).getJavascriptInterface("hshc")).lookContract("{\"orderNo\":\"HS20240001\"}");
        // nextScreen only yields the intent, and start launches PdfViewerActivity from it so that
        // its PDFView can be inspected.
        PdfViewerActivity pdfScreen = FoundationTestSupport.start(FoundationTestSupport.nextScreen());
        PDFView pdf = pdfScreen.findViewById(R.id.pdfView);
        // The contract is fetched and rendered off the main flow; after the first page appears,
        // the document must have exactly one page.
        FoundationTestSupport.await(() -> pdf.getPageCount() > 0);
        assertEquals(1, pdf.getPageCount());
    }

    @Test
    public void noUrlClosesTheScreen() {
        // An empty URL makes the screen finish while it is being created.
        assertTrue(browser("").isFinishing());
    }
}
