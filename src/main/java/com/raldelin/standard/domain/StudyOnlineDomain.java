/*
 * Holds a single result as a mutable wrapper with an error code, an error description and one
 * DataBean of item, course and plan details. Apart from the data reference, every field in both
 * classes is a String. Each getter or setter reads or overwrites exactly one field without
 * conversion, so numeric, date and flag values arrive as text and must be parsed by whoever reads
 * them. Both classes use the implicit no-argument constructor, so every field is null until its
 * setter runs.
 */
package com.raldelin.standard.domain;

/**
 * Outer wrapper; unlike StudyOnlineCatalogueDomain, errCode here is a String. An error check
 * therefore compares text rather than numbers, and a missing code reads as null rather than 0.
 */
public class StudyOnlineDomain {

    /**
     * errCode：错误码
     */
    private String errCode;
    /**
     * errDesc 错误描述
     */
    private String errDesc;

    /** 数据信息 */
    private DataBean data;

    /**
     * Returns null when no code was set, so comparisons should start from a known constant or
     * guard against null.
     */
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

    /**
     * Returns the same DataBean instance stored by setData, so changes through it are seen by
     * every holder of this wrapper.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A flat set of details with no nested lists, unlike the catalogue's DataBean. All
     * twenty-seven fields are Strings, and none has a default beyond null.
     */
    public static class DataBean {
        /**
         * GOODS_NAME : 商品名称
         */

        private String GOODS_NAME;
        /**
         * GOODS_PICTURE : 商品图片
         */

        private String GOODS_PICTURE;
        /**
         * GOODS_TYPE : 商品类型
         */

        private String GOODS_TYPE;
        /**
         * COURSE_REQUIRED : 是否必修
         */

        private String COURSE_REQUIRED;
        /**
         * COURSE_POINT : 课程学分
         */

        private String COURSE_POINT;
        /**
         * COURSE_LENGTH : 课程长度
         */

        private String COURSE_LENGTH;
        /**
         * COURSE_TIME_LENGTH : 课程时间长度
         */

        private String COURSE_TIME_LENGTH;
        /**
         * COURSE_STANDARD_MODE : 课程标准模式
         */

        private String COURSE_STANDARD_MODE;
        /**
         * GOODS_VALID_START : 商品有效期开始
         */

        private String GOODS_VALID_START;
        /**
         * GOODS_VALID_END : 商品有效期结束
         */

        private String GOODS_VALID_END;
        /**
         * Examine : 考试
         */

        private String Examine;
        /**
         * GOODS_BODY : 商品描述
         */

        private String GOODS_BODY;
        /**
         * COURSE_TARGET : 课程目标
         */

        private String COURSE_TARGET;
        /**
         * COURSE_BENEFIT : 课程收益
         */

        private String COURSE_BENEFIT;
        /**
         * COURSE_PROGRAM : 课程大纲
         */

        private String COURSE_PROGRAM;
        /**
         * Mode : 模式
         */

        private String Mode;
        /**
         * Examid : 考试ID
         */

        private String Examid;
        /**
         * Pid : 计划ID
         */

        private String Pid;
        /**
         * Time : 时间
         */

        private String Time;
        /**
         * PlanType : 计划类型
         */

        private String PlanType;
        /**
         * PlanPassPoint : 考试合格分数
         */

        private String PlanPassPoint;
        /**
         * PlanPoint : 考试满分
         */

        private String PlanPoint;
        /**
         * PlanMoudel : 计划模式
         */

        private String PlanMoudel;
        /**
         * WKey : 计划类型名称
         */

        private String WKey;
        /**
         * More : 提示语
         */

        private String More;
        /**
         * BeginTime : 开始时间
         */

        private String BeginTime;
        /**
         * EndTime : 结束时间
         */

        private String EndTime;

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

        /**
         * Returns the required flag as stored text; nothing converts it to a boolean, so the
         * caller decides which strings count as true.
         */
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

        public String getCOURSE_TIME_LENGTH() {
            return COURSE_TIME_LENGTH;
        }

        public void setCOURSE_TIME_LENGTH(String COURSE_TIME_LENGTH) {
            this.COURSE_TIME_LENGTH = COURSE_TIME_LENGTH;
        }

        public String getCOURSE_STANDARD_MODE() {
            return COURSE_STANDARD_MODE;
        }

        public void setCOURSE_STANDARD_MODE(String COURSE_STANDARD_MODE) {
            this.COURSE_STANDARD_MODE = COURSE_STANDARD_MODE;
        }

        /**
         * The validity start and end are plain strings with no format fixed here, and nothing
         * checks that the start comes before the end.
         */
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

        public void setExamine(String Examine) {
            this.Examine = Examine;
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

        public void setMode(String Mode) {
            this.Mode = Mode;
        }

        public String getExamid() {
            return Examid;
        }

        public void setExamid(String Examid) {
            this.Examid = Examid;
        }

        public String getPid() {
            return Pid;
        }

        public void setPid(String Pid) {
            this.Pid = Pid;
        }

        public String getTime() {
            return Time;
        }

        public void setTime(String Time) {
            this.Time = Time;
        }

        public String getPlanType() {
            return PlanType;
        }

        public void setPlanType(String PlanType) {
            this.PlanType = PlanType;
        }

        /**
         * Pass mark and full mark are both text, so parse them before comparing a score. Comparing
         * the strings directly would place "60" after "100", because character '6' sorts above
         * '1'.
         */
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

        public String getPlanMoudel() {
            return PlanMoudel;
        }

        public void setPlanMoudel(String PlanMoudel) {
            this.PlanMoudel = PlanMoudel;
        }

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

        /**
         * BeginTime and EndTime are stored separately from GOODS_VALID_START, GOODS_VALID_END and
         * Time; no code here derives one from another.
         */
        public String getBeginTime() {
            return BeginTime;
        }

        public void setBeginTime(String BeginTime) {
            this.BeginTime = BeginTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        /**
         * Like every setter here, this overwrites the field, so passing null clears a previously
         * stored end time.
         */
        public void setEndTime(String EndTime) {
            this.EndTime = EndTime;
        }
    }
}
