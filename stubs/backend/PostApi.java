// Part of the replacement for the app's own REST and log servers (see BackendServer).
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.Views.now;
import static backend.Views.obj;

/** Posts and their upload, feeds, post actions, search and the goods page reader. */
class PostApi {
    private final Store s;

    PostApi(Store store) {
        s = store;
    }

    void register(BackendServer b) {
        b.route("POST", "api/post/add", this::add);
        b.route("GET", "api/post/report_upload", this::reportUpload);
        b.route("GET", "api/attention/feed", this::attentionFeed);
        b.route("GET", "api/user/coldstart", this::coldStart);
        b.route("GET", "api/discovery/feed", r -> postFeed(r, visible(r, s.publishedPosts()), "discovery"));
        b.route("GET", "api/post/user_history", this::userHistory);
        b.route("GET", "api/post/my_favorite", this::myFavorite);
        b.route("GET", "api/related/video", r -> related(r, true));
        b.route("GET", "api/related/mix", r -> related(r, false));
        b.route("GET", "api/post/like_set", r -> mark(r, "like"));
        b.route("GET", "api/post/dislike_set", r -> mark(r, "dislike"));
        b.route("GET", "api/post/favorite_set", r -> mark(r, "favorite"));
        b.route("GET", "api/post/share", this::share);
        b.route("GET", "api/post/info", r -> obj("info", Views.post(s, r, readable(r), "push")));
        b.route("GET", "api/post/get_share", this::shareInfo);
        b.route("GET", "api/post/del", this::delete);
        b.route("GET", "api/search/hot_words", this::hotWords);
        b.route("GET", "api/search/keywords", this::keywords);
        b.route("GET", "api/search/user", this::searchUser);
        b.route("GET", "api/search/post", this::searchPost);
        b.routeUnlocked("POST", "api/goods/info", this::goodsInfo);
    }

    /** Upload credentials; the KS3 stand-in PUTs to region + "ks3/" + bucket + "/" + key. */
    static Map<String, Object> ks3(Req r) {
        return obj("ak", "jalnonex-ak", "sk", "jalnonex-sk", "region", r.base);
    }

    private String slot(Store.Post p, String key) {
        p.uploads.put(key, 0);
        s.uploadSlots.put(key, p.user_id);
        return key;
    }

    private static String field(JsonObject o, String... names) {
        for (String name : names) {
            JsonElement e = o.get(name);
            if (e != null && !e.isJsonNull() && e.isJsonPrimitive()) {
                return e.getAsString().trim();
            }
        }
        return "";
    }

