/*
 * Holds a nested, data-only result: a top-level error code and description plus a DataBean, which
 * carries a list of CourseListBean entries, each with its own list of DtExamBean entries. The
 * classes do nothing beyond getters and setters, so they can be filled in any order and nothing is
 * checked or derived. Each getter returns the stored reference directly, so changing a list read
 * from one level also changes that list inside the bean. Reference fields stay null and numeric
 * fields stay zero until set, so a reader must check each level (data, courseList, dtExam) before
 * walking down.
 */
package com.raldelin.standard.domain;

import java.util.List;

public class PracticeRecordListDomain {

    /**
     * errCode and errDesc are plain strings, and no codes are defined here; a null errCode only
     * means the setter was never called, not that the call succeeded.
     */
    private String errCode;
    private String errDesc;
    /**
     * data does not depend on errCode: setting an error code does not clear it, so a filled data
     * can sit next to any code value.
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
     * Static nested, so it can be created without an outer instance. Its one field can be null or
     * an empty list: iterating an empty list runs zero times, while iterating null throws
     * NullPointerException.
     */
    public static class DataBean {

        private List<CourseListBean> courseList;

        public List<CourseListBean> getCourseList() {
            return courseList;
        }

        public void setCourseList(List<CourseListBean> courseList) {
            this.courseList = courseList;
        }

        /**
         * Every field here is text, including PlanId and ExamPoint, which DtExamBean keeps as int
         * and double. Matching a course to its exams by plan id therefore needs a conversion; for
         * example, Integer.parseInt("12") gives 12, and parseInt throws NumberFormatException on
         * null or non-digit text.
         */
        public static class CourseListBean {

            private String PlanId;
            private String PlanName;
            private String TypeName;
            private String ExamPoint;
            private String State;
            /**
             * Each CourseListBean holds its own list reference; two courses given the same list
             * instance would share every later change to it.
             */
            private List<DtExamBean> dtExam;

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

            public String getTypeName() {
                return TypeName;
            }

            public void setTypeName(String TypeName) {
                this.TypeName = TypeName;
            }

            public String getExamPoint() {
                return ExamPoint;
            }

            public void setExamPoint(String ExamPoint) {
                this.ExamPoint = ExamPoint;
            }

            public String getState() {
                return State;
            }

            public void setState(String State) {
                this.State = State;
            }

            /**
             * Returns the stored list itself, not a copy, so adding to the result adds to this
             * course.
             */
            public List<DtExamBean> getDtExam() {
                return dtExam;
            }

            public void setDtExam(List<DtExamBean> dtExam) {
                this.dtExam = dtExam;
            }

            /**
             * Flat record of forty-three values with upper-case, underscored field names. The
             * accessors keep the same spelling, so getR_ID and isISUN_SHOWPOINT are the real
             * method names a caller must use.
             */
            public static class DtExamBean {

