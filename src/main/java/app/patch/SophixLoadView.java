/*
 * Loading view contract that adds one action method for the implementing view to run.
 */
package app.patch;

import com.calratec.base.mvpview.BasicLoadingView;

public interface SophixLoadView extends BasicLoadingView {

    /**
     * sophix查询并加载
     */
    void doSophixQueryLoad();

}
