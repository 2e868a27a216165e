// Stand-in for com.facebook.GraphRequest of the Facebook SDK 4.x (not served by Maven Central): the "me"
// and "my friends" requests, answered from the stand-in's settings (facebook-stub.properties) with the
// fields the request's "fields" parameter names, on the main looper as the SDK does.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback meCallback;
    private final GraphJSONArrayCallback friendsCallback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback meCallback,
                         GraphJSONArrayCallback friendsCallback) {
        this.accessToken = accessToken;
        this.meCallback = meCallback;
        this.friendsCallback = friendsCallback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback, null);
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, null, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Returns void, where the SDK's executeAsync returns a GraphRequestAsyncTask, and nothing goes
     * over the network.
     */
    public void executeAsync() {
        JSONObject me = null;
        JSONArray friends = null;
        String error = null;
        AccessToken current = AccessToken.getCurrentAccessToken();
        if (accessToken == null || current == null || !accessToken.getToken().equals(current.getToken())) {
            error = "An active access token must be used to query information about the current user.";
        } else {
            try {
                String[] fields = fields();
                if (meCallback != null) {
                    me = new JSONObject();
                    for (String field : fields) {
                        String value = FacebookStub.user(field);
                        if (value == null) {
                            continue;
                        }
                        if (field.equals("picture")) {
                            me.put(field, new JSONObject().put("data", new JSONObject().put("url", value)));
                        } else {
                            me.put(field, value);
                        }
                    }
                } else {
                    friends = new JSONArray();
                    for (String[] friend : FacebookStub.friends()) {
                        JSONObject object = new JSONObject();
                        // For friends only id and name are filled; any other field asked for is
                        // left out, whereas the Graph API returns each asked field that the
                        // friend's data has.
                        for (String field : fields) {
                            if (field.equals("id")) {
                                object.put("id", friend[0]);
                            } else if (field.equals("name")) {
                                object.put("name", friend[1]);
                            }
                        }
                        friends.put(object);
                    }
                }
            } catch (JSONException e) {
                error = e.toString();
            }
        }
        final JSONObject object = me;
        final JSONArray array = friends;
        final GraphResponse response = new GraphResponse(me != null ? me.toString()
                : array != null ? "{\"data\":" + array + "}" : null, error);
        Log.i(FacebookStub.TAG, (meCallback != null ? "me " : "me/friends ") + response);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (meCallback != null) {
                    meCallback.onCompleted(object, response);
                } else {
                    friendsCallback.onCompleted(array, response);
                }
            }
        });
    }

    /** The fields asked for; the Graph API's default of id and name when none are. */
    private String[] fields() {
        String fields = parameters != null ? parameters.getString("fields") : null;
        String[] names = (fields == null || fields.trim().isEmpty() ? "id,name" : fields).split(",");
        for (int i = 0; i < names.length; i++) {
            names[i] = names[i].trim();
        }
        return names;
    }
}
