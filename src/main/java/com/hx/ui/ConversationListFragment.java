/*
 * Builds the messages tab: three shortcut rows with unread badges, and a list of the user's
 * private conversations, newest first. Each onResume asks the dynamic-info presenter for the three
 * badge counts and logs the chat client in. Once logged in, loadConversations reads all local
 * conversations, drops empty ones, sorts them and passes them to ConversationAdapter. Profiles for
 * conversation peers are fetched one at a time and cached in users by user id. Each reply redraws
 * the list, so names and heads replace the raw ids.
 */
package com.hx.ui;

import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hx.DemoHelper;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.jalnonex.R;
import com.jalnonex.base.AbsFragment;
import com.jalnonex.contract.DynamicInfoContract;
import com.jalnonex.contract.GetUserInfoContract;
import com.jalnonex.data.DynamicInfo;
import com.jalnonex.data.FullUserInfoBean;
import com.jalnonex.data.UserInfoBean;
import com.jalnonex.presenter.DynamicInfoPresenter;
import com.jalnonex.presenter.GetUserInfoPresenter;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.utils.DateUtils;
import com.jalnonex.utils.GlideUtils;
import com.jalnonex.utils.Router;
import com.jalnonex.utils.UIUtils;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 消息页：赞和收藏、新增粉丝、评论三个入口，以及当前用户的私信会话列表
 */
public class ConversationListFragment extends AbsFragment implements GetUserInfoContract.View, DynamicInfoContract.View {
    @BindView(R.id.rlLikeAndCollect)
    RelativeLayout rlLikeAndCollect;
    @BindView(R.id.tvLikeAndCollectNum)
    TextView tvLikeAndCollectNum;
    @BindView(R.id.rlNewFans)
    RelativeLayout rlNewFans;
    @BindView(R.id.tvNewFansNum)
    TextView tvNewFansNum;
    @BindView(R.id.rlNewComment)
    RelativeLayout rlNewComment;
    @BindView(R.id.tvNewCommentNum)
    TextView tvNewCommentNum;
    @BindView(R.id.rvConversation)
    RecyclerView rvConversation;
    @BindView(R.id.tvConversationEmpty)
    TextView tvConversationEmpty;

