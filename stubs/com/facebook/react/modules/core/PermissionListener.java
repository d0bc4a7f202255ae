// Stand-in for React Native's permission listener: gets the result of a permission request that a
// module made through its PermissionAwareActivity, and returns true when it is done listening.
package com.facebook.react.modules.core;

public interface PermissionListener {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
