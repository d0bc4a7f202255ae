package com.tuya.smart.api.tab;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * One tab of the tab shell, named by class in a tab config and created with its public no-arg
 * constructor: the view shown in the tab bar and the fragment shown for it.
 */
public interface ITabGetter {

    View getIndicatorView(Context context);

    Fragment getFragment();
}
