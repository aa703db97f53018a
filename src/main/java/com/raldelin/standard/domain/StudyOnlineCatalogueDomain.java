/*
 * Holds a catalogue result as a tree of mutable objects: an outer wrapper with an int error code
 * and one DataBean. That DataBean carries settings for the item plus three lists: course entries,
 * test plans and exam plans. No method computes anything; each getter returns its stored field and
 * each setter overwrites it. All parsing, defaulting and null handling is therefore left to the
 * code that fills and reads these objects. The three nested entry types have only all-argument
 * constructors, while the outer two classes rely on the implicit no-argument constructor plus
 * setters.
 */
package com.raldelin.standard.domain;

import java.util.List;

/**
 * Outer wrapper; a fresh instance has errCode 0 and data null until the setters run, so readers
 * should check data for null before walking into it.
 */
public class StudyOnlineCatalogueDomain {

    /**
     * Primitive int, so once stored, an absent code cannot be told apart from an explicit 0.
     */
    private int errCode;
    /**
     * Null until setData is called; the getter returns this same instance, so edits made through
     * it change this wrapper's data.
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
     * Per-item settings and the three lists; every field starts at the Java default (null, false
     * or 0) until set. Each entry type carries its own COURSEWARE_SORT string and this bean has a
     * CurrentSort string, but no code here compares them.
     */
    public static class DataBean {

        private String GOODS_NAME;
        private String PdType;
        /**
         * ratios and zt are kept as free-form strings with no parsing here, so any numeric use
         * needs conversion by the caller.
         */
        private String ratios;
        private String zt;
        /**
         * These four flags default to false when not set, which a reader cannot distinguish from
         * an explicit false.
         */
        private boolean AllowStudy;
        private boolean ControlOrder;
        private boolean ControlTime;
        private boolean HookState;
        /**
         * HookInterval, AllowTimeBegin, AllowTimeEnd and StudyLengthValid have no unit fixed here,
         * and their setters accept any int, including negatives or a begin value above the end
         * value.
         */
        private int HookInterval;
        private int AllowTimeBegin;
        private int AllowTimeEnd;
        private String CurrentSort;
        private int StudyLengthValid;
        /**
         * Lists are stored by reference: the setter keeps the caller's list and the getter hands
         * back that same list, so changes made on either side show up in this bean.
         */
        private List<DtcourseBean> dtcourse;
        private List<DttestBean> dttest;
        private List<DtexamBean> dtexam;

        public String getGOODS_NAME() {
            return GOODS_NAME;
        }

        public void setGOODS_NAME(String GOODS_NAME) {
            this.GOODS_NAME = GOODS_NAME;
        }

        public String getPdType() {
            return PdType;
        }

        public void setPdType(String PdType) {
            this.PdType = PdType;
        }

        public String getRatios() {
            return ratios;
        }

        public void setRatios(String ratios) {
            this.ratios = ratios;
        }

        public String getZt() {
            return zt;
        }

        public void setZt(String zt) {
            this.zt = zt;
        }

        public boolean isAllowStudy() {
            return AllowStudy;
        }

        public void setAllowStudy(boolean AllowStudy) {
            this.AllowStudy = AllowStudy;
        }

        public boolean isControlOrder() {
            return ControlOrder;
        }

        public void setControlOrder(boolean ControlOrder) {
            this.ControlOrder = ControlOrder;
        }

        public boolean isControlTime() {
            return ControlTime;
        }

        public void setControlTime(boolean ControlTime) {
            this.ControlTime = ControlTime;
        }

        public boolean isHookState() {
            return HookState;
        }

        public void setHookState(boolean HookState) {
            this.HookState = HookState;
        }

        public int getHookInterval() {
            return HookInterval;
        }

        public void setHookInterval(int HookInterval) {
            this.HookInterval = HookInterval;
        }

        public int getAllowTimeBegin() {
            return AllowTimeBegin;
        }

        public void setAllowTimeBegin(int AllowTimeBegin) {
            this.AllowTimeBegin = AllowTimeBegin;
        }

        public int getAllowTimeEnd() {
            return AllowTimeEnd;
        }

        public void setAllowTimeEnd(int AllowTimeEnd) {
            this.AllowTimeEnd = AllowTimeEnd;
        }

        public String getCurrentSort() {
            return CurrentSort;
        }

