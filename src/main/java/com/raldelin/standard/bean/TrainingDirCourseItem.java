/*
 * Value holder for one row of the training course directory, filled once by its constructor from
 * ten positional arguments. goodsId is a String while courseId and LinkSort are ints, so the two
 * ids cannot be compared directly without conversion.
 */
package com.raldelin.standard.bean;

/**
 * 课程目录(培训)表 实体
 */
public class TrainingDirCourseItem {

    public String goodsId;

    public String goodsPic;

    public String goodsName;

    public String typeName;

    public String LinkType;

    public boolean courseRes;

    public String beginDate;

    public String endData;

    public int courseId;

    /**
     * Stored as given; nothing in this type sorts items by it.
     */
    public int LinkSort;

    public TrainingDirCourseItem(String goodsId, String goodsPic, String goodsName, String typeName, String LinkType, boolean courseRes, String beginDate, String endData, int courseId, int LinkSort) {
        this.goodsId = goodsId;
        this.goodsPic = goodsPic;
        this.goodsName = goodsName;
        this.typeName = typeName;
        this.LinkType = LinkType;
        this.courseRes = courseRes;
        this.beginDate = beginDate;
        this.endData = endData;
        this.courseId = courseId;
        this.LinkSort = LinkSort;
    }
}
