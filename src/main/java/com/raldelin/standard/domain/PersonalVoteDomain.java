/*
 * Holds a list of vote records with a String error code, description, total and subtotal, plus a
 * DataBean wrapping a list of DtcourseBean entries. Each entry describes one vote by id, title,
 * type name, end time, length and status. Nothing is computed or checked: setters store the given
 * reference and getters return it, so the list obtained through getDtcourse is the same object
 * held here.
 */
package com.raldelin.standard.domain;

import java.util.List;

public class PersonalVoteDomain {

	private String errCode;
	private String errDesc;
	private DataBean data;
	/**
	 * total and subtotal are Strings here and are null until set, so counting or comparing them
	 * needs parsing by the caller.
	 */
	private String total;
	private String subtotal;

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

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(String subtotal) {
		this.subtotal = subtotal;
	}

	public static class DataBean {
		private List<DtcourseBean> dtcourse;

		public List<DtcourseBean> getDtcourse() {
			return dtcourse;
		}

		public void setDtcourse(List<DtcourseBean> dtcourse) {
			this.dtcourse = dtcourse;
		}

		public static class DtcourseBean {
			private String VOTE_ID;
			private String VOTE_TITLE;
			private String TYPE_NAME;
			private String VOTE_END_TIME;
			private String VOTE_LENGTH;
			private String STATUS;

			/**
			 * The only constructor takes all six values in field order, so no no-argument instance
			 * can be created. VOTE_END_TIME and VOTE_LENGTH arrive as Strings, and their format is
			 * not checked.
			 */
			public DtcourseBean(String VOTE_ID, String VOTE_TITLE, String TYPE_NAME, String VOTE_END_TIME, String VOTE_LENGTH, String STATUS) {
				this.VOTE_ID = VOTE_ID;
				this.VOTE_TITLE = VOTE_TITLE;
				this.TYPE_NAME = TYPE_NAME;
				this.VOTE_END_TIME = VOTE_END_TIME;
				this.VOTE_LENGTH = VOTE_LENGTH;
				this.STATUS = STATUS;
			}

			public String getVOTE_ID() {
				return VOTE_ID;
			}

			public void setVOTE_ID(String VOTE_ID) {
				this.VOTE_ID = VOTE_ID;
			}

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

			public String getVOTE_END_TIME() {
				return VOTE_END_TIME;
			}

			public void setVOTE_END_TIME(String VOTE_END_TIME) {
				this.VOTE_END_TIME = VOTE_END_TIME;
			}

			public String getVOTE_LENGTH() {
				return VOTE_LENGTH;
			}

			public void setVOTE_LENGTH(String VOTE_LENGTH) {
				this.VOTE_LENGTH = VOTE_LENGTH;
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
