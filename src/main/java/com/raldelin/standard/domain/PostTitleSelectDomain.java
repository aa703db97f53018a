/*
 * List of post types. Each has an int id, a name and a sort key held as text. The type class has a
 * constructor, so entries can also be built directly.
 */
package com.raldelin.standard.domain;

import java.util.List;

/**
 * 发帖可选的帖子类型（ForumPostType）：SendPortActivity 的类型选择列表。
 */
public class PostTitleSelectDomain {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int TYPE_ID;
        private String TYPE_NAME;
        /**
         * Text, so comparing two keys as strings puts "10" before "9"; parse them to numbers
         * before ordering.
         */
        private String TYPE_SORT;

        /**
         * Sets id, name and sort key in that order; nothing else can change them later.
         */
        public DataBean(int TYPE_ID, String TYPE_NAME, String TYPE_SORT) {
            this.TYPE_ID = TYPE_ID;
            this.TYPE_NAME = TYPE_NAME;
            this.TYPE_SORT = TYPE_SORT;
        }

        public int getTYPE_ID() {
            return TYPE_ID;
        }

        public String getTYPE_NAME() {
            return TYPE_NAME;
        }

        public String getTYPE_SORT() {
            return TYPE_SORT;
        }
    }
}
