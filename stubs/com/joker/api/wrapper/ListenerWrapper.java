// Stand-in for Permissions4M (not served): callback types of a permission request.
package com.joker.api.wrapper;

public interface ListenerWrapper {

    interface PermissionRequestListener {

        void permissionGranted(int requestCode);

        void permissionDenied(int requestCode);

        /** The user denied before: called before asking again. */
        void permissionRationale(int requestCode);
    }
}
