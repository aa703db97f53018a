// Stand-in for the video SDK (com.gensee.*), written from the app's callers: a plain local stand-in, no network.
package com.gensee.qa;

/** One answer to a question. */
public class QaAnswer {
    private String answer;
    private String answerOwner;
    private long answerTime;

    public QaAnswer(String answer, String answerOwner, long answerTime) {
        this.answer = answer;
        this.answerOwner = answerOwner;
        this.answerTime = answerTime;
    }

    public String getAnswer() { return answer; }
    public String getAnswerOwner() { return answerOwner; }
    public long getAnswerTime() { return answerTime; }
}
