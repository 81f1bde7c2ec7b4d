// Stand-in for the Umeng share SDK's SHARE_MEDIA (com.umeng.socialize): the sign-in/share platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    WEIXIN
}
