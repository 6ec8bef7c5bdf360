// Part of the replacement for the app's own REST and log servers (see BackendServer).
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Req;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static backend.Views.now;
import static backend.Views.obj;

/** Accounts, profiles, follows, blocks, settings, message lists, reports and feedback. */
class UserApi {
    private static final int LIST_SIZE = 20;
    private static final long CODE_LIFE = 5 * 60;
    private static final String[] PLATFORMS = {"", "wechat", "qq", "weibo"};
    private final Store s;
    private final SecureRandom mRandom = new SecureRandom();

    UserApi(Store store) {
        s = store;
    }

    void register(BackendServer b) {
        b.route("GET", "api/user/send_sms_code", this::sendSmsCode);
        b.route("POST", "api/user/phone_login", this::phoneLogin);
        b.route("POST", "api/user/oauth_login", this::oauthLogin);
        b.route("POST", "api/user/bind_oauth_account", this::bindOauth);
        b.route("POST", "api/user/bind_phone", this::bindPhone);
        b.route("GET", "api/user/check_origin_phone", this::checkOriginPhone);
        b.route("GET", "api/user/change_phone", this::changePhone);
        b.route("GET", "api/user/get_bind_info", this::bindInfo);
        b.route("GET", "api/user/logout", this::logout);
        b.route("GET", "api/jalnonex", this::publicData);
        b.route("GET", "api/version", r -> versionBean(r));
        b.route("GET", "api/user/get_extra_setting", this::getExtraSetting);
        b.route("GET", "api/user/set_extra_setting", this::setExtraSetting);
        b.route("GET", "api/user/get_dynamic_info", this::dynamicInfo);
        b.route("GET", "api/user/info", this::info);
        b.route("POST", "api/user/mod", this::modify);
        b.route("GET", "api/user/upload_icon_info", this::uploadIconInfo);
        b.route("GET", "api/user/report_upload_icon", this::reportUploadIcon);
        b.route("GET", "api/user/attention_set", this::attentionSet);
        b.route("GET", "api/user/my_following", r -> relationList(r, true));
        b.route("GET", "api/user/my_fans", r -> relationList(r, false));
        b.route("GET", "api/user/black_set", this::blackSet);
        b.route("GET", "api/user/my_black", this::myBlack);
        b.route("GET", "api/user/liked_favorite_list", r -> notices(r, Store.Notice.LIKE_FAVORITE));
        b.route("GET", "api/user/new_comment_list", r -> notices(r, Store.Notice.COMMENT));
        b.route("GET", "api/user/new_fans_list", r -> notices(r, Store.Notice.FANS));
        b.route("POST", "api/setLongitudeAndLatitude", this::location);
        b.route("POST", "api/tip_off", this::tipOff);
        b.route("POST", "api/advice_feedback", this::feedback);
    }

