/*
 * Reads provinces, or the cities of one province, from the local area database through AreaDBUtils
 * and reports the outcome to the bound AreaDbContract.View. Each load builds its own Observable
 * whose body runs on the io scheduler, then switches to the main thread. There a non-empty list
 * goes to the success callback, an empty list to the empty callback and any error to the fail
 * callback. The presenter keeps no state beyond the view held by BasePresenterImp.
 */
package com.jalnonex.presenter;

import android.text.TextUtils;

import com.jalnonex.contract.AreaDbContract;
import com.jalnonex.data.CityBean;
import com.jalnonex.data.ProvinceBean;
import com.jalnonex.utils.AreaDBUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AreaDbPresenter extends BasePresenterImp<AreaDbContract.View> implements AreaDbContract.Presenter {

    public AreaDbPresenter(AreaDbContract.View view) {
        super(view);
    }

    @Override
    public void loadAllProvince() {
        // The database read happens inside subscribe, so it runs on the io scheduler chosen below
        // and not on the caller's thread.
        Observable.create(new ObservableOnSubscribe<List<ProvinceBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ProvinceBean>> emitter) throws Exception {
                AreaDBUtils areaDBUtils = AreaDBUtils.getInstance();
                if (areaDBUtils != null) {
                    emitter.onNext(areaDBUtils.selProvices());
                } else {
                    // A missing AreaDBUtils instance becomes an error, so the view gets
                    // onLoadProvinceFail instead of a list.
                    emitter.onError(new NullPointerException());
                }
                // After onError, RxJava ignores this onComplete, so the observer sees exactly one
                // terminal event on either branch.
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // An empty result is kept apart from failure: an empty list calls
                    // onLoadProvinceEmpty, while an error calls onLoadProvinceFail.
                    if (list != null && !list.isEmpty()) {
                        getView().onLoadProvinceSuccess(list);
                    } else {
                        getView().onLoadProvinceEmpty();
                    }
                }, e -> getView().onLoadProvinceFail());
    }

    @Override
    public void loadAllCityByProviceId(final String provinceId) {
        Observable.create(new ObservableOnSubscribe<List<CityBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CityBean>> emitter) throws Exception {
                AreaDBUtils areaDBUtils = AreaDBUtils.getInstance();
                // A blank provinceId, such as null or "", is handled like a missing database
                // helper and is reported through onLoadCityFail without any query being made.
                if (areaDBUtils == null || TextUtils.isEmpty(provinceId)) {
                    emitter.onError(new NullPointerException());
                } else {
                    emitter.onNext(areaDBUtils.selCityes(provinceId));
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    if (list != null && !list.isEmpty()) {
                        getView().onLoadCitySuccess(list);
                    } else {
                        getView().onLoadCityEmpty();
                    }
                }, e -> {
                    // Unlike the province load, the city load prints the error's stack trace
                    // before the view is told.
                    e.printStackTrace();
                    getView().onLoadCityFail();
                });
    }
}
