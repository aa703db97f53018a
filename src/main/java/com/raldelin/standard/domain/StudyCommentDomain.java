/*
 * Carries an error code and description, total and subtotal as strings, and a DataBean holding a
 * usercom string plus a list of DtcourseBean entries. Each DtcourseBean holds a user name, a
 * picture and several EVALUATE_ fields, all as strings. Nothing is validated or derived, and every
 * field stays null until its setter runs.
 */
package com.raldelin.standard.domain;

import java.util.List;

public class StudyCommentDomain {

	private String errCode;
	private String errDesc;
	/**
	 * total and subtotal are strings, so using them as numbers needs parsing. They are set
	 * independently of the size of dtcourse, and nothing keeps them in step with it.
	 */
	private String total;
	private String subtotal;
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

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public static class DataBean {

		private String usercom;
		private List<DtcourseBean> dtcourse;

		public String getUsercom() {
			return usercom;
		}

		public void setUsercom(String usercom) {
			this.usercom = usercom;
		}

		public List<DtcourseBean> getDtcourse() {
			return dtcourse;
		}

		public void setDtcourse(List<DtcourseBean> dtcourse) {
			this.dtcourse = dtcourse;
		}

		public static class DtcourseBean {

			private String USER_NAME;
			/**
			 * EVALUATE_BODYs and EVALUATE_SEND_DATEs are fields separate from EVALUATE_BODY and
			 * EVALUATE_SEND_DATE. Each setter writes only its own field, so each pair agrees only
			 * when both fields are set.
			 */
			private String EVALUATE_BODYs;
			private String STU_PIC;
			private String EVALUATE_SEND_DATEs;
			private String EVALUATE_BODY;
			private String EVALUATE_SEND_DATE;
			/**
			 * EVALUATE_LEVEL is text, so any numeric use of it must be parsed by the reader.
			 */
			private String EVALUATE_LEVEL;

			public String getSTU_PIC() {
				return STU_PIC;
			}

			public void setSTU_PIC(String STU_PIC) {
				this.STU_PIC = STU_PIC;
			}

			public String getUSER_NAME() {
				return USER_NAME;
			}

			public void setUSER_NAME(String USER_NAME) {
				this.USER_NAME = USER_NAME;
			}

			public String getEVALUATE_LEVEL() {
				return EVALUATE_LEVEL;
			}

			public void setEVALUATE_LEVEL(String EVALUATE_LEVEL) {
				this.EVALUATE_LEVEL = EVALUATE_LEVEL;
			}

			public String getEVALUATE_BODY() {
				return EVALUATE_BODY;
			}

			public void setEVALUATE_BODY(String EVALUATE_BODY) {
				this.EVALUATE_BODY = EVALUATE_BODY;
			}

			public String getEVALUATE_SEND_DATE() {
				return EVALUATE_SEND_DATE;
			}

			public void setEVALUATE_SEND_DATE(String EVALUATE_SEND_DATE) {
				this.EVALUATE_SEND_DATE = EVALUATE_SEND_DATE;
			}

			public String getEVALUATE_BODYs() {
				return EVALUATE_BODYs;
			}

			public void setEVALUATE_BODYs(String EVALUATE_BODYs) {
				this.EVALUATE_BODYs = EVALUATE_BODYs;
			}

			public String getEVALUATE_SEND_DATEs() {
				return EVALUATE_SEND_DATEs;
			}

			public void setEVALUATE_SEND_DATEs(String EVALUATE_SEND_DATEs) {
				this.EVALUATE_SEND_DATEs = EVALUATE_SEND_DATEs;
			}
		}
	}
}
