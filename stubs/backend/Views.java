// Part of the replacement for the app's own REST and log servers (see BackendServer).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/** The JSON shapes of the app's beans (UserBean, GoodsDetailBean, comment beans, AbsFeedBean). */
final class Views {
    static final int PAGE_SIZE = 10;

    private Views() {
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = (page - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** AbsFeedBean: items in post_list (posts, cold start) or list (everything else). */
    static Map<String, Object> feed(BackendServer.Req r, String key, List<?> items, int total) {
        r.impressionId = UUID.randomUUID().toString().replace("-", "");
        return obj(key, items, "cmt_total_num", total, "cmt_grade_num", 0);
    }

    static Map<String, Object> user(Store s, Store.User u, Store.User viewer) {
        int postNum = 0;
        int likeNum = 0;
        int favoriteNum = 0;
        for (Store.Post p : s.posts.values()) {
            if (p.published && p.user_id.equals(u.user_id)) {
                postNum++;
                likeNum += p.likes.size();
                favoriteNum += p.favorites.size();
            }
        }
        int commentNum = 0;
        for (Store.Comment c : s.comments.values()) {
            if (c.user_id.equals(u.user_id)) {
                commentNum++;
            }
        }
        List<String> privilege = new ArrayList<>();
        privilege.add("1");
        return obj("user_id", u.user_id, "nickname", u.nickname, "headurl", u.headurl, "user_desc", u.user_desc,
                "sex", u.sex, "city", u.city, "birthday", u.birthday, "reg_flag", u.reg_flag, "privilege", privilege,
                "hxName", u.user_id,
                "count", obj("following_num", u.following.size(), "fans_num", u.fans.size(), "user_id", u.user_id,
                        "post_num", postNum, "comment_num", commentNum, "post_like_num", likeNum,
                        "post_favorite_num", favoriteNum),
                "relation", obj("user_relation", s.userRelation(viewer, u), "user_black", s.userBlack(viewer, u),
                        "is_liked", 0, "is_disliked", 0, "is_favorited", 0));
    }

    static List<Object> users(Store s, List<Store.User> list, Store.User viewer) {
        List<Object> out = new ArrayList<>();
        for (Store.User u : list) {
            out.add(user(s, u, viewer));
        }
        return out;
    }

    static String likeRate(int like, int dislike) {
        return like + dislike == 0 ? "0%" : (like * 100 / (like + dislike)) + "%";
    }

    static Map<String, Object> post(Store s, BackendServer.Req r, Store.Post p, String flag) {
        Store.User viewer = r.user;
        Store.User author = s.user(p.user_id);
        List<Object> pics = new ArrayList<>();
        if (p.type == 0) {
            for (Store.Pic pic : p.pics) {
                pics.add(obj("h", r.fileUrl(pic.key), "l", r.fileUrl(pic.key)));
            }
        }
        Store.Pic cover = p.pics.isEmpty() ? null : p.pics.get(0);
        String coverUrl = r.fileUrl(cover == null ? null : cover.key);
        String scale = cover == null || cover.width <= 0 || cover.height <= 0 ? "1.0"
                : String.format(Locale.US, "%.3f", cover.height / (double) cover.width);
        List<Object> goods = new ArrayList<>();
        for (Store.Goods g : p.goods) {
            goods.add(obj("goods_title", g.title, "goods_cover", r.fileUrl(g.coverKey), "goods_price", g.price,
                    "goods_redirect", g.url));
        }
        List<Object> preview = new ArrayList<>();
        List<Store.Comment> firsts = new ArrayList<>();
        for (Store.Comment c : s.comments.values()) {
            if (c.post_id.equals(p.post_id) && "0".equals(c.one_cmt_id)) {
                firsts.add(0, c);
            }
        }
        for (Store.Comment c : page(firsts, 1, 2)) {
            preview.add(obj("cmt_id", c.cmt_id, "content", c.content, "user", user(s, s.user(c.user_id), viewer)));
        }
        String uid = viewer == null ? "" : viewer.user_id;
        Map<String, Object> m = obj("post_id", p.post_id, "post_type", p.type,
                "post_cover", obj("h", coverUrl, "l", coverUrl, "gif", ""), "post_cover_scale", scale,
                "post_title", p.title, "post_content", p.content, "post_pics", pics, "user_id", p.user_id,
                "user", user(s, author, viewer),
                "count", obj("like_num", p.likes.size(), "dislike_num", p.dislikes.size(),
                        "like_rate", likeRate(p.likes.size(), p.dislikes.size()), "favorite_num", p.favorites.size(),
                        "cmt_total_num", s.commentCount(p)),
                "relation", obj("user_relation", s.userRelation(viewer, author), "user_black", s.userBlack(viewer, author),
                        "is_liked", p.likes.containsKey(uid) ? 1 : 0, "is_disliked", p.dislikes.containsKey(uid) ? 1 : 0,
                        "is_favorited", p.favorites.containsKey(uid) ? 1 : 0),
                "extra", obj("flag", flag), "post_goods", goods, "comment", preview, "create_time", p.create_time);
        if (p.type == 1) {
            String video = r.fileUrl(p.videoKey);
            m.put("post_videos", obj("h", video, "l", video));
        }
        return m;
    }

    static List<Object> posts(Store s, BackendServer.Req r, List<Store.Post> list, String flag) {
        List<Object> out = new ArrayList<>();
        for (Store.Post p : list) {
            out.add(post(s, r, p, flag));
        }
        return out;
    }

    private static Map<String, Object> cmtCount(Store s, Store.Comment c) {
        return obj("like_num", c.likes.size(), "dislike_num", 0, "like_rate", likeRate(c.likes.size(), 0),
                "cmt_grade_num", "0".equals(c.one_cmt_id) ? s.replies(c.cmt_id).size() : 0, "id", c.cmt_id);
    }

    private static Map<String, Object> cmtRelation(Store s, Store.Comment c, Store.User viewer) {
        Store.User author = s.user(c.user_id);
        return obj("user_relation", s.userRelation(viewer, author), "user_black", s.userBlack(viewer, author),
                "is_liked", viewer != null && c.likes.contains(viewer.user_id) ? 1 : 0, "is_disliked", 0, "is_favorited", 0);
    }

    /** FirstLevelCmtBean (also the comment of a message list item, with pid). */
    static Map<String, Object> firstCmt(Store s, Store.Comment c, Store.User viewer) {
        List<Object> child = new ArrayList<>();
        if ("0".equals(c.one_cmt_id)) {
            for (Store.Comment reply : page(s.replies(c.cmt_id), 1, 1)) {
                child.add(obj("parent_cmt_id", c.cmt_id, "cmt_id", reply.cmt_id, "content", reply.content,
                        "create_time", reply.create_time, "user", user(s, s.user(reply.user_id), viewer)));
            }
        }
        return obj("pid", c.one_cmt_id, "post_id", c.post_id, "cmt_id", c.cmt_id, "content", c.content,
                "create_time", c.create_time, "user", user(s, s.user(c.user_id), viewer), "count", cmtCount(s, c),
                "relation", cmtRelation(s, c, viewer), "child", child);
    }

    /** SecondLevelCmtBean */
    static Map<String, Object> secondCmt(Store s, Store.Comment c, Store.User viewer) {
        return obj("cmt_id", c.cmt_id, "content", c.content, "user", user(s, s.user(c.user_id), viewer),
                "count", cmtCount(s, c), "relation", cmtRelation(s, c, viewer), "create_time", c.create_time);
    }
}
