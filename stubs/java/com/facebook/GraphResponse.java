// Stand-in for com.facebook.GraphResponse of the Facebook SDK 4.x (not served by Maven Central): what a
// GraphRequest of the stand-in answered, or its error.
package com.facebook;

public class GraphResponse {

    private final String body;
    private final String error;

    GraphResponse(String body, String error) {
        this.body = body;
        this.error = error;
    }

    @Override
    public String toString() {
        return "{Response:  responseCode: " + (error == null ? 200 : 400) + ", graphObject: " + body
                + ", error: " + error + "}";
    }
}
