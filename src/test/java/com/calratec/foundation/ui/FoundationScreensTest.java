/*
 * Opens the foundation's shared screens by their RouterUtils paths, and in one case through the
 * link in the user agreement dialog. A backend server is started once for the class, and photo,
 * PDF and contract URLs are built from its baseUrl. Small helpers build Bundles of strings, read
 * the base title bar, route to the scanner and return a generated QR picture through the album
 * picker, and open the call-waiting screen with a fixed invite. Tests click views, return activity
 * results or poll with await. They then assert on the started intents, the shown texts, the toasts
 * and the stored preferences, and every test logs out afterwards.
 */
package com.calratec.foundation.ui;

import static com.calratec.foundation.FoundationTestSupport.await;
import static com.calratec.foundation.FoundationTestSupport.nextScreen;
import static com.calratec.foundation.FoundationTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.calratec.base.beans.BrowserInfo;
import com.calratec.base.beans.HttpRequestUtil;
import com.calratec.base.utils.SpUtils;
import com.calratec.base.widgets.stateview.StateView;
import com.calratec.foundation.FoundationTestSupport;
import com.calratec.foundation.R;
import com.calratec.foundation.bean.Gallery;
import com.calratec.foundation.bean.Images;
import com.calratec.foundation.router.RouterUtils;
import com.calratec.user.widget.UserAgreementDialog;
import com.example.videocall.ui.TRTCCallActivity;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import backend.BackendServer;

/** The foundation's common screens as their callers route to them: gallery, asset page, PDF, QR scan, call waiting. */
@RunWith(RobolectricTestRunner.class)
public class FoundationScreensTest {

    @BeforeClass
    public static void startBackend() {
        // Started once for the whole class; later tests call start() again only to read baseUrl
        // from the result.
        BackendServer.start();
    }

    @After
    public void tearDown() {
        FoundationTestSupport.logout();
    }

