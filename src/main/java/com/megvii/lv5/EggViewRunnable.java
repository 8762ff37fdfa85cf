/*
 * Wraps an EggView so that running this Runnable calls update on that view's controller.
 */
package com.megvii.lv5;

import com.megvii.lv5.sdk.view.EggView;

public class EggViewRunnable implements Runnable {
    public final EggView eggView;

    public EggViewRunnable(final EggView eggView) {
        this.eggView = eggView;
    }

    @Override
    public void run() {
        eggView.controller.update();
    }
}
