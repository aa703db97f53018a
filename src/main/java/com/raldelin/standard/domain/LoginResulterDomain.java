/*
 * Holds a login-style result that is flatter than LoginResultDomain: an int code and one DataBean
 * whose ten string fields sit directly under data, with no inner user object and no integer user
 * id. Both classes are plain mutable holders with getters and setters and no checks.
 */
package com.raldelin.standard.domain;

public class LoginResulterDomain {

    /**
     * Primitive int, so an unset code reads 0, unlike the String code in LoginResultDomain, which
     * reads null.
     */
    private int errCode;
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
     * Carries the same ten string fields as LoginResultDomain's DtUserInfoBean, in a different
     * order, but not USER_ID, so code mapping one to the other has no id to copy.
     */
    public static class DataBean {

        /**
         * All fields are null until set; the setters accept null and empty strings without
         * complaint.
         */
        private String USER_NAME;
        private String STU_CNNAME;
        private String STU_ENNAME;
        private String STU_EMAIL;
        private String STU_PHONE;
        private String STU_PIC;
        private String STU_SEX;
        private String ROLE_NAME;
        private String DEP_NAME;
        private String P_NAME;

        public String getUSER_NAME() {
            return USER_NAME;
        }

        public void setUSER_NAME(String USER_NAME) {
            this.USER_NAME = USER_NAME;
        }

        public String getSTU_CNNAME() {
            return STU_CNNAME;
        }

        public void setSTU_CNNAME(String STU_CNNAME) {
            this.STU_CNNAME = STU_CNNAME;
        }

        public String getSTU_ENNAME() {
            return STU_ENNAME;
        }

        public void setSTU_ENNAME(String STU_ENNAME) {
            this.STU_ENNAME = STU_ENNAME;
        }

        public String getSTU_EMAIL() {
            return STU_EMAIL;
        }

        public void setSTU_EMAIL(String STU_EMAIL) {
            this.STU_EMAIL = STU_EMAIL;
        }

        public String getSTU_PHONE() {
            return STU_PHONE;
        }

        public void setSTU_PHONE(String STU_PHONE) {
            this.STU_PHONE = STU_PHONE;
        }

        public String getSTU_PIC() {
            return STU_PIC;
        }

        public void setSTU_PIC(String STU_PIC) {
            this.STU_PIC = STU_PIC;
        }

        public String getSTU_SEX() {
            return STU_SEX;
        }

        public void setSTU_SEX(String STU_SEX) {
            this.STU_SEX = STU_SEX;
        }

        public String getROLE_NAME() {
            return ROLE_NAME;
        }

        public void setROLE_NAME(String ROLE_NAME) {
            this.ROLE_NAME = ROLE_NAME;
        }

        public String getDEP_NAME() {
            return DEP_NAME;
        }

        public void setDEP_NAME(String DEP_NAME) {
            this.DEP_NAME = DEP_NAME;
        }

        public String getP_NAME() {
            return P_NAME;
        }

        public void setP_NAME(String P_NAME) {
            this.P_NAME = P_NAME;
        }
    }
}
