/*
 * Receives a request's type, errCode and raw body, or a failure message, from the
 * NetUtil.httpRequest methods.
 */
package com.raldelin.standard.listener;

public interface OnObjectResponseListener {
    public void onSuccess(String type, String code, String data);
    public void onFail(String err);
    public void dataDeal(String data);
}
