/*
 * Holds one question's name, content, time and list of QaAnswer replies, set through the
 * constructor and changed through setters.
 */
package com.raldelin.standard.domain;

import com.gensee.qa.QaAnswer;

import java.util.List;

public class Qaquestion {
    private String QuestionName;// 问题名字
    private String QuestionContent;// 问题的内容
    /**
     * QuestionTime is a long, and no unit is fixed here.
     */
    private long QuestionTime;// 问题的时间
    private List<QaAnswer> answers;// 回答
    private String answerOwner;
    private String answerConten;

    /**
     * Stores the given answers list itself, so a caller that later changes that list also changes
     * this question's answers; a null list stays null.
     */
    public Qaquestion(String questionName, String questionContent, long questionTime, List<QaAnswer> answers) {
        QuestionName = questionName;
        QuestionContent = questionContent;
        QuestionTime = questionTime;
        this.answers = answers;
    }

    public String getQuestionName() {
        return QuestionName;
    }

    public void setQuestionName(String questionName) {
        QuestionName = questionName;
    }

    public String getQuestionContent() {
        return QuestionContent;
    }

    public void setQuestionContent(String questionContent) {
        QuestionContent = questionContent;
    }

    public long getQuestionTime() {
        return QuestionTime;
    }

    public void setQuestionTime(long questionTime) {
        QuestionTime = questionTime;
    }

    public List<QaAnswer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<QaAnswer> answers) {
        this.answers = answers;
    }
}
