/*
 * Single-page variant of the app shell: it builds a presenter from the config and adds only the
 * first fragment to the superclass's content container. Tab selection is ignored, and the fragment
 * list it reports holds just that one fragment.
 */
package com.tuya.smart.tab;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.appshell.activity.AppShellPage;
import com.tuya.smart.appshell.view.IAppShellView;

import java.util.ArrayList;
import java.util.List;

public class AppShellTabPage extends AppShellPage implements IAppShellView {

    private AppShellPresenter presenter;

    private Fragment currentFragment;

    public AppShellTabPage(FragmentActivity activity, TabShellConfig config, int viewId) {
        super(activity, config, viewId);
        setUpFragment(config);
    }

    private void setUpFragment(TabShellConfig config) {
        presenter = new AppShellPresenter(this, config);

        List<Fragment> fragments = presenter.getFragments();
        // Needs at least one fragment in the config; an empty list throws
        // IndexOutOfBoundsException.
        currentFragment = fragments.get(0);

        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, at the cost that this add may not be restored.
        activity
                .getSupportFragmentManager()
                .beginTransaction()
                .add(contentId, currentFragment, currentFragment.toString())
                .commitAllowingStateLoss();
    }

    @Override
    public void onItem(int position, boolean smooth) {

    }

    @Override
    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(currentFragment);
        return fragments;
    }

    @Override
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

}
