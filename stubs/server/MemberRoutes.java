// Stand-in for the app's server, which cannot be had: start settings, login, member pages,
// logistics, points (score, sign-in, points shop), the home feed and two small H5 pages.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.*;

import static server.StubServer.*;

class MemberRoutes {
    static final String DATA = "title sub_title img price href_model href_type href data_id time radius";

    static void register(final StubServer s) {
        final JSONObject set = s.store.getJSONObject("settings");
        for (Object o : s.arr("home_sections")) {
            fill((JSONObject) o, "section_top section_bottom section_title_show section_title_arrow", "0");
            fill((JSONObject) o, "section_title_text section_title_sub section_title_icon", "");
            for (Object d : ((JSONObject) o).getJSONArray("section_datas")) {
                fill((JSONObject) d, "href_type", "2");
                fill((JSONObject) d, DATA, "");
            }
        }

        s.route("GET apps/start/index", r -> ok("获取成功",
                pick(set, "index_template acitve_version has_weixin has_qq sms_flag home_template")));

        // mphone + password, or type "wx"/"qq" with the provider's user JSON in data (by openid).
        s.route("POST apps/login/login", r -> {
            JSONObject u;
            String type = r.p("type");
            if (type.equals("wx") || type.equals("qq")) {
                JSONObject d;
                try {
                    d = JSON.parseObject(r.p("data"));
                } catch (RuntimeException e) {
                    d = null;
                }
                if (d == null || d.getString("openid") == null || d.getString("openid").isEmpty()) {
                    throw new Fail("40001", "授权信息有误");
                }
                u = s.find("users", type + "_openid", d.getString("openid"));
                if (u == null) {
                    String nick = d.getString("nickname");
                    u = obj("uid", s.nextId("users", "uid"), "phone", "", "password", "",
                            "username", nick == null || nick.isEmpty() ? "新用户" : nick, "head_pic", "/uploads/c-90a4ae.png",
                            "score", "0", "last_sign", "", "continuous", "0", "remind", "0", type + "_openid", d.getString("openid"));
                    s.arr("users").add(u);
                }
            } else {
                if (r.p("mphone").isEmpty() || r.p("password").isEmpty()) {
                    throw new Fail("40001", "请输入手机号和密码");
                }
                u = s.need("该手机号未注册", "users", "phone", r.p("mphone"));
                if (!u.getString("password").equals(r.p("password"))) {
                    throw new Fail("40001", "密码错误");
                }
            }
            String token = newToken();
            String uid = u.getString("uid");
            s.store.getJSONObject("tokens").put(token, uid);
            return ok("登录成功", obj("token", token, "rtoken", "rt-" + uid + "-" + token.substring(0, 8), "ruid", uid));
        });

        // The sign-in services' profile answers (WeChat, QQ), built from the openid asked for.
        s.route("GET sns/userinfo", r -> obj("openid", r.p("openid"), "nickname", "微信用户" + tail(r.p("openid")),
                "headimgurl", "/uploads/c-5fb878.png"));
        // QQ's reply ends in a line break, which the app's QQ login cuts with the closing brace.
        s.route("GET user/get_simple_userinfo", r -> bytes(JSON.toJSONString(obj("ret", 0, "msg", "",
                "nickname", "QQ用户" + tail(r.p("openid")), "figureurl_qq_1", r.base + "/uploads/c-4a90d9.png")) + "\n"));

        s.route("GET apps/member/about", r -> {
            r.login();
            return ok("获取成功", pick(set, "telephone copyright about_weburl"));
        });

        s.route("GET apps/order/logistics", r -> {
            JSONObject o = s.need("订单不存在", "orders", "order_id", r.p("id"), "uid", r.login().getString("uid"));
            return ok("获取成功", obj("express_info", pick(o, "express_name express_no express_status"),
                    "express_list", o.get("express_list")));
        });

        // type 1 all records, 2 income, 3 expense; newest first, 10 a page.
        s.route("GET apps/member/myScore", r -> {
            JSONObject u = r.login();
            List<JSONObject> recs = new ArrayList<>();
            for (JSONObject rec : s.all("score_records", "uid", u.getString("uid"))) {
                boolean in = rec.getString("score").startsWith("+");
                if (!(r.p("type").equals("2") && !in || r.p("type").equals("3") && in)) {
                    recs.add(0, pick(rec, "title score ctime"));
                }
            }
            return ok("获取成功", obj("myScore", u.get("score"), "continuousDays", days(u),
                    "scoreList", page(recs, r.page(), 10)));
        });

        // A score product ("id") is the points offer of a shop product ("product_id").
        s.route("GET apps/member/scoreProductList", r -> {
            JSONObject u = r.user();
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject p : page(s.all("score_products"), r.page(), 10)) {
                items.add(pick(p, "id title img price"));
            }
            return ok("获取成功", obj("myScore", u == null ? "0" : u.get("score"), "weburl", set.get("score_weburl"),
                    "carouselList", s.arr("score_carousel"), "productList", items));
        });

