/*
 * Carries a finished-exam list response: a String error code and description, and a DataBean whose
 * dtExamInfo list holds one DtExamInfoBean per exam entry. Unlike the course holders, the error
 * code here is a String, so content comparisons need equals rather than ==. Each DtExamInfoBean
 * stores eighteen String fields, set through one constructor and changeable by setters, and prints
 * all of them through toString. Only DtExamInfoBean implements Serializable; the outer class and
 * DataBean do not.
 */
package com.raldelin.standard.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 获取完成考试列表Domain
 */
public class ExamFinishedListDomain {

    /**
     * Because this is a String rather than an int, an unset value reads null, not 0.
     */
    private String errCode;
    /**
     * Null unless setErrDesc has been called.
     */
    private String errDesc;
    /**
     * Null until setData runs, so calling getData().getDtExamInfo() before that throws
     * NullPointerException.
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
     * Holds just the list and declares no constructor, so Java's default no-arg constructor is the
     * only one.
     */
    public static class DataBean {
        /**
         * The fully qualified element type is the same nested DtExamInfoBean used by the accessors
         * below.
         */
        private List<com.raldelin.standard.domain.ExamFinishedListDomain.DataBean.DtExamInfoBean> dtExamInfo;

        /**
         * Returns the stored reference, which is null until setDtExamInfo runs. No copy is made in
         * either direction.
         */
        public List<DtExamInfoBean> getDtExamInfo() {
            return dtExamInfo;
        }

        public void setDtExamInfo(List<DtExamInfoBean> dtExamInfo) {
            this.dtExamInfo = dtExamInfo;
        }

        /**
         * The Serializable marker lets individual records go through Java serialization. Every
         * field is a String, and String is itself serializable.
         */
        public static class DtExamInfoBean implements Serializable {

            private String PlanId;
            private String PlanName;
            private String PlanTime;
            private String PlanDateBegin;
            private String PlanDateEnd;
            private String PlanType;
            private String planJoinnum;
            /**
             * Stored as text like all eighteen fields. Numeric use needs parsing, for example
             * Integer.parseInt, which throws NumberFormatException on non-numeric text and on
             * null.
             */
            private String PlanPoint;
            private String PlanPassPoint;
            private String PlanModule;
            private String IsunAnswer;
            private String TypeName;
            private String PId;
            private String UserId;
            private String WKey;
            private String IsunShowpoint;
            private String PlanResultDate;
            /**
             * This is the last field and also the last constructor parameter.
             */
            private String STATE;

            /**
             * Eighteen String parameters mean the compiler cannot catch swapped arguments, so call
             * sites must follow this order exactly. For example, PId is thirteenth, before UserId
             * (fourteenth) and WKey (fifteenth). Declaring this constructor removes the implicit
             * no-arg one.
             */
            public DtExamInfoBean(String PlanId,String PlanName,String PlanTime,String PlanDateBegin,String PlanDateEnd,
                                  String PlanType,String planJoinnum,String PlanPoint,String PlanPassPoint,
                                  String PlanModule,String IsunAnswer,String TypeName,String PId,String UserId,String WKey,
                                  String IsunShowpoint,String PlanResultDate,String STATE){
                this.PlanId = PlanId;
                this.PlanName = PlanName;
                this.PlanTime = PlanTime;
                this.PlanDateBegin = PlanDateBegin;
                this.PlanDateEnd = PlanDateEnd;
                this.PlanType = PlanType;
                // This field starts lowercase, unlike its neighbours; its accessors are still
                // getPlanJoinnum and setPlanJoinnum.
                this.planJoinnum = planJoinnum;
                this.PlanPoint = PlanPoint;
                this.PlanPassPoint = PlanPassPoint;
                this.PlanModule = PlanModule;
                this.IsunAnswer = IsunAnswer;
                this.TypeName = TypeName;
                this.PId = PId;
                this.UserId = UserId;
                this.WKey = WKey;
                this.IsunShowpoint = IsunShowpoint;
                this.PlanResultDate = PlanResultDate;
                this.STATE = STATE;
            }

            public String getPlanId() {
                return PlanId;
            }

            public void setPlanId(String PlanId) {
                this.PlanId = PlanId;
            }

