/*
 * Holds one post with its replies. The outer object has an int error code, total and subtotal and
 * a DataBean. The DataBean carries the post's ids, user names, picture, send name, body and send
 * date, plus a REPLY_LIST of REPLYLISTBean entries. Accessors only store and return fields, so the
 * reply list is shared by reference and is null until setREPLY_LIST is called. A DataBean made
 * through its implicit no-argument constructor starts with 0 in every int and null in every
 * String.
 */
package com.raldelin.standard.domain;

import java.util.List;

public class PostDetailsDomain {

	/**
	 * errCode, total and subtotal are ints here, so an unset value reads 0 and looks the same as
	 * an explicit 0.
	 */
	private int errCode;
	private DataBean data;
	private int total;
	private int subtotal;

	public int getErrCode() {
		return errCode;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(int subtotal) {
		this.subtotal = subtotal;
	}

	public static class DataBean {
		/**
		 * These ids are ints, so a DataBean whose ids were never set reports 0 for each rather
		 * than null.
		 */
		private int SEND_ID;
		private int USER_ID;
		private int TYPE_ID;
		private String USER_NAME;
		private String USER_CNNAME;
		private String USER_PIC;
		private String SEND_NAME;
		private String SEND_BODY;
		private String SEND_SEND_DATE;
		/**
		 * Stored exactly as passed, with no copy on set, and it may be null or empty.
		 */
		private List<REPLYLISTBean> REPLY_LIST;

		public int getSEND_ID() {
			return SEND_ID;
		}

		public void setSEND_ID(int SEND_ID) {
			this.SEND_ID = SEND_ID;
		}

		public int getUSER_ID() {
			return USER_ID;
		}

		public void setUSER_ID(int USER_ID) {
			this.USER_ID = USER_ID;
		}

		public int getTYPE_ID() {
			return TYPE_ID;
		}

		public void setTYPE_ID(int TYPE_ID) {
			this.TYPE_ID = TYPE_ID;
		}

		public String getUSER_NAME() {
			return USER_NAME;
		}

		public void setUSER_NAME(String USER_NAME) {
			this.USER_NAME = USER_NAME;
		}

		public String getUSER_CNNAME() {
			return USER_CNNAME;
		}

		public void setUSER_CNNAME(String USER_CNNAME) {
			this.USER_CNNAME = USER_CNNAME;
		}

		public String getUSER_PIC() {
			return USER_PIC;
		}

		public void setUSER_PIC(String USER_PIC) {
			this.USER_PIC = USER_PIC;
		}

		public String getSEND_NAME() {
			return SEND_NAME;
		}

		public void setSEND_NAME(String SEND_NAME) {
			this.SEND_NAME = SEND_NAME;
		}

		public String getSEND_BODY() {
			return SEND_BODY;
		}

		public void setSEND_BODY(String SEND_BODY) {
			this.SEND_BODY = SEND_BODY;
		}

		public String getSEND_SEND_DATE() {
			return SEND_SEND_DATE;
		}

		public void setSEND_SEND_DATE(String SEND_SEND_DATE) {
			this.SEND_SEND_DATE = SEND_SEND_DATE;
		}

		public List<REPLYLISTBean> getREPLY_LIST() {
			return REPLY_LIST;
		}

		public void setREPLY_LIST(List<REPLYLISTBean> REPLY_LIST) {
			this.REPLY_LIST = REPLY_LIST;
		}

		public static class REPLYLISTBean {
			private int REPLY_ID;
			/**
			 * This USER_ID is separate from the post's USER_ID in DataBean, because each reply
			 * carries its own.
			 */
			private int USER_ID;
			private String STU_PIC;
			private String USER_NAME;
			private String STU_CNNAME;
			private String REPLY_BODY;
			private String REPLY_SEND_DATE;
			private int SEND_COUNT;
			private int REPLY_COUNT;

			/**
			 * Sets only five of the nine fields. REPLY_ID, USER_ID and SEND_COUNT stay 0 and
			 * STU_CNNAME stays null until their setters run. For example, new REPLYLISTBean(pic,
			 * name, body, date, 3) gives getREPLY_COUNT() 3 but getSEND_COUNT() 0. Because this is
			 * the only constructor, every reply must be created with these five values.
			 */
			public REPLYLISTBean(String STU_PIC, String USER_NAME, String REPLY_BODY, String REPLY_SEND_DATE, int REPLY_COUNT) {
				this.STU_PIC = STU_PIC;
				this.USER_NAME = USER_NAME;
				this.REPLY_BODY = REPLY_BODY;
				this.REPLY_SEND_DATE = REPLY_SEND_DATE;
				this.REPLY_COUNT = REPLY_COUNT;
			}

			public int getREPLY_ID() {
				return REPLY_ID;
			}

			public void setREPLY_ID(int REPLY_ID) {
				this.REPLY_ID = REPLY_ID;
			}

			public int getUSER_ID() {
				return USER_ID;
			}

			public void setUSER_ID(int USER_ID) {
				this.USER_ID = USER_ID;
			}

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

			public String getSTU_CNNAME() {
				return STU_CNNAME;
			}

			public void setSTU_CNNAME(String STU_CNNAME) {
				this.STU_CNNAME = STU_CNNAME;
			}

			public String getREPLY_SEND_DATE() {
				return REPLY_SEND_DATE;
			}

			public void setREPLY_SEND_DATE(String REPLY_SEND_DATE) {
				this.REPLY_SEND_DATE = REPLY_SEND_DATE;
			}

			public String getREPLY_BODY() {
				return REPLY_BODY;
			}

			public void setREPLY_BODY(String REPLY_BODY) {
				this.REPLY_BODY = REPLY_BODY;
			}

			public int getSEND_COUNT() {
				return SEND_COUNT;
			}

			public void setSEND_COUNT(int SEND_COUNT) {
				this.SEND_COUNT = SEND_COUNT;
			}

			public int getREPLY_COUNT() {
				return REPLY_COUNT;
			}

			public void setREPLY_COUNT(int REPLY_COUNT) {
				this.REPLY_COUNT = REPLY_COUNT;
			}
		}
	}
}
