/*
 * Holds a three-level tree of results. The outer object carries errCode, errDesc and one DataBean,
 * DataBean holds a list of CourseListBean, and each CourseListBean holds its own list of
 * DtExamBean records. Every class is a mutable holder whose get/set pairs read or overwrite one
 * field without checks, and nothing is initialised, so each level stays null (or 0/false for
 * primitives) until set. A caller reaching an exam record walks getData(), getCourseList(), then
 * getDtExam(), and must check each step for null because any of them may be unset.
 */
package com.raldelin.standard.domain;

import java.util.List;

public class MyScoreDomain {

    /**
     * Kept as a String here, unlike the int errCode in MyPostsDomain, so comparisons must use
     * equals rather than ==.
     */
    private String errCode;
    private String errDesc;
    /**
     * A single DataBean, not a list. It is null until setData is called, so
     * getData().getCourseList() throws NullPointerException when nothing was set.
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
        /**
         * The list is stored and returned as is, not copied, so adding to the list obtained from
         * getCourseList changes this bean.
         */
        private List<CourseListBean> courseList;

        public List<CourseListBean> getCourseList() {
            return courseList;
        }

        public void setCourseList(List<CourseListBean> courseList) {
            this.courseList = courseList;
        }

        public static class CourseListBean {

            /**
             * Field names here start with a capital letter while the setter parameters start
             * lower-case, which lets the setters below assign to the field without this.
             */
            private String PlanId;
            private String PlanName;
            /**
             * PLAN_RESULT_DATE is a String at this level but an Object in DtExamBean, so a value
             * cannot be moved between the two without a cast or conversion.
             */
            private String PLAN_RESULT_DATE;
            private String TypeName;
            private String ExamPoint;
            /**
             * ISUN_SHOWPOINT is a String here but a boolean in DtExamBean. Moving a value across
             * needs a conversion: Boolean.parseBoolean("true") gives true, and any other text,
             * ignoring case, gives false.
             */
            private String ISUN_SHOWPOINT;
            private String State;
            /**
             * Null until setDtExam is called. An empty list and a null list are distinct states,
             * and nothing here turns one into the other.
             */
            private List<DtExamBean> dtExam;


            public String getPlanId() {
                return PlanId;
            }

            /**
             * Java names are case-sensitive, so PlanId is the field and planId the parameter.
             * Renaming the parameter to PlanId would shadow the field and turn this into a
             * self-assignment that leaves the field unchanged; the same applies to the other
             * unqualified setters in this class.
             */
            public void setPlanId(String planId) {
                PlanId = planId;
            }

            public String getPlanName() {
                return PlanName;
            }

            public void setPlanName(String planName) {
                PlanName = planName;
            }

            public String getTypeName() {
                return TypeName;
            }

            public void setTypeName(String typeName) {
                TypeName = typeName;
            }

            public String getExamPoint() {
                return ExamPoint;
            }

            public void setExamPoint(String examPoint) {
                ExamPoint = examPoint;
            }

            public String getState() {
                return State;
            }

            public void setState(String state) {
                State = state;
            }

            public String getISUN_SHOWPOINT() {
                return ISUN_SHOWPOINT;
            }

            public void setISUN_SHOWPOINT(String ISUN_SHOWPOINT) {
                this.ISUN_SHOWPOINT = ISUN_SHOWPOINT;
            }

            public String getPLAN_RESULT_DATE() {
                return PLAN_RESULT_DATE;
            }

            public void setPLAN_RESULT_DATE(String PLAN_RESULT_DATE) {
                this.PLAN_RESULT_DATE = PLAN_RESULT_DATE;
            }

            /**
             * Returns the stored list itself, so changes through it affect this course entry.
             */
            public List<DtExamBean> getDtExam() {
                return dtExam;
            }

            public void setDtExam(List<DtExamBean> dtExam) {
                this.dtExam = dtExam;
            }

            /**
             * Relies on the implicit no-argument constructor, so a new record starts with every
             * int and double at 0, both booleans false and every reference null, and is filled one
             * setter at a time.
             */
            public static class DtExamBean {

                /**
                 * PLAN_ID and the later PlanId are two separate int fields with separate
                 * accessors; setting one never changes the other.
                 */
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
                private String EXAM_BEGIN_TIME;
                private String EXAM_END_TIME;
                private int PLAN_POINT;
                private int PLAN_PASS_POINT;
                /**
                 * EXAM_POINT is a double while PLAN_POINT and PLAN_PASS_POINT are ints, so a score
                 * such as 87.5 is kept exactly. Comparing it with an int pass mark promotes the
                 * int, so 87.5 >= 60 is true.
                 */
                private double EXAM_POINT;
                private String SERVER_IP;
                private String EXAM_MODE;
                private int PlanId;
                private String PLAN_NAME;
                private int PLAN_TIME;
                private String PLAN_DATE_BEGIN;
                private String PLAN_DATE_END;
                private String PLAN_DATE;
                private int PLAN_TYPE;
                private int PLAN_JOINNUM;
                private String PLAN_MODULE;
                private String ISUN_ANSWER;
                private String TYPE_NAME;
                private String W_KEY;
                private boolean ISUN_SHOWPOINT;
                private boolean ISUN_SHOW_PAPER;
                /**
                 * Declared as Object, so whatever instance is set keeps its own runtime type, and
                 * callers must check that type before casting.
                 */
                private Object PLAN_RESULT_DATE;
                /**
                 * The Q_ fields are counts held as text. Arithmetic on them needs parsing first,
                 * and Integer.parseInt on null or non-digit text throws NumberFormatException.
                 */
                private String Q_NUM;
                private String Q_ANSWER_NUM;
                private String Q_ANSWER_NULL;
                private String Q_ANSWER_CORRECT;
                private String Q_ANSWER_SEMI;
                private String Q_ANSWER_ERROR;
                private String url;
                /**
                 * Reads as 0 when never set, which cannot be told apart from an explicit 0; the
                 * same holds for every int field in this class.
                 */
                private int R_ID;

                public int getR_ID() {
                    return R_ID;
                }

                /**
                 * The parameter differs from the field only in case, so the unqualified R_ID on
                 * the left is the field.
                 */
                public void setR_ID(int r_ID) {
                    R_ID = r_ID;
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
                 * Reads the PlanId field, not PLAN_ID, so the two getters return the same number
                 * only if both were set to it.
                 */
                public int getPlanId() {
                    return PlanId;
                }

                public void setPlanId(int planId) {
                    PlanId = planId;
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

                public int getPLAN_JOINNUM() {
                    return PLAN_JOINNUM;
                }

                public void setPLAN_JOINNUM(int PLAN_JOINNUM) {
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

                /**
                 * Boolean getters here use the is prefix, whereas the String ISUN_SHOWPOINT in
                 * CourseListBean is read through a get method.
                 */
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

                /**
                 * Returns the stored object unchanged, with no conversion on the way out.
                 */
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

                /**
                 * The only lower-case field in this class, with accessors in the usual
                 * getUrl/setUrl form.
                 */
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
