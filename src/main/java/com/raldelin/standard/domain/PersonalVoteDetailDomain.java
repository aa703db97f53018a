/*
 * Holds one detail record made of a String error code and description plus a DataBean. The
 * DataBean carries title, type name, remark and count Strings and a list of DtcourseBean entries.
 * Every accessor only stores or returns its field, so lists are shared by reference and unset
 * String fields read null.
 */
package com.raldelin.standard.domain;

import java.util.List;

public class PersonalVoteDetailDomain {

	private String errCode;
	private String errDesc;
	private DataBean data;

	public String getErrCode() {
		return errCode;
	}

	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}

	public String getErrDesc() {
		return errDesc;
	}

	public void setErrDesc(String errDesc) {
		this.errDesc = errDesc;
	}

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public static class DataBean {
		private String VOTE_TITLE;
		private String TYPE_NAME;
		private String VOTE_REMARK;
		/**
		 * COUNT is a String, so any numeric use requires the caller to parse it.
		 */
		private String COUNT;
		private List<DtcourseBean> dtcourse;

		public String getVOTE_TITLE() {
			return VOTE_TITLE;
		}

		public void setVOTE_TITLE(String VOTE_TITLE) {
			this.VOTE_TITLE = VOTE_TITLE;
		}

		public String getTYPE_NAME() {
			return TYPE_NAME;
		}

		public void setTYPE_NAME(String TYPE_NAME) {
			this.TYPE_NAME = TYPE_NAME;
		}

		public String getVOTE_REMARK() {
			return VOTE_REMARK;
		}

		public void setVOTE_REMARK(String VOTE_REMARK) {
			this.VOTE_REMARK = VOTE_REMARK;
		}

		public String getCOUNT() {
			return COUNT;
		}

		public void setCOUNT(String COUNT) {
			this.COUNT = COUNT;
		}

		public List<DtcourseBean> getDtcourse() {
			return dtcourse;
		}

		public void setDtcourse(List<DtcourseBean> dtcourse) {
			this.dtcourse = dtcourse;
		}

		public static class DtcourseBean {
			private String SUB_ID;
			private String SUB_BODY;
			/**
			 * LENGTH is an int, unlike the String fields beside it, and the constructor always
			 * sets it.
			 */
			private int LENGTH;
			private String STATUS;

			/**
			 * Declaring this constructor removes the implicit no-argument one, so every
			 * DtcourseBean must be built with all four values at once. The setters then allow
			 * changing them one at a time.
			 */
			public DtcourseBean(String SUB_ID, String SUB_BODY, int LENGTH, String STATUS) {
				this.SUB_ID = SUB_ID;
				this.SUB_BODY = SUB_BODY;
				this.LENGTH = LENGTH;
				this.STATUS = STATUS;
			}

			public String getSUB_ID() {
				return SUB_ID;
			}

			public void setSUB_ID(String SUB_ID) {
				this.SUB_ID = SUB_ID;
			}

			public String getSUB_BODY() {
				return SUB_BODY;
			}

			public void setSUB_BODY(String SUB_BODY) {
				this.SUB_BODY = SUB_BODY;
			}

			public int getLENGTH() {
				return LENGTH;
			}

			public void setLENGTH(int LENGTH) {
				this.LENGTH = LENGTH;
			}

			public String getSTATUS() {
				return STATUS;
			}

			public void setSTATUS(String STATUS) {
				this.STATUS = STATUS;
			}
		}
	}
}
