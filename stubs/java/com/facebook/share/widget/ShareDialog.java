// Stand-in for com.facebook.share.widget.ShareDialog of the Facebook SDK 4.x (not served by Maven
// Central): a shown post counts as published on the stand-in account's feed at once; no dialog opens.
// The result (with a made-up post id) reaches the activity's onActivityResult on the main looper, which
// hands it to its CallbackManager and so to the callback registered here.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookStub;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    public enum Mode {
        FEED
    }

    private static final String EXTRA_POST_ID = "com.facebook.stub.post_id";

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(CallbackManager.SHARE_REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Sharer.Result(data.getStringExtra(EXTRA_POST_ID)));
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    public void show(ShareLinkContent content, Mode mode) {
        String postId = FacebookStub.user("id") + "_" + System.currentTimeMillis();
        Log.i(FacebookStub.TAG, "shared to feed (" + mode + ") as post " + postId + ": " + content);
        FacebookStub.deliverResult(activity, CallbackManager.SHARE_REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra(EXTRA_POST_ID, postId), null);
    }
}
