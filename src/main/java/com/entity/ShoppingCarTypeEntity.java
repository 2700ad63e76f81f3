/*
 * Holds the spec choices for a cart product as a ListBean with two String value lists and a list
 * of full spec beans. Every list starts empty and is returned as the live list.
 */
package com.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The spec types of a product in the cart: the values of both dimensions and every spec (as in
 * the product detail).
 */
public class ShoppingCarTypeEntity {
    private ListBean list = new ListBean();

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public static class ListBean {
        private List<String> spec1 = new ArrayList<>();
        private List<String> spec2 = new ArrayList<>();
        /**
         * Reuses ProductDetailEntity's SpecBean, so a spec here carries the same spec_id, spec1,
         * spec2, price, stock and img fields, and any change to that class changes this list too.
         */
        private List<ProductDetailEntity.ListBean.SpecBean> spec_list = new ArrayList<>();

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

        public List<ProductDetailEntity.ListBean.SpecBean> getSpec_list() {
            return spec_list;
        }

        public void setSpec_list(List<ProductDetailEntity.ListBean.SpecBean> spec_list) {
            this.spec_list = spec_list;
        }
    }
}