    private static int number(JsonObject o, String name) {
        try {
            return Integer.parseInt(field(o, name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonArray array(JsonObject o, String name) {
        return o != null && o.has(name) && o.get(name).isJsonArray() ? o.getAsJsonArray(name) : new JsonArray();
    }

    private Object add(Req r) {
        Store.User me = r.login();
        JsonObject body = r.json == null ? new JsonObject() : r.json;
        int type = number(body, "type");
        JsonArray pics = array(body, "pics");
        JsonObject videos = body.has("videos") && body.get("videos").isJsonObject() ? body.getAsJsonObject("videos") : null;
        if ((type != 0 && type != 1) || pics.size() == 0 || (type == 1 && videos == null) || (type == 0 && pics.size() > 9)) {
            throw new ApiError("请选择要发布的图片或视频");
        }
        Store.Post p = new Store.Post();
        p.post_id = s.nextId();
        p.user_id = me.user_id;
        p.type = type;
        p.title = field(body, "title");
        p.content = field(body, "content");
        p.create_time = now();
        List<Object> picSlots = new ArrayList<>();
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement e : pics) {
            sorted.add(e.getAsJsonObject());
        }
        sorted.sort(Comparator.comparingInt(o -> number(o, "order")));
        for (JsonObject o : type == 1 ? sorted.subList(0, 1) : sorted) {
            Store.Pic pic = new Store.Pic();
            pic.width = number(o, "width");
            pic.height = number(o, "height");
            pic.key = slot(p, "post/" + p.post_id + "/" + number(o, "order") + ".jpg");
            p.pics.add(pic);
            picSlots.add(obj("order", number(o, "order"), "bd", obj("bucket", Store.BUCKET, "url", pic.key)));
        }
        Map<String, Object> upload = obj("ks3", ks3(r), "pics", picSlots);
        if (type == 1) {
            p.videoKey = slot(p, "post/" + p.post_id + "/video.mp4");
            upload.put("videos", obj("bd", obj("bucket", Store.BUCKET, "url", p.videoKey)));
        }
        List<Object> goodsSlots = new ArrayList<>();
        JsonArray goods = array(body, "goods");
        for (int i = 0; i < goods.size(); i++) {
            JsonObject o = goods.get(i).getAsJsonObject();
            Store.Goods g = new Store.Goods();
            g.title = field(o, "goods_title", "title");
            g.price = field(o, "goods_price", "price");
            g.url = field(o, "goods_url", "goods_redirect", "sourceUrl", "url");
            g.coverKey = slot(p, "post/" + p.post_id + "/goods_" + i + ".jpg");
            p.goods.add(g);
            goodsSlots.add(obj("order", i, "bd", obj("bucket", Store.BUCKET, "url", g.coverKey)));
        }
        upload.put("goods", goodsSlots);
        s.posts.put(p.post_id, p);
        return obj("post_id", p.post_id, "post_info", Views.post(s, r, p, "publish"), "upload", upload);
    }

    private Store.Post post(Req r) {
        Store.Post p = s.posts.get(r.str("post_id"));
        if (p == null) {
            throw new ApiError(1004, "内容不存在或已删除");
        }
        return p;
    }

    /** A published post, or the caller's own one still uploading. */
    private Store.Post readable(Req r) {
        Store.Post p = post(r);
        if (!p.published && (r.user == null || !r.user.user_id.equals(p.user_id))) {
            throw new ApiError(1004, "内容不存在或已删除");
        }
        return p;
    }

    private Object reportUpload(Req r) {
        Store.User me = r.login();
        Store.Post p = post(r);
        String key = r.str("file_name");
        if (!p.user_id.equals(me.user_id) || !p.uploads.containsKey(key)) {
            throw new ApiError("文件不存在");
        }
        if (r.num("status", 0) == 1) {
            if (!s.files.containsKey(key)) {
                throw new ApiError("文件未上传");
            }
            p.uploads.put(key, 1);
        } else {
            p.uploads.put(key, 2);
        }
        if (!p.published && !p.uploads.containsValue(0) && !p.uploads.containsValue(2)) {
            p.published = true;
            p.create_time = now();
        }
        return null;
    }

    /** Drops the posts of users the caller blocked or who blocked the caller. */
    private List<Store.Post> visible(Req r, List<Store.Post> list) {
        List<Store.Post> out = new ArrayList<>();
        for (Store.Post p : list) {
            if (s.userBlack(r.user, s.user(p.user_id)) == 0) {
                out.add(p);
            }
        }
        return out;
    }

    private Object postFeed(Req r, List<Store.Post> list, String flag) {
        return postFeed(r, list, flag, Views.PAGE_SIZE);
    }

    private Object postFeed(Req r, List<Store.Post> list, String flag, int size) {
        return Views.feed(r, "post_list", Views.posts(s, r, Views.page(list, r.page(), size), flag), 0);
    }

    private Object attentionFeed(Req r) {
        Store.User me = r.login();
        List<Store.Post> list = new ArrayList<>();
        for (Store.Post p : s.publishedPosts()) {
            if (me.following.containsKey(p.user_id)) {
                list.add(p);
            }
        }
        if (r.page() == 1) {
            me.lastAttentionSeen = now();
        }
        int size = r.num("page_size", Views.PAGE_SIZE);
        return postFeed(r, list, "attention", size < 1 || size > 50 ? Views.PAGE_SIZE : size);
    }

    /** Users to follow, with a few of their posts: not the caller, not followed, no block either way. */
    private Object coldStart(Req r) {
        List<Store.User> users = new ArrayList<>();
        for (Store.User u : s.users.values()) {
            if (u != r.user && s.userRelation(r.user, u) % 2 == 0 && s.userBlack(r.user, u) == 0
                    && !userPosts(u).isEmpty()) {
                users.add(u);
            }
        }
        users.sort((a, b) -> a.fans.size() != b.fans.size() ? b.fans.size() - a.fans.size()
                : Long.compare(userPosts(b).get(0).create_time, userPosts(a).get(0).create_time));
        List<Object> items = new ArrayList<>();
        for (Store.User u : Views.page(users, r.page(), Views.PAGE_SIZE)) {
            items.add(obj("user", Views.user(s, u, r.user),
                    "post_list", Views.posts(s, r, Views.page(userPosts(u), 1, 3), "coldstart")));
        }
        return Views.feed(r, "post_list", items, 0);
    }

    private List<Store.Post> userPosts(Store.User u) {
        List<Store.Post> list = new ArrayList<>();
        for (Store.Post p : s.publishedPosts()) {
            if (p.user_id.equals(u.user_id)) {
                list.add(p);
            }
        }
        return list;
    }

    private Object userHistory(Req r) {
        String id = r.str("user_id");
        Store.User u = id.isEmpty() ? r.login() : s.user(id);
        if (u == null) {
            throw new ApiError(1004, "用户不存在");
        }
        return postFeed(r, userPosts(u), "history");
    }

    private Object myFavorite(Req r) {
        String me = r.login().user_id;
        List<Store.Post> list = new ArrayList<>();
        for (Store.Post p : s.publishedPosts()) {
            if (p.favorites.containsKey(me)) {
                list.add(p);
            }
        }
        list.sort((a, b) -> Long.compare(b.favorites.get(me), a.favorites.get(me)));
        return postFeed(r, list, "favorite");
    }

    /** Other posts (videos only, or both types): the same author's first, then the newest. */
    private Object related(Req r, boolean videoOnly) {
        Store.Post current = s.posts.get(r.str("post_id"));
        List<Store.Post> same = new ArrayList<>();
        List<Store.Post> others = new ArrayList<>();
        for (Store.Post p : visible(r, s.publishedPosts())) {
            if (p != current && (!videoOnly || p.type == 1)) {
                (current != null && p.user_id.equals(current.user_id) ? same : others).add(p);
            }
        }
        same.addAll(others);
        return postFeed(r, same, "related");
    }

    private Object mark(Req r, String what) {
        Store.User me = r.login();
        Store.Post p = post(r);
        if (!p.published) {
            throw new ApiError(1004, "内容不存在或已删除");
        }
        Map<String, Long> marks = what.equals("like") ? p.likes : what.equals("dislike") ? p.dislikes : p.favorites;
        int noticeType = what.equals("like") ? 1 : what.equals("favorite") ? 2 : 0;
        int type = r.num("type", 0);
        if (type == 1) {
            if (what.equals("like") && p.dislikes.containsKey(me.user_id)) {
                throw new ApiError("您已经踩过了");
            }
            if (what.equals("dislike") && p.likes.containsKey(me.user_id)) {
                throw new ApiError("您已经赞过了");
            }
            if (!marks.containsKey(me.user_id)) {
                marks.put(me.user_id, now());
                if (noticeType != 0 && !p.user_id.equals(me.user_id)) {
                    Store.Notice n = new Store.Notice();
                    n.list = Store.Notice.LIKE_FAVORITE;
                    n.type = noticeType;
                    n.to_user = p.user_id;
                    n.from_user = me.user_id;
                    n.post_id = p.post_id;
                    n.op_time = now();
                    s.notices.add(n);
                }
            }
        } else if (type == 2) {
            marks.remove(me.user_id);
            s.removeNotices(Store.Notice.LIKE_FAVORITE, p.user_id, me.user_id, p.post_id, null, noticeType);
        } else {
            throw new ApiError("参数错误");
        }
        return null;
    }

    private Object share(Req r) {
        readable(r).share_num++;
        return null;
    }

    private Object shareInfo(Req r) {
        Store.Post p = readable(r);
        Store.User author = s.user(p.user_id);
        String title = p.title.isEmpty() ? author.nickname + "的分享" : p.title;
        return obj("share_info", obj("title", title, "post_title", p.title,
                "cover_url", r.fileUrl(p.pics.isEmpty() ? null : p.pics.get(0).key),
                "slogan", p.content.isEmpty() ? "发现好物，分享生活" : p.content,
                "redirect_url", r.base + "app/share.html?post_id=" + p.post_id));
    }

    private Object delete(Req r) {
        Store.User me = r.login();
        Store.Post p = post(r);
        if (!p.user_id.equals(me.user_id)) {
            throw new ApiError(1003, "只能删除自己的内容");
        }
        s.posts.remove(p.post_id);
        s.comments.values().removeIf(c -> c.post_id.equals(p.post_id));
        s.notices.removeIf(n -> p.post_id.equals(n.post_id));
        for (String key : p.uploads.keySet()) {
            s.files.remove(key);
            s.uploadSlots.remove(key);
        }
        return null;
    }

    private Object hotWords(Req r) {
        List<Map.Entry<String, Integer>> words = new ArrayList<>(s.searchCounts.entrySet());
        words.sort((a, b) -> b.getValue() - a.getValue());
        List<Object> hot = new ArrayList<>();
        for (int i = 0; i < words.size() && i < 10; i++) {
            hot.add(obj("keywords", words.get(i).getKey(), "type", "1", "id", "", "hot_flag", i < 3 ? "1" : "0", "url", ""));
        }
        return obj("common", obj("keywords", words.isEmpty() ? "" : words.get(0).getKey(), "type", "1"), "hot", hot);
    }

    private static boolean has(String text, String keyword) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }

    private Object keywords(Req r) {
        String kw = r.str("keywords");
        Set<String> list = new LinkedHashSet<>();
        if (!kw.isEmpty()) {
            List<Map.Entry<String, Integer>> words = new ArrayList<>(s.searchCounts.entrySet());
            words.sort((a, b) -> b.getValue() - a.getValue());
            for (Map.Entry<String, Integer> w : words) {
                if (has(w.getKey(), kw)) {
                    list.add(w.getKey());
                }
            }
            for (Store.Post p : s.publishedPosts()) {
                if (has(p.title, kw)) {
                    list.add(p.title);
                }
            }
            for (Store.User u : s.users.values()) {
                if (has(u.nickname, kw)) {
                    list.add(u.nickname);
                }
            }
        }
        return obj("list", Views.page(new ArrayList<>(list), 1, 10));
    }

    private String searched(Req r) {
        String kw = r.str("keywords");
        if (kw.isEmpty()) {
            throw new ApiError("请输入搜索内容");
        }
        if (r.page() == 1) {
            s.searchCounts.merge(kw, 1, Integer::sum);
        }
        return kw;
    }

    private Object searchUser(Req r) {
        String kw = searched(r);
        List<Store.User> list = new ArrayList<>();
        for (Store.User u : s.users.values()) {
            if (has(u.nickname, kw) || u.user_id.equals(kw)) {
                list.add(u);
            }
        }
        return Views.feed(r, "list", Views.users(s, Views.page(list, r.page(), 20), r.user), 0);
    }

    private Object searchPost(Req r) {
        String kw = searched(r);
        List<Store.Post> list = new ArrayList<>();
        for (Store.Post p : visible(r, s.publishedPosts())) {
            boolean hit = has(p.title, kw) || has(p.content, kw);
            for (Store.Goods g : p.goods) {
                hit |= has(g.title, kw);
            }
            if (hit) {
                list.add(p);
            }
        }
        return postFeed(r, list, "search");
    }

    private static final Pattern URL = Pattern.compile("https?://[^\\s\"'<>，。]+");
    private static final Pattern META = Pattern.compile("<meta\\s[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTR = Pattern.compile("([\\w:-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)')");
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>([\\s\\S]*?)</title>", Pattern.CASE_INSENSITIVE);
    private static final Pattern IMG = Pattern.compile("<img\\s[^>]*?src\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);
    private static final Pattern CHARSET = Pattern.compile("charset=[\"']?([\\w-]+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern[] PRICES = {
            Pattern.compile("[¥￥]\\s*([0-9]+(?:\\.[0-9]{1,2})?)"),
            Pattern.compile("\"(?:price|salePrice|sale_price)\"\\s*:\\s*\"?([0-9]+(?:\\.[0-9]{1,2})?)"),
            Pattern.compile("class=\"[^\"]*price[^\"]*\"[^>]*>\\s*(?:<[^>]+>\\s*)*([0-9]+(?:\\.[0-9]{1,2})?)", Pattern.CASE_INSENSITIVE),
    };

    /** Reads title, image and price from the goods page at the URL in resource_url. */
    private Object goodsInfo(Req r) throws IOException {
        Matcher m = URL.matcher(r.str("resource_url"));
        if (!m.find()) {
            throw new ApiError("请输入正确的商品链接");
        }
        String url = m.group();
        String html;
        URL page;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(8000);
            c.setReadTimeout(8000);
            c.setInstanceFollowRedirects(true);
            c.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 9) AppleWebKit/537.36 Mobile Safari/537.36");
            if (c.getResponseCode() >= 400) {
                throw new ApiError("商品链接无法打开");
            }
            byte[] bytes;
            try (InputStream in = c.getInputStream()) {
                bytes = BackendServer.readAll(in);
            }
            page = c.getURL();
            String head = new String(bytes, 0, Math.min(bytes.length, 4096), StandardCharsets.ISO_8859_1);
            Matcher cs = CHARSET.matcher(String.valueOf(c.getContentType()));
            Matcher cs2 = CHARSET.matcher(head);
            String charset = cs.find() ? cs.group(1) : cs2.find() ? cs2.group(1) : "UTF-8";
            html = new String(bytes, Charset.isSupported(charset) ? Charset.forName(charset) : StandardCharsets.UTF_8);
        } catch (IOException | IllegalArgumentException e) {
            throw new ApiError("商品链接无法打开");
        }
        String title = "";
        String image = "";
        String price = "";
        Matcher meta = META.matcher(html);
        while (meta.find()) {
            String key = "";
            String content = null;
            Matcher a = ATTR.matcher(meta.group());
            while (a.find()) {
                String name = a.group(1).toLowerCase(Locale.ROOT);
                String value = a.group(3) != null ? a.group(3) : a.group(4);
                if (name.equals("property") || name.equals("name") || name.equals("itemprop")) {
                    key = value.toLowerCase(Locale.ROOT);
                } else if (name.equals("content")) {
                    content = value;
                }
            }
            if (content == null) {
                continue;
            }
            if (key.equals("og:title") && title.isEmpty()) {
                title = content;
            } else if ((key.equals("og:image") || key.equals("image")) && image.isEmpty()) {
                image = content;
            } else if (key.matches("(og|product):price:amount|price") && price.isEmpty()) {
                price = content;
            }
        }
        Matcher t = TITLE.matcher(html);
        if (title.isEmpty() && t.find()) {
            title = t.group(1);
        }
        Matcher img = IMG.matcher(html);
        if (image.isEmpty() && img.find()) {
            image = img.group(1);
        }
        for (int i = 0; i < PRICES.length && price.isEmpty(); i++) {
            Matcher p = PRICES[i].matcher(html);
            if (p.find()) {
                price = p.group(1);
            }
        }
        title = unescape(title).replaceAll("\\s+", " ").trim();
        if (title.isEmpty() || image.isEmpty()) {
            throw new ApiError("未能识别该商品，请换个链接试试");
        }
        String cover = new URL(page, unescape(image).trim()).toString();
        return obj("goods", obj("goods_title", title, "goods_cover", cover, "goods_price", price.trim(), "goods_url", url));
    }

    private static String unescape(String s) {
        return s.replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&nbsp;", " ").replace("&amp;", "&");
    }
}
