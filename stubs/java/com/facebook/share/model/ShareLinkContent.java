// Stand-in for com.facebook.share.model.ShareLinkContent of the Facebook SDK 4.x (not served by Maven
// Central): a link post with its description, picture and hashtag.
package com.facebook.share.model;

import android.net.Uri;

/**
 * Unlike the SDK's ShareLinkContent, this one has no getters for its fields; its only readout is
 * toString, which ShareDialog writes to the log.
 */
public class ShareLinkContent {

    private final ShareHashtag shareHashtag;
    private final String contentDescription;
    private final Uri contentUrl;
    private final Uri imageUrl;

    private ShareLinkContent(Builder builder) {
        shareHashtag = builder.shareHashtag;
        contentDescription = builder.contentDescription;
        contentUrl = builder.contentUrl;
        imageUrl = builder.imageUrl;
    }

    @Override
    public String toString() {
        return "{ShareLinkContent url:" + contentUrl + " image:" + imageUrl + " description:" + contentDescription
                + " hashtag:" + (shareHashtag != null ? shareHashtag.getHashtag() : null) + "}";
    }

    public static class Builder {

        private ShareHashtag shareHashtag;
        private String contentDescription;
        private Uri contentUrl;
        private Uri imageUrl;

        public Builder setShareHashtag(ShareHashtag shareHashtag) {
            this.shareHashtag = shareHashtag;
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            this.contentDescription = contentDescription;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
