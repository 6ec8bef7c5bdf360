/*
 * Shows one private conversation with another chat account and sends plain text into it.
 * onInitView reads the peer's chat name, head image and user id from the intent. It closes the
 * screen when the app user is signed out or the name is empty, asks the user-info presenter for
 * the peer's nickname and head, and logs the chat client in. The login callback sets chatLogined
 * and does the first load. After that, onResume and each send reload the whole conversation into
 * MessageAdapter. The adapter puts each message on the self side or the other side by comparing
 * its sender with the current chat user.
 */
package com.hx.act;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hx.DemoHelper;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.jalnonex.R;
import com.jalnonex.base.BaseAct;
import com.jalnonex.contract.GetUserInfoContract;
import com.jalnonex.data.FullUserInfoBean;
import com.jalnonex.presenter.GetUserInfoPresenter;
import com.jalnonex.utils.DateUtils;
import com.jalnonex.utils.GlideUtils;
import com.jalnonex.utils.PreferenceUtils;
import com.jalnonex.utils.UIUtils;
import com.jalnonex.view.HeadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 与一个用户的私信：消息记录和发送文字
 */
public class ChatActivity extends BaseAct implements GetUserInfoContract.View {
    @BindView(R.id.hvHeadView)
    HeadView hvHeadView;
    @BindView(R.id.rvChatMessage)
    RecyclerView rvChatMessage;
    @BindView(R.id.etChatInput)
    EditText etChatInput;
    @BindView(R.id.tvChatSend)
    TextView tvChatSend;

