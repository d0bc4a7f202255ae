package com.tuya.smart.appshell.activity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.tuya.smart.appshell.R;
import com.tuya.smart.appshell.view.IAppShellView;
import com.tuya.smart.tab.AppShellPresenter;
import com.tuya.smart.tab.TabNavBar;
import com.tuya.smart.tab.TabShellConfig;

import java.util.List;

/**
 * The page of a shell with several tabs: the fragment of the selected tab above a tab bar, both
 * laid out in the container that contentId names. A click on a tab goes to the presenter.
 */
public class AppShellMultiPage extends AppShellPage implements IAppShellView {

    private final AppShellPresenter presenter;

    private final TabNavBar navBar = new TabNavBar();

    private int currentItem = -1;

    private boolean showTabAnimation;

    public AppShellMultiPage(FragmentActivity activity, TabShellConfig config, int contentId) {
        super(activity, config, contentId);
        presenter = new AppShellPresenter(this, config);
        View page = View.inflate(activity, R.layout.appshell_activity_multi_page,
                activity.findViewById(contentId));
        navBar.onCreateView(activity, page.findViewById(R.id.fl_nav_bar));
        navBar.init(presenter.getTabViews(), presenter.getFragmentTabViews());
        navBar.setNavOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.handleTabClick(activity, v, showTabAnimation);
            }
        });
        presenter.selectTab(0, false);
    }

    /**
     * Shows the fragment at the position, hides the others, marks its tab and tells the tabs.
     */
    @Override
    public void onItem(int position, boolean smooth) {
        List<Fragment> fragments = presenter.getFragments();
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i != position) {
                if (fragment.isAdded()) {
                    transaction.hide(fragment);
                }
            } else if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(R.id.fl_main, fragment, fragment.toString());
            }
        }
        // Committed now, so that isAdded is up to date for the next selection.
        transaction.commitNowAllowingStateLoss();
        currentItem = position;
        navBar.onItem(position, smooth);
        presenter.switchTab(position);
    }

    @Override
    public void setDivider(int color, int height) {
        navBar.setDivider(color, height);
    }

    @Override
    public void setTabBackgroundColor(int color) {
        navBar.setTabBackgroundColor(color);
    }

    @Override
    public void setShowTabAnimation(boolean showTabAnimation) {
        this.showTabAnimation = showTabAnimation;
    }

    @Override
    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public List<Fragment> getFragments() {
        return presenter.getFragments();
    }

    @Override
    public Fragment getCurrentFragment() {
        return currentItem < 0 ? null : presenter.getFragments().get(currentItem);
    }
}
