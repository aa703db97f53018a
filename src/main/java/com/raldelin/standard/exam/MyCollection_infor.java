/*
 * Serializable bean holding nine strings about one question: user id, QId, plan name, type, title,
 * body, mark, the user's answer and the stored answer. It has plain getters and setters, with no
 * checks.
 */
package com.raldelin.standard.exam;

import java.io.Serializable;

public class MyCollection_infor implements Serializable {
	/**
	 * An explicit serialVersionUID stops Java from deriving one from the class shape, so adding a
	 * field does not by itself break reading older serialized objects.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * These fields are package-private, so code in this package can read and set them without
	 * going through the accessors.
	 */
	String useId; String QId;String PlanName; String TypeId; String QTitle; String QBody;
	String QMark; String useranswer; String QAnswer;
	
	public String getUseId() {
		return useId;
	}

	public void setUseId(String useId) {
		this.useId = useId;
	}

	public String getQId() {
		return QId;
	}

	public void setQId(String qId) {
		QId = qId;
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

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Leaves out useId, so two objects that differ only in user print the same.
	 */
	@Override
	public String toString() {
		return "MyCollection_infor [QId=" + QId + ", PlanName=" + PlanName
				+ ", TypeId=" + TypeId + ", QTitle=" + QTitle + ", QBody="
				+ QBody + ", QMark=" + QMark + ", useranswer=" + useranswer
				+ ", QAnswer=" + QAnswer + "]";
	}
	
}
