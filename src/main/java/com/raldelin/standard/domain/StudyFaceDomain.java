/*
 * Holds a result made of an error code, an error description and one nested record, with every
 * value kept as a String. Each setter stores its argument as given and each getter returns the
 * stored reference, so nothing is parsed, trimmed, copied or checked here. Callers fill the object
 * through the setters and read it back through the getters; any field never set reads as null.
 * Numeric, date and flag meanings live only in the code that reads these strings.
 */
package com.raldelin.standard.domain;

/**
 * Mutable holder with no constructor logic, so a new instance has errCode, errDesc and data all
 * null until set.
 */
public class StudyFaceDomain {

    /**
     * Kept as text, so comparing it needs String.equals, not a numeric check; a null here means it
     * was never set.
     */
    private String errCode;
    private String errDesc;
    /**
     * Nested record; may be null, so readers should test getData() before calling its getters.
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

    /**
     * Static nested class, so it can be built without an outer StudyFaceDomain instance. Field
     * names mix camel case and upper snake case, and each accessor keeps the field's exact
     * spelling after get or set, so renaming a field means renaming its pair too.
     */
    public static class DataBean {

        private String Pid;
        private String PlanType;
        private String PlanPassPoint;
        private String PlanPoint;
        private String PlanMoudel;
        private String WKey;
        private String More;
        /**
         * BeginTime and EndTime are plain strings; no format is enforced, so ordering or comparing
         * them needs parsing by the caller.
         */
        private String BeginTime;
        private String EndTime;
        private String Examine;
        private String Examid;
        private String Mode;
        private String Time;

        /**
         * Upper snake case group; the getter and setter names repeat these names exactly, e.g.
         * getCOURSE_PROGRAM.
         */
        private String COURSE_PROGRAM;
        private String COURSE_BENEFIT;
        private String COURSE_TARGET;
        private String GOODS_BODY;
        private String GOODS_VALID_END;
        private String GOODS_VALID_START;
        private String FACE_COURSE_SITE;
        private String FACE_COURSE_TIME;
        private String FACE_COURSE_TEACHER;
        private String FACE_COURSE_HOST;

        /**
         * These accessors sit above their fields, which is legal because Java field scope covers
         * the whole class body.
         */
        public String getCOURSE_STANDARD_MODE() {
            return COURSE_STANDARD_MODE;
        }

        public void setCOURSE_STANDARD_MODE(String COURSE_STANDARD_MODE) {
            this.COURSE_STANDARD_MODE = COURSE_STANDARD_MODE;
        }

        /**
         * The count is a String, so a caller adding to it must parse it first and handle null or
         * non-numeric text.
         */
        public String getFACE_COURSE_APPLY_COUNT() {
            return FACE_COURSE_APPLY_COUNT;
        }

        public void setFACE_COURSE_APPLY_COUNT(String FACE_COURSE_APPLY_COUNT) {
            this.FACE_COURSE_APPLY_COUNT = FACE_COURSE_APPLY_COUNT;
        }

        /**
         * Declared after its accessors; moving it changes nothing at runtime.
         */
        private String FACE_COURSE_APPLY_COUNT;
        private String COURSE_LENGTH;
        /**
         * Points are text as well; a value like "2.5" stays "2.5" until a caller converts it.
         */
        private String COURSE_POINT;
        private String COURSE_REQUIRED;
        private String COURSE_STANDARD_MODE;
        private String GOODS_TYPE;
        private String GOODS_PICTURE;
        private String GOODS_NAME;

        public String getGOODS_NAME() {
            return GOODS_NAME;
        }

        public void setGOODS_NAME(String GOODS_NAME) {
            this.GOODS_NAME = GOODS_NAME;
        }

        public String getGOODS_PICTURE() {
            return GOODS_PICTURE;
        }

        public void setGOODS_PICTURE(String GOODS_PICTURE) {
            this.GOODS_PICTURE = GOODS_PICTURE;
        }

        public String getGOODS_TYPE() {
            return GOODS_TYPE;
        }

        public void setGOODS_TYPE(String GOODS_TYPE) {
            this.GOODS_TYPE = GOODS_TYPE;
        }

        public String getCOURSE_REQUIRED() {
            return COURSE_REQUIRED;
        }

        public void setCOURSE_REQUIRED(String COURSE_REQUIRED) {
            this.COURSE_REQUIRED = COURSE_REQUIRED;
        }

        public String getCOURSE_POINT() {
            return COURSE_POINT;
        }

        public void setCOURSE_POINT(String COURSE_POINT) {
            this.COURSE_POINT = COURSE_POINT;
        }

        public String getCOURSE_LENGTH() {
            return COURSE_LENGTH;
        }

        public void setCOURSE_LENGTH(String COURSE_LENGTH) {
            this.COURSE_LENGTH = COURSE_LENGTH;
        }

        public String getFACE_COURSE_HOST() {
            return FACE_COURSE_HOST;
        }

