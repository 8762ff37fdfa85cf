/*
 * View contract for a refreshable list of HomeNewCar items, plus a retry hook.
 */
package homecar.view;

import com.calratec.base.mvpview.RefreshListView;
import com.calratec.foundation.bean.HomeNewCar;

public interface CarListView extends RefreshListView<HomeNewCar> {
    void updateRetryView();
}