    private final GetUserInfoPresenter getUserInfoPresenter = new GetUserInfoPresenter(this);
    private final DynamicInfoPresenter dynamicInfoPresenter = new DynamicInfoPresenter(this);
    /**
     * 会话对方的资料，key 是用户 id（也是聊天账号）
     */
    private final Map<String, UserInfoBean.LoginInfoBean.UserBean> users = new HashMap<>();
    private final ConversationAdapter adapter = new ConversationAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_conversation_list;
    }

    @Override
    protected void onInit() {
        rvConversation.setLayoutManager(new LinearLayoutManager(getContext()));
        rvConversation.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        rvConversation.setAdapter(adapter);

        // throttleFirst keeps only the first click in each one-second window, so a double tap
        // opens one screen. Each row passes its own number to the router.
        RxView.clicks(rlLikeAndCollect).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> Router.enterNewListAct(getActivity(), 18));
        RxView.clicks(rlNewFans).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> Router.enterNewListAct(getActivity(), 19));
        RxView.clicks(rlNewComment).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> Router.enterNewListAct(getActivity(), 20));
    }

    @Override
    public void onResume() {
        super.onResume();
        dynamicInfoPresenter.getDynamicInfo();
        // loadConversations runs only after chat login. If login is skipped (signed out or no chat
        // name), the list keeps what it showed before.
        DemoHelper.getInstance().login(this::loadConversations);
    }

    /**
     * 按最后一条消息的时间倒序列出会话
     */
    private void loadConversations() {
        // The login callback can arrive after the view is gone.
        if (isDestroy()) {
            return;
        }
        Map<String, EMConversation> all = EMClient.getInstance().chatManager().getAllConversations();
        List<EMConversation> list = new ArrayList<>();
        if (all != null) {
            for (EMConversation conversation : all.values()) {
                // Conversations without a last message are left out, so the sort and the row
                // binding can read getLastMessage without a null check.
                if (conversation.getLastMessage() != null) {
                    list.add(conversation);
                }
            }
        }
        // Comparing b to a sorts newest first: times 100, 300, 200 come out as 300, 200, 100.
        Collections.sort(list, (a, b) -> Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime()));
        adapter.setData(list);
        tvConversationEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        for (EMConversation conversation : list) {
            // Asks only for peers not yet cached. A request that failed, or is still pending, is
            // sent again on the next load.
            if (!users.containsKey(conversation.conversationId())) {
                getUserInfoPresenter.getUserInfo(conversation.conversationId());
            }
        }
    }

    @Override
    public void onGetUserInfoSucccess(FullUserInfoBean infoBean) {
        if (infoBean != null && infoBean.getUser_info() != null) {
            // Keyed by the user id in the reply, which has to equal the conversation id for a row
            // to find it.
            users.put(infoBean.getUser_info().getUser_id(), infoBean.getUser_info());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetUserInfoFail() {
    }

    @Override
    public void getDynamicInfoSuccess(DynamicInfo dynamicInfo) {
        if (dynamicInfo == null) {
            return;
        }
        showNum(tvLikeAndCollectNum, dynamicInfo.new_like_favorite);
        showNum(tvNewFansNum, dynamicInfo.new_fans);
        showNum(tvNewCommentNum, dynamicInfo.new_comment);
    }

    private void showNum(TextView textView, int num) {
        // Zero or negative hides the badge; 7 shows "7", and 150 shows "99+".
        if (num > 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(num > 99 ? "99+" : String.valueOf(num));
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public void getDynamicInfoSafeApiException(FilterObserver.ApiException e) {
    }

    @Override
    public void getDynamicInfoSafeFail(Throwable tr) {
    }

    /**
     * Returns the text of a text message and an empty string for any other body.
     */
    private static String getText(EMMessage message) {
        Object body = message.getBody();
        return body instanceof EMTextMessageBody ? ((EMTextMessageBody) body).getMessage() : "";
    }

    class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.Holder> {
        private final List<EMConversation> data = new ArrayList<>();

        /**
         * Copies the items, so the caller's list can change without affecting the adapter.
         */
        void setData(List<EMConversation> list) {
            data.clear();
            data.addAll(list);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            EMConversation conversation = data.get(position);
            String userId = conversation.conversationId();
            UserInfoBean.LoginInfoBean.UserBean user = users.get(userId);
            // Before the profile arrives, the row shows the raw id and passes an empty head URL,
            // with the default head as the fallback resource.
            String headUrl = user == null ? "" : UIUtils.getSafeString(user.getHeadurl());
            holder.tvConversationName.setText(user == null ? userId : UIUtils.getSafeString(user.getNickname(), userId));
            GlideUtils.applyRound(headUrl, 40, R.mipmap.ic_small_default_header, holder.ivConversationHead);
            EMMessage last = conversation.getLastMessage();
            holder.tvConversationMessage.setText(getText(last));
            // last is not null here, because loadConversations dropped conversations without a
            // last message.
            holder.tvConversationTime.setText(DateUtils.stampToDate(last.getMsgTime(), "MM-dd HH:mm"));
            int unread = conversation.getUnreadMsgCount();
            holder.tvConversationUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            // The text is set even when the badge is hidden, so it is already right if the row is
            // reused with unread messages.
            holder.tvConversationUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
            holder.itemView.setOnClickListener(v -> {
                if (getActivity() != null) {
                    // The conversation id is passed twice, with the head URL captured at this
                    // bind, which is empty if the profile had not arrived yet.
                    Router.enterChatAct(getActivity(), userId, userId, headUrl);
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            ImageView ivConversationHead;
            TextView tvConversationName;
            TextView tvConversationMessage;
            TextView tvConversationTime;
            TextView tvConversationUnread;

            Holder(View itemView) {
                super(itemView);
                ivConversationHead = itemView.findViewById(R.id.ivConversationHead);
                tvConversationName = itemView.findViewById(R.id.tvConversationName);
                tvConversationMessage = itemView.findViewById(R.id.tvConversationMessage);
                tvConversationTime = itemView.findViewById(R.id.tvConversationTime);
                tvConversationUnread = itemView.findViewById(R.id.tvConversationUnread);
            }
        }
    }
}
