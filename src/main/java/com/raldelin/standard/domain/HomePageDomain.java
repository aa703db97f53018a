/*
 * Holds one response shape with two strings named errCode and errDesc and a DataBean payload
 * carrying two plain strings and three lists: ImgsBean items with a single url, DtNetBean items
 * and DtPeopleBean items. DtNetBean and DtPeopleBean declare the same seven fields, constructor
 * and accessors, yet are distinct types. A list of one cannot be assigned to the other, and a
 * change to one class is not carried into the other. The outer class, DataBean and ImgsBean have
 * implicit no-argument constructors and start with null fields, while the two item classes can
 * only be built through their seven-argument constructors.
 */
package com.raldelin.standard.domain;

import java.util.List;

public class HomePageDomain {

    private String errCode;
    private String errDesc;
    /**
     * Null until setData runs; every accessor chain through getData needs a null check.
     */
    private DataBean data;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrDesc() {
        return errDesc;
    }

    public void setErrDesc(String errDesc) {
        this.errDesc = errDesc;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String notice;
        private String news;
        /**
         * Capitalised field name; its accessors are still getImgs and setImgs, and the setter
         * needs this. because its parameter has the same name.
         */
        private List<ImgsBean> Imgs;
        private List<DtNetBean> dtNet;
        private List<DtPeopleBean> dtPeople;

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getNews() {
            return news;
        }

        public void setNews(String news) {
            this.news = news;
        }

        public List<ImgsBean> getImgs() {
            return Imgs;
        }

        public void setImgs(List<ImgsBean> Imgs) {
            this.Imgs = Imgs;
        }

        public List<DtNetBean> getDtNet() {
            return dtNet;
        }

        /**
         * Stores the caller's list reference, not a copy, so changes made later to that list
         * appear through getDtNet; the same holds for the other two list setters.
         */
        public void setDtNet(List<DtNetBean> dtNet) {
            this.dtNet = dtNet;
        }

        public List<DtPeopleBean> getDtPeople() {
            return dtPeople;
        }

        public void setDtPeople(List<DtPeopleBean> dtPeople) {
            this.dtPeople = dtPeople;
        }

        /**
         * Single-field holder whose url starts null; there is no constructor taking the url, so it
         * must be set through setUrl.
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

        public static class DtNetBean {

            /**
             * A primitive int, unlike the String fields, so it can never be null: it holds
             * whatever the constructor or setGOODS_ID last stored, and no value stands for absent.
             */
            private int GOODS_ID;
            private String GOODS_NAME;
            private String GOODS_TYPE;
            private String GOODS_PICTURE;
            private String TYPE_NAME;
            private String COURSE_REQUIRED;
            private String ORDER_STATUS;

            /**
             * The only constructor, taking all seven values in declaration order; every parameter
             * shares its field's name, so each assignment needs this. or it would write the
             * parameter back to itself.
             */
            public DtNetBean(int GOODS_ID, String GOODS_NAME, String GOODS_TYPE, String GOODS_PICTURE, String TYPE_NAME, String COURSE_REQUIRED, String ORDER_STATUS) {
                this.GOODS_ID = GOODS_ID;
                this.GOODS_NAME = GOODS_NAME;
                this.GOODS_TYPE = GOODS_TYPE;
                this.GOODS_PICTURE = GOODS_PICTURE;
                this.TYPE_NAME = TYPE_NAME;
                this.COURSE_REQUIRED = COURSE_REQUIRED;
                this.ORDER_STATUS = ORDER_STATUS;
            }

            public int getGOODS_ID() {
                return GOODS_ID;
            }

            public void setGOODS_ID(int GOODS_ID) {
                this.GOODS_ID = GOODS_ID;
            }

            public String getGOODS_NAME() {
                return GOODS_NAME;
            }

            public void setGOODS_NAME(String GOODS_NAME) {
                this.GOODS_NAME = GOODS_NAME;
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

            public String getTYPE_NAME() {
                return TYPE_NAME;
            }

            public void setTYPE_NAME(String TYPE_NAME) {
                this.TYPE_NAME = TYPE_NAME;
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
         * Field for field the same as DtNetBean but a separate class: turning one into the other
         * means copying values by hand, and edits to either class have to be repeated in the other
         * to keep them matching.
         */
        public static class DtPeopleBean {

            /**
             * Also a primitive int, so an item can never report a missing id; zero is stored only
             * if a caller passes zero.
             */
            private int GOODS_ID;
            private String GOODS_NAME;
            private String GOODS_TYPE;
            private String GOODS_PICTURE;
            private String TYPE_NAME;
            private String COURSE_REQUIRED;
            private String ORDER_STATUS;

            public DtPeopleBean(int GOODS_ID, String GOODS_NAME, String GOODS_TYPE, String GOODS_PICTURE, String TYPE_NAME, String COURSE_REQUIRED, String ORDER_STATUS) {
                this.GOODS_ID = GOODS_ID;
                this.GOODS_NAME = GOODS_NAME;
                this.GOODS_TYPE = GOODS_TYPE;
                this.GOODS_PICTURE = GOODS_PICTURE;
                this.TYPE_NAME = TYPE_NAME;
                this.COURSE_REQUIRED = COURSE_REQUIRED;
                this.ORDER_STATUS = ORDER_STATUS;
            }

            public int getGOODS_ID() {
                return GOODS_ID;
            }

            public void setGOODS_ID(int GOODS_ID) {
                this.GOODS_ID = GOODS_ID;
            }

            public String getGOODS_NAME() {
                return GOODS_NAME;
            }

            public void setGOODS_NAME(String GOODS_NAME) {
                this.GOODS_NAME = GOODS_NAME;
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

            public String getTYPE_NAME() {
                return TYPE_NAME;
            }

            public void setTYPE_NAME(String TYPE_NAME) {
                this.TYPE_NAME = TYPE_NAME;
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
    }
}
