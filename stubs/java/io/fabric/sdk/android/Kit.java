/*
 * Stand-in for the phone sign-in service (Fabric, TwitterCore, Digits) that no registry serves:
 * just the members SignUpActivity calls. No SMS is sent and no key is checked.
 */
package io.fabric.sdk.android;

/** A service that Fabric.with starts. */
public abstract class Kit {
}
