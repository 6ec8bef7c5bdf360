/*
 * Sends favorite, dislike and like toggles for a post through the API service and reports each
 * result to CommonOperationContract.View. All three methods share one pattern. type 1 selects the
 * add callbacks and any other value selects the cancel callbacks, success passes the post id back,
 * and API errors are folded into the general failure path. Only the onSafeHasNetWork callback
 * differs per operation. distributionExt is forwarded to the request untouched.
 */
package com.jalnonex.presenter;

import com.jalnonex.contract.CommonOperationContract;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.rx.RetrofitManager;

public class CommonOperationPresenter extends BasePresenterImp<CommonOperationContract.View>
        implements CommonOperationContract.Presenter {

    public CommonOperationPresenter(CommonOperationContract.View view) {
        super(view);
    }

    @Override
    public void setFavorite(final String post_id, final int type, String distributionExt) {
        wrap(RetrofitManager.getmApiService().setFavorite(post_id, type, distributionExt))
                .subscribe(new FilterObserver<Object>(getView()) {
                    @Override
                    public void onSafeNext(Object o) {
                        if (type == 1) {
                            getView().addFavoriteSuccess(post_id);
                        } else {
                            getView().cancleFavoriteSuccess(post_id);
                        }
                    }

                    // The base handling runs before the view's fail callback, and type chooses
                    // between the add and the cancel fail callback.
                    @Override
                    public void onSafeException(Throwable e) {
                        super.onSafeException(e);
                        if (type == 1) {
                            getView().addFavoriteFail();
                        } else {
                            getView().cancleFavoriteFail();
                        }
                    }

                    @Override
                    public void onSafeApiException(ApiException e) {
                        super.onSafeApiException(e);
                        // Delegating to onSafeException sends API errors to the same fail
                        // callback, after both the base API handler and the base exception
                        // handler.
                        onSafeException(e);
                    }

                    @Override
                    public void onSafeHasNetWork() {
                        super.onSafeHasNetWork();
                        // The favorite request notifies the view through
                        // onOperationFavoriteHasNetwork after the base handling.
                        getView().onOperationFavoriteHasNetwork();
                    }
                });
    }

    @Override
    public void setDislike(final String post_id, final int type, String distributionExt) {
        wrap(RetrofitManager.getmApiService().setDislike(post_id, type, distributionExt))
                .subscribe(new FilterObserver<Object>(getView()) {
                    @Override
                    public void onSafeNext(Object o) {
                        if (type == 1) {
                            getView().addFavoriteSuccess(post_id);
                        } else {
                            getView().cancleFavoriteSuccess(post_id);
                        }
                    }

                    @Override
                    public void onSafeException(Throwable e) {
                        super.onSafeException(e);
                        if (type == 1) {
                            getView().addFavoriteFail();
                        } else {
                            getView().cancleFavoriteFail();
                        }
                    }

                    @Override
                    public void onSafeApiException(ApiException e) {
                        super.onSafeApiException(e);
                        onSafeException(e);
                    }

                    @Override
                    public void onSafeHasNetWork() {
                        super.onSafeHasNetWork();
                        getView().onOperationDislikeHasNetwork();
                    }
                });
    }

    @Override
    public void setLike(final String post_id, final int type, String distributionExt) {
        wrap(RetrofitManager.getmApiService().setLike(post_id, type, distributionExt))
                .subscribe(new FilterObserver<Object>(getView()) {
                    @Override
                    public void onSafeNext(Object o) {
                        if (type == 1) {
                            getView().addFavoriteSuccess(post_id);
                        } else {
                            getView().cancleFavoriteSuccess(post_id);
                        }
                    }

                    @Override
                    public void onSafeException(Throwable e) {
                        super.onSafeException(e);
                        if (type == 1) {
                            getView().addFavoriteFail();
                        } else {
                            getView().cancleFavoriteFail();
                        }
                    }

                    @Override
                    public void onSafeApiException(ApiException e) {
                        super.onSafeApiException(e);
                        onSafeException(e);
                    }

                    @Override
                    public void onSafeHasNetWork() {
                        super.onSafeHasNetWork();
                        getView().onOperationLikeHasNetwork();
                    }
                });
    }

}
