/*
 * Stand-in for the phone sign-in service (Fabric, TwitterCore, Digits) that no registry serves:
 * just the members SignUpActivity calls. No SMS is sent and no key is checked.
 */
package com.digits.sdk.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * A click asks for the phone number in a dialog; the number goes to the callback's success, an
 * empty one to its failure.
 */
public class DigitsAuthButton extends Button implements View.OnClickListener {

    private AuthCallback callback;

    public DigitsAuthButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Verify phone number");
        setOnClickListener(this);
    }

    public void setCallback(AuthCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        final EditText number = new EditText(getContext());
        number.setHint("Phone number");
        number.setInputType(InputType.TYPE_CLASS_PHONE);
        new AlertDialog.Builder(getContext())
                .setTitle("Enter your phone number")
                .setView(number)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String phoneNumber = number.getText().toString().trim();
                        if (phoneNumber.isEmpty()) {
                            callback.failure(new DigitsException("Please enter your phone number"));
                        } else {
                            Digits.activeSession = new DigitsSession(phoneNumber);
                            callback.success(Digits.activeSession, phoneNumber);
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
