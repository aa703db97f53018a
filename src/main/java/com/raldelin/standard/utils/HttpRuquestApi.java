/*
 * Declares the server endpoints as Retrofit service methods; each posts form-encoded string fields
 * to an aspx page whose servletName query parameter picks the operation, and yields the raw body
 * as a Call<String>. NetUtil's Retrofit instance adds a scalars converter, which can produce that
 * String, and NetUtil's request methods take such a Call, enqueue it and report a type made by
 * removing the base URL from the request URL. Account, paper, exam and score calls use
 * jsonajax.aspx and the rest use jsonajaxs.aspx, so the type holds the page name as well as the
 * servlet. Every parameter is a String, so the caller converts any numbers.
 */
package com.raldelin.standard.utils;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Description :请求接口类
 *
 * 返回结果均为string类型；
 */
public interface HttpRuquestApi {

    /**
     * Posts the credentials as userName and userPwd, so the Java parameter pwd travels under
     * userPwd, along with a type field. With the base URL removed, NetUtil reports this call's
     * type as interface/jsonajax.aspx?servletName=login, the string a listener compares to
     * recognise a login reply. Form fields travel in the body and not in the URL, so the reported
     * type never contains the user name or password. Retrofit leaves a null argument out of the
     * form instead of sending it as text.
     */
    @FormUrlEncoded
    @POST("interface/jsonajax.aspx?servletName=login")
    Call<String> login(@Field("userName") String userName, @Field("userPwd") String pwd, @Field("type") String type);

    /**
     * Fetches user details by userId from UserDeitalInfo, on the same jsonajax.aspx page as login.
     * The two replies differ only in the servletName part of the reported type, so a listener has
     * to compare the whole type string and not just the page name.
     */
    @FormUrlEncoded
    @POST("interface/jsonajax.aspx?servletName=UserDeitalInfo")
    Call<String> login1(@Field("userId") String id);

    /**
     * Asks IndexPx on jsonajaxs.aspx for data for one userId; the reported type is
     * interface/jsonajaxs.aspx?servletName=IndexPx, one letter apart in the page name from
     * jsonajax.aspx types. Nothing is sent until the returned Call is enqueued or executed, and a
     * Call can run only once, so a retry needs a clone.
     */
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=IndexPx")
    Call<String> getNetData(@Field("userId") String userId);

    /**
     * Paged study-record query. pageSize and pageNum are strings, so page 2 with ten rows each is
     * sent as pageSize "10" and pageNum "2". Every paged method in this interface declares
     * pageSize before pageNum, and positional callers depend on that order.
     */
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=studyrecord")
    Call<String> getStudyrecord(@Field("userId") String userId,@Field("pageSize") String pageSize,@Field("pageNum") String pageNum);

    /**
     * Loads class resources for one classid, spelled in lower case on the wire, with no user
     * field; the next method posts the same classid along with userId and map. The value is
     * URL-encoded in the form body, so ids that contain spaces or & arrive whole.
     */
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=classResource")
    Call<String> getStartPathData(@Field("classid") String classid);

    /**
     * Posts userId, classid and map to classResourceByUser. map is a plain form string, so the
     * caller must serialise any structured value before the call, and Retrofit URL-encodes it
     * inside the body like every other field.
     */
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=classResourceByUser")
    Call<String> getClassResourceByUser(@Field("userId") String userId,
                                        @Field("classid") String classid,
                                        @Field("map") String map);
    //集中注册
    @FormUrlEncoded
    @POST("interface/jsonajax.aspx?servletName=Register")
    Call<String> registerUser(@Field("userPwd") String userPwd,@Field("phone") String phone,
                            @Field("email") String email,@Field("userName") String userName);
    //修改密码
    @FormUrlEncoded
    @POST("interface/jsonajax.aspx?servletName=ReviseUrsePwd")
    Call<String> getReviseUrsePwd(@Field("userId") String userId,
                                  @Field("userPwd") String userPwd,
                                  @Field("userPwds") String userPwds);
    //考试及试卷详情
    @FormUrlEncoded
    @POST("interface/jsonajax.aspx?servletName=Papers")
    Call<String> getPapers(@Field("PlanId") String planId,@Field("PId") String pId,
                           @Field("UserId") String userId);
    //考试完成状态
    @FormUrlEncoded
    @POST("interface/jsonajax.aspx?servletName=ExamPractice")
    Call<String> getUnfinishExam(@Field("type") String type,
                                 @Field("userId") String userId);
    //考试完成状态返回
    @FormUrlEncoded
    @POST("interface/jsonajax.aspx?servletName=ExamPracticeFinish")
    Call<String> getfinishExam(@Field("type") String type, @Field("userId") String userId);

    //获取分数
    @FormUrlEncoded
    @POST("interface/jsonajax.aspx?servletName=MyScore")
    Call<String> getMyScore(@Field("type") String type, @Field("userId") String userId);

    //接收试卷
    @FormUrlEncoded
    @POST("interface/jsonajax.aspx?servletName=ReceiveKeep")
    Call<String> getReceiveKeep(@Field("PaperInfo") String PaperInfo,
                                @Field("TMInfo") String TMInfo);

    /**
     * In the methods below, note these points. Papers uses capitalised PlanId, PId and UserId. getRecordsstudied declares endTime
     * before startTime, so positional callers must pass the end first. getCourseNetDetails posts
     * courNetId under courseId. getToBaoming and getSingUp post to the same EnrollCourse servlet,
     * and getSingUp sends no userId. getForumTypeList carries servletName in the body, so the type
     * NetUtil derives from the URL does not name the servlet.
     */
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=qacourselist")
    Call<String> getQacourselist(@Field("userId") String userId,
                                 @Field("courseId") String courseId,
                                 @Field("pageSize") String pageSize,
                                 @Field("pageNum") String pageNum);

