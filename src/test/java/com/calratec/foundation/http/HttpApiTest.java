/*
 * Runs the foundation presenters and InterviewRepository against the local backend, both encrypted
 * form calls and JSON calls. View callbacks are captured by recorder proxies into the calls map,
 * keyed by method name with their arguments. Each test idles the main looper until the expected
 * callback name appears, then inspects its first argument. The backend starts once per class, and
 * the session is cleared after each test.
 */
package com.calratec.foundation.http;

import static com.calratec.foundation.FoundationTestSupport.activity;
import static com.calratec.foundation.FoundationTestSupport.await;
import static com.calratec.foundation.FoundationTestSupport.login;
import static com.calratec.foundation.FoundationTestSupport.logout;
import static com.calratec.foundation.FoundationTestSupport.recorder;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.calratec.base.activity.BaseActivity;
import com.calratec.base.http.DataWrapper;
import com.calratec.foundation.FoundationTestSupport.Reply;
import com.calratec.foundation.bean.GetBizToken;
import com.calratec.foundation.presenter.H5BrowserPresenter;
import com.calratec.foundation.presenter.LivenessPresenter;
import com.calratec.foundation.repository.InterviewRepository;
import com.calratec.foundation.util.UserSession;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import auth.AuthTokenStore;
import backend.BackendServer;
import contract.UploadView;
import liveness.LivenessView;

/** The app's encrypted form calls and JSON calls through HttpApi, as the foundation presenters make them. */
@RunWith(RobolectricTestRunner.class)
public class HttpApiTest {

    /**
     * Shared by both recorder views; a later call of the same method replaces the arguments stored
     * earlier.
     */
    private final Map<String, Object[]> calls = new ConcurrentHashMap<>();

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @After
    public void signOut() {
        logout();
    }

    private LivenessPresenter liveness(BaseActivity host) {
        // The recorder implements LivenessView, so each presenter callback lands in calls.
        return new LivenessPresenter(host, recorder(LivenessView.class, calls));
    }

    private H5BrowserPresenter browser(BaseActivity host) {
        return new H5BrowserPresenter(host, recorder(UploadView.class, calls));
    }

    @Test
    public void encryptedPostIsDecryptedIntoTheBean() {
        login();
        // With this name and ID number the backend replies with a biz token, checked only for its
        // length of 32.
        liveness(activity()).getBizToken("张三", "110101199001011234", 1);
        await(() -> calls.containsKey("getBizTokenSuccess"));
        assertEquals(32, ((GetBizToken) calls.get("getBizTokenSuccess")[0]).getBiz_token().length());
    }

    @Test
    public void encryptedErrorReplyReachesTheFailBranch() {
        login();
        // Only the ID number's last four digits differ, and the encrypted error's message reaches
        // getBizTokenFail as its first argument.
        liveness(activity()).getBizToken("张三", "110101199001019999", 1);
        await(() -> calls.containsKey("getBizTokenFail"));
        assertEquals("身份信息与实名信息不一致", calls.get("getBizTokenFail")[0]);
    }

    @Test
    public void encryptedGetReadsTheBankDictionary() {
        // No login here: the bank dictionary is read without a session.
        browser(activity()).getBackName();
        await(() -> calls.containsKey("getBackNameSuccess"));
        assertTrue(((List<?>) calls.get("getBackNameSuccess")[0]).contains("中国工商银行"));
    }

    @Test
    public void jsonPostReadsTheContractAddressAndErrors() {
        login();
        H5BrowserPresenter presenter = browser(activity());
        presenter.getContract("HS20240001");
        presenter.saveBankNumber("HS20240001", "6222020200112233445", "ABC", "不存在的银行");
        // Both requests are in flight together, so the wait holds until both callbacks have
        // arrived.
        await(() -> calls.containsKey("getContractSuccess") && calls.containsKey("saveBankNumberFail"));
        assertTrue(((String) calls.get("getContractSuccess")[0]).endsWith("/HS20240001.pdf"));
        assertEquals("暂不支持该银行", calls.get("saveBankNumberFail")[0]);
    }

    @Test
    public void uploadSendsTheFileIntact() throws Exception {
        login();
        File photo = File.createTempFile("photo", ".pdf");
        // The bytes written to the temp file are later fetched back from the returned url and
        // compared byte for byte.
        byte[] bytes = "%PDF-1.4 contract scan".getBytes("UTF-8");
        Files.write(photo.toPath(), bytes);
        Reply reply = new Reply();
        new InterviewRepository(activity()).uploadPhoto(photo, "HS20240001", 3, reply);
        DataWrapper data = reply.await();
        assertEquals(1, data.getCode());
        // The reply's data is a JSON string whose url field points at the stored upload.
        try (InputStream in = new URL(JSON.parseObject(data.getData()).getString("url")).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void loginExpiredReplyClearsTheSession() {
        String token = login();
        // Removing the token on the backend makes the next call's session expired, without
        // touching the app's own login.
        BackendServer.start().sessions.remove(token);
        liveness(activity()).getBizToken("张三", "110101199001011234", 1);
        await(() -> calls.containsKey("getBizTokenFail"));
        // Reaching the fail branch must also end the app's login and drop the cached token.
        assertFalse(UserSession.isLogined());
        assertNull(AuthTokenStore.token);
    }
}
