/*
 * Callbacks that carry a message and a JSONArray; dataDeal also gets a position index along with
 * the array.
 */
package com.raldelin.standard.listener;

import org.json.JSONArray;

public interface OnTwoCanResponseListener {
    public void onSuccess(String type, String code, String msg, JSONArray con);
    public void onFail(String err);
    public void dataDeal(int position, JSONArray con);
}
