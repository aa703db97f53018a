/*
 * Callback that receives a chosen avatar as a file path plus a drawable.
 */
package com.raldelin.standard.utils;

import android.graphics.drawable.Drawable;

public interface SelectAvatarInterface {
    void selectAvatar(String path, Drawable drawable);
}
