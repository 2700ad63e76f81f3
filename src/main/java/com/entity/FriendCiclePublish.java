/*
 * Holds the categories offered when publishing, each with cid, title and share_model strings,
 * under a list wrapper that starts non-null.
 */
package com.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The categories a post is published under (apps/circle/add).
 */
public class FriendCiclePublish {
    private ListBean list = new ListBean();

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * getCategory returns this list itself, so a caller that adds or removes entries changes
         * the bean.
         */
        private List<CategoryBean> category = new ArrayList<>();

        public List<CategoryBean> getCategory() {
            return category;
        }

        public void setCategory(List<CategoryBean> category) {
            this.category = category;
        }

        /**
         * Unlike the company CategoryBean, this one is not Serializable, so it cannot go into an
         * Intent extra as it is.
         */
        public static class CategoryBean {
            private String cid = "";
            private String title = "";
            private String share_model = "";

            public String getCid() {
                return cid;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getShare_model() {
                return share_model;
            }

            public void setShare_model(String share_model) {
                this.share_model = share_model;
            }
        }
    }
}
