/*
 * Hosts a four-tab bottom bar that swaps the home, study, exam and personal fragments inside one
 * container. findView wires the four bars to onClick, and setDefault then picks up any fragments
 * the manager already holds under their tags and shows the home one. Each click clears the bar
 * selection, adds that tab's fragment on first use, hides all the others and shows it. The views,
 * the fragments and the manager live in static fields shared by every instance of this activity.
 */
package com.raldelin.standard.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelin.standard.R;
import com.raldelin.standard.event.ActivityManager;
import com.raldelin.standard.fragment.ExamFragment;
import com.raldelin.standard.fragment.HomePageFragment;
import com.raldelin.standard.fragment.PersonalFragment;
import com.raldelin.standard.fragment.StudyFragment;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * These fields are static, so they outlive any single activity instance. setDefault reloads the
	 * fragments from this instance's manager, so the null checks in onClick see only its own.
	 */
	public static LinearLayout llHomepage, llStudy, llExam, llPersonal;
	public static HomePageFragment homepageFragment;
	public static StudyFragment studyFragment;
	public static ExamFragment examFragment;
	public static PersonalFragment personalFragment;
	public static FragmentManager manager;
	public static TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// findView must run before setDefault, because setDefault marks llHomepage selected and
		// would hit a null field otherwise.
		findView();
		setDefault();
	}

	public void findView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		llHomepage = (LinearLayout) findViewById(R.id.llHomepage);
		llStudy = (LinearLayout) findViewById(R.id.llStudy);
		llExam = (LinearLayout) findViewById(R.id.llExam);
		llPersonal = (LinearLayout) findViewById(R.id.llPersonal);
		llHomepage.setOnClickListener(this);
		llStudy.setOnClickListener(this);
		llExam.setOnClickListener(this);
		llPersonal.setOnClickListener(this);
	}

	public void setDefault() {
		// Only the home bar is marked selected at start. tvTitle is not set here, so it keeps the
		// layout's text until the first click.
		llHomepage.setSelected(true);
		// The static fields are reloaded from this activity's manager, so fragments restored by the
		// system are tracked and none left by an earlier instance is reused.
		manager = getSupportFragmentManager();
		homepageFragment = (HomePageFragment) manager.findFragmentByTag("home");
		studyFragment = (StudyFragment) manager.findFragmentByTag("study");
		examFragment = (ExamFragment) manager.findFragmentByTag("exam");
		personalFragment = (PersonalFragment) manager.findFragmentByTag("personal");
		FragmentTransaction transaction = manager.beginTransaction();
		// Only the home fragment is created at start; the other three are created lazily in
		// onClick, which is why each hide below is guarded against null.
		if (homepageFragment == null) {
			homepageFragment = new HomePageFragment();
			transaction.add(R.id.fragment_content, homepageFragment, "home");
		}
		if (studyFragment != null) {
			transaction.hide(studyFragment);
		}
		if (examFragment != null) {
			transaction.hide(examFragment);
		}
		if (personalFragment != null) {
			transaction.hide(personalFragment);
		}
		// Home is shown even if it was restored hidden. For example, after recreation with the
		// study tab visible, the restored study fragment is hidden here and home is shown.
		transaction.show(homepageFragment);
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		// All four cases follow one pattern. The tags used in add must match the ones setDefault
		// looks up, or a recreated activity would add a second copy of that fragment.
		switch (v.getId()) {
		case R.id.llHomepage:
			// Clearing every bar before selecting the tapped one leaves exactly one bar selected.
			setClear();
			llHomepage.setSelected(true);
			manager = getSupportFragmentManager();
			FragmentTransaction homeTransaction = manager.beginTransaction();
			// The fragment is added to the container only the first time; later clicks reuse the
			// instance held in the static field.
			if (homepageFragment == null) {
				homepageFragment = new HomePageFragment();
				homeTransaction.add(R.id.fragment_content, homepageFragment, "home");
			}
			// hiddenAllFragment commits its own hide transactions before this one is committed.
			// Commits run in commit order, so the show committed next comes last and the tapped
			// fragment ends up visible even though it was just hidden.
			hiddenAllFragment();
			homeTransaction.show(homepageFragment);
			homeTransaction.commit();
			// The title text is switched together with the fragment so the header names the
			// current tab.
			tvTitle.setText("首页");
			break;
		case R.id.llStudy:
			setClear();
			llStudy.setSelected(true);
			manager = getSupportFragmentManager();
			FragmentTransaction studyTransaction = manager.beginTransaction();
			if (studyFragment == null) {
				studyFragment = new StudyFragment();
				studyTransaction.add(R.id.fragment_content, studyFragment, "study");
			}
			hiddenAllFragment();
			studyTransaction.show(studyFragment);
			studyTransaction.commit();
			tvTitle.setText("学习");
			break;
		case R.id.llExam:
			setClear();
			llExam.setSelected(true);
			manager = getSupportFragmentManager();
			FragmentTransaction examTransaction = manager.beginTransaction();
			if (examFragment == null) {
				examFragment = new ExamFragment();
				examTransaction.add(R.id.fragment_content, examFragment, "exam");
			}
			hiddenAllFragment();
			examTransaction.show(examFragment);
			examTransaction.commit();
			tvTitle.setText("考试");
			break;
		case R.id.llPersonal:
			setClear();
			llPersonal.setSelected(true);
			manager = getSupportFragmentManager();
			FragmentTransaction personalTransaction = manager.beginTransaction();
			if (personalFragment == null) {
				personalFragment = new PersonalFragment();
				personalTransaction.add(R.id.fragment_content, personalFragment, "personal");
			}
			hiddenAllFragment();
			personalTransaction.show(personalFragment);
			personalTransaction.commit();
			tvTitle.setText("我的");
			break;
		}
	}

	/**
	 * Deselects all four bars; callers select the right one afterwards.
	 */
	public void setClear() {
		llHomepage.setSelected(false);
		llStudy.setSelected(false);
		llExam.setSelected(false);
		llPersonal.setSelected(false);
	}

	/*
	 * 隐藏所有Fragment
	 */
	public void hiddenAllFragment() {
		// Each non-null fragment is hidden in its own committed transaction, so one click can
		// cause up to four extra commits. A tab that was never opened still has a null field and
		// is skipped.
		if (homepageFragment != null) {
			manager = getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.hide(homepageFragment);
			transaction.commit();
		}
		if (studyFragment != null) {
			manager = getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.hide(studyFragment);
			transaction.commit();
		}
		if (examFragment != null) {
			manager = getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.hide(examFragment);
			transaction.commit();
		}
		if (personalFragment != null) {
			manager = getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.hide(personalFragment);
			transaction.commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The activity is passed to popActivity on every resume and to pushActivity on every
		// pause, so each pause is matched by the pop on the next resume.
		ActivityManager.getActivityManager().popActivity(this);
		Log.e("MainActivityxtf", "onResume");
	}
	@Override
	protected void onPause() {
		super.onPause();
		ActivityManager.getActivityManager().pushActivity(this);
		Log.e("MainActivityxtf", "onPause");
	}
	@Override
	public void onBackPressed() {
		// super is not called, so back closes the activity at once from any tab instead of going
		// to the default handling.
		finish();
	}
}
