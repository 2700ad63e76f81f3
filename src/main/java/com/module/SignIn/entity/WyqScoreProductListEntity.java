/*
 * Parsed shape of the points-mall response, nested under list. ProductListBean rows feed
 * WyqScoreProductListAdapter, which shows title, img and price and passes id on to the detail
 * screen. CarouselListBean rows describe banner entries by an image and link fields. Every field
 * starts as an empty string or an empty list, so getters return non-null values unless a setter or
 * the parser stores null.
 */
package com.module.SignIn.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the points mall (apps/member/scoreProductList): the member's points, the rules
 * page, the carousel and the products.
 */
public class WyqScoreProductListEntity {
    private ListBean list = new ListBean();

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * Kept as the string received; nothing in this class turns it into a number.
         */
        private String myScore = "";
        private String weburl = "";
        /**
         * Starts empty, so a page without carousel entries gives a list of size zero rather than
         * null.
         */
        private List<CarouselListBean> carouselList = new ArrayList<>();
        /**
         * Starts empty, so the product adapter can be built before any product arrives.
         */
        private List<ProductListBean> productList = new ArrayList<>();

        public String getMyScore() {
            return myScore;
        }

        public void setMyScore(String myScore) {
            this.myScore = myScore;
        }

        public String getWeburl() {
            return weburl;
        }

        public void setWeburl(String weburl) {
            this.weburl = weburl;
        }

        public List<CarouselListBean> getCarouselList() {
            return carouselList;
        }

        public void setCarouselList(List<CarouselListBean> carouselList) {
            this.carouselList = carouselList;
        }

        public List<ProductListBean> getProductList() {
            return productList;
        }

        public void setProductList(List<ProductListBean> productList) {
            this.productList = productList;
        }

        /**
         * The href fields are stored exactly as sent; nothing in this class interprets href_type
         * or href_model.
         */
        public static class CarouselListBean {
            private String data_id = "";
            private String href_type = "";
            private String img = "";
            private String href_model = "";
            private String href = "";

            public String getData_id() {
                return data_id;
            }

            public void setData_id(String data_id) {
                this.data_id = data_id;
            }

            public String getHref_type() {
                return href_type;
            }

            public void setHref_type(String href_type) {
                this.href_type = href_type;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getHref_model() {
                return href_model;
            }

            public void setHref_model(String href_model) {
                this.href_model = href_model;
            }

            public String getHref() {
                return href;
            }

            public void setHref(String href) {
                this.href = href;
            }
        }

        /**
         * id is what the adapter puts under "id" when it opens the detail screen; title and img
         * fill the grid cell.
         */
        public static class ProductListBean {
            private String id = "";
            private String title = "";
            private String img = "";
            /**
             * price is a string that is never parsed here, so whatever value is sent appears
             * unchanged inside the format_score text.
             */
            private String price = "";

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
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
    }
}
