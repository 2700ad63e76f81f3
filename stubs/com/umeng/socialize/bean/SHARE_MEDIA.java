package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng social's platform names (the SDK is not served).
 */
public enum SHARE_MEDIA {
    /**
     * Only four of Umeng's many platform names exist here.
     */
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
