/*
 * Stand-in for the phone sign-in service (Fabric, TwitterCore, Digits) that no registry serves:
 * just the members SignUpActivity calls. No SMS is sent and no key is checked.
 */
package com.digits.sdk.android;

public class DigitsException extends RuntimeException {

    public DigitsException(String message) {
        super(message);
    }
}
