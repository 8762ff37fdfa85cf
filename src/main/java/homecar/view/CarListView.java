package homecar.view;

import com.calratec.base.mvpview.BaseListView;
import com.calratec.foundation.bean.HomeNewCar;

public interface CarListView extends BaseListView<HomeNewCar> {
    void updateRetryView();
}
