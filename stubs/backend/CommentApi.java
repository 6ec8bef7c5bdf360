// Part of the replacement for the app's own REST and log servers (see BackendServer).
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Req;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static backend.Views.now;
import static backend.Views.obj;

/** Comments and replies, their likes and the notices they make. */
class CommentApi {
    private static final int LIST_SIZE = 20;
    private final Store s;

    CommentApi(Store store) {
        s = store;
    }

    void register(BackendServer b) {
        b.route("GET", "api/comment/list_one", this::listOne);
        b.route("GET", "api/comment/list_two", this::listTwo);
        b.route("GET", "api/comment/like_set", this::likeSet);
        b.route("POST", "api/comment/add", this::add);
        b.route("GET", "api/comment/del", this::delete);
    }

    private Store.Comment comment(String id) {
        Store.Comment c = s.comments.get(id);
        if (c == null) {
            throw new ApiError(1004, "评论不存在或已删除");
        }
        return c;
    }

    private Object listOne(Req r) {
        Store.Post p = s.posts.get(r.str("post_id"));
        if (p == null) {
            throw new ApiError(1004, "内容不存在或已删除");
        }
        List<Store.Comment> firsts = new ArrayList<>();
        for (Store.Comment c : s.comments.values()) {
            if (c.post_id.equals(p.post_id) && "0".equals(c.one_cmt_id)) {
                firsts.add(0, c);
            }
        }
        List<Object> items = new ArrayList<>();
        for (Store.Comment c : Views.page(firsts, r.page(), LIST_SIZE)) {
            items.add(Views.firstCmt(s, c, r.user));
        }
        return Views.feed(r, "list", items, s.commentCount(p));
    }

    private Object listTwo(Req r) {
        List<Store.Comment> replies = s.replies(comment(r.str("cmt_id")).cmt_id);
        List<Object> items = new ArrayList<>();
        for (Store.Comment c : Views.page(replies, r.page(), LIST_SIZE)) {
            items.add(Views.secondCmt(s, c, r.user));
        }
        return Views.feed(r, "list", items, replies.size());
    }

    private void notice(String list, int type, String to, Store.User from, Store.Comment c) {
        if (to.equals(from.user_id)) {
            return;
        }
        Store.Notice n = new Store.Notice();
        n.list = list;
        n.type = type;
        n.to_user = to;
        n.from_user = from.user_id;
        n.post_id = c.post_id;
        n.cmt_id = c.cmt_id;
        n.op_time = now();
        s.notices.add(n);
    }

    private Object likeSet(Req r) {
        Store.User me = r.login();
        Store.Comment c = comment(r.str("cmt_id"));
        int type = r.num("type", 0);
        if (type == 1) {
            if (c.likes.add(me.user_id)) {
                notice(Store.Notice.LIKE_FAVORITE, 3, c.user_id, me, c);
            }
        } else if (type == 2) {
            c.likes.remove(me.user_id);
            s.removeNotices(Store.Notice.LIKE_FAVORITE, c.user_id, me.user_id, c.post_id, c.cmt_id, 3);
        } else {
            throw new ApiError("参数错误");
        }
        return null;
    }

    private Object add(Req r) {
        Store.User me = r.login();
        Store.Post p = s.posts.get(r.str("post_id"));
        if (p == null || !p.published) {
            throw new ApiError(1004, "内容不存在或已删除");
        }
        String content = r.str("content");
        if (content.isEmpty() || content.length() > 300) {
            throw new ApiError(content.isEmpty() ? "请输入评论" : "评论最多300字");
        }
        String oneId = r.str("one_cmt_id").isEmpty() ? "0" : r.str("one_cmt_id");
        String replyId = r.str("reply_cmt_id").isEmpty() ? "0" : r.str("reply_cmt_id");
        Store.Comment first = "0".equals(oneId) ? null : comment(oneId);
        Store.Comment replied = "0".equals(replyId) ? first : comment(replyId);
        if ((first != null && (!first.post_id.equals(p.post_id) || !"0".equals(first.one_cmt_id)))
                || (first == null && replied != null) || (replied != first && !replied.one_cmt_id.equals(oneId))) {
            throw new ApiError("参数错误");
        }
        Store.User author = s.user(replied == null ? p.user_id : replied.user_id);
        if (s.userBlack(me, author) != 0 || s.userBlack(me, s.user(p.user_id)) >= 2) {
            throw new ApiError("由于对方设置，你无法评论");
        }
        Store.Comment c = new Store.Comment();
        c.cmt_id = s.nextId();
        c.post_id = p.post_id;
        c.user_id = me.user_id;
        c.content = content;
        c.create_time = now();
        c.one_cmt_id = oneId;
        c.reply_cmt_id = replyId;
        s.comments.put(c.cmt_id, c);
        if (replied == null) {
            notice(Store.Notice.COMMENT, 1, p.user_id, me, c);
        } else {
            notice(Store.Notice.COMMENT, 2, replied.user_id, me, c);
        }
        return obj("cmt_id", c.cmt_id, "content", c.content);
    }

    private Object delete(Req r) {
        Store.User me = r.login();
        Store.Comment c = comment(r.str("cmt_id"));
        Store.Post p = s.posts.get(c.post_id);
        if (!c.user_id.equals(me.user_id) && (p == null || !p.user_id.equals(me.user_id))) {
            throw new ApiError(1003, "只能删除自己的评论");
        }
        Set<String> gone = new HashSet<>();
        gone.add(c.cmt_id);
        if ("0".equals(c.one_cmt_id)) {
            for (Store.Comment reply : s.replies(c.cmt_id)) {
                gone.add(reply.cmt_id);
            }
        }
        s.comments.keySet().removeAll(gone);
        s.notices.removeIf(n -> n.cmt_id != null && gone.contains(n.cmt_id));
        return null;
    }
}
