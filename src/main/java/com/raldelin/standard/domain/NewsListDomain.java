package com.raldelin.standard.domain;

/**
 * 新闻列表。NewsListActivity 与 HomePageFragment 只用 DataBean.DtcourseBean 声明一个未填充的列表，
 * 不读取任何字段。
 */
public class NewsListDomain {

    public static class DataBean {

        public static class DtcourseBean {
        }
    }
}
