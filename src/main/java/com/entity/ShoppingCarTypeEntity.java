package com.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The spec types of a product in the cart: the values of both dimensions and every spec.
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
        private List<SpecListBean> spec_list = new ArrayList<>();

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

        public List<SpecListBean> getSpec_list() {
            return spec_list;
        }

        public void setSpec_list(List<SpecListBean> spec_list) {
            this.spec_list = spec_list;
        }

        public static class SpecListBean {
            private String spec_id = "";
            private String spec1 = "";
            private String spec2 = "";
            private String stock = "";
            private String price = "";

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

            public String getStock() {
                return stock;
            }

            public void setStock(String stock) {
                this.stock = stock;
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
