// Stand-in for me.kiip.sdk.Poptart of the Kiip SDK (a reward service, not served by Maven Central): a
// reward pop-up. The stand-in's sessions bring none, so nothing makes one.
package me.kiip.sdk;

import android.app.AlertDialog;
import android.content.Context;

public class Poptart {

    private final String message;

    public Poptart(String message) {
        this.message = message;
    }

    public void show(Context context) {
        new AlertDialog.Builder(context).setTitle("Kiip").setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
