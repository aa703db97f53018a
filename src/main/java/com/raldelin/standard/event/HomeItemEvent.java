/*
 * Wraps a CourseItem list given at construction; the getter returns that same list object, so
 * later changes to it show through.
 */
package com.raldelin.standard.event;

import com.raldelin.standard.bean.CourseItem;

import java.util.List;

public class HomeItemEvent {

   private List<CourseItem> mCourseItems;

    public HomeItemEvent(List<CourseItem> courseItems) {
        mCourseItems = courseItems;

    }

    public List<CourseItem> getHomeItemEvent() {
        return mCourseItems;
    }

}
