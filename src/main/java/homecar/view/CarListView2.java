/*
 * Refreshable-list view contract whose items are NewSHCarList, with a retry hook.
 */
package homecar.view;

import com.calratec.base.mvpview.RefreshListView;
import com.calratec.foundation.bean.NewSHCarList;

public interface CarListView2 extends RefreshListView<NewSHCarList> {
    void updateRetryView();
}
