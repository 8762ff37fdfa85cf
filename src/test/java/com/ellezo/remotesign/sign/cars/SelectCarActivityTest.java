/*
 * Walks SelectCarActivity's car picker against the sign server. Brand, series and type lists each
 * load two entries. Tapping brand 0, then series 0, then type 1 puts that type's full name in the
 * result's car_name extra. On a 360 by 640 dp screen, the back button and both search controls
 * must be fully visible. There, a search shows one result in its own list in place of the brand
 * list, and tapping it returns that car's name.
 */
package com.ellezo.remotesign.sign.cars;

import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.calratec.foundation.FoundationTestSupport;
import com.ellezo.remotesign.R;
import com.ellezo.remotesign.RemoteSignTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Car picker: brand, series, type from the sign server; the type's name goes back. */
@RunWith(RobolectricTestRunner.class)
public class SelectCarActivityTest {

    @Before
    public void setUp() {
        RemoteSignTestSupport.host();
        RemoteSignTestSupport.signServer();
    }

    /**
     * RecyclerView creates holders only for rows that have been laid out. So each poll measures
     * with unspecified specs, lays the list out in a 1080 by 1600 box, and stops once a holder
     * exists for the position. Only then does the click go to that row's itemView.
     */
    private static void tap(RecyclerView list, int position) {
        FoundationTestSupport.await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1600);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void brandSeriesTypeReturnsTheCarName() {
        SelectCarActivity picker = Robolectric.buildActivity(SelectCarActivity.class).setup().get();
        RecyclerView brands = picker.findViewById(R.id.rv_selectcar_brands);
        // Each list loads asynchronously, and the next list is filled only after a tap on the one
        // before, so every step waits for its own count.
        FoundationTestSupport.await(() -> brands.getAdapter().getItemCount() == 2);
        tap(brands, 0);
        RecyclerView series = picker.findViewById(R.id.rv_selectcar_series);
        FoundationTestSupport.await(() -> series.getAdapter().getItemCount() == 2);
        tap(series, 0);
        RecyclerView types = picker.findViewById(R.id.rv_selectcar_type);
        FoundationTestSupport.await(() -> types.getAdapter().getItemCount() == 2);
        tap(types, 1);
        assertEquals("大众 朗逸 2023款 1.5L 自动豪华版", shadowOf(picker).getResultIntent().getStringExtra("car_name"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void searchOnAPhoneReturnsTheCarName() {
        SelectCarActivity picker = Robolectric.buildActivity(SelectCarActivity.class).setup().get();
        // Running the pending main-looper tasks first lets layout finish before heights and
        // visible rects are read.
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[]{R.id.fl_selectcar_back, R.id.et_car_search, R.id.tv_car_search}) {
            View view = picker.findViewById(id);
            Rect seen = new Rect();
            // A visible rect whose height equals the view's own height means no part of the view
            // is clipped vertically.
            assertTrue(view.getHeight() > 0 && view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight());
        }
        ((EditText) picker.findViewById(R.id.et_car_search)).setText("帕萨特");
        picker.findViewById(R.id.tv_car_search).performClick();
        RecyclerView results = picker.findViewById(R.id.rv_selectcar_search);
        FoundationTestSupport.await(() -> results.isShown() && results.getAdapter().getItemCount() == 1);
        // The search results take the brand list's place, so the brand list must no longer be
        // shown.
        assertFalse(picker.findViewById(R.id.rv_selectcar_brands).isShown());
        tap(results, 0);
        assertEquals("大众 帕萨特 2023款 330TSI 精英版", shadowOf(picker).getResultIntent().getStringExtra("car_name"));
    }
}
