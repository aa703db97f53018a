/*
 * Holds an errCode and a DataBean of five Software_ text fields, each with a plain getter and
 * setter. No version comparison, URI parsing or date handling happens here; every value is stored
 * exactly as given and is null until set.
 */
package com.raldelin.standard.domain;

public class updateDomian {

    private int errCode;
    private DataBean data;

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

    public static class DataBean {

        /**
         * Under JavaBeans decapitalization getSoftware_name maps to the lowercase property
         * software_name, even though the field itself is Software_name.
         */
        private String Software_name;
        private String Software_uri;
        /**
         * The version is a String, so as text "1.10".compareTo("1.9") is negative because '1'
         * sorts before '9'; any numeric ordering has to parse the parts.
         */
        private String Software_version;
        private String Software_date;
        private String Software_remark;

        public String getSoftware_name() {
            return Software_name;
        }

        public void setSoftware_name(String Software_name) {
            this.Software_name = Software_name;
        }

        public String getSoftware_uri() {
            return Software_uri;
        }

        public void setSoftware_uri(String Software_uri) {
            this.Software_uri = Software_uri;
        }

        public String getSoftware_version() {
            return Software_version;
        }

        public void setSoftware_version(String Software_version) {
            this.Software_version = Software_version;
        }

        public String getSoftware_date() {
            return Software_date;
        }

        public void setSoftware_date(String Software_date) {
            this.Software_date = Software_date;
        }

        public String getSoftware_remark() {
            return Software_remark;
        }

        public void setSoftware_remark(String Software_remark) {
            this.Software_remark = Software_remark;
        }
    }
}
