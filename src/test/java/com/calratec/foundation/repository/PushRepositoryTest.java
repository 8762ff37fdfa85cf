/*
 * Checks PushRepository against the backend's in-memory tables: PUSH_DEVICES, which maps device
 * token to phone, and READ_MESSAGES, keyed by phone and message id. The seed user is logged in for
 * each test. The device token is read from SpUtils, so it is saved before registering and blanked
 * after each test along with the session.
 */
package com.calratec.foundation.repository;

import static com.calratec.foundation.FoundationTestSupport.PHONE;
import static com.calratec.foundation.FoundationTestSupport.activity;
import static com.calratec.foundation.FoundationTestSupport.await;
import static com.calratec.foundation.FoundationTestSupport.login;
import static com.calratec.foundation.FoundationTestSupport.logout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calratec.base.http.DataWrapper;
import com.calratec.base.utils.SpUtils;
import com.calratec.foundation.FoundationTestSupport.Reply;
import com.calratec.foundation.http.HttpApi;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import backend.BackendServer;
import backend.FoundationEndpoints;

/** Push device registration and message-status sync with the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushRepositoryTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @After
    public void signOut() {
        logout();
        // Blanking the token keeps "device-1" from leaking into the next test's registration.
        SpUtils.saveStringData("umeng_device_token", "");
    }

    @Test
    public void registersThenUnregistersTheDevice() {
        login();
        SpUtils.saveStringData("umeng_device_token", "device-1");
        PushRepository repository = new PushRepository(activity());
        repository.registerOrNotPushInfoToServer(true);
        // Registration maps the device token to the logged-in user's phone.
        await(() -> PHONE.equals(FoundationEndpoints.PUSH_DEVICES.get("device-1")));

        DataWrapper[] unregistered = new DataWrapper[1];
        // The unregister call yields the raw body, decrypted here with
        // HttpApi.decryptResponseData; the one-element array lets the lambda hand it out.
        repository.unRegisterPushInfoToServer().subscribe(body -> unregistered[0] = HttpApi.decryptResponseData(body));
        await(() -> unregistered[0] != null);
        assertEquals(1, unregistered[0].getCode());
        assertFalse(FoundationEndpoints.PUSH_DEVICES.containsKey("device-1"));
    }

    @Test
    public void syncMarksTheMessagesRead() {
        login();
        Reply reply = new Reply();
        new PushRepository(activity()).SyncMessageStatus(new ArrayList<>(Arrays.asList("m1", "m2")), reply);
        assertEquals(1, reply.await().getCode());
        // READ_MESSAGES holds entries of the form phone, slash, message id, one per synced id.
        assertTrue(FoundationEndpoints.READ_MESSAGES.containsAll(Arrays.asList(PHONE + "/m1", PHONE + "/m2")));
    }
}
