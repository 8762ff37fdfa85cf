/*
 * Opens the current-term loan screen with no car, picks a car on the car list and checks the bills
 * that then load. The car list is started for a result, so the test catches that request and
 * builds the car screen from its intent. It then hands the car screen's result back to the loan
 * screen by hand with receiveResult, since the two screens are built separately.
 */
package com.calratec.user.ui.loan;

import static com.calratec.user.UserCentreTestSupport.await;
import static com.calratec.user.UserCentreTestSupport.find;
import static com.calratec.user.UserCentreTestSupport.login;
import static com.calratec.user.UserCentreTestSupport.routeFromThisApp;
import static com.calratec.user.UserCentreTestSupport.rows;
import static com.calratec.user.UserCentreTestSupport.start;
import static com.calratec.user.UserCentreTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratec.user.R;
import com.calratec.user.UserCentreTestSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import backend.BackendServer;

/** The current-term loan screen as a message opens it (no car yet), with the car chosen on the car list. */
@RunWith(RobolectricTestRunner.class)
public class CurrentTermLoanActivityTest {

    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    @After
    public void closeScreens() {
        UserCentreTestSupport.closeScreens();
    }

    @Test
    public void choosingACarShowsItsBillsWithTheOverduePenalty() {
        routeFromThisApp();
        login();
        CurrentTermLoanActivity loan = start(CurrentTermLoanActivity.class, (Bundle) null);
        loan.findViewById(R.id.rlChooseCar).performClick();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        // The array slot lets the lambda both poll for the request and keep it.
        await(() -> (request[0] = shadowOf(loan).getNextStartedActivityForResult()) != null);
        assertEquals(ChooseCarActivity.class.getName(), request[0].intent.getComponent().getClassName());

        ChooseCarActivity cars = start(ChooseCarActivity.class, request[0].intent);
        RecyclerView carList = cars.findViewById(R.id.rvChooseCar);
        await(() -> rows(carList, R.id.tvLicence).size() == 2);
        assertEquals(Arrays.asList("京A·12345", "沪B·67890"), rows(carList, R.id.tvLicence));
        tap(carList, "京A·12345");
        ShadowActivity chosen = shadowOf(cars);
        // Tapping a car sets result code 1 on the car screen.
        assertEquals(1, chosen.getResultCode());
        // Delivers the chosen car to the loan screen's result handler; the original request intent
        // is passed so the request matches.
        shadowOf(loan).receiveResult(request[0].intent, chosen.getResultCode(), chosen.getResultIntent());

        RecyclerView bills = loan.findViewById(R.id.rlLoanList);
        await(() -> rows(bills, R.id.tvLoanMoney).size() == 2);
        assertEquals("京A·12345", ((TextView) loan.findViewById(R.id.tvCarLicence)).getText().toString());
        // The amount due equals the first, overdue bill: 3330.00, which includes the 50.00 penalty
        // shown in that row.
        assertEquals("3330.00", ((TextView) loan.findViewById(R.id.tvWillPay)).getText().toString());
        assertEquals(Arrays.asList("3330.00", "3280.00"), rows(bills, R.id.tvLoanMoney));
        assertEquals("已逾期", rows(bills, R.id.tvLoanStatus).get(0));
        // The penalty note is looked for only in the first row, the overdue one.
        assertNotNull(find(bills.getChildAt(0), "(含罚息: 50.00元)"));
    }
}