                /**
                 * Int fields read 0 when never set, so a zero id cannot be told apart from a
                 * missing one.
                 */
                private int R_ID;
                private int PLAN_ID;
                private int P_ID;
                private int USER_ID;
                private String USER_NAME;
                private String STU_CNNAME;
                private String STU_ENNAME;
                private String STU_SEX;
                private String DEP_NAME;
                private String P_NAME;
                private int POSITION_ID;
                private int DEP_ID;
                private String EXAM_KEY;
                private String EXAM_STATE;
                /**
                 * Begin and end times are kept as unparsed strings, unlike the Object-typed date
                 * fields below. Ordering or comparing them needs parsing with a format that this
                 * class does not define.
                 */
                private String EXAM_BEGIN_TIME;
                private String EXAM_END_TIME;
                private int PLAN_POINT;
                private int PLAN_PASS_POINT;
                /**
                 * EXAM_POINT is a double while PLAN_POINT and PLAN_PASS_POINT are int, so
                 * comparing them widens the int. A score of 59.5 against a pass mark of 60 becomes
                 * 59.5 >= 60.0, which is false.
                 */
                private double EXAM_POINT;
                private String SERVER_IP;
                private String EXAM_MODE;
                /**
                 * PlanId is a second int plan id next to PLAN_ID. The two are stored separately
                 * and neither setter touches the other, so they agree only if both are set to the
                 * same value.
                 */
                private int PlanId;
                private String PLAN_NAME;
                private int PLAN_TIME;
                /**
                 * PLAN_DATE_BEGIN, PLAN_DATE_END, PLAN_JOINNUM and PLAN_RESULT_DATE are typed
                 * Object, so a reader must test the runtime type with instanceof before casting. A
                 * wrong cast throws ClassCastException, and each field defaults to null.
                 */
                private Object PLAN_DATE_BEGIN;
                private Object PLAN_DATE_END;
                private String PLAN_DATE;
                private int PLAN_TYPE;
                private Object PLAN_JOINNUM;
                private String PLAN_MODULE;
                private String ISUN_ANSWER;
                private String TYPE_NAME;
                private String W_KEY;
                /**
                 * Booleans default to false, so an unset flag reads the same as an explicit false.
                 * Their getters use the is prefix, giving isISUN_SHOWPOINT and isISUN_SHOW_PAPER.
                 */
                private boolean ISUN_SHOWPOINT;
                private boolean ISUN_SHOW_PAPER;
                private Object PLAN_RESULT_DATE;
                /**
                 * The Q_ values are strings, so each must be parsed before doing arithmetic with
                 * them; for example, "3" + "2" gives "32", not 5.
                 */
                private String Q_NUM;
                private String Q_ANSWER_NUM;
                private String Q_ANSWER_NULL;
                private String Q_ANSWER_CORRECT;
                private String Q_ANSWER_SEMI;
                private String Q_ANSWER_ERROR;
                /**
                 * url is the only lower-case field, so its accessors are getUrl and setUrl rather
                 * than an upper-case form.
                 */
                private String url;

                public int getR_ID() {
                    return R_ID;
                }

                public void setR_ID(int R_ID) {
                    this.R_ID = R_ID;
                }

                public int getPLAN_ID() {
                    return PLAN_ID;
                }

                public void setPLAN_ID(int PLAN_ID) {
                    this.PLAN_ID = PLAN_ID;
                }

                public int getP_ID() {
                    return P_ID;
                }

                public void setP_ID(int P_ID) {
                    this.P_ID = P_ID;
                }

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

                public String getSTU_SEX() {
                    return STU_SEX;
                }