            public String getPlanName() {
                return PlanName;
            }

            public void setPlanName(String PlanName) {
                this.PlanName = PlanName;
            }

            public String getPlanTime() {
                return PlanTime;
            }

            public void setPlanTime(String PlanTime) {
                this.PlanTime = PlanTime;
            }

            public String getPlanDateBegin() {
                return PlanDateBegin;
            }

            public void setPlanDateBegin(String PlanDateBegin) {
                this.PlanDateBegin = PlanDateBegin;
            }

            public String getPlanDateEnd() {
                return PlanDateEnd;
            }

            public void setPlanDateEnd(String PlanDateEnd) {
                this.PlanDateEnd = PlanDateEnd;
            }

            public String getPlanType() {
                return PlanType;
            }

            public void setPlanType(String PlanType) {
                this.PlanType = PlanType;
            }

            public String getPlanJoinnum() {
                return planJoinnum;
            }

            public void setPlanJoinnum(String planJoinnum) {
                this.planJoinnum = planJoinnum;
            }

            public String getPlanPoint() {
                return PlanPoint;
            }

            public void setPlanPoint(String PlanPoint) {
                this.PlanPoint = PlanPoint;
            }

            public String getPlanPassPoint() {
                return PlanPassPoint;
            }

            public void setPlanPassPoint(String PlanPassPoint) {
                this.PlanPassPoint = PlanPassPoint;
            }

            public String getPlanModule() {
                return PlanModule;
            }

            public void setPlanModule(String PlanModule) {
                this.PlanModule = PlanModule;
            }

            public String getIsunAnswer() {
                return IsunAnswer;
            }

            public void setIsunAnswer(String IsunAnswer) {
                this.IsunAnswer = IsunAnswer;
            }

            public String getTypeName() {
                return TypeName;
            }

            public void setTypeName(String TypeName) {
                this.TypeName = TypeName;
            }

            public String getPId() {
                return PId;
            }

            public void setPId(String PId) {
                this.PId = PId;
            }

            public String getUserId() {
                return UserId;
            }

            public void setUserId(String UserId) {
                this.UserId = UserId;
            }

            public String getWKey() {
                return WKey;
            }

            public void setWKey(String WKey) {
                this.WKey = WKey;
            }

            public String getIsunShowpoint() {
                return IsunShowpoint;
            }

            public void setIsunShowpoint(String IsunShowpoint) {
                this.IsunShowpoint = IsunShowpoint;
            }

            public String getPlanResultDate() {
                return PlanResultDate;
            }

            public void setPlanResultDate(String PlanResultDate) {
                this.PlanResultDate = PlanResultDate;
            }

            public String getSTATE() {
                return STATE;
            }

            public void setSTATE(String STATE) {
                this.STATE = STATE;
            }

            /**
             * Lists all eighteen fields in declaration order, each value wrapped in single quotes.
             * Concatenation turns a null field into the text null inside the quotes, giving output
             * such as DtExamInfoBean{PlanId='5', PlanName='null', ...}.
             */
            @Override
            public String toString() {
                return "DtExamInfoBean{" +
                        "PlanId='" + PlanId + '\'' +
                        ", PlanName='" + PlanName + '\'' +
                        ", PlanTime='" + PlanTime + '\'' +
                        ", PlanDateBegin='" + PlanDateBegin + '\'' +
                        ", PlanDateEnd='" + PlanDateEnd + '\'' +
                        ", PlanType='" + PlanType + '\'' +
                        ", planJoinnum='" + planJoinnum + '\'' +
                        ", PlanPoint='" + PlanPoint + '\'' +
                        ", PlanPassPoint='" + PlanPassPoint + '\'' +
                        ", PlanModule='" + PlanModule + '\'' +
                        ", IsunAnswer='" + IsunAnswer + '\'' +
                        ", TypeName='" + TypeName + '\'' +
                        ", PId='" + PId + '\'' +
                        ", UserId='" + UserId + '\'' +
                        ", WKey='" + WKey + '\'' +
                        ", IsunShowpoint='" + IsunShowpoint + '\'' +
                        ", PlanResultDate='" + PlanResultDate + '\'' +
                        ", STATE='" + STATE + '\'' +
                        '}';
            }
        }
    }
}
