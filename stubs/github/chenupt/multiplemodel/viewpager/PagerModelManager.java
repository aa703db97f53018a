// Stand-in for the multiple-model pager library (github.chenupt.multiplemodel.viewpager.PagerModelManager), written from the app's callers.
package github.chenupt.multiplemodel.viewpager;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/** The pages of a ModelPagerAdapter: fragments and their titles, paired by position. */
public class PagerModelManager {

    private final List<Fragment> fragments = new ArrayList<Fragment>();
    private final List<String> titles = new ArrayList<String>();

    public void addCommonFragment(List<? extends Fragment> fragments, List<String> titles) {
        this.fragments.addAll(fragments);
        this.titles.addAll(titles);
    }

    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public CharSequence getTitle(int position) {
        return position < titles.size() ? titles.get(position) : "";
    }

    public int getFragmentCount() {
        return fragments.size();
    }
}