        public void setFACE_COURSE_HOST(String FACE_COURSE_HOST) {
            this.FACE_COURSE_HOST = FACE_COURSE_HOST;
        }

        public String getFACE_COURSE_TEACHER() {
            return FACE_COURSE_TEACHER;
        }

        public void setFACE_COURSE_TEACHER(String FACE_COURSE_TEACHER) {
            this.FACE_COURSE_TEACHER = FACE_COURSE_TEACHER;
        }

        public String getFACE_COURSE_TIME() {
            return FACE_COURSE_TIME;
        }

        public void setFACE_COURSE_TIME(String FACE_COURSE_TIME) {
            this.FACE_COURSE_TIME = FACE_COURSE_TIME;
        }

        public String getFACE_COURSE_SITE() {
            return FACE_COURSE_SITE;
        }

        public void setFACE_COURSE_SITE(String FACE_COURSE_SITE) {
            this.FACE_COURSE_SITE = FACE_COURSE_SITE;
        }

        public String getGOODS_VALID_START() {
            return GOODS_VALID_START;
        }

        public void setGOODS_VALID_START(String GOODS_VALID_START) {
            this.GOODS_VALID_START = GOODS_VALID_START;
        }

        public String getGOODS_VALID_END() {
            return GOODS_VALID_END;
        }

        public void setGOODS_VALID_END(String GOODS_VALID_END) {
            this.GOODS_VALID_END = GOODS_VALID_END;
        }

        public String getExamine() {
            return Examine;
        }

        /**
         * The parameter is lower case and the field upper case, so the bare assignment writes the
         * field; renaming the parameter to Examine would make this assign the parameter to itself
         * and leave the field unchanged.
         */
        public void setExamine(String examine) {
            Examine = examine;
        }

        public String getGOODS_BODY() {
            return GOODS_BODY;
        }

        public void setGOODS_BODY(String GOODS_BODY) {
            this.GOODS_BODY = GOODS_BODY;
        }

        public String getCOURSE_TARGET() {
            return COURSE_TARGET;
        }

        public void setCOURSE_TARGET(String COURSE_TARGET) {
            this.COURSE_TARGET = COURSE_TARGET;
        }

        public String getCOURSE_BENEFIT() {
            return COURSE_BENEFIT;
        }

        public void setCOURSE_BENEFIT(String COURSE_BENEFIT) {
            this.COURSE_BENEFIT = COURSE_BENEFIT;
        }

        public String getCOURSE_PROGRAM() {
            return COURSE_PROGRAM;
        }

        public void setCOURSE_PROGRAM(String COURSE_PROGRAM) {
            this.COURSE_PROGRAM = COURSE_PROGRAM;
        }

        public String getMode() {
            return Mode;
        }

        /**
         * Same case-difference rule as setExamine: the bare name Mode on the left is the field
         * only because the parameter is mode.
         */
        public void setMode(String mode) {
            Mode = mode;
        }

        public String getExamid() {
            return Examid;
        }

        /**
         * Relies on the same case difference between examid and Examid.
         */
        public void setExamid(String examid) {
            Examid = examid;
        }

        public String getPid() {
            return Pid;
        }

        /**
         * Here parameter and field share a name, so this. is what selects the field.
         */
        public void setPid(String Pid) {
            this.Pid = Pid;
        }

        public String getTime() {
            return Time;
        }

        /**
         * Bare assignment works because time and Time differ in case.
         */
        public void setTime(String time) {
            Time = time;
        }

        public String getPlanType() {
            return PlanType;
        }

        public void setPlanType(String PlanType) {
            this.PlanType = PlanType;
        }

        public String getPlanPassPoint() {
            return PlanPassPoint;
        }

        public void setPlanPassPoint(String PlanPassPoint) {
            this.PlanPassPoint = PlanPassPoint;
        }

        public String getPlanPoint() {
            return PlanPoint;
        }

        public void setPlanPoint(String PlanPoint) {
            this.PlanPoint = PlanPoint;
        }

        /**
         * The name is kept as spelled, PlanMoudel; callers must use getPlanMoudel and
         * setPlanMoudel exactly.
         */
        public String getPlanMoudel() {
            return PlanMoudel;
        }

        public void setPlanMoudel(String PlanMoudel) {
            this.PlanMoudel = PlanMoudel;
        }

        /**
         * Accessor names are built by adding get and set directly before WKey, giving getWKey.
         */
        public String getWKey() {
            return WKey;
        }

        public void setWKey(String WKey) {
            this.WKey = WKey;
        }

        public String getMore() {
            return More;
        }

        public void setMore(String More) {
            this.More = More;
        }

        public String getBeginTime() {
            return BeginTime;
        }

        /**
         * Stores the string unchanged; no check that it comes before EndTime.
         */
        public void setBeginTime(String BeginTime) {
            this.BeginTime = BeginTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        /**
         * Last setter of the nested record; like the rest it accepts null and overwrites any
         * earlier value.
         */
        public void setEndTime(String EndTime) {
            this.EndTime = EndTime;
        }
    }
}
