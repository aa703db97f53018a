/*
 * Shows one of four child course lists in a single container, chosen through a radio group.
 * getCourseType picks the starting list from HomePageFragment.getMoreTag(), and setDefault checks
 * the matching button and shows that child itself. Each child is created and added the first time
 * it is chosen and kept in its field. From then on, switching hides every created child and shows
 * the chosen one through getChildFragmentManager().
 */
package com.raldelin.standard.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.raldelin.standard.R;

/**
 * 我的学习
 */
public class StudyFragment extends Fragment {
    private View view;
    private RadioGroup rgStudy ;
    /**
     * Cached children, null until first shown; keeping them in fields means each is added to the
     * container only once.
     */
    private StudyOnlineFragment studyOnlineFragment;
    private StudyFaceFragment studyFaceFragment;
    private StudyTrainFragment studyTrainFragment;
    private StudyZhiBoFragment studyZhiBoFragment;
    private FragmentManager manager;
    /**
     * Holds "1" to "4", which setDefault maps to rb_study_online, rb_study_face, rb_study_train
     * and rb_study_zhibo in that order.
     */
    private String courseType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and kept in the field; later calls return that same view
        // and run the setup on it again.
        if(view == null) {
            view = inflater.inflate(R.layout.fragment_study, container, false);
        }
        findView();
        getCourseType();
        // setDefault runs before this call sets the change listener, so on a newly inflated view
        // its check() does not reach the listener, and it commits the transaction itself.
        setDefault();
        rgStudy.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Each branch creates and adds its child the first time it is chosen, hides every
                // created child in separately committed transactions, then commits a show of the
                // chosen one; any id other than the first three buttons selects the zhibo child.
                if(checkedId == R.id.rb_study_online){
                    manager = getChildFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    if(studyOnlineFragment == null){
                        studyOnlineFragment = new StudyOnlineFragment();
                        transaction.add(R.id.fragment_study_content,studyOnlineFragment);
                    }
                    hiddenAllFragment();
                    transaction.show(studyOnlineFragment);
                    transaction.commit();
                }else if(checkedId == R.id.rb_study_face){
                    manager = getChildFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    if(studyFaceFragment == null){
                        studyFaceFragment = new StudyFaceFragment();
                        transaction.add(R.id.fragment_study_content,studyFaceFragment);
                    }
                    hiddenAllFragment();
                    transaction.show(studyFaceFragment);
                    transaction.commit();
                }else if(checkedId == R.id.rb_study_train){
                    manager = getChildFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    if(studyTrainFragment == null){
                        studyTrainFragment = new StudyTrainFragment();
                        transaction.add(R.id.fragment_study_content,studyTrainFragment);
                    }
                    hiddenAllFragment();
                    transaction.show(studyTrainFragment);
                    transaction.commit();
                }else{
                    manager = getChildFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    if(studyZhiBoFragment == null){
                        studyZhiBoFragment = new StudyZhiBoFragment();
                        transaction.add(R.id.fragment_study_content,studyZhiBoFragment);
                    }
                    hiddenAllFragment();
                    transaction.show(studyZhiBoFragment);
                    transaction.commit();

                }
            }
        });
        return view;
    }

    public void findView(){
        rgStudy = (RadioGroup) view.findViewById(R.id.rg_study_online_face);
    }



    public void getCourseType(){
        // A null tag starts on "1"; the tags "1", "2" and "3" pass through unchanged, and any
        // other tag becomes "4".
        if(HomePageFragment.getMoreTag() != null){
            String moreTag = HomePageFragment.getMoreTag();
            if(moreTag.equals("1")){
                courseType = "1";
            }else if(moreTag.equals("2")){
                courseType = "2";
            }else if(moreTag.equals("3")){
                courseType = "3";
            }else{
                courseType = "4";
            }
        }else{
            courseType = "1";
        }
    }

    public void setDefault(){
        // check() only moves the radio selection; the fragment switch is done by the transaction
        // that follows it.
        if(courseType.equals("1")){
            rgStudy.check(R.id.rb_study_online);
            manager = getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            if(studyOnlineFragment == null){
                studyOnlineFragment = new StudyOnlineFragment();
                transaction.add(R.id.fragment_study_content,studyOnlineFragment);
            }
            hiddenAllFragment();
            transaction.show(studyOnlineFragment);
            transaction.commit();

        }else if(courseType.equals("2")){
            rgStudy.check(R.id.rb_study_face);
            manager = getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            if(studyFaceFragment == null){
                studyFaceFragment = new StudyFaceFragment();
                transaction.add(R.id.fragment_study_content,studyFaceFragment);
            }
            hiddenAllFragment();
            transaction.show(studyFaceFragment);
            transaction.commit();
        }else if(courseType.equals("3")){
            rgStudy.check(R.id.rb_study_train);
            manager = getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            if(studyTrainFragment == null){
                studyTrainFragment = new StudyTrainFragment();
                transaction.add(R.id.fragment_study_content,studyTrainFragment);
            }
            hiddenAllFragment();
            transaction.show(studyTrainFragment);
            transaction.commit();
        }else{
            rgStudy.check(R.id.rb_study_zhibo);
            manager = getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            if(studyZhiBoFragment == null){
                studyZhiBoFragment = new StudyZhiBoFragment();
                transaction.add(R.id.fragment_study_content,studyZhiBoFragment);
            }
            hiddenAllFragment();
            transaction.show(studyZhiBoFragment);
            transaction.commit();
        }
    }

    /**
     * Each existing child gets its own hide transaction, committed before the caller commits its
     * show, so only the chosen child is left visible; children not yet created are skipped.
     */
    public void hiddenAllFragment(){
        if(studyOnlineFragment != null){
            manager = getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.hide(studyOnlineFragment);
            transaction.commit();
        }
        if(studyFaceFragment != null){
            manager = getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.hide(studyFaceFragment);
            transaction.commit();
        }
        if(studyTrainFragment != null){
            manager = getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.hide(studyTrainFragment);
            transaction.commit();
        }
        if(studyZhiBoFragment != null){
            manager = getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.hide(studyZhiBoFragment);
            transaction.commit();
        }
    }
}
