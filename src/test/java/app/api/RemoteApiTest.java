/*
 * Calls AccountApi and SearchApi against a backend started once for the class and parses each
 * success reply into beans. into() adapts a reply holder to ApiCallback and await polls until the
 * holder fills; each test signs out afterwards.
 */
package app.api;

import static com.calratec.foundation.FoundationTestSupport.await;
import static com.calratec.foundation.FoundationTestSupport.login;
import static com.calratec.foundation.FoundationTestSupport.logout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calratec.base.http.ApiCallback;
import com.calratec.base.http.DataWrapper;
import com.calratec.base.utils.JsonUtils2;
import com.calratec.base.viewmodel.ApiResponseState;
import com.calratec.foundation.bean.ApplyIcbcResult;
import com.calratec.foundation.bean.SearchContent;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

/** AccountApi and SearchApi round trips to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RemoteApiTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @After
    public void signOut() {
        logout();
    }

    /**
     * Ignores every intermediate state and keeps only the success reply, so a failed call leaves
     * the holder empty and the test never sees a reply.
     */
    private static ApiCallback into(AtomicReference<DataWrapper> reply) {
        return new ApiCallback() {
            @Override
            public void apiCallStates(ApiResponseState state) {
            }

            @Override
            public void apiCallStateSuccess(DataWrapper dataWrapper) {
                reply.set(dataWrapper);
            }
        };
    }

    @Test
    public void accountApiReadsTheBankCardInfo() {
        // The bank card lookup is made signed in, unlike the search test below.
        login();
        AtomicReference<DataWrapper> reply = new AtomicReference<>();
        new AccountApi().icbcBankInfo(into(reply));
        await(() -> reply.get() != null);
        ApplyIcbcResult info = JsonUtils2.json2Object(reply.get().getData(), ApplyIcbcResult.class);
        assertEquals("99", info.getStatus());
        assertEquals("张三", info.getRealName());
    }

    @Test
    public void searchApiSuggestsMatchingNames() {
        HashMap<String, Object> request = new HashMap<>();
        request.put("key", "宝马");
        request.put("type", 1);
        // An empty city code is sent as is rather than omitted.
        request.put("cityCode", "");
        AtomicReference<DataWrapper> reply = new AtomicReference<>();
        new SearchApi().fetchSearchHistory(request, into(reply));
        await(() -> reply.get() != null);
        List<SearchContent> names = JsonUtils2.json2ObjectArray(reply.get().getData(), SearchContent.class);
        // Guards the loop below: on an empty list the per-item checks would pass without checking
        // anything.
        assertFalse(names.isEmpty());
        for (SearchContent name : names) {
            // Every suggestion for the key must start with the letter B and contain the key
            // itself.
            assertEquals("B", name.getFirstLetter());
            assertTrue(name.getName().contains("宝马"));
        }
    }
}
