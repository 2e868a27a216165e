// Stand-in for com.facebook.share.model.ShareHashtag of the Facebook SDK 4.x (not served by Maven Central).
package com.facebook.share.model;

public class ShareHashtag {

    private final String hashtag;

    private ShareHashtag(Builder builder) {
        hashtag = builder.hashtag;
    }

    public String getHashtag() {
        return hashtag;
    }

    public static class Builder {

        private String hashtag;

        public Builder setHashtag(String hashtag) {
            this.hashtag = hashtag;
            return this;
        }

        public ShareHashtag build() {
            return new ShareHashtag(this);
        }
    }
}
