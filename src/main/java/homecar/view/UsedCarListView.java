/*
 * View contract that is handed a whole NewSHCarList to refresh the screen.
 */
package homecar.view;

import com.calratec.base.mvpview.BaseView;
import com.calratec.foundation.bean.NewSHCarList;

public interface UsedCarListView extends BaseView {

    void updateRefreshView(NewSHCarList carList);

}
