package com.entity;

public class AboutAppEntity {
    /**
     * The list starts as an empty ListBean, so getList().getTelephone() works on a new object
     * without a null check.
     */
    private ListBean list = new ListBean();

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public static class ListBean {
        private String telephone = "";
        private String copyright = "";
        private String about_weburl = "";

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getCopyright() {
            return copyright;
        }

        public void setCopyright(String copyright) {
            this.copyright = copyright;
        }

        public String getAbout_weburl() {
            return about_weburl;
        }

        public void setAbout_weburl(String about_weburl) {
            this.about_weburl = about_weburl;
        }
    }
}
