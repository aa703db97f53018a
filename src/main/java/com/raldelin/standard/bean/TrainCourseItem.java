/*
 * Value holder for one course on the training-plan list. The constructor copies its nine arguments
 * into the public fields. Ids and counts are ints, while the status, dates and marks are kept as
 * text.
 */
package com.raldelin.standard.bean;

/**
 * 我的培训列表课程item
 */
public class TrainCourseItem {
    //我的计划-课程页面item

    /**
     * 课程id
     */
    public int courseId;

    public String goodsName;

    public String goodsPic;

    /**
     * A plain int count, so zero is a valid value and means no resources rather than unknown.
     */
    public int resCount;

    public String orderStatus;

    /**
     * 数据收集:enablepath：1-启用播放记录，0-不启用播放记录
     */
    public Boolean enPath;

    /**
     * 课程截止日期
     */
    public String goodsSendData;

    public String projectMark;

    public String typeName;
    /**
     * 构造方法
     */

    public TrainCourseItem(int courseId, String goodsName, String goodsPic, int resCount, String orderStatus,boolean enPath, String goodsSendData, String projectMark, String typeName) {
        this.courseId = courseId;
        this.goodsName = goodsName;
        this.goodsPic = goodsPic;
        this.resCount = resCount;
        this.orderStatus = orderStatus;
        // The constructor takes a primitive boolean, which is autoboxed into the Boolean field, so
        // a freshly built item never has null here.
        this.enPath = enPath;
        this.goodsSendData = goodsSendData;
        this.projectMark = projectMark;
        this.typeName = typeName;
    }
}
