/*
 * Has the same three callbacks as the object listener; NetUtil.httpRequest1 reports through the
 * one registered with setOnResponseListener.
 */
package com.raldelin.standard.listener;

public interface OnResponseListener {
    public void onSuccess(String type, String code, String data);
    public void onFail(String err);
    public void dataDeal(String data);
}
