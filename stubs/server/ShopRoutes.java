// Stand-in for the app's server, which cannot be had: product list and detail, product
// collect, the shopping cart and the merchant's activity (promotion) products.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.*;

import static server.StubServer.*;

class ShopRoutes {

    static void register(final StubServer s) {
        for (Object o : s.arr("products")) {
            JSONObject p = (JSONObject) o;
            fill(p, "short_title", p.get("title"));
            fill(p, "activity_status give_score product_comment show_coupon", "0");
            fill(p, "score_member", "");
            fill(p, "carousel content_img", new JSONArray(Collections.singletonList(p.get("img"))));
            fill(p, "spec1", new JSONArray(Collections.<Object>singletonList("标准")));
            fill(p, "spec2", new JSONArray());
            fill(p, "spec", new JSONArray(Collections.<Object>singletonList(obj("spec_id", p.get("product_id") + "0",
                    "spec1", "标准", "spec2", "", "price", p.get("price"), "stock", p.get("num"), "img", p.get("img")))));
            if (p.containsKey("residue_time")) {
                p.put("residue_end", System.currentTimeMillis() + 1000L * p.getLongValue("residue_time"));
            }
        }

        // Filters cid, company_id, title (substring); nav_id 0 stored order, 1/2 price
        // ascending/descending, 3/4 clicks, 5/6 time added (odd = the app's up arrow); 10 a page.
        s.route("GET apps/product/index", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject p : s.all("products")) {
                if ((r.p("cid").isEmpty() || r.p("cid").equals(p.getString("cid"))) && p.getString("title").contains(r.p("title"))
                        && (r.p("company_id").isEmpty() || r.p("company_id").equals(p.getString("company_id")))) {
                    list.add(p);
                }
            }
            String nav = r.p("nav_id");
            Comparator<JSONObject> c = nav.matches("[12]") ? Comparator.comparingDouble(p -> p.getDoubleValue("price"))
                    : nav.matches("[34]") ? Comparator.comparingInt(p -> p.getIntValue("clicks"))
                    : nav.matches("[56]") ? Comparator.comparing(p -> p.getString("ctime")) : null;
            if (c != null) {
                list.sort(nav.matches("[246]") ? c.reversed() : c);
            }
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject p : page(list, r.page(), 10)) {
                items.add(pick(p, "product_id title img price sale_num"));
            }
            return ok("获取成功", obj("carousel", s.arr("product_carousel"), "product_list", items));
        });

        // activity_status "0" none, "1" flash sale (residue_time = seconds left), "4" group, "5" bargain.
        // A token that is sent must be valid ("40004" otherwise).
        s.route("GET apps/product/detail", r -> {
            JSONObject u = r.p("token").isEmpty() ? null : r.login();
            JSONObject p = product(s, r.p("id"));
            String id = p.getString("product_id");
            p.put("clicks", String.valueOf(p.getIntValue("clicks") + 1));
            JSONObject c = pick(s.find("companies", "company_id", p.getString("company_id")), "name logo business telephone");
            JSONObject d = pick(p, "product_id title short_title company_id content_img activity_status price oprice num sale_num "
                            + "score_member give_score product_comment show_coupon",
                    "shareurl", "/h5/product?id=" + id, "weburl", "/h5/product?id=" + id, "share_img", p.get("img"),
                    "company_name", c.get("name"), "logo", c.get("logo"), "business", c.get("business"),
                    "residue_time", residue(p),
                    "service_phone", !c.getString("telephone").isEmpty() ? c.get("telephone")
                            : s.store.getJSONObject("settings").get("service_phone"),
                    "collect_code", u != null && s.find("collects", "uid", u.getString("uid"), "type", "product", "id", id) != null
                            ? "40006" : "40005");
            return ok("获取成功", pick(p, "carousel spec spec1 spec2", "detail", d, "recommend", s.recommend(p, "cid")));
        });

        s.route("POST apps/product/collect", r -> s.mark("collects", true, obj("uid", r.login().get("uid"), "type", "product",
                "id", product(s, r.p("id")).get("product_id"), "title", r.p("title")), "uid type id", "收藏成功", "您已收藏过该商品"));
        s.route("POST apps/product/collectCancel", r -> s.mark("collects", false, obj("uid", r.login().get("uid"), "type", "product",
                "id", product(s, r.p("id")).get("product_id")), "uid type id", "已取消收藏", "您还未收藏该商品"));

        // uuid is the token; spec_id may be "" for a product with a single spec. Adding the same
        // product and spec again raises that line's count.
        s.route("POST apps/cart/add", r -> {
            String me = r.login().getString("uid");
            JSONObject p = product(s, r.p("id"));
            if (!r.p("nums").matches("0*[1-9][0-9]{0,5}")) {
                throw new Fail("40001", "购买数量有误");
            }
            JSONArray specs = p.getJSONArray("spec");
            String specId = r.p("spec_id").isEmpty() && specs.size() == 1 ? specs.getJSONObject(0).getString("spec_id") : r.p("spec_id");
            JSONObject line = s.find("carts", "uid", me, "product_id", p.getString("product_id"), "spec_id", specId);
            int total = Integer.parseInt(r.p("nums")) + (line == null ? 0 : line.getIntValue("nums"));
            if (total > spec(p, specId).getIntValue("stock")) {
                throw new Fail("40001", "库存不足");
            }
            if (line == null) {
                line = obj("cart_id", s.nextId("carts", "cart_id"), "uid", me, "product_id", p.get("product_id"), "spec_id", specId);
                s.arr("carts").add(line);
            }
            line.put("nums", String.valueOf(total));
            return ok("加入购物车成功", null);
        });

        s.route("GET apps/cart/index", r -> {
            List<JSONObject> lines = new ArrayList<>();
            for (JSONObject l : s.all("carts", "uid", r.login().getString("uid"))) {
                JSONObject p = s.find("products", "product_id", l.getString("product_id"));
                if (p != null) {
                    lines.add(line(l, p));
                }
            }
            return ok("获取成功", obj("cart_list", lines));
        });

        s.route("GET apps/cart/spec", r -> {
            JSONObject p = product(s, r.p("id"));
            List<JSONObject> list = new ArrayList<>();
            for (Object o : p.getJSONArray("spec")) {
                list.add(pick((JSONObject) o, "spec_id spec1 spec2 stock price"));
            }
            return ok("获取成功", pick(p, "spec1 spec2", "spec_list", list));
        });

        s.route("POST apps/cart/changeSpec", r -> {
            JSONObject l = s.need("购物车商品不存在", "carts", "cart_id", r.p("id"), "uid", r.login().getString("uid"));
            JSONObject p = product(s, l.getString("product_id"));
            if (spec(p, r.p("spec_id")).getIntValue("stock") < l.getIntValue("nums")) {
                throw new Fail("40001", "库存不足");
            }
            l.put("spec_id", r.p("spec_id"));
            return ok("修改成功", null);
        });

        // Products of the asker's approved company by promotion: type "0" all that take part in
        // one, "1" flash sale, "4" group buy, "5" bargain, "none" those in none.
        s.route("GET apps/merchantsProduct/activityList", r -> {
            String company = merchant(s, r);
            String type = r.p("type");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject p : s.all("products", "company_id", company)) {
                String a = p.getString("activity_status");
                if (type.equals("none") ? a.equals("0") : !a.equals("0") && (type.equals("0") || type.equals(a))) {
                    list.add(pick(p, "product_id title price img", "activity_type", a));
                }
            }
            return ok("获取成功", obj("product_list", list));
        });

        s.route("POST apps/merchantsProduct/shutdownActivity", r -> {
            JSONObject p = s.need("商品不存在", "products", "product_id", r.p("id"), "company_id", merchant(s, r));
            if (p.getString("activity_status").equals("0")) {
                throw new Fail("40001", "该商品未参与活动");
            }
            p.put("activity_status", "0");
            p.remove("residue_end");
            return ok("暂停成功", null);
        });

        s.route("POST apps/merchantsProduct/shutdownDel", r -> {
            JSONObject p = s.need("商品不存在", "products", "product_id", r.p("id"), "company_id", merchant(s, r));
            s.arr("products").remove(p);
            s.arr("carts").removeAll(s.all("carts", "product_id", p.getString("product_id")));
            return ok("删除成功", null);
        });

        // type "1" flash sale (runs one day), "4" group buy, "5" bargain.
        s.route("POST apps/merchantsProduct/participationActivity", r -> {
            JSONObject p = s.need("商品不存在", "products", "product_id", r.p("id"), "company_id", merchant(s, r));
            if (!r.p("type").matches("[145]")) {
                throw new Fail("40001", "请选择活动类型");
            }
            if (!p.getString("activity_status").equals("0")) {
                throw new Fail("40001", "该商品已参与活动");
            }
            p.put("activity_status", r.p("type"));
            if (r.p("type").equals("1")) {
                p.put("residue_end", System.currentTimeMillis() + 86400000L);
            }
            return ok("参加成功", null);
        });
    }

    private static JSONObject product(StubServer s, String id) {
        return s.need("商品不存在", "products", "product_id", id);
    }

    private static JSONObject spec(JSONObject p, String specId) {
        for (Object o : p.getJSONArray("spec")) {
            if (((JSONObject) o).getString("spec_id").equals(specId)) {
                return (JSONObject) o;
            }
        }
        throw new Fail("40001", "请选择规格");
    }

    /** Seconds left of a flash sale, "" when none runs. */
    private static String residue(JSONObject p) {
        return p.containsKey("residue_end")
                ? String.valueOf(Math.max(0, (p.getLongValue("residue_end") - System.currentTimeMillis()) / 1000)) : "";
    }

    private static JSONObject line(JSONObject l, JSONObject p) {
        JSONObject sp = spec(p, l.getString("spec_id"));
        String info = (sp.getString("spec1") + " " + sp.getString("spec2")).trim();
        return pick(l, "cart_id product_id", "title", p.get("title"), "img", p.get("img"), "spec_info", info,
                "specid", sp.get("spec_id"), "nums", l.get("nums"), "price", sp.get("price"));
    }

    /** The asker's approved company id; refuses others. */
    private static String merchant(StubServer s, StubServer.Req r) {
        JSONObject c = s.companyOf(r.login());
        if (c == null || !c.getString("status").equals("2")) {
            throw new Fail("40001", "您还不是企业会员");
        }
        return c.getString("company_id");
    }
}
