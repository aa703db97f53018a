package com.raldelin.standard;

/**
 * 网络请求地址
 */
public class Constant {
    /**
     * Base addresses for network requests. Callers append query parameters after the trailing
     * question mark.
     */
    public static String url="https://portal.example/interface/jsonajaxs.aspx?";

    public static String url2="https://portal.example/interface/jsonajax.aspx?";

    public static String url3="http://portal.example/Interface/PlaySwf.aspx?";

}