        public void setCurrentSort(String CurrentSort) {
            this.CurrentSort = CurrentSort;
        }

        public int getStudyLengthValid() {
            return StudyLengthValid;
        }

        public void setStudyLengthValid(int StudyLengthValid) {
            this.StudyLengthValid = StudyLengthValid;
        }

        /**
         * Returns the stored list itself, which is null if setDtcourse was never called, so
         * iterate only after a null check.
         */
        public List<DtcourseBean> getDtcourse() {
            return dtcourse;
        }

        public void setDtcourse(List<DtcourseBean> dtcourse) {
            this.dtcourse = dtcourse;
        }

        public List<DttestBean> getDttest() {
            return dttest;
        }

        public void setDttest(List<DttestBean> dttest) {
            this.dttest = dttest;
        }

        public List<DtexamBean> getDtexam() {
            return dtexam;
        }

        public void setDtexam(List<DtexamBean> dtexam) {
            this.dtexam = dtexam;
        }

        /**
         * One course entry. Every field is a String, including LINK_LENGTH and Ratio, so any
         * arithmetic on them needs parsing by the caller. With no no-argument constructor,
         * instances come only from the ten-argument constructor below.
         */
        public static class DtcourseBean {

            /**
             * COURSEWARE_ID, COURSEWARE_KEY and COURSEWARE_CODE are separate strings; nothing here
             * ties one to another or checks uniqueness across the list.
             */
            private String COURSEWARE_ID;
            private String COURSEWARE_KEY;
            private String COURSEWARE_TYPE;
            private String COURSEWARE_NAME;
            private String COURSEWARE_TEACHER;
            private String LINK_LENGTH;
            private String Ratio;
            private String COURSEWARE_FILE_URL;
            private String COURSEWARE_CODE;
            private String COURSEWARE_SORT;

            /**
             * Copies the ten arguments into the matching fields in order with no checks. Because
             * all ten are Strings, swapping two arguments at a call site compiles without
             * complaint and silently stores values in the wrong fields.
             */
            public DtcourseBean(String COURSEWARE_ID, String COURSEWARE_KEY, String COURSEWARE_TYPE, String COURSEWARE_NAME, String COURSEWARE_TEACHER, String LINK_LENGTH, String ratio, String COURSEWARE_FILE_URL, String COURSEWARE_CODE, String COURSEWARE_SORT) {
                this.COURSEWARE_ID = COURSEWARE_ID;
                this.COURSEWARE_KEY = COURSEWARE_KEY;
                this.COURSEWARE_TYPE = COURSEWARE_TYPE;
                this.COURSEWARE_NAME = COURSEWARE_NAME;
                this.COURSEWARE_TEACHER = COURSEWARE_TEACHER;
                this.LINK_LENGTH = LINK_LENGTH;
                // The parameter is lower-case ratio while the field is Ratio, so the unqualified
                // name on the left already refers to the field.
                Ratio = ratio;
                this.COURSEWARE_FILE_URL = COURSEWARE_FILE_URL;
                this.COURSEWARE_CODE = COURSEWARE_CODE;
                this.COURSEWARE_SORT = COURSEWARE_SORT;
            }

            public String getCOURSEWARE_ID() {
                return COURSEWARE_ID;
            }

            public void setCOURSEWARE_ID(String COURSEWARE_ID) {
                this.COURSEWARE_ID = COURSEWARE_ID;
            }

            public String getCOURSEWARE_KEY() {
                return COURSEWARE_KEY;
            }

            public void setCOURSEWARE_KEY(String COURSEWARE_KEY) {
                this.COURSEWARE_KEY = COURSEWARE_KEY;
            }

            public String getCOURSEWARE_CODE() {
                return COURSEWARE_CODE;
            }

            public void setCOURSEWARE_CODE(String COURSEWARE_CODE) {
                this.COURSEWARE_CODE = COURSEWARE_CODE;
            }

            public String getCOURSEWARE_TYPE() {
                return COURSEWARE_TYPE;
            }

            public void setCOURSEWARE_TYPE(String COURSEWARE_TYPE) {
                this.COURSEWARE_TYPE = COURSEWARE_TYPE;
            }

            public String getCOURSEWARE_NAME() {
                return COURSEWARE_NAME;
            }

