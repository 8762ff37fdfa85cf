package com.calratec.base.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The containers host the fragment their routerPath names. No fragment route resolves while the
 * route tables are out of the build, so only the path-less start is tested here.
 */
@RunWith(RobolectricTestRunner.class)
public class ContainerActivityTest {

    @Test
    public void containersWithoutARoutePathClose() {
        assertTrue(Robolectric.buildActivity(ContainerActivity.class, new Intent()).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(NoArgsFragmentContainerActivity.class, new Intent()).setup().get().isFinishing());
    }
}
