/*
 * Value holder for one course on the training tab of the study page. All fields are public and are
 * set once by the constructor. Apart from the Boolean enablepath, every field is a String,
 * including the resource count.
 */
package com.raldelin.standard.bean;

/**
 * 我的学习——培训页签的课程item对象
 */
public class StudyTrainCourseItem {

    /**
     * 课程id
     */
    public String studyTrainId;
    /**
     *课程是否启用播放记录：1-启用播放记录；0-不启用播放记录
     */
    public Boolean enablepath;
    /**
     * 课程图片postPic
     */
    public String studyTrainPic;
    /**
     * 课程名字
     */
    public String studyTrainName;
    /**
     * 直播类型
     */
    public String studyTrainType;
    /**
     * TrainGoodsType
     */
    public String studyTrainGoodsType;
    /**
     * 课程资源数
     */
    public String studyTrainResourceNum;
    /**
     * 课程goodsId
     */
    public String studyTrainGoodsId;

    /**
     * 构造方法
     * @param enablepath 课程是否启用播放记录：1-启用播放记录；0-不启用播放记录
     * @param studyTrainId 课程id
     * @param studyTrainPic 课程图片
     * @param studyTrainName 课程名字
     * @param studyTrainType 培训类型
     */
    public StudyTrainCourseItem(Boolean enablepath, String studyTrainId, String studyTrainPic, String studyTrainName, String studyTrainType, String studyTrainGoodsType, String studyTrainResourceNum, String studyTrainGoodsId) {
        // enablepath is the first argument, ahead of the id. The other seven Strings follow in the
        // order of the parameter list, and the compiler cannot catch two of them swapped.
        this.enablepath = enablepath;
        this.studyTrainId = studyTrainId;
        this.studyTrainPic = studyTrainPic;
        this.studyTrainName = studyTrainName;
        this.studyTrainType = studyTrainType;
        // The goods type and the resource count stay as text, so any arithmetic on the count needs
        // parsing by the caller.
        this.studyTrainGoodsType = studyTrainGoodsType;
        this.studyTrainResourceNum = studyTrainResourceNum;
        this.studyTrainGoodsId = studyTrainGoodsId;
    }
}