            public void setCOURSEWARE_NAME(String COURSEWARE_NAME) {
                this.COURSEWARE_NAME = COURSEWARE_NAME;
            }

            public String getCOURSEWARE_TEACHER() {
                return COURSEWARE_TEACHER;
            }

            public void setCOURSEWARE_TEACHER(String COURSEWARE_TEACHER) {
                this.COURSEWARE_TEACHER = COURSEWARE_TEACHER;
            }

            public String getLINK_LENGTH() {
                return LINK_LENGTH;
            }

            public void setLINK_LENGTH(String LINK_LENGTH) {
                this.LINK_LENGTH = LINK_LENGTH;
            }

            public String getRatio() {
                return Ratio;
            }

            public void setRatio(String Ratio) {
                this.Ratio = Ratio;
            }

            public String getCOURSEWARE_FILE_URL() {
                return COURSEWARE_FILE_URL;
            }

            public void setCOURSEWARE_FILE_URL(String COURSEWARE_FILE_URL) {
                this.COURSEWARE_FILE_URL = COURSEWARE_FILE_URL;
            }

            public String getCOURSEWARE_SORT() {
                return COURSEWARE_SORT;
            }

            public void setCOURSEWARE_SORT(String COURSEWARE_SORT) {
                this.COURSEWARE_SORT = COURSEWARE_SORT;
            }
        }

        /**
         * One test plan. Here PLAN_ID, PLAN_TIME, PLAN_TYPE, PLAN_POINT, PLAN_PASS_POINT and P_ID
         * are ints and PLAN_MODULE is a boolean, whereas DtexamBean stores most of the same names
         * as Strings. Code moving values between the two plan types must convert them.
         */
        public static class DttestBean {

            private int PLAN_ID;
            private String PLAN_NAME;
            private int PLAN_TIME;
            private int PLAN_TYPE;
            private int PLAN_POINT;
            private int PLAN_PASS_POINT;
            private String W_KEY;
            private boolean PLAN_MODULE;
            private int P_ID;
            private String TYPE_NAME;
            /**
             * Begin and end are typed Object, so whatever value is supplied is kept as is; callers
             * must check its runtime type before treating it as a date or string.
             */
            private Object PLAN_DATE_BEGIN;
            private Object PLAN_DATE_END;
            private String COURSEWARE_SORT;
            private String TipDescript;

            /**
             * Copies fourteen arguments straight into fields with no checks. The int slots are
             * order-sensitive: passing PLAN_POINT 100 and PLAN_PASS_POINT 60 in swapped positions
             * compiles and stores a pass mark of 100 out of 60.
             */
            public DttestBean(int PLAN_ID, String PLAN_NAME, int PLAN_TIME, int PLAN_TYPE, int PLAN_POINT, int PLAN_PASS_POINT, String w_KEY, boolean PLAN_MODULE, int p_ID, String TYPE_NAME, Object PLAN_DATE_BEGIN, Object PLAN_DATE_END, String COURSEWARE_SORT, String tipDescript) {
                this.PLAN_ID = PLAN_ID;
                this.PLAN_NAME = PLAN_NAME;
                this.PLAN_TIME = PLAN_TIME;
                this.PLAN_TYPE = PLAN_TYPE;
                this.PLAN_POINT = PLAN_POINT;
                this.PLAN_PASS_POINT = PLAN_PASS_POINT;
                // w_KEY, p_ID and tipDescript differ from their fields only in case, which is why
                // these three assignments work without this.
                W_KEY = w_KEY;
                this.PLAN_MODULE = PLAN_MODULE;
                P_ID = p_ID;
                this.TYPE_NAME = TYPE_NAME;
                this.PLAN_DATE_BEGIN = PLAN_DATE_BEGIN;
                this.PLAN_DATE_END = PLAN_DATE_END;
                this.COURSEWARE_SORT = COURSEWARE_SORT;
                TipDescript = tipDescript;
            }

            public int getPLAN_ID() {
                return PLAN_ID;
            }

            public void setPLAN_ID(int PLAN_ID) {
                this.PLAN_ID = PLAN_ID;
            }

            public String getPLAN_NAME() {
                return PLAN_NAME;
            }

            public void setPLAN_NAME(String PLAN_NAME) {
                this.PLAN_NAME = PLAN_NAME;
            }

            public int getPLAN_TIME() {
                return PLAN_TIME;
            }

