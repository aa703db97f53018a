// Stand-in for the video SDK (com.gensee.*), written from the app's callers: a plain local stand-in, no network.
package com.gensee.entity;

/** One question of a recording. The stand-in recordings carry none. */
public class QAMsg {
    private String question;
    private String answer;

    public QAMsg(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String getQuestion() { return question; }
    public String getAnswer() { return answer; }
}
