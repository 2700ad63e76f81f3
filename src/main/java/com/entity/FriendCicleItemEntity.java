/*
 * Declares the comment type shared by circle list items and the post detail. The outer class holds
 * no fields of its own.
 */
package com.entity;

import java.io.Serializable;

/**
 * A circle post of a list; its comments are also those of the detail.
 */
public class FriendCicleItemEntity {
    /**
     * Serializable and made only of strings, so a whole comment can be put into an Intent or
     * Bundle extra.
     */
    public static class CommentBean implements Serializable {
        private String comment_id = "";
        /**
         * reply_code and delete_code are strings like the other fields, and nothing here restricts
         * their values.
         */
        private String reply_code = "";
        private String delete_code = "";
        private String username = "";
        /**
         * reply_username is stored apart from username, and both start empty.
         */
        private String reply_username = "";
        private String content = "";

        public String getComment_id() {
            return comment_id;
        }

        public void setComment_id(String comment_id) {
            this.comment_id = comment_id;
        }

        public String getReply_code() {
            return reply_code;
        }

        public void setReply_code(String reply_code) {
            this.reply_code = reply_code;
        }

        public String getDelete_code() {
            return delete_code;
        }

        public void setDelete_code(String delete_code) {
            this.delete_code = delete_code;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getReply_username() {
            return reply_username;
        }

        public void setReply_username(String reply_username) {
            this.reply_username = reply_username;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