    //问题内容信息
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=questiondetail")
    Call<String> getQuestiondetail(@Field("qaid") String qaid,
                                   @Field("pageSize") String pageSize,
                                   @Field("pageNum") String pageNum);

    //发起提问
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=SumbitQuestion")
    Call<String> getSumbitQuestion(@Field("userId") String userid,
                                 @Field("courseId") String courseId,
                                 @Field("title") String title);
    //回复提问
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=SumbitReply")
    Call<String> getSumbitReply(@Field("userId") String userid,
                                   @Field("qaid") String qaid,
                                   @Field("body") String body);
    //学习记录
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=recordsstudied")
    Call<String> getRecordsstudied(@Field("userId") String userId,
                               @Field("courseId") String courseId,
                               @Field("coursewareid") String coursewareid,
                               @Field("endTime") String endTime,
                               @Field("startTime") String startTime,
                               @Field("length") String length);

    //课件列表
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=coursewarelist")
    Call<String> getCoursewarelist(@Field("userId") String userId,
                                    @Field("courseId") String courseId,
                                    @Field("pageSize") String pageSize,
                                    @Field("pageNum") String pageNum);
    //评论列表
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=comments")
    Call<String> getComments(@Field("userId") String userId,
                             @Field("courseId") String courseId,
                             @Field("pageSize") String pageSize,
                             @Field("pageNum") String pageNum);
    //版本更新
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=update")
    Call<String> getVersion(@Field("version") String version);
    //知识点
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=coursenet")
    Call<String> getCoursenet(@Field("userId") String userId,
                                   @Field("courseId") String courseId,
                                   @Field("courseType") String courseType);

    //在线课程
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=courseware")
    Call<String> getCourseware(@Field("userId") String UserId,
                              @Field("courseId") String courseId,
                              @Field("courseType") String courseType);

    //--------------------------知识点---------------------------
    //详情
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=CourseNetDetails")
    Call<String> getCourseNetDetails(@Field("userId") String userId,
                                     @Field("courseId") String courNetId,
                                     @Field("courseType") String courseType);
    //知识类型列表
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=CourseType")
    Call<String> getCourseType(@Field("userId") String userId,
                         @Field("courseType") String courseType,
                         @Field("pageSize") String pageSize,
                         @Field("pageNum") String pageNum);
    //知识点列表
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=coursename")
    Call<String> getCoursename(@Field("userId") String userId,
                                 @Field("courseType") String courseType,
                                 @Field("pageSize") String pageSize,
                                 @Field("pageNum") String pageNum,
                                @Field("courseName") String courseName);
    //我的课程列表
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=studyList")
    Call<String> getStudy(@Field("userId") String userId,
                          @Field("courseType") String courseType,
                          @Field("pageSize") String pageSize,
                          @Field("pageNum") String pageNum);
    //精选课程列表
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=choosenotes")
    Call<String> getChoosenotes(@Field("userId") String userId,
                                @Field("courseType") String courseType,
                                @Field("pageSize") String pageSize,
                                @Field("pageNum") String pageNum);
    //报名课程
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=EnrollCourse")
    Call<String> getToBaoming(@Field("userId") String userId,
                              @Field("courseId") String courseId,
                              @Field("courseType") String courseType);

    //取消课程
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=RescindCourse")
    Call<String> getRescindCourse(@Field("orderId") String orderId);

    //提交报名课程
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=EnrollCourse")
    Call<String> getSingUp(@Field("courseId") String courseId,
                              @Field("courseType") String courseType);

    //---------------------------论坛--------------------------

    //论坛类型列表
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?")
    Call<String> getForumTypeList(@Field("servletName") String servletName);

    //发贴列表
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=ForumPostList")
    Call<String> getCreateData(@Field("typeid") String id,
                               @Field("pageSize") String pageSize,
                               @Field("pageNum") String pageNum);

    //我的发贴列表
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=ForumMyPostList")
    Call<String> getForumMyPostList(@Field("userid") String userid,
                                    @Field("pageSize") String pageSize,
                                    @Field("pageNum") String pageNum);

    //回复列表内容
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=ForumReplyList")
    Call<String> getForumReplyList(@Field("postid") String postid,
                                   @Field("pageSize") String pageSize,
                                   @Field("pageNum") String pageNum);

    //提交论坛回复
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=ForumSubmitReply")
    Call<String> getForumSubmitReply(@Field("userid") String userid,
                                     @Field("postid") String postid,
                                     @Field("typeid") String typeid,
                                     @Field("body") String body);

    //置顶贴
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=ForumTopPostList")
    Call<String> getForumTopPostList(@Field("typeid") String typeid);

    //消息列表
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=MessageList")
    Call<String> getMessageList(@Field("userId") String userId,
                                @Field("pageSize") String pageSize,
                                @Field("pageNum") String pageNum);

    //新消息
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=MessageNew")
    Call<String> getMessageNew(@Field("userId") String userId,
                                   @Field("pageSize") String pageSize,
                                   @Field("pageNum") String pageNum,
                          @Field("datetime") String datetime);

    //我赞过列表
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=votedlist")
    Call<String> getVotedlist(@Field("userId") String userId, @Field("pageSize") String pageSize, @Field("pageNum") String pageNum);

}
