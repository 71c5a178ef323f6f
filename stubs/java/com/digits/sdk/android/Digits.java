/*
 * Stand-in for the phone sign-in service (Fabric, TwitterCore, Digits) that no registry serves:
 * just the members SignUpActivity calls. No SMS is sent and no key is checked.
 */
package com.digits.sdk.android;

import io.fabric.sdk.android.Kit;

public class Digits extends Kit {

    /** The session of the last verified number, until it is cleared. */
    static DigitsSession activeSession;

    public static void clearActiveSession() {
        activeSession = null;
    }

    public static class Builder {
        public Digits build() {
            return new Digits();
        }
    }
}
