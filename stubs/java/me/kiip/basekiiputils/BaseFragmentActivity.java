// Stand-in for me.kiip.basekiiputils.BaseFragmentActivity of Kiip's sample code (not served): a
// FragmentActivity whose KiipHelper runs a Kiip session while the screen is started; subclasses hear of
// it as KiipHelper.Listener and show a session's poptart with showPoptart.
package me.kiip.basekiiputils;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import me.kiip.sdk.Poptart;

public abstract class BaseFragmentActivity extends FragmentActivity implements KiipHelper.Listener {

    private KiipHelper kiipHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        kiipHelper = new KiipHelper(this, this);
        kiipHelper.onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        kiipHelper.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        kiipHelper.onStop(this);
    }

    public KiipHelper getKiipHelper() {
        return kiipHelper;
    }

    public void showPoptart(Poptart poptart) {
        if (!isFinishing()) {
            poptart.show(this);
        }
    }
}
