package homecar.view;

import com.calratec.base.mvpview.BaseListView;
import com.calratec.foundation.bean.NewSHCarList;

public interface CarListView2 extends BaseListView<NewSHCarList> {
    void updateRetryView();
}
