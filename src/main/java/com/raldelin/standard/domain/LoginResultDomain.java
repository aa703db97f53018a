/*
 * Holds a login outcome three levels deep: a string code and description, then a DataBean whose
 * only content is one DtUserInfoBean with the user's integer id and ten string fields. Each class
 * is a mutable holder with getters and setters and no logic. Reaching any user field means going
 * through getData() and getDtUserInfo(), either of which returns null if never set.
 */
package com.raldelin.standard.domain;

public class LoginResultDomain {

    /**
     * The code here is a String, unlike the int codes in the other result classes, so it must be
     * compared with equals rather than ==, and an unset code reads null rather than 0.
     */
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

    /**
     * Holds nothing but the user record; this extra level means a caller reads
     * getData().getDtUserInfo() to reach any user field.
     */
    public static class DataBean {

        private DtUserInfoBean dtUserInfo;

        public DtUserInfoBean getDtUserInfo() {
            return dtUserInfo;
        }

        public void setDtUserInfo(DtUserInfoBean dtUserInfo) {
            this.dtUserInfo = dtUserInfo;
        }

        /**
         * A separate type from LoginResulterDomain.DataBean even though their string fields
         * overlap, so values must be copied field by field to move between them.
         */
        public static class DtUserInfoBean {

            /**
             * The only non-string field; as a primitive int it reads 0 when unset, while the ten
             * string fields read null.
             */
            private int USER_ID;
            private String USER_NAME;
            private String STU_ENNAME;
            private String STU_CNNAME;
            private String STU_SEX;
            private String STU_PHONE;
            private String STU_EMAIL;
            private String STU_PIC;
            private String DEP_NAME;
            private String P_NAME;
            private String ROLE_NAME;

            public int getUSER_ID() {
                return USER_ID;
            }

            public void setUSER_ID(int USER_ID) {
                this.USER_ID = USER_ID;
            }

            public String getUSER_NAME() {
                return USER_NAME;
            }

            public void setUSER_NAME(String USER_NAME) {
                this.USER_NAME = USER_NAME;
            }

            public String getSTU_ENNAME() {
                return STU_ENNAME;
            }

            public void setSTU_ENNAME(String STU_ENNAME) {
                this.STU_ENNAME = STU_ENNAME;
            }

            public String getSTU_CNNAME() {
                return STU_CNNAME;
            }

            public void setSTU_CNNAME(String STU_CNNAME) {
                this.STU_CNNAME = STU_CNNAME;
            }

            public String getSTU_SEX() {
                return STU_SEX;
            }

            public void setSTU_SEX(String STU_SEX) {
                this.STU_SEX = STU_SEX;
            }

            public String getSTU_PHONE() {
                return STU_PHONE;
            }

            public void setSTU_PHONE(String STU_PHONE) {
                this.STU_PHONE = STU_PHONE;
            }

            public String getSTU_EMAIL() {
                return STU_EMAIL;
            }

            public void setSTU_EMAIL(String STU_EMAIL) {
                this.STU_EMAIL = STU_EMAIL;
            }

            public String getSTU_PIC() {
                return STU_PIC;
            }

            public void setSTU_PIC(String STU_PIC) {
                this.STU_PIC = STU_PIC;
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

            public String getROLE_NAME() {
                return ROLE_NAME;
            }

            public void setROLE_NAME(String ROLE_NAME) {
                this.ROLE_NAME = ROLE_NAME;
            }
        }
    }
}
