/*
 * Shows the contact-us layout in HelpActivity's screen, whose back finishes it.
 */
package com.dalsazo.shareplan;

public class ContactUsActivity extends HelpActivity {

    @Override
    protected int layout() {
        return R.layout.activity_contact_us;
    }
}
