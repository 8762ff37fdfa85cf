/*
 * Checks UserSession against a login made by FoundationTestSupport: after login it reports a
 * session with the returned token, PHONE and user id "1". UserDao.logoutLogic ends that session.
 * earseLoginInfoData also ends it and additionally clears AuthTokenStore.token.
 */
package com.calratec.foundation.util;

import static com.calratec.foundation.FoundationTestSupport.PHONE;
import static com.calratec.foundation.FoundationTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.db.UserDao;
import auth.AuthTokenStore;

/** Login state as UserSession reads it from the Realm user. */
@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    @Test
    public void loginLogoutAndErase() {
        String token = login();
        assertTrue(UserSession.isLogined());
        assertEquals(token, UserSession.getUserToken());
        assertEquals(PHONE, UserSession.getPhoneNumber());
        assertEquals("1", UserSession.getUserId());

        new UserDao().logoutLogic();
        assertFalse(UserSession.isLogined());

        login();
        // Set directly, so the assertNull below shows that erasing the login data also clears the
        // token store.
        AuthTokenStore.token = token;
        UserSession.earseLoginInfoData();
        assertFalse(UserSession.isLogined());
        assertNull(AuthTokenStore.token);
    }
}
