/*
 * Fetches one page of feed items through a subclass-supplied Observable and turns the response
 * into refresh or load-more callbacks on the view. requestSimpleListRefreshData subscribes to
 * getCall(page) with a FilterObserver. The isRefresh flag captured by each handler decides whether
 * success, empty, failure and completion go to the refresh variant or the load-more variant of the
 * view method. Subclasses only choose the request, and all branching on the result happens here.
 */
package com.jalnonex.presenter;

import android.util.Log;

import com.jalnonex.contract.BaseContract;
import com.jalnonex.contract.SimpleListRefreshContract;
import com.jalnonex.data.AbsFeedBean;
import com.jalnonex.rx.FilterObserver;

import io.reactivex.Observable;

import java.util.List;

public abstract  class SimpleListRefreshPresenter<T> extends BasePresenterImp<SimpleListRefreshContract.View<T>>
        implements SimpleListRefreshContract.Presenter {
    public SimpleListRefreshPresenter(SimpleListRefreshContract.View<T> view) {
        super(view);
    }

    @Override
    public void requestSimpleListRefreshData(int page, final boolean isRefresh) {
        Log.d("requestSimpleLreshData","requestSimpleListRefreshData");
        getCall(page).subscribe(new FilterObserver<AbsFeedBean<T>>((BaseContract.View) getView()) {

                    @Override
                    public void onSafeNext(AbsFeedBean<T> objectAbsFeedBean) {
                        List<T> list = objectAbsFeedBean.getPost_list();
                        // The items may come back under post_list or under list. list is read only
                        // when post_list is null or empty, so a non-empty post_list always wins.
                        boolean isEmpty = list == null || list.isEmpty();
                        if (isEmpty) {
                            //数据可能在post_list或list中返回，所以需要在这里兼容
                            list = objectAbsFeedBean.getList();
                            isEmpty = list == null || list.isEmpty();
                        }
                        // Each (isEmpty, isRefresh) pair matches exactly one of the four branches,
                        // and each branch returns, so the view gets a single result callback per
                        // response.
                        if (isEmpty && isRefresh) {
                            getView().onRefreshEmpty();
                            return;
                        }
                        if (isEmpty && !isRefresh) {
                            getView().onLoadMoreEmpty();
                            return;
                        }
                        if (!isEmpty && isRefresh) {
                            getView().onRefreshSuccess(list);
                            // Only a successful refresh reports a total, which is the sum of the
                            // two counts: 12 comments plus 3 grades gives 15.
                            int totalNum = objectAbsFeedBean.getCmt_total_num() + objectAbsFeedBean.getCmt_grade_num();
                            getView().onGetTotalNum(totalNum);
                            return;
                        }
                        if (!isEmpty && !isRefresh) {
                            getView().onLoadMoreSuccess(list);
                            return;
                        }

                    }

                    @Override
                    public void onSafeApiException(ApiException error) {
                        super.onSafeApiException(error);
                        // Errors are split by the same flag, so the view can tell a failed first
                        // page from a failed next page.
                        if (isRefresh) {
                            getView().onRefreshFail();
                        } else {
                            getView().onLoadMoreFail();
                        }
                    }

                    @Override
                    public void onSafeException(Throwable error) {
                        super.onSafeException(error);
                        if (isRefresh) {
                            getView().onRefreshFail();
                        } else {
                            getView().onLoadMoreFail();
                        }
                    }

                    @Override
                    public void onSafeComplete() {
                        // On normal completion a separate finish callback follows the success or
                        // empty callback above, again chosen by isRefresh.
                        super.onSafeComplete();
                        if (isRefresh) {
                            getView().onRefreshFinishAfter();
                        } else {
                            getView().onLoadMoreFinishAfter();
                        }
                    }
                });
    }
    /**
     * Supplies the request for the given page number and is called once per
     * requestSimpleListRefreshData.
     */
    protected abstract Observable<AbsFeedBean<T>> getCall(int page) ;

}
