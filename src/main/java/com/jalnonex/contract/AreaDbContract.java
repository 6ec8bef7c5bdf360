/*
 * Declares a View/Presenter pair for loading all provinces and then the cities of one province id.
 * Each load has its own success callback carrying a list, plus separate fail and empty callbacks.
 */
package com.jalnonex.contract;

import com.jalnonex.data.CityBean;
import com.jalnonex.data.ProvinceBean;

import java.util.List;

public interface AreaDbContract {

    interface View extends BaseContract.View {

        void onLoadProvinceSuccess(List<ProvinceBean> beans);

        void onLoadProvinceFail();

        void onLoadCitySuccess(List<CityBean> beans);

        void onLoadCityFail();

        void onLoadProvinceEmpty();

        void onLoadCityEmpty();

    }

    interface Presenter extends BaseContract.Presenter {

        void loadAllProvince();

        void loadAllCityByProviceId(String provinceId);

    }

}