            public void setPLAN_TIME(int PLAN_TIME) {
                this.PLAN_TIME = PLAN_TIME;
            }

            public int getPLAN_TYPE() {
                return PLAN_TYPE;
            }

            public void setPLAN_TYPE(int PLAN_TYPE) {
                this.PLAN_TYPE = PLAN_TYPE;
            }

            public int getPLAN_POINT() {
                return PLAN_POINT;
            }

            public void setPLAN_POINT(int PLAN_POINT) {
                this.PLAN_POINT = PLAN_POINT;
            }

            public int getPLAN_PASS_POINT() {
                return PLAN_PASS_POINT;
            }

            public void setPLAN_PASS_POINT(int PLAN_PASS_POINT) {
                this.PLAN_PASS_POINT = PLAN_PASS_POINT;
            }

            public String getW_KEY() {
                return W_KEY;
            }

            public void setW_KEY(String W_KEY) {
                this.W_KEY = W_KEY;
            }

            public boolean isPLAN_MODULE() {
                return PLAN_MODULE;
            }

            public void setPLAN_MODULE(boolean PLAN_MODULE) {
                this.PLAN_MODULE = PLAN_MODULE;
            }

            public int getP_ID() {
                return P_ID;
            }

            public void setP_ID(int P_ID) {
                this.P_ID = P_ID;
            }

            public String getTYPE_NAME() {
                return TYPE_NAME;
            }

            public void setTYPE_NAME(String TYPE_NAME) {
                this.TYPE_NAME = TYPE_NAME;
            }

            /**
             * Returns the stored Object unchanged; no conversion to a date type happens here.
             */
            public Object getPLAN_DATE_BEGIN() {
                return PLAN_DATE_BEGIN;
            }

            public void setPLAN_DATE_BEGIN(Object PLAN_DATE_BEGIN) {
                this.PLAN_DATE_BEGIN = PLAN_DATE_BEGIN;
            }

            public Object getPLAN_DATE_END() {
                return PLAN_DATE_END;
            }

            public void setPLAN_DATE_END(Object PLAN_DATE_END) {
                this.PLAN_DATE_END = PLAN_DATE_END;
            }

            public String getCOURSEWARE_SORT() {
                return COURSEWARE_SORT;
            }

            public void setCOURSEWARE_SORT(String COURSEWARE_SORT) {
                this.COURSEWARE_SORT = COURSEWARE_SORT;
            }

            public String getTipDescript() {
                return TipDescript;
            }

            /**
             * The parameter is lower-case tipDescript, so the unqualified TipDescript on the left
             * is the field.
             */
            public void setTipDescript(String tipDescript) {
                TipDescript = tipDescript;
            }
        }

        /**
         * One exam plan. Apart from the int PLAN_ID and the boolean AllowJoin, every field is a
         * String, including points, time and dates. Comparing PLAN_POINT with PLAN_PASS_POINT
         * therefore requires parsing both first.
         */
        public static class DtexamBean {

            private int PLAN_ID;
            private String PLAN_NAME;
            private String TYPE_NAME;
            private String PLAN_DATE_BEGIN;
            private String PLAN_DATE_END;
            private String PLAN_MODULE;
            private String PLAN_PASS_POINT;
            private String PLAN_POINT;
            private String PLAN_TIME;
            private String PLAN_TYPE;
            private String P_ID;
            private String W_KEY;
            private String MORE;
            /**
             * The only flag in this bean; it gets its value solely from the constructor's
             * allowJoin argument or from setAllowJoin.
             */
            private boolean AllowJoin;
            private String TipDescript;
            private String COURSEWARE_SORT;

