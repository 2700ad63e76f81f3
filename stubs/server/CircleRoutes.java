// Stand-in for the app's server, which cannot be had: image upload, the circle of posts
// (detail, comments, praise, collect, publish, delete) and company certification.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.*;

import static server.StubServer.*;

class CircleRoutes {
    static final String COMPANY = "logo bgimg introduction_bgimg contact_user lat lng business company_category_id "
            + "name address summary subphone telephone wechat site linkid";

    static void register(final StubServer s) {
        for (Object o : s.arr("companies")) {
            fill((JSONObject) o, COMPANY + " reason", "");
            fill((JSONObject) o, "cert", new JSONArray());
        }

        s.route("POST apps/upload/image", r -> {
            List<String> urls = s.saveImages(r.p("img"), r.p("suffix"));
            if (urls.isEmpty()) {
                throw new Fail("40001", "请选择图片");
            }
            return ok("上传成功", obj("url", urls));
        });

        // Flags per asker: praise 40007 no / 40008 yes, collect 40005 no / 40006 yes, delete 40009
        // may not / 40010 may (its author or the post's owner), reply 40014 may / 40015 not (own comment, or logged out).
        s.route("GET apps/circle/detail", r -> {
            JSONObject u = r.user();
            String me = u == null ? "" : u.getString("uid");
            JSONObject post = s.need("该发布已删除", "posts", "circle_id", r.p("id"));
            String id = post.getString("circle_id");
            JSONObject poster = s.find("users", "uid", post.getString("uid"));
            JSONObject comp = s.companyOf(poster);
            comp = comp != null && comp.getString("status").equals("2") ? comp : null;
            List<String> mobile = new ArrayList<>();
            mobile.add(poster.getString("phone"));
            if (comp != null && !comp.getString("telephone").isEmpty() && !mobile.contains(comp.getString("telephone"))) {
                mobile.add(comp.getString("telephone"));
            }
            List<JSONObject> comments = new ArrayList<>();
            for (JSONObject c : s.all("comments", "pid", id)) {
                JSONObject to = s.find("users", "uid", c.getString("reply_uid"));
                boolean mine = c.getString("uid").equals(me);
                comments.add(pick(s.find("users", "uid", c.getString("uid")), "username",
                        "reply_username", to == null ? "" : to.get("username"), "comment_id", c.get("comment_id"),
                        "content", c.get("content"), "reply_code", u != null && !mine ? "40014" : "40015",
                        "delete_code", mine || post.getString("uid").equals(me) ? "40010" : "40009"));
            }
            JSONObject d = pick(post, "circle_id ctime share_model content share_image share_title image data_id",
                    "head_pic", poster.get("head_pic"), "username", poster.get("username"),
                    "company_name", comp == null ? "" : comp.get("name"), "company_id", comp == null ? "" : comp.get("company_id"),
                    "cname", pick(s.find("circle_categories", "cid", post.getString("cid")), "title").get("title"),
                    "comment_count", String.valueOf(comments.size()),
                    "praise_code", s.find("praises", "pid", id, "uid", me) != null ? "40008" : "40007",
                    "praise_count", String.valueOf(s.all("praises", "pid", id).size()),
                    "collect_code", s.find("collects", "uid", me, "type", "circle", "id", id) != null ? "40006" : "40005",
                    "delete_code", post.getString("uid").equals(me) ? "40010" : "40009", "mobile", mobile);
            return ok("获取成功", obj("detail", d, "comment", comments));
        });

        s.route("POST apps/circle/del", r -> {
            String me = r.login().getString("uid");
            JSONObject post = s.need("该发布已删除", "posts", "circle_id", r.p("id"));
            if (!post.getString("uid").equals(me)) {
                throw new Fail("40001", "只能删除自己的发布");
            }
            String id = post.getString("circle_id");
            s.arr("posts").remove(post);
            s.arr("comments").removeAll(s.all("comments", "pid", id));
            s.arr("praises").removeAll(s.all("praises", "pid", id));
            s.arr("collects").removeAll(s.all("collects", "type", "circle", "id", id));
            return ok("删除成功", null);
        });

        // cid "0" comments on the post; another cid replies to that comment of the same post.
        s.route("POST apps/circle/comment", r -> {
            String me = r.login().getString("uid");
            String pid = post(s, r.p("pid"));
            if (r.p("content").trim().isEmpty()) {
                throw new Fail("40001", "请输入评论内容");
            }
            String to = r.p("cid").matches("0?") ? ""
                    : s.need("评论不存在", "comments", "comment_id", r.p("cid"), "pid", pid).getString("uid");
            s.arr("comments").add(obj("comment_id", s.nextId("comments", "comment_id"), "pid", pid, "uid", me, "reply_uid", to,
                    "content", r.p("content")));
            return ok("评论成功", null);
        });

        s.route("POST apps/circle/commentDel", r -> {
            String me = r.login().getString("uid");
            JSONObject c = s.need("评论不存在", "comments", "comment_id", r.p("id"));
            if (!c.getString("uid").equals(me) && !s.find("posts", "circle_id", c.getString("pid")).getString("uid").equals(me)) {
                throw new Fail("40001", "无权删除该评论");
            }
            s.arr("comments").remove(c);
            return ok("删除成功", null);
        });

        s.route("POST apps/circle/praise", r -> s.mark("praises", true,
                obj("uid", r.login().get("uid"), "pid", post(s, r.p("id"))), "pid uid", "点赞成功", "您已经点过赞了"));
        s.route("POST apps/circle/praiseCancel", r -> s.mark("praises", false,
                obj("uid", r.login().get("uid"), "pid", post(s, r.p("id"))), "pid uid", "已取消点赞", "您还没有点赞"));
        s.route("POST apps/circle/collect", r -> s.mark("collects", true, obj("uid", r.login().get("uid"), "type", "circle",
                "id", post(s, r.p("id")), "title", r.p("content")), "uid type id", "收藏成功", "您已经收藏过了"));
        s.route("POST apps/circle/collectCancel", r -> s.mark("collects", false, obj("uid", r.login().get("uid"), "type", "circle",
                "id", post(s, r.p("id"))), "uid type id", "已取消收藏", "您还没有收藏"));

        s.route("GET apps/circle/add", r -> ok("获取成功", obj("category", s.arr("circle_categories"))));

        // A share (share_model company_home / product_detail with data_id) shows that item's name and image.
        s.route("POST apps/circle/add", r -> {
            String me = r.login().getString("uid");
            if (r.p("content").trim().isEmpty() && r.p("img").trim().isEmpty() && r.p("data_id").isEmpty()) {
                throw new Fail("40001", "请输入内容或选择图片");
            }
            s.need("请选择分类", "circle_categories", "cid", r.p("cid"));
            String model = r.p("share_model");
            JSONObject shared = model.equals("company_home") ? s.find("companies", "company_id", r.p("data_id"))
                    : model.equals("product_detail") ? s.find("products", "product_id", r.p("data_id")) : null;
            shared = pick(shared, "title name img logo");
            s.arr("posts").add(obj("circle_id", s.nextId("posts", "circle_id"), "uid", me, "cid", r.p("cid"), "content", r.p("content"),
                    "image", s.saveImages(r.p("img"), r.p("suffix")), "share_model", model, "data_id", r.p("data_id"),
                    "share_title", shared.getString("title") + shared.getString("name"),
                    "share_image", shared.getString("img") + shared.getString("logo"), "ctime", now()));
            return ok("发布成功", null);
        });

        // status "-1" not applied, "1" under review, "2" approved, "3" rejected (see reason).
        s.route("GET apps/company/status", r -> {
            JSONObject c = s.companyOf(r.login());
            JSONObject set = s.store.getJSONObject("settings");
            return ok("获取成功", obj("info", pick(c, "reason company_id", "status", c == null ? "-1" : c.get("status"),
                    "service_phone", set.get("service_phone"), "notice", set.get("company_notice"))));
        });

        // id = a company id, or "" for the asker's own application (blank when there is none).
        s.route("GET apps/company/add", r -> {
            JSONObject u = r.login();
            JSONObject c = r.p("id").isEmpty() ? s.companyOf(u) : s.need("企业不存在", "companies", "company_id", r.p("id"));
            return ok("获取成功", obj("detail", pick(c, COMPANY, "cert", c == null ? new JSONArray() : c.get("cert")),
                    "category", s.arr("company_categories")));
        });

        // Stores the asker's application (status "1", under review); an approved company's edit
        // keeps "2". New cert URLs (joined by ",") are added to those kept.
        s.route("POST apps/company/add", r -> {
            JSONObject u = r.login();
            JSONObject c = r.p("id").isEmpty() ? s.companyOf(u) : s.need("企业不存在", "companies", "company_id", r.p("id"));
            if (c != null && !c.getString("uid").equals(u.getString("uid"))) {
                throw new Fail("40001", "无权修改该企业");
            }
            if (r.p("name").trim().isEmpty()) {
                throw new Fail("40001", "请填写企业名称");
            }
            if (c == null) {
                String id = s.nextId("companies", "company_id");
                c = obj("company_id", id, "uid", u.get("uid"), "status", "1", "reason", "", "linkid", id, "cert", new JSONArray());
                s.arr("companies").add(c);
            }
            for (String k : COMPANY.split(" ")) {
                if (r.params.containsKey(k) && !(k.equals("linkid") && r.p(k).isEmpty())) {
                    c.put(k, r.p(k));
                }
            }
            fill(c, COMPANY, "");
            for (String url : r.p("cert").split(",")) {
                if (!url.trim().isEmpty()) {
                    c.getJSONArray("cert").add(url.trim());
                }
            }
            boolean edit = c.getString("status").equals("2");
            c.putAll(obj("status", edit ? "2" : "1", "reason", ""));
            return ok(edit ? "修改成功" : "提交成功，请等待审核", null);
        });
    }

    /** The id of an existing post; refuses when it is gone. */
    private static String post(StubServer s, String id) {
        return s.need("该发布已删除", "posts", "circle_id", id).getString("circle_id");
    }
}
