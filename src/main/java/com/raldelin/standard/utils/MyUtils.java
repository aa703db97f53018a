/*
 * Turns an HTML string into plain text with Html.fromHtml, keeping the latest Spanned in a static
 * field shared by all calls.
 */
package com.raldelin.standard.utils;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;

import org.xml.sax.XMLReader;

/**
 * Description :转换HTml
 *
 */
public class MyUtils {

    private static Spanned richText;

    /**
     * 将HTML文本内容转换成格式化的文本内容
     */
    public static String HtmlShow(String info) {
        Html.TagHandler tagHandler = new Html.TagHandler() {
            int contentIndex = 0;
            @Override
            public void handleTag(boolean opening, String tag, Editable output,
                                  XMLReader xmlReader) {
            }
        };
        richText = Html.fromHtml(info, null, tagHandler);
       // Concatenating with an empty string calls toString, which drops the styling spans and
       // keeps only the text.
       return   "" + richText;
    }

}
