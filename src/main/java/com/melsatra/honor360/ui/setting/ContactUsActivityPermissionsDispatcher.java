/*
 * Runs callPhone only when CALL_PHONE is held; otherwise it requests the permission and keeps the
 * pending call in a static field until the result arrives. The activity has to forward
 * onRequestPermissionsResult here, and a grant for request code 3 replays the stored call with its
 * number.
 */
package com.melsatra.honor360.ui.setting;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class ContactUsActivityPermissionsDispatcher {
    private static final String[] CALL_PHONE_PERMISSIONS = new String[]{"android.permission.CALL_PHONE"};

    private static final int REQUEST_CALL_PHONE = 3;

    /**
     * Only one pending call is kept, so a second request made before the first result arrives
     * replaces the stored number.
     */
    private static GrantableRequest pendingRequest;

    private ContactUsActivityPermissionsDispatcher() {
    }

    static void callPhoneWithPermissionCheck(ContactUsActivity target, String number) {
        if (PermissionUtils.hasSelfPermissions(target, CALL_PHONE_PERMISSIONS)) {
            target.callPhone(number);
        } else {
            pendingRequest = new _makePhoneCallPermissionRequest(target, number);
            ActivityCompat.requestPermissions(target, CALL_PHONE_PERMISSIONS, REQUEST_CALL_PHONE);
        }
    }

    static void onRequestPermissionsResult(ContactUsActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALL_PHONE:
                // For apps targeting below API 23 the grant array is not consulted; if the
                // permission is still not held, the result is dropped and pendingRequest is left
                // set.
                if (target.getApplicationInfo().targetSdkVersion < 23 && !PermissionUtils.hasSelfPermissions(target, CALL_PHONE_PERMISSIONS)) {
                    return;
                }
                // verifyPermissions needs every entry granted. A null pending request means
                // nothing is dialed, and the field is cleared either way afterwards.
                if (PermissionUtils.verifyPermissions(grantResults) && pendingRequest != null) {
                    pendingRequest.grant();
                }
                pendingRequest = null;
                break;
            default:
		break;
        }
    }

    private static final class _makePhoneCallPermissionRequest implements GrantableRequest {
        /**
         * The weak reference lets the activity be collected while a request is pending; grant and
         * proceed then return without doing anything.
         */
        private final WeakReference<ContactUsActivity> weakTarget;

        private final String number;

        private _makePhoneCallPermissionRequest(ContactUsActivity target, String number) {
            this.weakTarget = new WeakReference<ContactUsActivity>(target);
            this.number = number;
        }

        @Override
        public void proceed() {
            ContactUsActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, CALL_PHONE_PERMISSIONS, REQUEST_CALL_PHONE);
        }

        @Override
        public void cancel() {
        }

        @Override
        public void grant() {
            ContactUsActivity target = weakTarget.get();
            if (target == null) return;
            target.callPhone(number);
        }
    }
}
