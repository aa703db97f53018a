/*
 * Holds a two-level result: an integer code beside one DataBean, which carries two integer counts
 * and four lists of entries. Every class here is a mutable holder with paired getters and setters
 * and no logic, validation or copying. Each setter keeps the reference it is given, and the
 * matching getter returns that same object. Nothing is built eagerly: until a setter runs, int
 * fields read as 0 and the nested object and the four lists read as null, so callers walking from
 * data down to an entry must check each level. The three entry types repeat nearly the same string
 * fields, yet they stay distinct types that cannot be mixed in one another's lists.
 */
package com.raldelin.standard.domain;

import java.util.List;

public class HomePagerDomain {

    /**
     * errCode is a primitive int, so an object whose code was never set reports 0 and cannot be
     * told apart from one explicitly set to 0.
     */
    private int errCode;
    /**
     * Null until setData is called; nothing in this class creates a DataBean on its own.
     */
    private DataBean data;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Groups the counts and lists that sit beneath the top level; being static, it can be created
     * without an enclosing HomePagerDomain instance.
     */
    public static class DataBean {

        /**
         * Both counts are plain ints with no link to the sizes of the lists below; nothing here
         * keeps them in step.
         */
        private int notice;
        private int news;
        /**
         * Unlike the other fields, this name starts with a capital letter, but the accessors
         * getImgs and setImgs still follow the usual bean pattern, so bean introspection sees a
         * property called imgs.
         */
        private List<ImgsBean> Imgs;
        private List<DtNetBean> dtNet;
        private List<DtPeopleBean> dtPeople;
        private List<DtClassBean> dtClass;

        public int getNotice() {
            return notice;
        }

        public void setNotice(int notice) {
            this.notice = notice;
        }

        public int getNews() {
            return news;
        }

        public void setNews(int news) {
            this.news = news;
        }

        /**
         * Returns the stored list itself, not a copy, so adding to or clearing the returned list
         * changes what this DataBean holds.
         */
        public List<ImgsBean> getImgs() {
            return Imgs;
        }

        /**
         * Stores the caller's list by reference; passing null empties the field, and later changes
         * to the caller's list show up here.
         */
        public void setImgs(List<ImgsBean> Imgs) {
            this.Imgs = Imgs;
        }

        public List<DtNetBean> getDtNet() {
            return dtNet;
        }

        public void setDtNet(List<DtNetBean> dtNet) {
            this.dtNet = dtNet;
        }

        public List<DtPeopleBean> getDtPeople() {
            return dtPeople;
        }

        public void setDtPeople(List<DtPeopleBean> dtPeople) {
            this.dtPeople = dtPeople;
        }

        public List<DtClassBean> getDtClass() {
            return dtClass;
        }

        public void setDtClass(List<DtClassBean> dtClass) {
            this.dtClass = dtClass;
        }

        /**
         * Wraps a single string, so the list holds separate objects rather than bare strings, each
         * with its own setter.
         */
        public static class ImgsBean {

            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Eight string fields, all null until set; every value, the id fields included, is kept as
         * text, so any numeric handling or ordering is left to the caller.
         */
        public static class DtNetBean {

            private String GOODS_ID;
            private String COURSE_ID;
            private String GOODS_NAME;
            private String TYPE_NAME;
            private String GOODS_TYPE;
            private String GOODS_PICTURE;
            /**
             * Present here and in DtPeopleBean but absent from DtClassBean; this is the only
             * difference among the three entry types.
             */
            private String COURSE_REQUIRED;
            private String ORDER_STATUS;

            public String getGOODS_ID() {
                return GOODS_ID;
            }

            public void setGOODS_ID(String GOODS_ID) {
                this.GOODS_ID = GOODS_ID;
            }

            public String getCOURSE_ID() {
                return COURSE_ID;
            }

            public void setCOURSE_ID(String COURSE_ID) {
                this.COURSE_ID = COURSE_ID;
            }

            public String getGOODS_NAME() {
                return GOODS_NAME;
            }

            public void setGOODS_NAME(String GOODS_NAME) {
                this.GOODS_NAME = GOODS_NAME;
            }

            public String getTYPE_NAME() {
                return TYPE_NAME;
            }

            public void setTYPE_NAME(String TYPE_NAME) {
                this.TYPE_NAME = TYPE_NAME;
            }

            public String getGOODS_TYPE() {
                return GOODS_TYPE;
            }

            public void setGOODS_TYPE(String GOODS_TYPE) {
                this.GOODS_TYPE = GOODS_TYPE;
            }

            public String getGOODS_PICTURE() {
                return GOODS_PICTURE;
            }

            public void setGOODS_PICTURE(String GOODS_PICTURE) {
                this.GOODS_PICTURE = GOODS_PICTURE;
            }

