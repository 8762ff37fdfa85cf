/*
 * Checks the ID-card scan screen through support helpers that upload a photo for a requested side
 * and read back what the screen returns. The two recognition tests parse the returned info string
 * with fastjson and check the card fields recognized for the front and the back. The two refusal
 * tests check that the screen stays open and shows a toast when the photo has no card or shows the
 * side that was not asked for.
 */
package com.calratec.user.ui;

import static com.calratec.user.VerificationTestSupport.BACK;
import static com.calratec.user.VerificationTestSupport.FRONT;
import static com.calratec.user.VerificationTestSupport.photo;
import static com.calratec.user.VerificationTestSupport.scan;
import static com.calratec.user.VerificationTestSupport.scanInfo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calratec.foundation.FoundationTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The ID-card scan screen: a photo of each side uploaded and recognized, handed back as "info". */
@RunWith(RobolectricTestRunner.class)
public class IDCardScanActivityTest {

    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    @Before
    public void loggedIn() {
        FoundationTestSupport.login();
    }

    @Test
    public void frontSideReturnsTheCardFields() throws Exception {
        // Side 0 asks for the front, and a code of 1 is what the returned info carries when
        // recognition succeeds.
        JSONObject info = JSON.parseObject(scanInfo(0, FRONT));
        assertEquals(1, info.getIntValue("code"));
        JSONObject card = info.getJSONObject("data");
        assertEquals("front", card.getString("side"));
        assertEquals("张三", card.getString("name"));
        assertEquals("110101199001011234", card.getString("id_card_number"));
        assertEquals(1990, card.getJSONObject("birthday").getIntValue("year"));
        // Only checks that a file name came back for the first picture, not what that name is.
        assertFalse(card.getJSONArray("pictures").getJSONObject(0).getString("newFileName").isEmpty());
    }

    @Test
    public void backSideReturnsIssuerAndValidity() throws Exception {
        // Side 1 asks for the back, which carries the issuer and validity fields instead of the
        // personal ones.
        JSONObject card = JSON.parseObject(scanInfo(1, BACK)).getJSONObject("data");
        assertEquals("back", card.getString("side"));
        assertEquals("2015.01.01-2035.01.01", card.getString("valid_date"));
        assertEquals("北京市公安局东城分局", card.getString("issued_by"));
    }

    @Test
    public void photoWithoutACardStaysWithAToast() throws Exception {
        // photo(null) holds no card side, so recognition finds nothing and the screen must not
        // finish.
        IDCardScanActivity screen = scan(0, photo(null));
        assertFalse(screen.isFinishing());
        // getTextOfLatestToast looks only at the last toast shown, so this toast must be the last
        // one the screen raised.
        assertEquals("未识别到身份证，请重新拍摄", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherSideThanAskedStays() throws Exception {
        // Side 0 is requested but the back photo is given; showedToast searches every toast shown,
        // unlike the latest-toast check in the previous test.
        IDCardScanActivity screen = scan(0, photo(BACK));
        assertFalse(screen.isFinishing());
        assertTrue(ShadowToast.showedToast("请拍摄身份证人像面"));
    }
}
