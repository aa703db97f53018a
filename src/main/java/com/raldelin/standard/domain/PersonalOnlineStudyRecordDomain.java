/*
 * Holds a nested data tree built only from getters and setters. The outer object has an int error
 * code, total and subtotal, plus a DataBean whose courseList holds CourseListBean entries, and
 * each course carries its own list of DtcourseBean items. Nothing is computed or validated: each
 * setter stores the given value or list reference, and each getter returns that same reference, so
 * callers share and can mutate the lists. Until set, ints read 0, the boolean reads false and
 * references read null, so code walking data, then courseList, then dtcourse must check each step.
 */
package com.raldelin.standard.domain;

import java.util.List;

public class PersonalOnlineStudyRecordDomain {

	/**
	 * A plain int, so an unset code reads 0 and cannot be told apart from an explicit 0.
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
		 * Null until setCourseList is called, because no empty list is created by default.
		 */
		private List<CourseListBean> courseList;

		public List<CourseListBean> getCourseList() {
			return courseList;
		}

		public void setCourseList(List<CourseListBean> courseList) {
			this.courseList = courseList;
		}

		public static class CourseListBean {
			private String COURSE_ID;
			private String GOODS_NAME;
			/**
			 * Each course holds its own item list, and it starts null like courseList, so
			 * iteration must check it first.
			 */
			private List<DtcourseBean> dtcourse;

			public String getCOURSE_ID() {
				return COURSE_ID;
			}

			public void setCOURSE_ID(String COURSE_ID) {
				this.COURSE_ID = COURSE_ID;
			}

			public String getGOODS_NAME() {
				return GOODS_NAME;
			}

			public void setGOODS_NAME(String GOODS_NAME) {
				this.GOODS_NAME = GOODS_NAME;
			}

			public List<DtcourseBean> getDtcourse() {
				return dtcourse;
			}

			public void setDtcourse(List<DtcourseBean> dtcourse) {
				this.dtcourse = dtcourse;
			}

			public static class DtcourseBean {
				private String COURSEWARE_FILE_URL;
				private String COURSEWARE_ID;
				private String COURSEWARE_NAME;
				private String COURSEWARE_TYPE;
				private String LINK_ID;
				/**
				 * Both lengths are kept as Strings, so any sum or comparison, such as a recorded
				 * length against the full length, needs the caller to parse them. A non-numeric
				 * value fails during that parse, not here.
				 */
				private String LINK_LENGTH;
				private boolean LINK_RECORD;
				private String LINK_RECORD_LENGTH;
				private String LINK_SORT;

				public String getLINK_ID() {
					return LINK_ID;
				}

				public void setLINK_ID(String LINK_ID) {
					this.LINK_ID = LINK_ID;
				}

				public String getLINK_SORT() {
					return LINK_SORT;
				}

				public void setLINK_SORT(String LINK_SORT) {
					this.LINK_SORT = LINK_SORT;
				}

				public String getLINK_LENGTH() {
					return LINK_LENGTH;
				}

				public void setLINK_LENGTH(String LINK_LENGTH) {
					this.LINK_LENGTH = LINK_LENGTH;
				}

				public String getCOURSEWARE_ID() {
					return COURSEWARE_ID;
				}

				public void setCOURSEWARE_ID(String COURSEWARE_ID) {
					this.COURSEWARE_ID = COURSEWARE_ID;
				}

				public String getCOURSEWARE_NAME() {
					return COURSEWARE_NAME;
				}

				public void setCOURSEWARE_NAME(String COURSEWARE_NAME) {
					this.COURSEWARE_NAME = COURSEWARE_NAME;
				}

				/**
				 * Uses the is- prefix of the bean convention for primitive booleans, and an unset
				 * flag reads false.
				 */
				public boolean isLINK_RECORD() {
					return LINK_RECORD;
				}

				public void setLINK_RECORD(boolean LINK_RECORD) {
					this.LINK_RECORD = LINK_RECORD;
				}

				public String getLINK_RECORD_LENGTH() {
					return LINK_RECORD_LENGTH;
				}

				public void setLINK_RECORD_LENGTH(String LINK_RECORD_LENGTH) {
					this.LINK_RECORD_LENGTH = LINK_RECORD_LENGTH;
				}

				public String getCOURSEWARE_TYPE() {
					return COURSEWARE_TYPE;
				}

				public void setCOURSEWARE_TYPE(String COURSEWARE_TYPE) {
					this.COURSEWARE_TYPE = COURSEWARE_TYPE;
				}

				public String getCOURSEWARE_FILE_URL() {
					return COURSEWARE_FILE_URL;
				}

				public void setCOURSEWARE_FILE_URL(String COURSEWARE_FILE_URL) {
					this.COURSEWARE_FILE_URL = COURSEWARE_FILE_URL;
				}
			}
		}
	}
}
