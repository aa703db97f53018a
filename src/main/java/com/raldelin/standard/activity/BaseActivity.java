/*
 * Empty Activity base that AnswerDetailActivtiy extends; it adds no behavior.
 */
package com.raldelin.standard.activity;

import android.app.Activity;

public class BaseActivity extends Activity {


}
