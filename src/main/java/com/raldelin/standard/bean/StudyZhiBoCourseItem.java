/*
 * Value holder for one live-broadcast entry on the study page. Its eleven public String fields
 * cover ids, title, type, picture, validity start and end, a web code and the presenter. The
 * constructor copies the arguments into these fields in the order they are declared.
 */
package com.raldelin.standard.bean;

public class StudyZhiBoCourseItem {
    public String studyzhiboId;//课程Id
    public String studyzhiboGoodsId;//课程GoodsId
    public String studyzhiboName;//直播标题
    public String studyzhiboTypeName;//直播类型
    public String studyzhiboGoodsType;//直播TypeId
    public String studyzhiboGoodsPic;//直播图片
    public String studyzhiboCourseRe;//直播彩绘
    /**
     * Kept as raw text like the end date below, so comparing or formatting validity is left to
     * whoever reads the item.
     */
    public String studyzhiboValidStart;//直播生效日期
    public String studyzhiboValidEnd;//直播截止时间
    public String studyzhiboWebId;//直播WebCode
    public String studyzhiboLoveRole;//直播主讲

    //构造方法
    public StudyZhiBoCourseItem(String studyzhiboId, String studyzhiboGoodsId, String studyzhiboName,
                                String studyzhiboTypeName, String studyzhiboGoodsType, String studyzhiboGoodsPic,
                                String studyzhiboCourseRe, String studyzhiboValidStart, String studyzhiboValidEnd,
                                String studyzhiboWebId, String studyzhiboLoveRole) {
        // All eleven parameters are Strings, so the compiler cannot catch two swapped arguments;
        // keep the call order identical to the parameter list.
        this.studyzhiboId = studyzhiboId;
        this.studyzhiboGoodsId = studyzhiboGoodsId;
        this.studyzhiboName = studyzhiboName;
        this.studyzhiboTypeName = studyzhiboTypeName;
        this.studyzhiboGoodsType = studyzhiboGoodsType;
        this.studyzhiboGoodsPic = studyzhiboGoodsPic;
        this.studyzhiboCourseRe = studyzhiboCourseRe;
        this.studyzhiboValidStart = studyzhiboValidStart;
        this.studyzhiboValidEnd = studyzhiboValidEnd;
        this.studyzhiboWebId = studyzhiboWebId;
        this.studyzhiboLoveRole = studyzhiboLoveRole;
    }
}
