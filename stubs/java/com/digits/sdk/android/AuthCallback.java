/*
 * Stand-in for the phone sign-in service (Fabric, TwitterCore, Digits) that no registry serves:
 * just the members SignUpActivity calls. No SMS is sent and no key is checked.
 */
package com.digits.sdk.android;

public interface AuthCallback {

    void success(DigitsSession session, String phoneNumber);

    void failure(DigitsException exception);
}
