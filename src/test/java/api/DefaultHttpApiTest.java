/*
 * Runs InterviewRepository calls against a local backend started once per class, checking that a
 * plain post yields a parseable success reply and that a rejected upload ends in a failure state
 * carrying the server's message. Each test signs out afterwards so a login does not carry into the
 * next.
 */
package api;

import static com.calratec.foundation.FoundationTestSupport.await;
import static com.calratec.foundation.FoundationTestSupport.login;
import static com.calratec.foundation.FoundationTestSupport.logout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calratec.base.http.ApiCallback;
import com.calratec.base.http.DataWrapper;
import com.calratec.base.utils.JsonUtils2;
import com.calratec.base.viewmodel.ApiResponseState;
import com.calratec.foundation.repository.InterviewRepository;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import backend.BackendServer;

/** DefaultHttpApi's encrypted posts and uploads, as InterviewRepository makes them, and its ApiCallback states. */
@RunWith(RobolectricTestRunner.class)
public class DefaultHttpApiTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @After
    public void signOut() {
        logout();
    }

    /** Records the last state and the success reply. */
    static final class States implements ApiCallback {
        /**
         * volatile because the API callbacks can run on another thread while the test thread polls
         * these fields in await.
         */
        volatile ApiResponseState<?> last;
        volatile DataWrapper success;

        @Override
        public void apiCallStates(ApiResponseState state) {
            last = state;
        }

        @Override
        public void apiCallStateSuccess(DataWrapper dataWrapper) {
            success = dataWrapper;
        }
    }

    @Test
    public void postDecryptsTheBackAddressList() {
        States states = new States();
        // No login beforehand: this lookup is expected to work for a signed-out user.
        new InterviewRepository().fetchH5BackAddress(states);
        await(() -> states.success != null);
        List<String> keywords = JsonUtils2.json2ObjectArray(states.success.getData(), String.class);
        assertTrue(keywords.contains("/jywap/bankCard"));
    }

    @Test
    public void errorReplyReachesTheFailState() throws Exception {
        login();
        // The upload sends a three-byte temp file with a delta value that does not match it, so
        // the server answers with an error.
        File face = File.createTempFile("face", ".jpg");
        Files.write(face.toPath(), new byte[]{1, 2, 3});
        HashMap<String, Object> params = new HashMap<>();
        params.put("delta", "not-the-image-digest");
        ArrayList<File> files = new ArrayList<>();
        files.add(face);
        States states = new States();
        new InterviewRepository().uploadLivenessData(params, files, states);
        // Waits until the last recorded state is 5, the state whose fail message is checked next;
        // success is never awaited here.
        await(() -> states.last != null && states.last.getCurrentState() == 5);
        assertEquals("活体数据校验失败，请重新认证", states.last.getFailMsg());
    }
}