                public void setSTU_SEX(String STU_SEX) {
                    this.STU_SEX = STU_SEX;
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

                public int getPOSITION_ID() {
                    return POSITION_ID;
                }

                public void setPOSITION_ID(int POSITION_ID) {
                    this.POSITION_ID = POSITION_ID;
                }

                public int getDEP_ID() {
                    return DEP_ID;
                }

                public void setDEP_ID(int DEP_ID) {
                    this.DEP_ID = DEP_ID;
                }

                public String getEXAM_KEY() {
                    return EXAM_KEY;
                }

                public void setEXAM_KEY(String EXAM_KEY) {
                    this.EXAM_KEY = EXAM_KEY;
                }

                public String getEXAM_STATE() {
                    return EXAM_STATE;
                }

                public void setEXAM_STATE(String EXAM_STATE) {
                    this.EXAM_STATE = EXAM_STATE;
                }

                public String getEXAM_BEGIN_TIME() {
                    return EXAM_BEGIN_TIME;
                }

                public void setEXAM_BEGIN_TIME(String EXAM_BEGIN_TIME) {
                    this.EXAM_BEGIN_TIME = EXAM_BEGIN_TIME;
                }

                public String getEXAM_END_TIME() {
                    return EXAM_END_TIME;
                }

                public void setEXAM_END_TIME(String EXAM_END_TIME) {
                    this.EXAM_END_TIME = EXAM_END_TIME;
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

                public double getEXAM_POINT() {
                    return EXAM_POINT;
                }

                public void setEXAM_POINT(double EXAM_POINT) {
                    this.EXAM_POINT = EXAM_POINT;
                }

                public String getSERVER_IP() {
                    return SERVER_IP;
                }

                public void setSERVER_IP(String SERVER_IP) {
                    this.SERVER_IP = SERVER_IP;
                }

                public String getEXAM_MODE() {
                    return EXAM_MODE;
                }

                public void setEXAM_MODE(String EXAM_MODE) {
                    this.EXAM_MODE = EXAM_MODE;
                }

                /**
                 * This getPlanId returns int, while CourseListBean.getPlanId returns String, so
                 * code moving a plan id between the two levels must convert it.
                 */
                public int getPlanId() {
                    return PlanId;
                }

                public void setPlanId(int PlanId) {
                    this.PlanId = PlanId;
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

                public String getPLAN_DATE() {
                    return PLAN_DATE;
                }

                public void setPLAN_DATE(String PLAN_DATE) {
                    this.PLAN_DATE = PLAN_DATE;
                }

                public int getPLAN_TYPE() {
                    return PLAN_TYPE;
                }

                public void setPLAN_TYPE(int PLAN_TYPE) {
                    this.PLAN_TYPE = PLAN_TYPE;
                }

                public Object getPLAN_JOINNUM() {
                    return PLAN_JOINNUM;
                }

                public void setPLAN_JOINNUM(Object PLAN_JOINNUM) {
                    this.PLAN_JOINNUM = PLAN_JOINNUM;
                }

                public String getPLAN_MODULE() {
                    return PLAN_MODULE;
                }

                public void setPLAN_MODULE(String PLAN_MODULE) {
                    this.PLAN_MODULE = PLAN_MODULE;
                }

                public String getISUN_ANSWER() {
                    return ISUN_ANSWER;
                }

                public void setISUN_ANSWER(String ISUN_ANSWER) {
                    this.ISUN_ANSWER = ISUN_ANSWER;
                }

                public String getTYPE_NAME() {
                    return TYPE_NAME;
                }

                public void setTYPE_NAME(String TYPE_NAME) {
                    this.TYPE_NAME = TYPE_NAME;
                }

                public String getW_KEY() {
                    return W_KEY;
                }

                public void setW_KEY(String W_KEY) {
                    this.W_KEY = W_KEY;
                }

                public boolean isISUN_SHOWPOINT() {
                    return ISUN_SHOWPOINT;
                }

                public void setISUN_SHOWPOINT(boolean ISUN_SHOWPOINT) {
                    this.ISUN_SHOWPOINT = ISUN_SHOWPOINT;
                }

                public boolean isISUN_SHOW_PAPER() {
                    return ISUN_SHOW_PAPER;
                }

                public void setISUN_SHOW_PAPER(boolean ISUN_SHOW_PAPER) {
                    this.ISUN_SHOW_PAPER = ISUN_SHOW_PAPER;
                }

                public Object getPLAN_RESULT_DATE() {
                    return PLAN_RESULT_DATE;
                }

                public void setPLAN_RESULT_DATE(Object PLAN_RESULT_DATE) {
                    this.PLAN_RESULT_DATE = PLAN_RESULT_DATE;
                }

                public String getQ_NUM() {
                    return Q_NUM;
                }

                public void setQ_NUM(String Q_NUM) {
                    this.Q_NUM = Q_NUM;
                }

                public String getQ_ANSWER_NUM() {
                    return Q_ANSWER_NUM;
                }

                public void setQ_ANSWER_NUM(String Q_ANSWER_NUM) {
                    this.Q_ANSWER_NUM = Q_ANSWER_NUM;
                }

                public String getQ_ANSWER_NULL() {
                    return Q_ANSWER_NULL;
                }

                public void setQ_ANSWER_NULL(String Q_ANSWER_NULL) {
                    this.Q_ANSWER_NULL = Q_ANSWER_NULL;
                }

                public String getQ_ANSWER_CORRECT() {
                    return Q_ANSWER_CORRECT;
                }

                public void setQ_ANSWER_CORRECT(String Q_ANSWER_CORRECT) {
                    this.Q_ANSWER_CORRECT = Q_ANSWER_CORRECT;
                }

                public String getQ_ANSWER_SEMI() {
                    return Q_ANSWER_SEMI;
                }

                public void setQ_ANSWER_SEMI(String Q_ANSWER_SEMI) {
                    this.Q_ANSWER_SEMI = Q_ANSWER_SEMI;
                }

                public String getQ_ANSWER_ERROR() {
                    return Q_ANSWER_ERROR;
                }

                public void setQ_ANSWER_ERROR(String Q_ANSWER_ERROR) {
                    this.Q_ANSWER_ERROR = Q_ANSWER_ERROR;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }
    }
}
