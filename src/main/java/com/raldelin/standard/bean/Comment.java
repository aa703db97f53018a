/*
 * Holds one review entry as a serializable value: the reviewer's picture, name, star rating, text
 * and date, plus a second text and date that the field comments mark as the instructor's reply.
 * The two constructors differ only in whether that reply pair is supplied. All fields are public,
 * so callers may use them directly or through the getters and setters, which read and write the
 * same fields.
 */
package com.raldelin.standard.bean;

import java.io.Serializable;

public class Comment implements Serializable {
    public String commentPic;//评论人头像
    public String commentPerson;//评论人
    public int commentStarNumber;//评价星级
    public String commentContent;//评价内容
    public String commentDate;//评论日期

    /**
     * The reply pair is never null when built by the five-argument constructor; there it starts as
     * empty strings, so "" means no reply yet.
     */
    public String commentContentTwice;//评价内容（讲师回复）
    public String commentDateTwice;//评论日期（讲师回复）

    //构造方法
    public Comment(String commentPic, String commentPerson, int commentStarNumber, String commentContent, String commentDate) {
        this.commentPic = commentPic;
        this.commentPerson = commentPerson;
        this.commentStarNumber = commentStarNumber;
        this.commentContent = commentContent;
        this.commentDate = commentDate;
        // Empty strings rather than null let callers test or display the reply without a null
        // check.
        this.commentContentTwice = "";
        this.commentDateTwice = "";
    }
    /**
     * Use this form when the reply text and date are already known.
     */
    public Comment(String commentPic, String commentPerson, int commentStarNumber, String commentContent, String commentDate, String commentContentTwice, String commentDateTwice) {
        this.commentPic = commentPic;
        this.commentPerson = commentPerson;
        this.commentStarNumber = commentStarNumber;
        this.commentContent = commentContent;
        this.commentDate = commentDate;
        this.commentContentTwice = commentContentTwice;
        this.commentDateTwice = commentDateTwice;
    }

    //get和set方法
    public String getCommentPic() {
        return commentPic;
    }
    public void setCommentPic(String commentPic) {
        this.commentPic = commentPic;
    }
    public String getCommentPerson() {
        return commentPerson;
    }
    public void setCommentPerson(String commentPerson) {
        this.commentPerson = commentPerson;
    }
    /**
     * Returns the stored int widened to float, so a rating of 4 comes back as 4.0f, while the
     * setter below takes an int.
     */
    public float getCommentStarNumber() {
        return commentStarNumber;
    }
    public void setCommentStarNumber(int commentStarNumber) {
        this.commentStarNumber = commentStarNumber;
    }
    public String getCommentContent() {
        return commentContent;
    }
    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }
    public String getCommentDate() {
        return commentDate;
    }
    public void setCommentDate(String commentDate) {
        this.commentDate = commentDate;
    }
    public String getCommentContentTwice() {
        return commentContentTwice;
    }
    public void setCommentContentTwice(String commentContentTwice) {
        this.commentContentTwice = commentContentTwice;
    }
    public String getCommentDateTwice() {
        return commentDateTwice;
    }
    public void setCommentDateTwice(String commentDateTwice) {
        this.commentDateTwice = commentDateTwice;
    }
}
