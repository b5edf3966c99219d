package pz;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.model.protocol.bean.TabMenu;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a ViewPager with their titles, shown in a SlidingTabLayout. Pages come from
 * addFragment or, for server tabs, from each TabMenu's fragment and title.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private List<TabMenu> tabMenus = new ArrayList<>();
    private SlidingTabLayout tabLayout;

    public TabPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void bindViewPager(ViewPager viewPager, SlidingTabLayout tabLayout) {
        this.tabLayout = tabLayout;
        viewPager.setAdapter(this);
        tabLayout.setViewPager(viewPager);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    public void notifyTabChanged() {
        notifyDataSetChanged();
        if (tabLayout != null) {
            tabLayout.notifyDataSetChanged();
        }
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    /**
     * The page already made for a tab of the same style and title, or null.
     */
    public Fragment findFragment(TabMenu tab) {
        for (TabMenu menu : tabMenus) {
            if (menu.getFragment() != null && equal(menu.getStyle(), tab.getStyle()) && equal(menu.getTitle(), tab.getTitle())) {
                return menu.getFragment();
            }
        }
        return null;
    }

    /**
     * The pages become the tabs' fragments, in order; tabs without one are left out.
     */
    public void setTabMenus(List<TabMenu> menus) {
        tabMenus = menus;
        fragments.clear();
        titles.clear();
        for (TabMenu menu : menus) {
            if (menu.getFragment() != null) {
                addFragment(menu.getFragment(), menu.getTitle());
            }
        }
        notifyTabChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    // Ids follow the page, not its position, so a replaced page is created anew.
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        int index = fragments.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
