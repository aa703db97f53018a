/*
 * Holds one response shape: two strings named errCode and errDesc plus a DataBean payload whose
 * only content is a list of DtExamInfoBean records. The outer class and DataBean use implicit
 * no-argument constructors and are filled through setters. Each DtExamInfoBean is created whole
 * through its seventeen-argument constructor and can then be changed field by field. A caller
 * reaches a record through getData, then getDtExamInfo, then the list index, and each step yields
 * null if its setter was never called. Only DtExamInfoBean implements Serializable; the two
 * enclosing classes do not.
 */
package com.raldelin.standard.domain;

import java.io.Serializable;
import java.util.List;

public class ExamUnfinishedListDomain {

    private String errCode;
    private String errDesc;
    /**
     * Null until setData is called; no code here creates a DataBean on its own, so getData needs a
     * null check before use.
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
     * Static nested class, so it can be created without an outer instance; it only wraps the
     * record list.
     */
    public static class DataBean {
        private List<DtExamInfoBean> dtExamInfo;

        public List<DtExamInfoBean> getDtExamInfo() {
            return dtExamInfo;
        }

        /**
         * Stores the caller's list reference itself, not a copy, so later adds or removals on that
         * list show through getDtExamInfo, and passing null clears it.
         */
        public void setDtExamInfo(List<DtExamInfoBean> dtExamInfo) {
            this.dtExamInfo = dtExamInfo;
        }

        /**
         * Every field is a String, whatever its name suggests, and no value is parsed or checked.
         * No serialVersionUID is declared, so the JVM derives one from the class shape, and
         * adding, removing or retyping a field changes it and keeps earlier serialized forms from
         * being read back.
         */
        public static class DtExamInfoBean implements Serializable{

            private String PlanId;
            private String PlanName;
            private String PlanTime;
            private String PlanDateBegin;
            private String PlanDateEnd;
            private String PlanType;
            private String planJoinnum;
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
             * The only constructor, so a record cannot be built without all seventeen values,
             * given in the same order as the field declarations. Most parameters differ from their
             * field only in the case of the first letter, so a bare name on the left side means
             * the field. planJoinnum, PId and WKey share the field's exact spelling and need this.
             * to avoid assigning the parameter to itself.
             */
            public DtExamInfoBean(String planId, String planName, String planTime, String planDateBegin, String planDateEnd, String planType, String planJoinnum, String planPoint, String planPassPoint, String planModule, String isunAnswer, String typeName, String PId, String userId, String WKey, String isunShowpoint, String planResultDate) {
                PlanId = planId;
                PlanName = planName;
                PlanTime = planTime;
                PlanDateBegin = planDateBegin;
                PlanDateEnd = planDateEnd;
                PlanType = planType;
                this.planJoinnum = planJoinnum;
                PlanPoint = planPoint;
                PlanPassPoint = planPassPoint;
                PlanModule = planModule;
                IsunAnswer = isunAnswer;
                TypeName = typeName;
                this.PId = PId;
                UserId = userId;
                this.WKey = WKey;
                IsunShowpoint = isunShowpoint;
                PlanResultDate = planResultDate;
            }

            public String getPlanId() {
                return PlanId;
            }

            /**
             * The parameter has the field's exact name, so this. is what makes the assignment
             * reach the field; the same holds for every setter below.
             */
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

            /**
             * planJoinnum is the one field starting in lower case, yet its getter and setter keep
             * the same capitalised bean names as the rest.
             */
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

            /**
             * Lists all seventeen fields in declaration order, each in single quotes. A null field
             * prints as the four letters null inside the quotes, so it cannot be told apart from a
             * real string with that text.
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
                        '}';
            }
        }
    }
}
