/*
 * Callbacks that report how a download ended, with an error text when it fails.
 */
package com.raldelin.standard.listener;

public interface OnDownloadListener {
    public void onDownloadSuccess();
    public void onDownloadFail(String error);
}
