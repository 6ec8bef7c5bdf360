// Part of the replacement for the app's own REST and log servers (see BackendServer).
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Everything the backend holds, in memory. Starts empty; only the API fills it. Tests read it
 * (under {@code synchronized (store)} while the server runs).
 */
public class Store {
    public static final String BUCKET = "jalnonex";

    public final Map<String, User> users = new LinkedHashMap<>();
    /** login token -> user_id */
    public final Map<String, String> tokens = new HashMap<>();
    /** phone -> last code sent */
    public final Map<String, SmsCode> smsCodes = new HashMap<>();
    /** "type:openid" -> user_id (type 1 WeChat, 2 QQ, 3 Weibo) */
    public final Map<String, String> oauthAccounts = new HashMap<>();
    public final Map<String, Post> posts = new LinkedHashMap<>();
    public final Map<String, Comment> comments = new LinkedHashMap<>();
    public final List<Notice> notices = new ArrayList<>();
    /** keyword -> times searched */
    public final Map<String, Integer> searchCounts = new LinkedHashMap<>();
    public final List<Map<String, String>> reports = new ArrayList<>();
    public final List<Map<String, String>> feedbacks = new ArrayList<>();
    /** object key handed out for upload -> owner user_id */
    public final Map<String, String> uploadSlots = new HashMap<>();
    /** object key -> bytes PUT by the KS3 stand-in */
    public final Map<String, byte[]> files = new HashMap<>();
    /** every log body received, with "data" parsed */
    public final List<JsonObject> logs = new ArrayList<>();
    /** every event of every log body, with the common properties copied in */
    public final List<JsonObject> logEvents = new ArrayList<>();
    public final Version version = new Version();
    private long mNextId = 10000;

    public static class Version {
        public String ver_code = "10";
        public String ver_name = "1.1.4";
        public String info = "1. 修复已知问题\n2. 优化使用体验";
        public String os = "android";
        /** null: the APK served at app/jalnonex.apk */
        public String url;
        public String force_flag = "0";
        public String ab = "a";
    }

    public static class SmsCode {
        public String phone;
        public String code;
        public long expire;
        public int tries;
        /** used up by a login/bind/check, or by 5 wrong tries */
        public boolean used;
    }

    public static class User {
        public String user_id;
        public String phone = "";
        public String nickname;
        public String headurl = "";
        public String user_desc = "";
        public int sex;
        public String city = "";
        public String birthday = "";
        public String reg_flag = "0";
        public long create_time;
        public String longitude = "";
        public String latitude = "";
        /** user_id -> time followed */
        public final Map<String, Long> following = new LinkedHashMap<>();
        public final Map<String, Long> fans = new LinkedHashMap<>();
        /** user_id -> time blocked */
        public final Map<String, Long> blocked = new LinkedHashMap<>();
        /** oauth type -> openid */
        public final Map<Integer, String> oauth = new HashMap<>();
        /** push_like, push_comment, push_fans, push_message, receive_message (0 = on) at 1..5 */
        public final int[] extraSetting = new int[6];
        public long originPhoneCheckedAt;
        public long lastAttentionSeen;
    }

    public static class Pic {
        public String key;
        public int width;
        public int height;
    }

    public static class Goods {
        public String title = "";
        public String price = "";
        public String url = "";
        public String coverKey;
    }

    public static class Post {
        public String post_id;
        public String user_id;
        public int type;
        public String title = "";
        public String content = "";
        public long create_time;
        public boolean published;
        public final List<Pic> pics = new ArrayList<>();
        public String videoKey;
        public final List<Goods> goods = new ArrayList<>();
        /** object key -> upload status reported (0 none yet, 1 ok, 2 failed) */
        public final Map<String, Integer> uploads = new LinkedHashMap<>();
        public final Map<String, Long> likes = new LinkedHashMap<>();
        public final Map<String, Long> dislikes = new LinkedHashMap<>();
        public final Map<String, Long> favorites = new LinkedHashMap<>();
        public int share_num;
    }

    public static class Comment {
        public String cmt_id;
        public String post_id;
        public String user_id;
        public String content;
        public long create_time;
        /** first-level comment this reply belongs to, "0" for a first-level comment */
        public String one_cmt_id = "0";
        /** reply answered, "0" when answering the first-level comment */
        public String reply_cmt_id = "0";
        public final Set<String> likes = new LinkedHashSet<>();
    }

    /** An item of the receiver's message lists, made by what someone else did. */
    public static class Notice {
        public static final String LIKE_FAVORITE = "like_favorite", FANS = "fans", COMMENT = "comment";
        public String list;
        /** LIKE_FAVORITE: 1 like post, 2 favorite post, 3 like comment; COMMENT: 1 on post, 2 reply */
        public int type;
        public String to_user;
        public String from_user;
        public String post_id;
        public String cmt_id;
        public long op_time;
        public boolean unread = true;
    }

    public synchronized String nextId() {
        return String.valueOf(++mNextId);
    }

    public User user(String id) {
        return id == null ? null : users.get(id);
    }

    public User userByPhone(String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    /** 0 none, 1 I follow, 2 follows me, 3 mutual */
    public int userRelation(User viewer, User u) {
        if (viewer == null || u == null) {
            return 0;
        }
        return (viewer.following.containsKey(u.user_id) ? 1 : 0) + (u.following.containsKey(viewer.user_id) ? 2 : 0);
    }

    /** 0 none, 1 I blocked, 2 blocked me, 3 both */
    public int userBlack(User viewer, User u) {
        if (viewer == null || u == null) {
            return 0;
        }
        return (viewer.blocked.containsKey(u.user_id) ? 1 : 0) + (u.blocked.containsKey(viewer.user_id) ? 2 : 0);
    }

    public List<Post> publishedPosts() {
        List<Post> list = new ArrayList<>();
        for (Post p : posts.values()) {
            if (p.published) {
                list.add(0, p);
            }
        }
        return list;
    }

    public int commentCount(Post p) {
        int n = 0;
        for (Comment c : comments.values()) {
            if (c.post_id.equals(p.post_id)) {
                n++;
            }
        }
        return n;
    }

    public List<Comment> replies(String oneCmtId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.one_cmt_id.equals(oneCmtId)) {
                list.add(0, c);
            }
        }
        return list;
    }

    public void removeNotices(String list, String toUser, String fromUser, String postId, String cmtId, int type) {
        notices.removeIf(n -> n.list.equals(list) && n.type == type && n.to_user.equals(toUser)
                && n.from_user.equals(fromUser) && eq(n.post_id, postId) && eq(n.cmt_id, cmtId));
    }

    static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
