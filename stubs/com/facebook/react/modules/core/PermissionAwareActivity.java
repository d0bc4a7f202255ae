// Stand-in for React Native's interface of an activity that asks for permissions on a module's
// behalf and hands the result to the module's listener.
package com.facebook.react.modules.core;

public interface PermissionAwareActivity {
    void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}
