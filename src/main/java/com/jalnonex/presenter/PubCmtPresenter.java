/*
 * Posts a comment and builds a local comment object from the server's reply, which it passes to
 * the view. The type argument, captured by the anonymous observer, picks the shape. Type 0 builds
 * a FirstLevelCmtBean, while 1 and 2 build a ChildBean with card type 1 or 2. Each type has its
 * own success and fail view callbacks. The author is read from the user info in preferences, so a
 * stored login record with a user must exist when a post succeeds.
 */
package com.jalnonex.presenter;

import com.jalnonex.contract.PubCommentContract;
import com.jalnonex.data.FirstLevelCmtBean;
import com.jalnonex.data.PublishCmtSuccessBean;
import com.jalnonex.data.UserInfoBean;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.rx.RetrofitManager;
import com.jalnonex.utils.PreferenceUtils;

public class PubCmtPresenter extends BasePresenterImp<PubCommentContract.View> implements PubCommentContract.Presenter {
    public PubCmtPresenter(PubCommentContract.View view) {
        super(view);
    }

    @Override
    public void comment(String content, String targetId, String parentId, String topPId, @PubCommentContract.PostCommentType int type) {
        // The arguments go to addComment in the order targetId, parentId, topPId, content, which
        // differs from this method's parameter order.
        wrap(RetrofitManager.getmApiService().addComment(targetId, parentId, topPId, content)).subscribe(new FilterObserver<PublishCmtSuccessBean>(getView()) {
            @Override
            public void onSafeNext(PublishCmtSuccessBean o) {
                // A type outside 0 to 2 gets no view callback on success, and none on failure
                // below either.
                if (type == 0) {
                    FirstLevelCmtBean cmtBean = new FirstLevelCmtBean();
                    cmtBean.setPost_id(targetId);
                    // getLogin_info().getUser() is dereferenced without a null check, so this
                    // needs a stored user record.
                    cmtBean.setUser(PreferenceUtils.getUserInfoBean().getLogin_info().getUser());
                    cmtBean.setCmt_id(o.getCmt_id());
                    cmtBean.setContent(o.getContent());
                    // New, empty CountBean and RelationBean objects are set, since nothing from
                    // the reply fills them.
                    cmtBean.setCount(new FirstLevelCmtBean.CountBean());
                    // The creation time comes from the local clock in seconds, not from the reply.
                    cmtBean.setCreate_time(System.currentTimeMillis() / 1000);
                    cmtBean.setRelation(new UserInfoBean.LoginInfoBean.UserBean.RelationBean());
                    getView().onPostCmtSuccess(cmtBean);

                } else if (type == 1) {
                    FirstLevelCmtBean.ChildBean childBean = new FirstLevelCmtBean.ChildBean();
                    childBean.setCmt_id(o.getCmt_id());
                    childBean.setContent(o.getContent());
                    childBean.setUser(PreferenceUtils.getUserInfoBean().getLogin_info().getUser());
                    childBean.setCreate_time(System.currentTimeMillis() / 1000);
                    // The card type equals type: 1 here, 2 in the branch below.
                    childBean.setCommenntCardType(1);
                    // The parent id is topPId, not parentId, in both reply branches.
                    childBean.setParent_cmt_id(topPId);
                    getView().onPostCmtReplySuccess(childBean);


                } else if (type == 2) {
                    FirstLevelCmtBean.ChildBean childBean = new FirstLevelCmtBean.ChildBean();
                    childBean.setCmt_id(o.getCmt_id());
                    childBean.setContent(o.getContent());
                    childBean.setUser(PreferenceUtils.getUserInfoBean().getLogin_info().getUser());
                    childBean.setCreate_time(System.currentTimeMillis() / 1000);
                    childBean.setCommenntCardType(2);
                    childBean.setParent_cmt_id(topPId);
                    getView().onPostReply_Reply_Success(childBean);


                }

            }

            @Override
            public void onSafeApiException(FilterObserver.ApiException e) {
                super.onSafeApiException(e);
                // API errors are routed into onSafeException so they reach the same per-type fail
                // callbacks. Both superclass handlers therefore run for an API error.
                onSafeException(e);
            }

            @Override
            public void onSafeException(Throwable t) {
                super.onSafeException(t);
                if (type == 0) {
                    getView().onPostCmtFail(t.getMessage());
                } else if (type == 1) {
                    getView().onPostCmtReplyFail(t.getMessage());
                } else if (type == 2) {
                    getView().onPostReply_Reply_Fail(t.getMessage());
                }
            }

            @Override
            public void onSafeHasNetWork() {
                super.onSafeHasNetWork();
                // The network-available signal is passed on to the view.
                getView().onSafeHasNetWork();
            }
        });
    }


}