    /**
     * Replies come back to onGetUserInfoSucccess and onGetUserInfoFail on this activity.
     */
    private final GetUserInfoPresenter getUserInfoPresenter = new GetUserInfoPresenter(this);
    private final MessageAdapter adapter = new MessageAdapter();
    /**
     * 对方的聊天账号
     */
    private String toChatUsername;
    /**
     * The peer's head image. It comes from the intent, and is filled from the user-info reply only
     * when the intent gave none.
     */
    private String toHeadUrl;
    /**
     * Set only by the login callback. Until then, sends are refused and onResume does not reload.
     */
    private boolean chatLogined = false;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void onInitView() {
        toChatUsername = getIntent().getStringExtra("BD_TO_NAME_KEY");
        toHeadUrl = UIUtils.getSafeString(getIntent().getStringExtra("BD_TO_HEADURL_KEY"));
        String userId = getIntent().getStringExtra("userId");
        // Without a signed-in user or a peer chat name there is nothing to show, so the screen
        // closes before any view setup.
        if (!PreferenceUtils.isLogin() || TextUtils.isEmpty(toChatUsername)) {
            finish();
            return;
        }
        hvHeadView.setLeftIcon(R.mipmap.back_arror).setLeftConsumer(o -> finish());
        hvHeadView.setCenterTitle(toChatUsername);
        // The user id is optional; without it the title stays the raw chat name.
        if (!TextUtils.isEmpty(userId)) {
            getUserInfoPresenter.getUserInfo(userId);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short history at the bottom, next to the input box.
        layoutManager.setStackFromEnd(true);
        rvChatMessage.setLayoutManager(layoutManager);
        rvChatMessage.setAdapter(adapter);
        // The first load waits for chat login, because the conversation is read from the chat
        // client.
        DemoHelper.getInstance().login(() -> {
            chatLogined = true;
            loadMessages();
        });
    }

    @Override
    protected void onInitListener() {
        tvChatSend.setOnClickListener(v -> sendTextMessage());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped before login finishes, since the login callback does the first load itself.
        if (chatLogined) {
            loadMessages();
        }
    }

    private void sendTextMessage() {
        // Trimmed, so input made only of spaces is not sent.
        String content = etChatInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The text stays in the box when the send is refused, so the user can try again.
        if (!chatLogined) {
            UIUtils.showToast("发送失败，请稍后重试");
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        EMClient.getInstance().chatManager().sendMessage(message);
        etChatInput.setText("");
        // The list is reloaded right after sendMessage returns, not on a send result.
        loadMessages();
    }

    private void loadMessages() {
        // The login callback can arrive after the user has left; this stops view work on a
        // finishing activity.
        if (isFinishing()) {
            return;
        }
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        List<EMMessage> messages = new ArrayList<>();
        // Null when no conversation with this peer exists yet; the list is then emptied. Marking
        // messages read clears the unread count that the conversation list shows.
        if (conversation != null) {
            messages.addAll(conversation.getAllMessages());
            conversation.markAllMessagesAsRead();
        }
        adapter.setData(messages);
        if (!messages.isEmpty()) {
            // Jumps to the newest message, for example position 11 when there are 12 messages.
            rvChatMessage.scrollToPosition(messages.size() - 1);
        }
    }

    @Override
    public void onGetUserInfoSucccess(FullUserInfoBean infoBean) {
        if (infoBean == null || infoBean.getUser_info() == null) {
            return;
        }
        // Uses the nickname in the title when present, otherwise keeps the chat name.
        hvHeadView.setCenterTitle(UIUtils.getSafeString(infoBean.getUser_info().getNickname(), toChatUsername));
        // Fills the head only when the intent gave none, then redraws the rows so other-side
        // bubbles pick it up.
        if (TextUtils.isEmpty(toHeadUrl)) {
            toHeadUrl = UIUtils.getSafeString(infoBean.getUser_info().getHeadurl());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetUserInfoFail() {
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.bottom_silent, R.anim.fragment_right_out);
    }

    /**
     * Holds its own copy of the message list and draws each message as either a self bubble or an
     * other-side bubble, hiding the unused one.
     */
    class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {
        private final List<EMMessage> data = new ArrayList<>();

        /**
         * Copies the items, so later changes to the caller's list do not reach the adapter.
         */
        void setData(List<EMMessage> list) {
            data.clear();
            data.addAll(list);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_message, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            EMMessage message = data.get(position);
            Object body = message.getBody();
            // Any body that is not text shows as an empty bubble.
            String text = body instanceof EMTextMessageBody ? ((EMTextMessageBody) body).getMessage() : "";
            // A message with a null sender counts as the other side.
            boolean self = message.getFrom() != null && message.getFrom().equals(EMClient.getInstance().getCurrentUser());
            holder.tvChatTime.setText(DateUtils.stampToDate(message.getMsgTime(), "MM-dd HH:mm"));
            holder.llChatOther.setVisibility(self ? View.GONE : View.VISIBLE);
            holder.llChatSelf.setVisibility(self ? View.VISIBLE : View.GONE);
            if (self) {
                holder.tvChatSelfText.setText(text);
                // The own head is read from the stored login profile on each bind.
                GlideUtils.applyRound(UIUtils.getSafeString(PreferenceUtils.getUserInfoBean().getLogin_info().getUser().getHeadurl()),
                        40, R.mipmap.ic_small_default_header, holder.ivChatSelfHead);
            } else {
                holder.tvChatOtherText.setText(text);
                GlideUtils.applyRound(toHeadUrl, 40, R.mipmap.ic_small_default_header, holder.ivChatOtherHead);
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Caches the row's child views once per inflated row, so binding does no lookups.
         */
        class Holder extends RecyclerView.ViewHolder {
            TextView tvChatTime;
            LinearLayout llChatOther;
            ImageView ivChatOtherHead;
            TextView tvChatOtherText;
            LinearLayout llChatSelf;
            ImageView ivChatSelfHead;
            TextView tvChatSelfText;

            Holder(View itemView) {
                super(itemView);
                tvChatTime = itemView.findViewById(R.id.tvChatTime);
                llChatOther = itemView.findViewById(R.id.llChatOther);
                ivChatOtherHead = itemView.findViewById(R.id.ivChatOtherHead);
                tvChatOtherText = itemView.findViewById(R.id.tvChatOtherText);
                llChatSelf = itemView.findViewById(R.id.llChatSelf);
                ivChatSelfHead = itemView.findViewById(R.id.ivChatSelfHead);
                tvChatSelfText = itemView.findViewById(R.id.tvChatSelfText);
            }
        }
    }
}
