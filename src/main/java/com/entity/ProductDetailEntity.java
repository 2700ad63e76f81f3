/*
 * Models a product's detail reply as a tree of beans under ListBean. ListBean gathers the main
 * DetailBean, carousel strings, recommended products, the available specs with the two value lists
 * they draw on, and the member's score. All scalar data is kept as String, and every field starts
 * as an empty string, empty list or new bean, so a freshly built tree can be read at any depth
 * without null checks. Nothing here validates, converts or cross-checks the parts; callers read
 * the getters and interpret the values.
 */
package com.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A product's detail reply (apps/product/detail; the points shop's apps/member/scoreProductDetail
 * has the same shape plus memberInfo and score_price).
 */
public class ProductDetailEntity {
    /**
     * Starts as an empty ListBean. setList swaps the whole tree at once, and passing null there
     * ends the guarantee that getList returns a bean.
     */
    private ListBean list = new ListBean();

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public static class ListBean {
        private DetailBean detail = new DetailBean();
        /**
         * Carousel entries are bare strings here, unlike ProductEntity's CarouselBean with its url
         * and thumbnail. The getter returns this list itself, so edits through it change the bean.
         */
        private List<String> carousel = new ArrayList<>();
        /**
         * Each RecommendBean holds just product_id, title, img and price, a small subset of
         * DetailBean, so anything beyond those four has to come from elsewhere.
         */
        private List<RecommendBean> recommend = new ArrayList<>();
        /**
         * Each SpecBean joins one spec1 value and one spec2 value with its own price, stock and
         * img, while the spec1 and spec2 lists below hold the values offered in each dimension.
         * Nothing here checks that a SpecBean's values appear in those lists, or that each pair
         * occurs only once.
         */
        private List<SpecBean> spec = new ArrayList<>();
        /**
         * Values are kept in the order set, with duplicates allowed; spec2 below works the same
         * way for the second dimension.
         */
        private List<String> spec1 = new ArrayList<>();
        private List<String> spec2 = new ArrayList<>();
        /**
         * When nothing sets it, this stays a bean whose score is the empty string.
         * getMemberInfo().getScore() therefore returns a String on a fresh instance, but it cannot
         * tell a missing score from an empty one.
         */
        private MemberInfoBean memberInfo = new MemberInfoBean();

        public DetailBean getDetail() {
            return detail;
        }

        public void setDetail(DetailBean detail) {
            this.detail = detail;
        }

        public List<String> getCarousel() {
            return carousel;
        }

        public void setCarousel(List<String> carousel) {
            this.carousel = carousel;
        }

        public List<RecommendBean> getRecommend() {
            return recommend;
        }

        public void setRecommend(List<RecommendBean> recommend) {
            this.recommend = recommend;
        }

        public List<SpecBean> getSpec() {
            return spec;
        }

        public void setSpec(List<SpecBean> spec) {
            this.spec = spec;
        }

        public List<String> getSpec1() {
            return spec1;
        }

        public void setSpec1(List<String> spec1) {
            this.spec1 = spec1;
        }

        public List<String> getSpec2() {
            return spec2;
        }

        public void setSpec2(List<String> spec2) {
            this.spec2 = spec2;
        }

        public MemberInfoBean getMemberInfo() {
            return memberInfo;
        }

        public void setMemberInfo(MemberInfoBean memberInfo) {
            this.memberInfo = memberInfo;
        }

        /**
         * The product's own fields, all Strings apart from content_img. Values named like amounts
         * or counts, such as price, oprice, num, sale_num, give_score and residue_time, are not
         * parsed here. Code that compares, sums or counts down with them has to convert each one
         * and decide how to treat the empty default.
         */
        public static class DetailBean {
            private String product_id = "";
            private String title = "";
            private String short_title = "";
            private String shareurl = "";
            private String share_img = "";
            private String company_id = "";
            private String company_name = "";
            private String service_phone = "";
            private String logo = "";
            private String business = "";
            private String collect_code = "";
            private String weburl = "";
            private String activity_status = "";
            /**
             * price and oprice are independent strings: nothing here orders them or requires both
             * to be set, so either may be empty while the other holds a value.
             */
            private String price = "";
            private String oprice = "";
            private String num = "";
            private String sale_num = "";
            private String score_member = "";
            private String residue_time = "";
            private String give_score = "";
            private String product_comment = "";
            private String show_coupon = "";
            /**
             * Stays "" whenever nothing sets it, so code sharing DetailBean between both detail
             * replies has to treat an empty score_price as absent.
             */
            private String score_price = "";
            /**
             * The only list inside DetailBean. Like the other lists it is handed out live, so
             * edits through getContent_img change this bean and keep the order they were made in.
             */
            private List<String> content_img = new ArrayList<>();

            public String getProduct_id() {
                return product_id;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getShort_title() {
                return short_title;
            }

            public void setShort_title(String short_title) {
                this.short_title = short_title;
            }

            public String getShareurl() {
                return shareurl;
            }

            public void setShareurl(String shareurl) {
                this.shareurl = shareurl;
            }

            public String getShare_img() {
                return share_img;
            }

            public void setShare_img(String share_img) {
                this.share_img = share_img;
            }

            public String getCompany_id() {
                return company_id;
            }

            public void setCompany_id(String company_id) {
                this.company_id = company_id;
            }

            public String getCompany_name() {
                return company_name;
            }

            public void setCompany_name(String company_name) {
                this.company_name = company_name;
            }

            public String getService_phone() {
                return service_phone;
            }

            public void setService_phone(String service_phone) {
                this.service_phone = service_phone;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getBusiness() {
                return business;
            }

            public void setBusiness(String business) {
                this.business = business;
            }

            public String getCollect_code() {
                return collect_code;
            }

            public void setCollect_code(String collect_code) {
                this.collect_code = collect_code;
            }

            public String getWeburl() {
                return weburl;
            }

            public void setWeburl(String weburl) {
                this.weburl = weburl;
            }

            public String getActivity_status() {
                return activity_status;
            }

            public void setActivity_status(String activity_status) {
                this.activity_status = activity_status;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getOprice() {
                return oprice;
            }

            public void setOprice(String oprice) {
                this.oprice = oprice;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getSale_num() {
                return sale_num;
            }

            public void setSale_num(String sale_num) {
                this.sale_num = sale_num;
            }

            public String getScore_member() {
                return score_member;
            }

            public void setScore_member(String score_member) {
                this.score_member = score_member;
            }

            public String getResidue_time() {
                return residue_time;
            }

            public void setResidue_time(String residue_time) {
                this.residue_time = residue_time;
            }

            public String getGive_score() {
                return give_score;
            }

            public void setGive_score(String give_score) {
                this.give_score = give_score;
            }

            public String getProduct_comment() {
                return product_comment;
            }

            public void setProduct_comment(String product_comment) {
                this.product_comment = product_comment;
            }

            public String getShow_coupon() {
                return show_coupon;
            }

            public void setShow_coupon(String show_coupon) {
                this.show_coupon = show_coupon;
            }

            public String getScore_price() {
                return score_price;
            }

            public void setScore_price(String score_price) {
                this.score_price = score_price;
            }

            public List<String> getContent_img() {
                return content_img;
            }

            public void setContent_img(List<String> content_img) {
                this.content_img = content_img;
            }
        }

        /**
         * Has the same field names as ProductEntity's ProductListBean apart from sale_num, but the
         * two classes are separate and cannot be passed for each other.
         */
        public static class RecommendBean {
            private String product_id = "";
            private String title = "";
            private String img = "";
            private String price = "";

            public String getProduct_id() {
                return product_id;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }

        /**
         * Also the element type of ShoppingCarTypeEntity's spec_list, so adding, removing or
         * renaming a field here changes both the detail and the cart spec data. Its spec1 and
         * spec2 are single Strings, unlike the ListBean lists of the same names.
         */
        public static class SpecBean {
            private String spec_id = "";
            private String spec1 = "";
            private String spec2 = "";
            private String price = "";
            /**
             * stock is a String like price, so a quantity check against it needs parsing first and
             * has to settle what the empty default means.
             */
            private String stock = "";
            private String img = "";

            public String getSpec_id() {
                return spec_id;
            }

            public void setSpec_id(String spec_id) {
                this.spec_id = spec_id;
            }

            public String getSpec1() {
                return spec1;
            }

            public void setSpec1(String spec1) {
                this.spec1 = spec1;
            }

            public String getSpec2() {
                return spec2;
            }

            public void setSpec2(String spec2) {
                this.spec2 = spec2;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getStock() {
                return stock;
            }

            public void setStock(String stock) {
                this.stock = stock;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }
        }

        /**
         * A bean of its own holding a single score String. It is the only part of ListBean named
         * for the member rather than the product.
         */
        public static class MemberInfoBean {
            private String score = "";

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }
        }
    }
}
