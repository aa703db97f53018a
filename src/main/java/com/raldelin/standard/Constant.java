/*
 * Three request base addresses are kept as mutable statics. When the system property
 * standard.server is set, the static block runs on first use of the class and swaps each address's
 * scheme, host and first slash for that value, so the value should end in a slash.
 */
package com.raldelin.standard;

/**
 * 网络请求地址
 */
public class Constant {
    public static String url="https://portal.example/interface/jsonajaxs.aspx?";

    public static String url2="https://portal.example/interface/jsonajax.aspx?";

    public static String url3="http://portal.example/Interface/PlaySwf.aspx?";

    /**
     * 后台地址设置：系统属性 standard.server（如 http://127.0.0.1:8080/）指向另一台服务器，
     * 未设置时保持上面的地址。
     */
    static {
        String server = System.getProperty("standard.server");
        if (server != null) {
            url = url.replaceFirst("^https?://[^/]+/", server);
            url2 = url2.replaceFirst("^https?://[^/]+/", server);
            url3 = url3.replaceFirst("^https?://[^/]+/", server);
        }
    }

}