            /**
             * Takes sixteen arguments, mostly Strings. A value passed in the wrong slot, such as
             * PLAN_POINT where PLAN_PASS_POINT belongs, compiles and is stored without notice.
             */
            public DtexamBean(int PLAN_ID, String PLAN_NAME, String TYPE_NAME, String PLAN_DATE_BEGIN, String PLAN_DATE_END, String PLAN_MODULE, String PLAN_PASS_POINT, String PLAN_POINT, String PLAN_TIME, String PLAN_TYPE, String P_ID, String w_KEY, String more, boolean allowJoin, String tipDescript, String COURSEWARE_SORT) {
                this.PLAN_ID = PLAN_ID;
                this.PLAN_NAME = PLAN_NAME;
                this.TYPE_NAME = TYPE_NAME;
                this.PLAN_DATE_BEGIN = PLAN_DATE_BEGIN;
                this.PLAN_DATE_END = PLAN_DATE_END;
                this.PLAN_MODULE = PLAN_MODULE;
                this.PLAN_PASS_POINT = PLAN_PASS_POINT;
                this.PLAN_MODULE = PLAN_MODULE;
                this.PLAN_POINT = PLAN_POINT;
                this.PLAN_TIME = PLAN_TIME;
                this.PLAN_TYPE = PLAN_TYPE;
                this.P_ID = P_ID;
                // The lower-case parameters w_KEY, more, allowJoin and tipDescript differ in case
                // from their fields, so these assignments reach the fields without this.
                W_KEY = w_KEY;
                MORE = more;
                AllowJoin = allowJoin;
                TipDescript = tipDescript;
                this.COURSEWARE_SORT = COURSEWARE_SORT;
            }

            public int getPLAN_ID() {
                return PLAN_ID;
            }

            public void setPLAN_ID(int PLAN_ID) {
                this.PLAN_ID = PLAN_ID;
            }

            public String getPLAN_NAME() {
                return PLAN_NAME;
            }

            public void setPLAN_NAME(String PLAN_NAME) {
                this.PLAN_NAME = PLAN_NAME;
            }

            public String getTYPE_NAME() {
                return TYPE_NAME;
            }

            public void setTYPE_NAME(String TYPE_NAME) {
                this.TYPE_NAME = TYPE_NAME;
            }

            public String getPLAN_DATE_BEGIN() {
                return PLAN_DATE_BEGIN;
            }

            public void setPLAN_DATE_BEGIN(String PLAN_DATE_BEGIN) {
                this.PLAN_DATE_BEGIN = PLAN_DATE_BEGIN;
            }

            public String getPLAN_DATE_END() {
                return PLAN_DATE_END;
            }

            public void setPLAN_DATE_END(String PLAN_DATE_END) {
                this.PLAN_DATE_END = PLAN_DATE_END;
            }

            public String getPLAN_MODULE() {
                return PLAN_MODULE;
            }

            public void setPLAN_MODULE(String PLAN_MODULE) {
                this.PLAN_MODULE = PLAN_MODULE;
            }

            public String getPLAN_PASS_POINT() {
                return PLAN_PASS_POINT;
            }

            public void setPLAN_PASS_POINT(String PLAN_PASS_POINT) {
                this.PLAN_PASS_POINT = PLAN_PASS_POINT;
            }

            public String getPLAN_POINT() {
                return PLAN_POINT;
            }

            public void setPLAN_POINT(String PLAN_POINT) {
                this.PLAN_POINT = PLAN_POINT;
            }

            public String getPLAN_TIME() {
                return PLAN_TIME;
            }

            public void setPLAN_TIME(String PLAN_TIME) {
                this.PLAN_TIME = PLAN_TIME;
            }

            public String getPLAN_TYPE() {
                return PLAN_TYPE;
            }

            public void setPLAN_TYPE(String PLAN_TYPE) {
                this.PLAN_TYPE = PLAN_TYPE;
            }

            public String getP_ID() {
                return P_ID;
            }

            public void setP_ID(String P_ID) {
                this.P_ID = P_ID;
            }

            public String getW_KEY() {
                return W_KEY;
            }

            public void setW_KEY(String W_KEY) {
                this.W_KEY = W_KEY;
            }

            public String getMORE() {
                return MORE;
            }

            public void setMORE(String MORE) {
                this.MORE = MORE;
            }

            public boolean isAllowJoin() {
                return AllowJoin;
            }

            public void setAllowJoin(boolean AllowJoin) {
                this.AllowJoin = AllowJoin;
            }

            public String getTipDescript() {
                return TipDescript;
            }

            public void setTipDescript(String TipDescript) {
                this.TipDescript = TipDescript;
            }

            public String getCOURSEWARE_SORT() {
                return COURSEWARE_SORT;
            }

            /**
             * Stores the string as given; nothing here checks it against DataBean's CurrentSort or
             * against other entries.
             */
            public void setCOURSEWARE_SORT(String COURSEWARE_SORT) {
                this.COURSEWARE_SORT = COURSEWARE_SORT;
            }
        }
    }
}
