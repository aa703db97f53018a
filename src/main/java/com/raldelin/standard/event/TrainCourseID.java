/*
 * Bundles six course values (an int id, goods name, type name, send date, an int resource count
 * and a project mark), set once in the constructor and read back through getters only.
 */
package com.raldelin.standard.event;

public class TrainCourseID {

    private int courseID;
    private String goodsName;
    private String typeName;
    private String goodsSendDate;
    private int resCount;
    private String projectMark;


    /**
     * Parameters arrive as id, goodsName, typeName, goodsSendDate, resCount, projectMark; the
     * assignments run in another order, but each still lands in its matching field.
     */
    public TrainCourseID(int courseID, String goodsName,String typeName, String goodsSendDate, int resCount, String projectMark) {
        this.courseID = courseID;
        this.goodsSendDate = goodsSendDate;
        this.goodsName = goodsName;
        this.projectMark = projectMark;
        this.typeName = typeName;
        this.resCount = resCount;

    }

    public int getcourseID() {
        return courseID;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getTypeName() {
        return typeName;
    }
    public String getGoodsSendDate() {
        return goodsSendDate;
    }

    public int getResCount() {
        return resCount;
    }

    public String getProjectMark() {
        return projectMark;
    }


}
