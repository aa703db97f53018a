/*
 * Serializable bean carrying one question's user id, plan name, type and mode ids, title, body,
 * mark, user answer and stored answer. It has plain accessors that do no checks or conversion.
 */
package com.raldelin.standard.exam;

import java.io.Serializable;

/**
 * 错题实体bean
 * */
public class MyError_infor implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
	 * fields.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * These fields are package-private, so code in this package can access them directly without
	 * the accessors.
	 */
	String userid;String PlanName; String TypeId; String ModeTypeId; String QTitle; String QBody;
	String QMark; String useranswer; String QAnswer;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getPlanName() {
		return PlanName;
	}

	public void setPlanName(String planName) {
		PlanName = planName;
	}

	public String getTypeId() {
		return TypeId;
	}

	public void setTypeId(String typeId) {
		TypeId = typeId;
	}

	public String getModeTypeId() {
		return ModeTypeId;
	}

	public void setModeTypeId(String modeTypeId) {
		ModeTypeId = modeTypeId;
	}

	public String getQTitle() {
		return QTitle;
	}

	public void setQTitle(String qTitle) {
		QTitle = qTitle;
	}

	public String getQBody() {
		return QBody;
	}

	public void setQBody(String qBody) {
		QBody = qBody;
	}

	public String getQMark() {
		return QMark;
	}

	public void setQMark(String qMark) {
		QMark = qMark;
	}

	public String getUseranswer() {
		return useranswer;
	}

	public void setUseranswer(String useranswer) {
		this.useranswer = useranswer;
	}

	public String getQAnswer() {
		return QAnswer;
	}

	public void setQAnswer(String qAnswer) {
		QAnswer = qAnswer;
	}

	/**
	 * Leaves out userid, so objects that differ only by user produce the same text.
	 */
	@Override
	public String toString() {
		return "MyError_infor [PlanName=" + PlanName + ", TypeId=" + TypeId
				+ ", ModeTypeId=" + ModeTypeId + ", QTitle=" + QTitle
				+ ", QBody=" + QBody + ", QMark=" + QMark + ", useranswer="
				+ useranswer + ", QAnswer=" + QAnswer + "]";
	}

}
