/*
 * Sends like and dislike toggles for an object and reports the result to the view. setLike and
 * setDisLike have the same shape: the request is wrapped and subscribed, and is_like, captured by
 * the anonymous observer, decides which view callback fires. A value of 1 selects the add
 * callbacks, and any other value selects the cancel ones. The thrown-exception and API-error paths
 * both end in the same fail callback, and the network-available signal goes to a per-operation
 * view hook.
 */
package com.jalnonex.presenter;

import com.jalnonex.contract.LikeAndDisLikeContract;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.rx.RetrofitManager;

public class LikeAndDisLikePresenter extends BasePresenterImp<LikeAndDisLikeContract.View> implements LikeAndDisLikeContract.Presenter {
    public LikeAndDisLikePresenter(LikeAndDisLikeContract.View view) {
        super(view);
    }


    /**
     * 点赞
     *
     * @param like_type 点赞类型
     * @param obj_id    点赞对象id
     * @param is_like   点赞或者取消点赞, 1点赞, 其他取消
     */
    @Override
    public void setLike(String like_type, int is_like, String obj_id) {
        // The values go to setLike in the order like_type, is_like, obj_id, which follows this
        // method's signature rather than the javadoc's parameter order.
        wrap(RetrofitManager.getmApiService().setLike(like_type, is_like, obj_id)).subscribe(new FilterObserver<Object>(getView()) {
            @Override
            public void onSafeNext(Object o) {
                // Example: is_like 1 calls addLikeSuccess, while 0 or 2 both call
                // cancleLikeSuccess, because only 1 counts as adding.
                if (is_like == 1) {
                    getView().addLikeSuccess();
                } else {
                    getView().cancleLikeSuccess();
                }
            }

            @Override
            public void onSafeException(Throwable t) {
                super.onSafeException(t);
                // Failures use the add or cancel comment-like callbacks, chosen by the same
                // is_like test as on success.
                if (is_like == 1) {
                    getView().addCmtLikeFail();
                } else {
                    getView().cancleCmtLikeFail();
                }
            }

            @Override
            public void onSafeApiException(FilterObserver.ApiException e) {
                super.onSafeApiException(e);
                if (is_like == 1) {
                    getView().addCmtLikeFail();
                } else {
                    getView().cancleCmtLikeFail();
                }
            }

            @Override
            public void onSafeHasNetWork() {
                // Inherited handling runs before the view's like-specific network hook.
                super.onSafeHasNetWork();
                getView().onOperationLikeHasNetwork();

            }
        });
    }

    /**
     * 反对
     *
     * @param like_type 点赞类型
     * @param obj_id    对指定类型进行反对
     * @param is_like   反对或者取消反对, 1反对, 其他取消
     */
    @Override
    public void setDisLike(String like_type, int is_like, String obj_id) {

        // Mirrors setLike but calls setDislike and the dislike callbacks; is_like 1 adds a dislike
        // and any other value cancels it.
        wrap(RetrofitManager.getmApiService().setDislike(like_type, is_like, obj_id)).subscribe(new FilterObserver<Object>(getView()) {
            @Override
            public void onSafeNext(Object o) {
                if (is_like == 1) {
                    getView().addDisLikeSuccess();
                } else {
                    getView().cancleDisLikeSuccess();
                }
            }

            @Override
            public void onSafeException(Throwable t) {
                super.onSafeException(t);
                if (is_like == 1) {
                    getView().addCmtDisLikeFail();
                } else {
                    getView().cancleCmtDisLikeFail();
                }
            }

            @Override
            public void onSafeApiException(FilterObserver.ApiException e) {
                super.onSafeApiException(e);
                if (is_like == 1) {
                    getView().addCmtDisLikeFail();
                } else {
                    getView().cancleCmtDisLikeFail();
                }
            }

            @Override
            public void onSafeHasNetWork() {
                super.onSafeHasNetWork();
                getView().onOperationDisLikeHasNetwork();
            }
        });

    }
}
