/*
 * Read-only nested holders for forum types. Each top-level category has a name and a list of
 * boards, and each board has an int id, a name and an int post count. Nothing here can be set
 * after construction.
 */
package com.raldelin.standard.domain;

import java.util.List;

/**
 * 论坛类型列表（ForumTypeList）：data 为一级分类，每个分类的 childList 为可进入的版块。
 * TalkHotPortsFragment 取第 2、3 个分类的首个版块作两个标签页，TalkHotFragment 列出全部。
 */
public class HotPostsDomain {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String TYPE_NAME;
        private List<ChildListBean> childList;

        public String getTYPE_NAME() {
            return TYPE_NAME;
        }

        public List<ChildListBean> getChildList() {
            return childList;
        }

        public static class ChildListBean {

            private int TYPE_ID;
            private String TYPE_NAME;
            /**
             * Being an int, this reads 0 whenever the value has not been filled.
             */
            private int POST_COUNT;

            public int getTYPE_ID() {
                return TYPE_ID;
            }

            public String getTYPE_NAME() {
                return TYPE_NAME;
            }

            public int getPOST_COUNT() {
                return POST_COUNT;
            }
        }
    }
}