        // price is in points; memberInfo.score is the asker's points ("" when logged out); the
        // shop, pages and recommendations are those of the shop product.
        s.route("GET apps/member/scoreProductDetail", r -> {
            JSONObject u = r.user();
            JSONObject p = s.need("商品不存在", "score_products", "id", r.p("id"));
            JSONObject shop = s.find("products", "product_id", p.getString("product_id"));
            JSONObject c = s.find("companies", "company_id", shop.getString("company_id"));
            String web = "/h5/product?id=" + p.get("product_id");
            JSONArray imgs = new JSONArray(Collections.singletonList(p.get("img")));
            JSONObject d = pick(p, "product_id title price score_price num sale_num residue_time",
                    "short_title", p.get("title"), "activity_status", p.getOrDefault("activity_status", "0"),
                    "show_coupon", p.getOrDefault("show_coupon", "0"), "company_id", c.get("company_id"),
                    "company_name", c.get("name"), "logo", c.get("logo"), "business", c.get("business"),
                    "weburl", web, "shareurl", web, "share_img", p.get("img"), "service_phone", set.get("service_phone"), "content_img", imgs);
            return ok("获取成功", obj("memberInfo", obj("score", u == null ? "" : u.get("score")), "detail", d,
                    "carousel", imgs, "recommend", s.recommend(shop, "company_id")));
        });

        // Page 1: the navigation, every seeded section, then a "page" section of products; later
        // pages: one "page" section, with no data past the last product. Slot 2 is the sign-in
        // entry (remind "1" while the user's reminder is on and today is not signed) or, logged
        // out, the message entry.
        s.route("GET apps/index/index", r -> {
            JSONObject u = r.user();
            JSONObject nav = copy(s.store.get("home_navigation"));
            JSONObject slot = nav.getJSONArray("navigation_items").getJSONObject(2);
            if (u == null) {
                slot.putAll(obj("href_model", "message", "type", "message", "text", "消息", "remind", "0"));
            } else {
                boolean due = u.getString("remind").equals("1") && !u.getString("last_sign").equals(LocalDate.now().toString());
                slot.put("remind", due ? "1" : "0");
            }
            JSONArray sections = new JSONArray();
            if (r.page() == 1) {
                sections.addAll(s.arr("home_sections"));
            }
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject p : page(s.all("products"), r.page(), 10)) {
                items.add(pick(p, DATA, "sub_title", p.get("short_title"), "href_model", "product_detail",
                        "href_type", "2", "data_id", p.get("product_id")));
            }
            sections.add(obj("section_type", "page", "section_top", "0", "section_bottom", "0",
                    "section_title_show", r.page() == 1 ? "1" : "0", "section_title_arrow", "0", "section_title_text", "为你推荐",
                    "section_title_sub", "", "section_title_icon", "", "section_datas", items));
            return ok("获取成功", obj("navigation", nav, "section", sections));
        });

        // Signs today in once; each consecutive day raises the reward along sign_rules.
        s.route("GET apps/index/signIn", r -> {
            JSONObject u = r.login();
            String info = "";
            if (!u.getString("last_sign").equals(LocalDate.now().toString())) {
                int n = days(u).equals("0") ? 1 : u.getIntValue("continuous") + 1;
                JSONArray rules = s.arr("sign_rules");
                int score = rules.getJSONObject(Math.min(n, rules.size()) - 1).getIntValue("score");
                u.putAll(obj("score", String.valueOf(u.getIntValue("score") + score), "last_sign", LocalDate.now().toString(),
                        "continuous", String.valueOf(n)));
                s.arr("score_records").add(obj("uid", u.get("uid"), "title", "签到奖励", "score", "+" + score, "ctime", now()));
                info = "签到成功，获得" + score + "积分，已连续签到" + n + "天";
            }
            JSONArray rules = new JSONArray();
            for (Object o : s.arr("sign_rules")) {
                JSONObject rule = (JSONObject) o;
                rules.add(pick(rule, "score", "title", "第" + rule.get("day") + "天",
                        "sign", rule.getIntValue("day") <= Integer.parseInt(days(u)) ? "1" : "0"));
            }
            return ok(info.isEmpty() ? "今日已签到" : "签到成功",
                    obj("signIn", obj("remind", u.get("remind"), "info", info, "ruleList", rules)));
        });

        s.route("POST apps/member/scoreRemind", r -> {
            JSONObject u = r.login();
            if (!r.p("remind").matches("[01]")) {
                throw new Fail("40001", "参数有误");
            }
            u.put("remind", r.p("remind"));
            return ok(r.p("remind").equals("1") ? "已开启签到提醒" : "已关闭签到提醒", null);
        });

        s.route("GET h5/page", r -> s.store.getJSONObject("pages").getString(r.p("name")));

        s.route("GET h5/product", r -> {
            JSONObject p = s.find("products", "product_id", r.p("id"));
            if (p == null) {
                return null;
            }
            StringBuilder b = new StringBuilder("<h3>" + p.getString("title") + "</h3>");
            for (Object img : p.getJSONArray("content_img")) {
                b.append("<img style=\"width:100%\" src=\"").append(img).append("\">");
            }
            return b.toString();
        });
    }

    /** Consecutive sign-in days that still count (the last sign-in was today or yesterday). */
    static String days(JSONObject u) {
        String last = u.getString("last_sign");
        boolean live = last.equals(LocalDate.now().toString()) || last.equals(LocalDate.now().minusDays(1).toString());
        return live ? u.getString("continuous") : "0";
    }

    /** The last four characters of an openid, for a profile's nickname. */
    static String tail(String openid) {
        return openid.substring(Math.max(0, openid.length() - 4));
    }
}