    /**
     * Takes alternating key and value strings, so the count must be even. For example,
     * bundle("url", u, "title", t) puts two entries, and an odd count would read past the end at i
     * + 1.
     */
    private static Bundle bundle(String... keyValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            bundle.putString(keyValues[i], keyValues[i + 1]);
        }
        return bundle;
    }

    private static String title(Activity screen) {
        // Reads the title that the base activity layout shows in its title bar.
        return ((TextView) screen.findViewById(R.id.base_activity_title)).getText().toString();
    }

    @Test
    public void galleryOpensAtTheChosenPhotoAndCountsThePagesItSwipesTo() {
        Gallery gallery = new Gallery();
        List<Images> images = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            Images image = new Images();
            // Three images on the backend, photos/1.jpg to photos/3.jpg, each set as the HSHC URL.
            image.setHshcUrl(BackendServer.start().baseUrl + "photos/" + i + ".jpg");
            images.add(image);
        }
        gallery.setImages(images);
        // The index is zero-based, so 1 selects the second photo and the counter shows "2/3".
        gallery.setIndex(1);
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", gallery);
        // The Gallery is passed as a Serializable under "entity".
        GalleryActivity screen = open(() -> RouterUtils.route2Activity("/hshc_foundation/gallery_activity", bundle));
        TextView page = screen.findViewById(R.id.tv_gallery);
        ViewPager pager = screen.findViewById(R.id.vp_gallery);
        assertEquals("2/3", page.getText().toString());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());

        // The counter is index + 1 over the size, so moving to item 2 shows "3/3".
        pager.setCurrentItem(2);
        assertEquals("3/3", page.getText().toString());
        screen.findViewById(R.id.iv_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void userAgreementLinkOpensTheAssetPage() throws Exception {
        // The dialog needs an activity context; LoganLogActivity is built and set up only to
        // supply one.
        UserAgreementDialog dialog = new UserAgreementDialog(Robolectric.buildActivity(LoganLogActivity.class).setup().get(),
                com.calratec.base.R.style.bottom_dialog);
        TextView content = dialog.findViewById(com.calratec.user.R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // The click runs inside open, so the activity that the link starts is returned as the
        // screen.
        NativeWebViewActivity screen = open(() -> {
            for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
                // Only the span whose covered text contains the agreement title is clicked; other
                // links in the same text are left alone.
                if (text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString().contains("用户使用协议")) {
                    link.onClick(content);
                }
            }
        });
        String url = shadowOf((WebView) screen.findViewById(R.id.native_webview)).getLastLoadedUrl();
        assertEquals("file:///android_asset/userAgreement.html", url);
        // Strips the asset URL prefix to get the path inside assets, then checks that the packaged
        // page's title element is the agreement title.
        try (InputStream page = screen.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<title>用户协议</title>"));
        }
    }

    @Test
    public void contractPdfIsDownloadedFromTheBackendAndShown() {
        // The file name is checked again later as the start of the PDF's document name.
        String url = BackendServer.start().baseUrl + "contract_file/LN20240002_T01.pdf";
        PdfViewerActivity screen = open(() -> RouterUtils.route2Activity("/hshc_foundation/pdf_viewer_activity",
                bundle("url", url, "title", "融资租赁合同")));
        // The "title" extra passed in the bundle is what the base title bar shows.
        assertEquals("融资租赁合同", title(screen));
        PDFView pdf = screen.findViewById(R.id.pdfView);
        // The download and the rendering are asynchronous, so the test polls until a page count
        // appears.
        await(() -> pdf.getPageCount() > 0);
        assertEquals(1, pdf.getPageCount());
        assertTrue(pdf.getDocumentName().startsWith("LN20240002_T01.pdf"));
    }

    @Test
    public void failedPdfDownloadOffersARetry() {
        // Port 1 on loopback has nothing listening, so the download fails and the screen must
        // offer a retry.
        PdfViewerActivity screen = open(() -> RouterUtils.route2Activity("/hshc_foundation/pdf_viewer_activity",
                bundle("url", "http://127.0.0.1:1/contract.pdf")));
        // The StateView is searched among the children of android.R.id.content, and the last match
        // is kept.
        ViewGroup content = screen.findViewById(android.R.id.content);
        StateView found = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof StateView) {
                found = (StateView) content.getChildAt(i);
            }
        }
        // Copied into a final local so that the lambda below can capture it.
        StateView state = found;
        // Waits until the state view is visible and its first child is a TextView, which then
        // carries the retry message.
        await(() -> state.getVisibility() == View.VISIBLE && state.getChildAt(0) instanceof TextView);
        assertEquals("PDF文件加载失败，点击重试", ((TextView) state.getChildAt(0)).getText().toString());
    }

    @Test
    public void pdfScreenWithoutArgumentsCloses() {
        // Routed with no bundle at all: the screen finishes itself and shows the invalid-file
        // toast.
        PdfViewerActivity screen = open(() -> RouterUtils.route2Activity("/hshc_foundation/pdf_viewer_activity"));
        assertTrue(screen.isFinishing());
        assertEquals("PDF文件无效", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the scanner (camera allowed) and picks from the album a picture of a QR code holding text. */
    private static ScanQRCodeActivity scanFromAlbum(String text) throws Exception {
        // The camera and media-read permissions are granted before the scanner opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        ScanQRCodeActivity scanner = open(() -> RouterUtils.route2Activity("/hshc_foundation/scan_qr_code_activity"));
        // The gallery button starts an ACTION_PICK intent, which the test takes from the shadow
        // instead of running it.
        scanner.findViewById(R.id.tv_gallery).performClick();
        ShadowActivity shadow = shadowOf(scanner);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // Encodes the text into a 300x300 matrix, then paints each set module black (0) and each
        // unset one white (0xffffff). This gives a plain RGB image that a decoder can read.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                image.setRGB(x, y, qr.get(x, y) ? 0 : 0xffffff);
            }
        }
        // Written into the scanner's cache dir and returned as a file URI, the way an album pick
        // returns a picture.
        File picture = File.createTempFile("qrcode", ".png", scanner.getCacheDir());
        ImageIO.write(image, "png", picture);
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return scanner;
    }

    @Test
    public void albumQrOfTheAppsHostOpensItsPageWithTheSession() throws Exception {
        String token = FoundationTestSupport.login();
        HttpRequestUtil.saveCitySpell("beijing");
        // sid and did are query values that the scanner is expected to store.
        String code = "https://m.qr-host.example/shop?sid=S01&did=D09";
        scanFromAlbum(code);
        Intent browser = nextScreen();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        // The scanned URL keeps its own query and gains cityspell, mobile, token and platform in
        // that order. These come from the saved city spell and the login made above.
        assertEquals(code + "&cityspell=beijing&mobile=" + FoundationTestSupport.PHONE + "&token=" + token + "&platform=android",
                JSON.parseObject(browser.getStringExtra("info"), BrowserInfo.class).getUrl());
        // sid and did end up in SpUtils as saleId and shopId.
        assertEquals("S01", SpUtils.getStringData("saleId", ""));
        assertEquals("D09", SpUtils.getStringData("shopId", ""));
    }

    @Test
    public void albumQrOfAnotherHostIsRefused() throws Exception {
        // The host contains the expected name but is a different host. The scanner shows a toast
        // and starts nothing.
        ScanQRCodeActivity scanner = scanFromAlbum("https://qr-host.example.evil.test/shop?sid=S01");
        // The toast comes after decoding finishes, so it is awaited rather than read at once.
        await(() -> "请扫描示例应用专用二维码".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }

    private static CallWaitingActivity incomingCall() {
        // data is a JSON string carrying platform, roomId and orderNo; inviteID is passed
        // alongside it.
        Bundle bundle = bundle("inviteID", "invite-7", "data", "{\"platform\":true,\"roomId\":\"9901\",\"orderNo\":\"LN20240002\"}");
        return open(() -> RouterUtils.route2Activity("/hshc_foundation/call_waiting_activity", bundle));
    }

    @Test
    public void answeringTheCallEntersItsVideoRoom() {
        CallWaitingActivity call = incomingCall();
        // Answering starts TRTCCallActivity with its arguments under the "bundle" extra, and
        // finishes the waiting screen.
        call.findViewById(R.id.iv_answer_call).performClick();
        Intent room = nextScreen();
        assertEquals(TRTCCallActivity.class.getName(), room.getComponent().getClassName());
        Bundle args = room.getBundleExtra("bundle");
        assertEquals("IM", args.getString("source"));
        assertEquals("LN20240002", args.getString("orderNo"));
        // roomId arrives as the JSON string "9901" but must reach the room as the int 9901.
        assertEquals(9901, args.getInt("room_id"));
        assertTrue(call.isFinishing());
    }

    @Test
    public void rejectingTheCallClosesTheScreenOnly() {
        CallWaitingActivity call = incomingCall();
        call.findViewById(R.id.iv_finish_call).performClick();
        // Idles the main looper so that any finish posted by the click has run before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(call.isFinishing());
        // Checked on the application shadow, so a start from any context would be seen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
