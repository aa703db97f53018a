/*
 * Value holder for one course on the online face-to-face tab of the study page. Every field is a
 * public String except the int progress, and the constructor copies its nine arguments into them
 * in declaration order.
 */
package com.raldelin.standard.bean;

public class StudyOnlineFaceCourseItem {
    //我的学习——在线面授页签的课程item对象

    public String goodsId;//课程goodsId
    /**
     * Ids here are Strings, unlike the int ids in CourseItem, so values from the two types match
     * by text, not by number.
     */
    public String studyOnlineFaceId;//课程id
    public String studyOnlineFacePic;//课程图片
    public String studyOnlineFaceAttribute;//课程属性//有两个
    public String studyOnlineFaceName;//课程名字
    public String studyOnlineFaceType;//直播类型
    public int studyOnlineFaceProgress;//课程进度//这个进度在这里不用考虑，也不用更改
    /**
     * Stored as received; this type does no date parsing or checking.
     */
    public String studyOnlineFaceDeadline;//课程截止期限
    public String studyOnlineFaceResult;//课程彩绘


    //构造方法
    public StudyOnlineFaceCourseItem(String goodsId, String studyOnlineFaceId,String studyOnlineFacePic, String studyOnlineFaceAttribute, String studyOnlineFaceName, String studyOnlineFaceType, int studyOnlineFaceProgress, String studyOnlineFaceDeadline, String studyOnlineFaceResult) {
        // goodsId comes first in the argument list, ahead of the course id, so callers must not
        // swap the two leading Strings.
        this.goodsId = goodsId;
        this.studyOnlineFaceId = studyOnlineFaceId;
        this.studyOnlineFacePic = studyOnlineFacePic;
        this.studyOnlineFaceAttribute = studyOnlineFaceAttribute;
        this.studyOnlineFaceName = studyOnlineFaceName;
        this.studyOnlineFaceType = studyOnlineFaceType;
        this.studyOnlineFaceProgress = studyOnlineFaceProgress;
        this.studyOnlineFaceDeadline = studyOnlineFaceDeadline;
        this.studyOnlineFaceResult = studyOnlineFaceResult;
    }
}