            public String getCOURSE_REQUIRED() {
                return COURSE_REQUIRED;
            }

            public void setCOURSE_REQUIRED(String COURSE_REQUIRED) {
                this.COURSE_REQUIRED = COURSE_REQUIRED;
            }

            public String getORDER_STATUS() {
                return ORDER_STATUS;
            }

            public void setORDER_STATUS(String ORDER_STATUS) {
                this.ORDER_STATUS = ORDER_STATUS;
            }
        }

        /**
         * Has the same eight fields and accessors as DtNetBean, but as a separate class a
         * DtNetBean cannot be stored in the dtPeople list or the other way round, and a change to
         * one class does not carry over to the other.
         */
        public static class DtPeopleBean {

            private String GOODS_ID;
            private String COURSE_ID;
            private String GOODS_NAME;
            private String TYPE_NAME;
            private String GOODS_TYPE;
            private String GOODS_PICTURE;
            private String COURSE_REQUIRED;
            private String ORDER_STATUS;

            public String getGOODS_ID() {
                return GOODS_ID;
            }

            public void setGOODS_ID(String GOODS_ID) {
                this.GOODS_ID = GOODS_ID;
            }

            public String getCOURSE_ID() {
                return COURSE_ID;
            }

            public void setCOURSE_ID(String COURSE_ID) {
                this.COURSE_ID = COURSE_ID;
            }

            public String getGOODS_NAME() {
                return GOODS_NAME;
            }

            public void setGOODS_NAME(String GOODS_NAME) {
                this.GOODS_NAME = GOODS_NAME;
            }

            public String getTYPE_NAME() {
                return TYPE_NAME;
            }

            public void setTYPE_NAME(String TYPE_NAME) {
                this.TYPE_NAME = TYPE_NAME;
            }

            public String getGOODS_TYPE() {
                return GOODS_TYPE;
            }

            public void setGOODS_TYPE(String GOODS_TYPE) {
                this.GOODS_TYPE = GOODS_TYPE;
            }

            public String getGOODS_PICTURE() {
                return GOODS_PICTURE;
            }

            public void setGOODS_PICTURE(String GOODS_PICTURE) {
                this.GOODS_PICTURE = GOODS_PICTURE;
            }

            public String getCOURSE_REQUIRED() {
                return COURSE_REQUIRED;
            }

            public void setCOURSE_REQUIRED(String COURSE_REQUIRED) {
                this.COURSE_REQUIRED = COURSE_REQUIRED;
            }

            public String getORDER_STATUS() {
                return ORDER_STATUS;
            }

            public void setORDER_STATUS(String ORDER_STATUS) {
                this.ORDER_STATUS = ORDER_STATUS;
            }
        }

        /**
         * Matches the other two entry types minus COURSE_REQUIRED, leaving seven string fields;
         * code copying values from a DtNetBean or DtPeopleBean into this type has nowhere to put
         * that field.
         */
        public static class DtClassBean {

            private String GOODS_ID;
            private String COURSE_ID;
            private String GOODS_NAME;
            private String TYPE_NAME;
            private String GOODS_TYPE;
            private String GOODS_PICTURE;
            private String ORDER_STATUS;

            public String getGOODS_ID() {
                return GOODS_ID;
            }

            public void setGOODS_ID(String GOODS_ID) {
                this.GOODS_ID = GOODS_ID;
            }

            public String getCOURSE_ID() {
                return COURSE_ID;
            }

            public void setCOURSE_ID(String COURSE_ID) {
                this.COURSE_ID = COURSE_ID;
            }

            public String getGOODS_NAME() {
                return GOODS_NAME;
            }

            public void setGOODS_NAME(String GOODS_NAME) {
                this.GOODS_NAME = GOODS_NAME;
            }

            public String getTYPE_NAME() {
                return TYPE_NAME;
            }

            public void setTYPE_NAME(String TYPE_NAME) {
                this.TYPE_NAME = TYPE_NAME;
            }

            public String getGOODS_TYPE() {
                return GOODS_TYPE;
            }

            public void setGOODS_TYPE(String GOODS_TYPE) {
                this.GOODS_TYPE = GOODS_TYPE;
            }

            public String getGOODS_PICTURE() {
                return GOODS_PICTURE;
            }

            public void setGOODS_PICTURE(String GOODS_PICTURE) {
                this.GOODS_PICTURE = GOODS_PICTURE;
            }

            public String getORDER_STATUS() {
                return ORDER_STATUS;
            }

            public void setORDER_STATUS(String ORDER_STATUS) {
                this.ORDER_STATUS = ORDER_STATUS;
            }
        }
    }
}
