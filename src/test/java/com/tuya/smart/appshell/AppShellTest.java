/*
 * Builds the tab shell inside a bare FragmentActivity from lists of TabConfig and checks what each
 * kind of tab does when clicked. Each config names a getter class by its binary name, which the
 * shell creates; one config gives a single-tab page, and four give a multi page with a tab_widget
 * bar. A static log records tab enter/leave calls, widget clicks and routed URLs in order, and
 * setUp clears it before each test. setUp also registers a redirect interceptor that logs each
 * route and answers it, and tearDown registers null in its place.
 */
package com.tuya.smart.appshell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.api.service.RedirectService;
import com.tuya.smart.api.tab.BaseTabWidget;
import com.tuya.smart.api.tab.ITabChangeListener;
import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.appshell.activity.AppShellMultiPage;
import com.tuya.smart.appshell.activity.AppShellPage;
import com.tuya.smart.appshell.config.TabConfig;
import com.tuya.smart.tab.AppShellTabPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The tab shell built from a tab config list in a host activity, and its tab clicks.
 */
@RunWith(RobolectricTestRunner.class)
public class AppShellTest {

    /**
     * Kept static because the shell creates the tab classes from their names, so they can only
     * reach shared state.
     */
    static final List<String> log = new ArrayList<>();

    /**
     * Basic tab with a text indicator and a new fragment; its enter/leave entries use the runtime
     * class name, so subclasses log under their own names.
     */
    public static class HomeTab implements ITabGetter, ITabChangeListener {
        @Override
        public View getIndicatorView(Context context) {
            return new TextView(context);
        }

        @Override
        public Fragment getFragment() {
            return new Fragment();
        }

        @Override
        public void onLeave() {
            log.add("leave " + getClass().getSimpleName());
        }

        @Override
        public void onEnter() {
            log.add("enter " + getClass().getSimpleName());
        }
    }

    public static class MeTab extends HomeTab {
    }

    /**
     * Widget tab whose onTabClick returns true; the test below shows the current item does not
     * move when it is clicked.
     */
    public static class WidgetTab extends BaseTabWidget {
        @Override
        public View getIndicatorView(Context context) {
            return new TextView(context);
        }

        @Override
        public Fragment getFragment() {
            return new Fragment();
        }

        @Override
        public boolean onTabClick(View view) {
            log.add("widget click");
            return true;
        }
    }

    /**
     * Tab with no fragment; given a url in its config, clicking it routes that url instead of
     * selecting a page.
     */
    public static class UrlTab extends HomeTab {
        @Override
        public Fragment getFragment() {
            return null;
        }
    }

    private FragmentActivity activity;
    private RedirectService redirect;

    /**
     * Each test gets a fresh activity, and the redirect service is looked up by its interface
     * name.
     */
    @Before
    public void setUp() {
        log.clear();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        redirect = MicroServiceManager.getInstance().findServiceByInterface(RedirectService.class.getName());
        // Logs the route's target and its "from" parameter, then calls back with "recorded".
        redirect.registerUrlInterceptor(new RedirectService.UrlInterceptor() {
            @Override
            public void forUrlBuilder(UrlBuilder builder, RedirectService.InterceptorCallback callback) {
                log.add("route " + builder.target + " " + builder.params.getString("from"));
                callback.interceptor("recorded");
            }
        });
    }

    @After
    public void tearDown() {
        redirect.registerUrlInterceptor(null);
    }

    @Test
    public void oneTabShowsItsFragmentInTheGivenContainer() {
        // With one config, the shell returns the single-tab page and adds its fragment straight
        // into the given container id; idling the main looper lets that fragment transaction
        // complete.
        AppShellPage page = AppShellPage.getAppshellPage(activity, configs(tab(HomeTab.class, null)), android.R.id.content);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page instanceof AppShellTabPage);
        assertTrue(page.getCurrentFragment().isAdded());
        assertEquals(android.R.id.content, page.getCurrentFragment().getId());
    }

    @Test
    public void tabClicksSelectAFragmentOpenAUrlOrGoToAWidget() {
        // Four configs give the multi page, which starts at item 0 with one bar child per tab.
        AppShellPage page = AppShellPage.getAppshellPage(activity, configs(tab(HomeTab.class, null),
                tab(MeTab.class, null), tab(WidgetTab.class, null), tab(UrlTab.class, "tuyaSmart://test_target?from=tab")),
                android.R.id.content);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page instanceof AppShellMultiPage);
        assertEquals(0, page.getCurrentItem());
        ViewGroup bar = activity.findViewById(R.id.tab_widget);
        assertEquals(4, bar.getChildCount());

        // Clicking the second tab selects item 1: its fragment shows, the first is hidden rather
        // than removed, and the tab view is selected; HomeTab logs leave and MeTab logs enter.
        bar.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page.getCurrentItem());
        assertSame(page.getFragments().get(1), page.getCurrentFragment());
        assertFalse(page.getCurrentFragment().isHidden());
        assertTrue(page.getFragments().get(0).isHidden());
        assertTrue(bar.getChildAt(1).isSelected());

        bar.getChildAt(2).performClick();
        bar.getChildAt(3).performClick();
        assertEquals(1, page.getCurrentItem());
        assertEquals(Arrays.asList("leave HomeTab", "enter MeTab", "widget click", "route test_target tab"), log);
    }

    /**
     * The config names the getter by its binary name and carries a url only for routing tabs.
     */
    private static TabConfig tab(Class<?> getter, String url) {
        TabConfig config = new TabConfig();
        config.name = getter.getSimpleName();
        config.tabGetter = getter.getName();
        config.url = url;
        return config;
    }

    /**
     * Wraps the configs in a mutable list.
     */
    private static List<TabConfig> configs(TabConfig... tabs) {
        return new ArrayList<>(Arrays.asList(tabs));
    }
}
