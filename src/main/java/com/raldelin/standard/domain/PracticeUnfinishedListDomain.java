/*
 * Wraps a list of DtExamInfoBean entries in the same shape used by the record list: an error code,
 * an error description and a data holder. Nothing is checked or derived. Unlike the other beans,
 * DtExamInfoBean has only an all-field constructor, so each new instance is fully filled when
 * created and its setters are there for later changes.
 */
package com.raldelin.standard.domain;

import java.util.List;

public class PracticeUnfinishedListDomain {

    private String errCode;
    private String errDesc;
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

        /**
         * dtExamInfo is null until setDtExamInfo is called. getDtExamInfo returns that same
         * reference, so a caller iterating it must handle null and will see any later changes.
         */
        private List<DtExamInfoBean> dtExamInfo;

        public List<DtExamInfoBean> getDtExamInfo() {
            return dtExamInfo;
        }

        public void setDtExamInfo(List<DtExamInfoBean> dtExamInfo) {
            this.dtExamInfo = dtExamInfo;
        }

        public static class DtExamInfoBean {

            /**
             * Declaring this constructor removes Java's implicit no-argument one, so every new
             * DtExamInfoBean must pass all fourteen values in this order. Several neighbouring
             * parameters share a type (planTime, planPoint and planPassPoint are all int;
             * planDateBegin and planDateEnd are both Object), so swapping them still compiles and
             * silently stores the wrong value.
             */
            public DtExamInfoBean(int planId, int PId, String planName, int planTime, int planPoint, int planPassPoint, String planModule, String isunAnswer, String typeName, int planType, Object planDateBegin, Object planDateEnd, int userId, String WKey) {
                // A parameter whose case differs from its field, such as planId and PlanId, is a
                // distinct identifier, so the bare assignment reaches the field. PId and WKey have
                // exactly the field's name, so they need this.; without it the parameter would be
                // assigned to itself.
                PlanId = planId;
                this.PId = PId;
                PlanName = planName;
                PlanTime = planTime;
                PlanPoint = planPoint;
                PlanPassPoint = planPassPoint;
                PlanModule = planModule;
                IsunAnswer = isunAnswer;
                TypeName = typeName;
                PlanType = planType;
                PlanDateBegin = planDateBegin;
                PlanDateEnd = planDateEnd;
                UserId = userId;
                this.WKey = WKey;
            }

            /**
             * Fields are declared after the constructor, which Java allows; their order has no
             * effect on the constructor's parameter order.
             */
            private int PlanId;
            private int PId;
            private String PlanName;
            private int PlanTime;
            private int PlanPoint;
            private int PlanPassPoint;
            private String PlanModule;
            private String IsunAnswer;
            private String TypeName;
            private int PlanType;
            /**
             * The Object-typed dates need an instanceof check before casting and may hold null,
             * since the constructor stores whatever it is given.
             */
            private Object PlanDateBegin;
            private Object PlanDateEnd;
            private int UserId;
            private String WKey;

            public int getPlanId() {
                return PlanId;
            }

            public void setPlanId(int PlanId) {
                this.PlanId = PlanId;
            }

            public int getPId() {
                return PId;
            }

            public void setPId(int PId) {
                this.PId = PId;
            }

            public String getPlanName() {
                return PlanName;
            }

            public void setPlanName(String PlanName) {
                this.PlanName = PlanName;
            }

            public int getPlanTime() {
                return PlanTime;
            }

            public void setPlanTime(int PlanTime) {
                this.PlanTime = PlanTime;
            }

            public int getPlanPoint() {
                return PlanPoint;
            }

            public void setPlanPoint(int PlanPoint) {
                this.PlanPoint = PlanPoint;
            }

            public int getPlanPassPoint() {
                return PlanPassPoint;
            }

            public void setPlanPassPoint(int PlanPassPoint) {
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

            public int getPlanType() {
                return PlanType;
            }

            public void setPlanType(int PlanType) {
                this.PlanType = PlanType;
            }

            public Object getPlanDateBegin() {
                return PlanDateBegin;
            }

            public void setPlanDateBegin(Object PlanDateBegin) {
                this.PlanDateBegin = PlanDateBegin;
            }

            public Object getPlanDateEnd() {
                return PlanDateEnd;
            }

            public void setPlanDateEnd(Object PlanDateEnd) {
                this.PlanDateEnd = PlanDateEnd;
            }

            public int getUserId() {
                return UserId;
            }

            public void setUserId(int UserId) {
                this.UserId = UserId;
            }

            public String getWKey() {
                return WKey;
            }

            public void setWKey(String WKey) {
                this.WKey = WKey;
            }
        }
    }
}
