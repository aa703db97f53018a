// Stand-in for the multiple-model pager library (github.chenupt.multiplemodel.viewpager.ModelPagerAdapter), written from the app's callers.
package github.chenupt.multiplemodel.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/** A fragment pager over the pages a PagerModelManager holds; the titles feed the tab strip. */
public class ModelPagerAdapter extends FragmentPagerAdapter {

    private final PagerModelManager manager;

    public ModelPagerAdapter(FragmentManager fm, PagerModelManager manager) {
        super(fm);
        this.manager = manager;
    }

    @Override
    public Fragment getItem(int position) {
        return manager.getItem(position);
    }

    @Override
    public int getCount() {
        return manager.getFragmentCount();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return manager.getTitle(position);
    }
}
