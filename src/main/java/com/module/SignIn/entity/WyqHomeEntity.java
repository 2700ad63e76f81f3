/*
 * Data holder for the sign-in home response, nested as list, then signIn, then ruleList with one
 * rule per day. Every field starts non-null (empty strings, an empty list and fresh nested
 * objects), so readers can chain getters without null checks unless a setter or the parser stores
 * null. All values, score and sign included, stay strings.
 */
package com.module.SignIn.entity;

import java.util.ArrayList;
import java.util.List;

public class WyqHomeEntity {
    private ListBean list = new ListBean();

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public static class ListBean {
        private SignInBean signIn = new SignInBean();

        public SignInBean getSignIn() {
            return signIn;
        }

        public void setSignIn(SignInBean signIn) {
            this.signIn = signIn;
        }

        /**
         * remind and info are plain strings kept as received; nothing in this class formats them.
         */
        public static class SignInBean {
            private String remind = "";
            private String info = "";
            /**
             * Starts empty rather than null, so an adapter built on it shows zero cells until
             * rules arrive.
             */
            private List<RuleListBean> ruleList = new ArrayList<>();

            public String getRemind() {
                return remind;
            }

            public void setRemind(String remind) {
                this.remind = remind;
            }

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public List<RuleListBean> getRuleList() {
                return ruleList;
            }

            public void setRuleList(List<RuleListBean> ruleList) {
                this.ruleList = ruleList;
            }

            /**
             * One day of the rule. WyqHomeAdapter shows its title and "+score", and treats only
             * sign "1" as already signed.
             */
            public static class RuleListBean {
                private String title = "";
                private String score = "";
                /**
                 * The default empty sign reads as not signed in WyqHomeAdapter.
                 */
                private String sign = "";

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getScore() {
                    return score;
                }

                public void setScore(String score) {
                    this.score = score;
                }

                public String getSign() {
                    return sign;
                }

                public void setSign(String sign) {
                    this.sign = sign;
                }
            }
        }
    }
}
