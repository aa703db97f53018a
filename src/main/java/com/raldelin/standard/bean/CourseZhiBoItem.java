/*
 * Plain value holder for one live-course list entry, with CourseItem's fields minus
 * courseAttribute. Its constructor takes COURSE_REQUIRED fifth, between coursePicture and
 * courseName, so positional arguments must follow this order, not CourseItem's.
 */
package com.raldelin.standard.bean;

public class CourseZhiBoItem {

    public int courseId;//课程id

    public int goodsId;//课程goodsId

    public String courseType;//课程类型

    public String coursePicture;//课程图片

    public String courseName;//课程名字

    public String courseResult;//课程彩绘



    public boolean COURSE_REQUIRED;//课程必修或选修//true为必修，false为选修//显示两个字而已

    public String courseCategory;

    //构造方法
    public CourseZhiBoItem(int courseId, int goodsId, String courseType, String coursePicture,boolean COURSE_REQUIRED, String courseName, String courseResult,String courseCategory) {
        this.courseId = courseId;
        this.goodsId = goodsId;
        this.courseType = courseType;
        this.coursePicture = coursePicture;
        this.COURSE_REQUIRED = COURSE_REQUIRED;
        this.courseName = courseName;
        this.courseResult = courseResult;
        this.courseCategory = courseCategory;
    }
}
