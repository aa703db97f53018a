/*
 * Plain value holder for one course list entry: the constructor copies its nine arguments into the
 * matching public fields. The field comments describe COURSE_REQUIRED as true for required and
 * false for elective, used only to show a two-character label.
 */
package com.raldelin.standard.bean;

public class CourseItem {
    //每项的变量
    public int courseId;//课程id
    /**
     * Kept as a separate int next to courseId; the two are not derived from each other here.
     */
    public int goodsId;//课程goodsId
    public String courseType;//课程类型
    public String coursePicture;//课程图片
    public String courseAttribute;//课程属性//有两个
    public String courseName;//课程名字
    public String courseResult;//课程彩绘
    public String courseCategory;
    public boolean COURSE_REQUIRED;//课程必修或选修//true为必修，false为选修//显示两个字而已

    //构造方法
    public CourseItem(int courseId, int goodsId, String courseType, String coursePicture, String courseAttribute, String courseName, String courseResult, String courseCategory, boolean COURSE_REQUIRED) {
        this.courseId = courseId;
        this.goodsId = goodsId;
        this.courseType = courseType;
        this.coursePicture = coursePicture;
        this.courseAttribute = courseAttribute;
        this.courseName = courseName;
        this.courseResult = courseResult;
        this.courseCategory = courseCategory;
        this.COURSE_REQUIRED = COURSE_REQUIRED;
    }
}