    private static String phone(Req r) {
        String phone = r.str("phone");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError("请输入正确的手机号");
        }
        return phone;
    }

    private void useCode(String phone, String code) {
        Store.SmsCode c = s.smsCodes.get(phone);
        if (c == null || c.used || !c.code.equals(code) || c.expire < now()) {
            if (c != null && ++c.tries >= 5) {
                c.used = true;
            }
            throw new ApiError(1002, "验证码错误或已过期");
        }
        c.used = true;
    }

    private void phoneFree(String phone, Store.User me) {
        Store.User owner = s.userByPhone(phone);
        if (owner != null && owner != me) {
            throw new ApiError("该手机号已绑定其他账号");
        }
    }

    private Store.User newUser(String phone) {
        Store.User u = new Store.User();
        u.user_id = s.nextId();
        u.phone = phone == null ? "" : phone;
        u.nickname = phone == null ? "用户" + u.user_id : "用户" + phone.substring(7);
        u.create_time = now();
        s.users.put(u.user_id, u);
        return u;
    }

    private Object loginAnswer(Store.User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        s.tokens.put(token, u.user_id);
        return obj("login_info", obj("token", token, "user", Views.user(s, u, u)));
    }

    private Object sendSmsCode(Req r) {
        Store.SmsCode c = new Store.SmsCode();
        c.phone = phone(r);
        c.code = String.format("%04d", mRandom.nextInt(10000));
        c.expire = now() + CODE_LIFE;
        s.smsCodes.put(c.phone, c);
        // The code is only printed to standard output here, and no text message goes to the phone,
        // which a real SMS code service would send it in.
        System.out.println("SMS " + c.phone + " " + c.code);
        return null;
    }

    private Object phoneLogin(Req r) {
        String phone = phone(r);
        useCode(phone, r.str("code"));
        Store.User u = s.userByPhone(phone);
        return loginAnswer(u == null ? newUser(phone) : u);
    }

    /** "type:openid"; WeChat sends only its auth code, which stands for the openid here (no WeChat server to trade it). */
    private static String oauthKey(Req r) {
        int type = r.num("type", 0);
        JsonObject info = r.json != null && r.json.has("oauth_info") && r.json.get("oauth_info").isJsonObject()
                ? r.json.getAsJsonObject("oauth_info") : new JsonObject();
        String id = text(info, type == 1 ? "code" : "id");
        if (type < 1 || type > 3 || id.isEmpty() || (type != 1 && text(info, "token").isEmpty())) {
            throw new ApiError("授权失败，请重试");
        }
        return type + ":" + id;
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private Object oauthLogin(Req r) {
        String key = oauthKey(r);
        Store.User u = s.user(s.oauthAccounts.get(key));
        if (u == null) {
            u = newUser(null);
            u.reg_flag = "1";
            bind(u, key);
        }
        return loginAnswer(u);
    }

    private void bind(Store.User u, String key) {
        int type = Integer.parseInt(key.substring(0, 1));
        s.oauthAccounts.put(key, u.user_id);
        u.oauth.put(type, key.substring(2));
    }

    private Object bindOauth(Req r) {
        Store.User me = r.login();
        String key = oauthKey(r);
        String owner = s.oauthAccounts.get(key);
        if (owner != null && !owner.equals(me.user_id)) {
            throw new ApiError("该账号已绑定其他用户");
        }
        if (owner == null && me.oauth.containsKey(key.charAt(0) - '0')) {
            throw new ApiError("已绑定其他账号，暂不支持换绑");
        }
        bind(me, key);
        return null;
    }

    private Object bindPhone(Req r) {
        Store.User me = r.login();
        String phone = phone(r);
        phoneFree(phone, me);
        useCode(phone, r.str("code"));
        me.phone = phone;
        me.reg_flag = "0";
        return null;
    }

    private Object checkOriginPhone(Req r) {
        Store.User me = r.login();
        String phone = phone(r);
        if (!phone.equals(me.phone)) {
            throw new ApiError("与当前绑定的手机号不一致");
        }
        useCode(phone, r.str("code"));
        me.originPhoneCheckedAt = now();
        return null;
    }

    private Object changePhone(Req r) {
        Store.User me = r.login();
        String phone = phone(r);
        if (!me.phone.isEmpty() && now() - me.originPhoneCheckedAt > 600) {
            throw new ApiError("请先验证原手机号");
        }
        if (phone.equals(me.phone)) {
            throw new ApiError("新手机号与原手机号相同");
        }
        phoneFree(phone, me);
        useCode(phone, r.str("code"));
        me.phone = phone;
        me.reg_flag = "0";
        me.originPhoneCheckedAt = 0;
        return null;
    }

    private Object bindInfo(Req r) {
        Store.User me = r.login();
        String phone = me.phone.isEmpty() ? "" : me.phone.substring(0, 3) + "****" + me.phone.substring(7);
        Map<String, Object> info = obj("phone", phone);
        for (int type = 1; type <= 3; type++) {
            info.put(PLATFORMS[type], me.oauth.containsKey(type) ? "1" : "2");
        }
        return obj("info", info);
    }

    private Object logout(Req r) {
        if (r.token != null) {
            s.tokens.remove(r.token);
        }
        return null;
    }

    private Map<String, Object> versionBean(Req r) {
        Store.Version v = s.version;
        return obj("ver_code", v.ver_code, "ver_name", v.ver_name, "info", v.info, "os", v.os,
                "url", v.url == null ? r.base + "app/jalnonex.apk" : v.url, "force_flag", v.force_flag);
    }

    private Object publicData(Req r) {
        return obj("version", versionBean(r), "ab", s.version.ab);
    }

    private Object getExtraSetting(Req r) {
        int[] set = r.login().extraSetting;
        return obj("push_set", obj("push_like", set[1], "push_comment", set[2], "push_fans", set[3],
                "push_message", set[4], "receive_message", set[5]));
    }

    private Object setExtraSetting(Req r) {
        Store.User me = r.login();
        int type = r.num("type", 0);
        int status = r.num("status", -1);
        if (type < 1 || type > 5 || (status != 0 && status != 1)) {
            throw new ApiError("参数错误");
        }
        me.extraSetting[type] = status;
        return null;
    }

    private int unread(Store.User me, String list) {
        int n = 0;
        for (Store.Notice notice : s.notices) {
            if (notice.unread && notice.list.equals(list) && notice.to_user.equals(me.user_id)) {
                n++;
            }
        }
        return n;
    }

    private Object dynamicInfo(Req r) {
        Store.User me = r.login();
        int fresh = 0;
        for (Store.Post p : s.publishedPosts()) {
            if (me.following.containsKey(p.user_id) && p.create_time > me.lastAttentionSeen) {
                fresh++;
            }
        }
        return obj("new_dynamic", fresh, "new_like_favorite", unread(me, Store.Notice.LIKE_FAVORITE),
                "new_fans", unread(me, Store.Notice.FANS), "new_comment", unread(me, Store.Notice.COMMENT));
    }

    private Store.User target(Req r, boolean selfIfEmpty) {
        String id = r.str("user_id");
        if (id.isEmpty() && selfIfEmpty) {
            return r.login();
        }
        Store.User u = s.user(id);
        if (u == null) {
            throw new ApiError(1004, "用户不存在");
        }
        return u;
    }

    private Object info(Req r) {
        return obj("user_info", Views.user(s, target(r, true), r.user));
    }

    private Object modify(Req r) {
        Store.User me = r.login();
        String con = r.str("con");
        switch (r.num("type", 0)) {
            case 1:
                if (con.isEmpty() || con.length() > 16) {
                    throw new ApiError("昵称为1-16个字");
                }
                me.nickname = con;
                break;
            case 2:
                if (con.length() > 100) {
                    throw new ApiError("签名最多100字");
                }
                me.user_desc = con;
                break;
            case 3:
                if (!con.matches("[012]")) {
                    throw new ApiError("参数错误");
                }
                me.sex = Integer.parseInt(con);
                break;
            case 4:
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                f.setLenient(false);
                try {
                    if (!con.matches("\\d{4}-\\d{2}-\\d{2}") || f.parse(con).getTime() > System.currentTimeMillis()) {
                        throw new ApiError("生日格式错误");
                    }
                } catch (ParseException e) {
                    throw new ApiError("生日格式错误");
                }
                me.birthday = con;
                break;
            case 5:
                me.city = con;
                break;
            default:
                throw new ApiError("参数错误");
        }
        return null;
    }

    private Object uploadIconInfo(Req r) {
        Store.User me = r.login();
        String key = "icon/" + me.user_id + "/" + s.nextId() + ".jpg";
        s.uploadSlots.put(key, me.user_id);
        return obj("ks3", PostApi.ks3(r), "bd", obj("bucket", Store.BUCKET, "url", key,
                "kscUrlPix", r.base + "ks3/" + Store.BUCKET + "/"));
    }

    private Object reportUploadIcon(Req r) {
        Store.User me = r.login();
        String key = r.str("fileName");
        if (!me.user_id.equals(s.uploadSlots.get(key))) {
            throw new ApiError("文件不存在");
        }
        if (r.num("status", 0) == 1) {
            if (!s.files.containsKey(key)) {
                throw new ApiError("文件未上传");
            }
            me.headurl = r.fileUrl(key);
        } else {
            s.uploadSlots.remove(key);
        }
        return null;
    }

    private void unfollow(Store.User from, Store.User to) {
        from.following.remove(to.user_id);
        to.fans.remove(from.user_id);
        s.removeNotices(Store.Notice.FANS, to.user_id, from.user_id, null, null, 0);
    }

    private Object attentionSet(Req r) {
        Store.User me = r.login();
        Store.User u = target(r, false);
        if (u == me) {
            throw new ApiError("不能关注自己");
        }
        int type = r.num("type", 0);
        if (type == 1) {
            if (me.blocked.containsKey(u.user_id)) {
                throw new ApiError("你已将对方拉黑");
            }
            if (u.blocked.containsKey(me.user_id)) {
                throw new ApiError("由于对方设置，你无法关注");
            }
            if (!me.following.containsKey(u.user_id)) {
                me.following.put(u.user_id, now());
                u.fans.put(me.user_id, now());
                Store.Notice n = new Store.Notice();
                n.list = Store.Notice.FANS;
                n.to_user = u.user_id;
                n.from_user = me.user_id;
                n.op_time = now();
                s.notices.add(n);
            }
        } else if (type == 2) {
            unfollow(me, u);
        } else {
            throw new ApiError("参数错误");
        }
        return null;
    }

    /** Users of a map of user_id -> time, latest first. */
    private List<Store.User> latest(Map<String, Long> map) {
        List<Map.Entry<String, Long>> entries = new ArrayList<>(map.entrySet());
        Collections.reverse(entries);
        entries.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<Store.User> list = new ArrayList<>();
        for (Map.Entry<String, Long> e : entries) {
            Store.User u = s.user(e.getKey());
            if (u != null) {
                list.add(u);
            }
        }
        return list;
    }

    private Object relationList(Req r, boolean following) {
        Store.User u = target(r, true);
        List<Store.User> list = latest(following ? u.following : u.fans);
        return Views.feed(r, "list", Views.users(s, Views.page(list, r.page(), LIST_SIZE), r.user), 0);
    }

    private Object blackSet(Req r) {
        Store.User me = r.login();
        Store.User u = target(r, false);
        if (u == me) {
            throw new ApiError("不能拉黑自己");
        }
        int type = r.num("type", 0);
        if (type == 1) {
            me.blocked.put(u.user_id, now());
            unfollow(me, u);
            unfollow(u, me);
        } else if (type == 2) {
            me.blocked.remove(u.user_id);
        } else {
            throw new ApiError("参数错误");
        }
        return null;
    }

    private Object myBlack(Req r) {
        List<Store.User> list = latest(r.login().blocked);
        return Views.feed(r, "list", Views.users(s, Views.page(list, r.page(), LIST_SIZE), r.user), 0);
    }

    /** A message list, latest first; the items answered are marked read. */
    private Object notices(Req r, String kind) {
        Store.User me = r.login();
        List<Store.Notice> mine = new ArrayList<>();
        for (Store.Notice n : s.notices) {
            if (n.list.equals(kind) && n.to_user.equals(me.user_id)) {
                mine.add(0, n);
            }
        }
        List<Object> items = new ArrayList<>();
        for (Store.Notice n : Views.page(mine, r.page(), LIST_SIZE)) {
            Store.User from = s.user(n.from_user);
            Store.Post post = n.post_id == null ? null : s.posts.get(n.post_id);
            Store.Comment c = n.cmt_id == null ? null : s.comments.get(n.cmt_id);
            if (from == null || (n.post_id != null && post == null) || (n.cmt_id != null && c == null)) {
                continue;
            }
            Map<String, Object> item = obj("type", n.type, "read_flag", n.unread ? 1 : 0, "op_time", n.op_time,
                    "user", Views.user(s, from, me));
            if (post != null) {
                item.put("post", Views.post(s, r, post, "message"));
            }
            if (c != null) {
                item.put("comment", Views.firstCmt(s, c, me));
            }
            items.add(item);
            n.unread = false;
        }
        return Views.feed(r, "list", items, 0);
    }

    private Object location(Req r) {
        if (r.user != null) {
            r.user.longitude = r.str("longitude");
            r.user.latitude = r.str("latitude");
        }
        return null;
    }

    private Object tipOff(Req r) {
        String id = r.str("id");
        if (!s.users.containsKey(id) && !s.posts.containsKey(id) && !s.comments.containsKey(id)) {
            throw new ApiError("举报对象不存在");
        }
        if (r.str("type").isEmpty()) {
            throw new ApiError("请选择举报原因");
        }
        Map<String, String> report = new HashMap<>();
        report.put("user_id", r.user == null ? "" : r.user.user_id);
        report.put("source", r.str("source"));
        report.put("type", r.str("type"));
        report.put("content", r.str("content"));
        report.put("id", id);
        report.put("time", String.valueOf(now()));
        s.reports.add(report);
        return null;
    }

    private Object feedback(Req r) {
        if (r.str("content").isEmpty()) {
            throw new ApiError("请输入反馈内容");
        }
        Map<String, String> fb = new HashMap<>();
        fb.put("user_id", r.user == null ? "" : r.user.user_id);
        fb.put("content", r.str("content"));
        fb.put("contact_info", r.str("contact_info"));
        // the body's own sign_t and sign (the query carries the common ones under the same names)
        JsonObject body = r.json == null ? new JsonObject() : r.json;
        fb.put("sign_t", text(body, "sign_t"));
        fb.put("sign", text(body, "sign"));
        fb.put("time", String.valueOf(now()));
        s.feedbacks.add(fb);
        return null;
    }
}
