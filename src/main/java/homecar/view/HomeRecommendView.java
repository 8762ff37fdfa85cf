/*
 * View callbacks for a home screen that receives recommendation data, an agent photo and car list
 * entries, and is told when a refresh starts and finishes.
 */
package homecar.view;

import com.calratec.base.mvpview.BaseView;
import com.calratec.foundation.bean.AgentPhotoInfo;
import com.calratec.foundation.bean.CarListEntryBean;
import com.calratec.foundation.bean.HomeRecommend;

import java.util.List;

public interface HomeRecommendView extends BaseView {

    void updateRecommendData(HomeRecommend recommend);

    void clearSharedPreferences();

    void onRefresh();

    void onFinishRefresh();

    void getAgentPhotoSuccess(AgentPhotoInfo bean);

    /**
     * Receives only the DataDTO list, not the whole CarListEntryBean.
     */
    void getCarListEntrySuccess(List<CarListEntryBean.DataDTO> data);

}
