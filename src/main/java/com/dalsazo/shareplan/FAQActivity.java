/*
 * Shows the FAQ layout in HelpActivity's screen, whose back finishes it.
 */
package com.dalsazo.shareplan;

public class FAQActivity extends HelpActivity {

    @Override
    protected int layout() {
        return R.layout.activity_faq;
    }
}
