/*
 * Checks that the consult list and the adviser screen show the seed user's data from the test
 * backend; the backend starts once per class, and the user logs in before each test.
 */
package com.calratec.user.ui.consult_adviser;

import static com.calratec.foundation.FoundationTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratec.foundation.FoundationTestSupport;
import com.calratec.user.R;
import com.calratec.user.adapter.MyConsultAdapter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** My consults and my adviser, as the user centre opens them. */
@RunWith(RobolectricTestRunner.class)
public class ConsultAdviserTest {

    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    @Before
    public void loggedIn() {
        FoundationTestSupport.login();
    }

    @Test
    public void consultsListTheCarsNewestFirst() {
        MyConsultActivity screen = Robolectric.buildActivity(MyConsultActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvConsultList);
        // The adapter is set once the consults arrive, so its presence marks the load as done.
        await(() -> list.getAdapter() != null);
        MyConsultAdapter adapter = (MyConsultAdapter) list.getAdapter();
        assertEquals(2, adapter.getData().size());
        // The first row is consult 202, a second-hand car, as the newest-first order puts it at
        // the top.
        assertEquals(202, adapter.getData().get(0).getId());
        assertTrue(adapter.getData().get(0).isSecondHand());
        assertEquals("2023款 1.5T 豪华型", adapter.getData().get(1).getModelName());
    }

    @Test
    public void adviserShowsNameShopAndPhone() {
        MyAdviserActivity screen = Robolectric.buildActivity(MyAdviserActivity.class).setup().get();
        TextView name = screen.findViewById(R.id.tvAdviser);
        // Waits for the adviser's name to load; the phone and shop are read only after the name
        // shows.
        await(() -> "李顾问".contentEquals(name.getText()));
        assertEquals("13911112222", ((TextView) screen.findViewById(R.id.tvPhone)).getText().toString());
        assertEquals("东城体验店", ((TextView) screen.findViewById(R.id.tvAdviserShop)).getText().toString());
    }
}
