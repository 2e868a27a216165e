/*
 * Holds one parsed stuff response: top-level counts and status codes, plus a Data object with
 * three lists of raw rewards for the hashtag, Amazon and advertiser kinds. Every value, counts and
 * ids included, is a String stored as given, with no parsing or checks. The reward classes are
 * non-static inner classes, so each instance needs an enclosing StuffDetailsParser. StuffDetails
 * is static and is the flattened row that StuffDetailsAdapter shows, with an int view type
 * deciding which of its fields are used.
 */
package zallevio.es.stuff;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Fields are package-private with no initial values, so each stays null until its setter or
 * same-package code assigns it.
 */
public class StuffDetailsParser {
    /**
     * Per-kind and total counts, kept as strings; nothing here checks that they are numeric or
     * that the per-kind counts add up to the total.
     */
    String total_count, amazon_listed_count, hashtag_listed_count, advertiser_listed_count;
    /**
     * Response status and error codes; this class stores them but does not interpret them.
     */
    String status_code, error_code;
    /**
     * Container for the three reward lists; null until set.
     */
    Data data;

    public String getAdvertiser_listed_count() {
        return advertiser_listed_count;
    }

    public void setAdvertiser_listed_count(String advertiser_listed_count) {
        this.advertiser_listed_count = advertiser_listed_count;
    }

    public String getStatus_code() {
        return status_code;
    }
    public void setStatus_code(String status_code) {
        this.status_code = status_code;
    }
    /**
     * Reads error_code; note the lowercase "e" in the name when calling it.
     */
    public String geterror_code() {
        return error_code;
    }
    public void setError_code(String error_code) {
        this.error_code = error_code;
    }
    public String getTotal_count() {
        return total_count;
    }
    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    public String getHashtag_listed_count() {
        return hashtag_listed_count;
    }
    public void setHashtag_listed_count(String hashtag_listedcount) {
        this.hashtag_listed_count = hashtag_listedcount;
    }
    public String getAmazon_listed_count() {
        return amazon_listed_count;
    }
    public void setAmazon_listed_count(String amazon_listed_count) {
        this.amazon_listed_count = amazon_listed_count;
    }

    public Data getData() {
        return data;
    }
    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Prints only status_code, error_code and data; the four counts are left out, and data prints
     * in Object's default form because Data does not override toString.
     */
    @Override
    public String toString() {
        return "StuffDeleteParser{" +
                "status_code='" + status_code + '\'' +
                ", error_code='" + error_code + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * The three lists start out empty rather than null, so code that iterates a freshly built Data
     * sees no entries instead of a NullPointerException.
     */
    public class Data {
        ArrayList<HashTagReward> hashtag_reward = new ArrayList<HashTagReward>();
        ArrayList<AmazonStuff> amazon_stuff = new ArrayList<AmazonStuff>();
        ArrayList<AdvertiseReward> advertise_reward = new ArrayList<AdvertiseReward>();
    }

    /**
     * Hashtag reward entry with a banner, reward id and influencer code and link; each instance
     * keeps a reference to its enclosing StuffDetailsParser.
     */
    public class HashTagReward implements Serializable {
        String hashtag_banner, reward_id, influencer_code, influencer_link;

        public String getInfluencer_code() {
            return influencer_code;
        }

        public void setInfluencer_code(String influencer_code) {
            this.influencer_code = influencer_code;
        }

        public String getInfluencer_link() {
            return influencer_link;
        }

        public void setInfluencer_link(String influencer_link) {
            this.influencer_link = influencer_link;
        }

        /**
         * No-argument constructor; all four fields stay null until set.
         */
        public HashTagReward(){

        }
        /**
         * Prints only the banner and reward id; the influencer fields are left out.
         */
        @Override
        public String toString() {
            return "HashTagReward [hashtag_banner=" + hashtag_banner
                    + ", reward_id=" + reward_id + "]";
        }

        public String getHashtag_banner() {
            return hashtag_banner;
        }
        public void setHashtag_banner(String hashtag_banner) {
            this.hashtag_banner = hashtag_banner;
        }
        public String getReward_id() {
            return reward_id;
        }
        public void setReward_id(String reward_id) {
            this.reward_id = reward_id;
        }
    }

    /**
     * Amazon entry holding a code, its amount as a string, and user_stuff; like the other reward
     * types it is tied to an enclosing parser instance.
     */
    public class AmazonStuff implements Serializable {
        String code, code_amount, user_stuff;

        @Override
        public String toString() {
            return "HashTagReward [hashtag_banner=" + code
                    + ", reward_id=" + code_amount + "]";
        }
        public String getCode() {
            return code;
        }
        public void setCode(String code) {
            this.code = code;
        }
        public String getCode_amount() {
            return code_amount;
        }
        public void setCode_amount(String code_amount) {
            this.code_amount = code_amount;
        }

        public String getUser_stuff() {
            return user_stuff;
        }
        public void setUser_stuff(String user_stuff) {
            this.user_stuff = user_stuff;
        }

    }

    /**
     * Advertiser entry with nine string fields, all null until set; advertiser_code_name and
     * advertiser_code_url have the same names as the StuffDetails fields the adapter shows as the
     * code label and opens on tap.
     */
    public class AdvertiseReward implements Serializable {
        String advertiser_reward_id, advertiser_id, advertiser_name, advertiser_image, advertiser_code, advertiser_code_id, advertiser_code_name, advertiser_code_url, advertiser_code_type;

        public String getAdvertiser_reward_id() {
            return advertiser_reward_id;
        }

        public void setAdvertiser_reward_id(String advertiser_reward_id) {
            this.advertiser_reward_id = advertiser_reward_id;
        }

        public String getAdvertiser_id() {
            return advertiser_id;
        }

        public void setAdvertiser_id(String advertiser_id) {
            this.advertiser_id = advertiser_id;
        }

        public String getAdvertiser_name() {
            return advertiser_name;
        }

        public void setAdvertiser_name(String advertiser_name) {
            this.advertiser_name = advertiser_name;
        }

        public String getAdvertiser_image() {
            return advertiser_image;
        }

        public void setAdvertiser_image(String advertiser_image) {
            this.advertiser_image = advertiser_image;
        }

        public String getAdvertiser_code() {
            return advertiser_code;
        }

        public void setAdvertiser_code(String advertiser_code) {
            this.advertiser_code = advertiser_code;
        }

        public String getAdvertiser_code_id() {
            return advertiser_code_id;
        }

        public void setAdvertiser_code_id(String advertiser_code_id) {
            this.advertiser_code_id = advertiser_code_id;
        }

        public String getAdvertiser_code_name() {
            return advertiser_code_name;
        }

        public void setAdvertiser_code_name(String advertiser_code_name) {
            this.advertiser_code_name = advertiser_code_name;
        }

        public String getAdvertiser_code_url() {
            return advertiser_code_url;
        }

        public void setAdvertiser_code_url(String advertiser_code_url) {
            this.advertiser_code_url = advertiser_code_url;
        }

        public String getAdvertiser_code_type() {
            return advertiser_code_type;
        }

        public void setAdvertiser_code_type(String advertiser_code_type) {
            this.advertiser_code_type = advertiser_code_type;
        }

    }

    /**
     * Static, so rows can be built without a parser instance. viewType 1, 2 or 3 selects the
     * Amazon, hashtag or advertiser card: Amazon reads code and code_amount; hashtag reads
     * hashtag_banner and code; advertiser reads code, advertiser_code_name and hashtag_banner as
     * its logo. advertiser_code_url is checked on a tap for any type, and user_stuff is not read
     * by the adapter.
     */
    public static class StuffDetails implements Serializable {
        int viewType;

        String code, code_amount, user_stuff, hashtag_banner, reward_id, advertiser_code_name, advertiser_code_url;

        /**
         * Stores every argument exactly as passed, nulls included, in parameter order; the first
         * argument becomes viewType.
         */
        public StuffDetails(int type, String code, String code_amount, String user_stuff, String hashtag_banner, String reward_id, String advertiser_code_name, String advertiser_code_url) {
            this.viewType = type;
            this.code = code;
            this.code_amount = code_amount;
            this.user_stuff = user_stuff;
            this.hashtag_banner = hashtag_banner;
            this.reward_id = reward_id;
            this.advertiser_code_name = advertiser_code_name;
            this.advertiser_code_url = advertiser_code_url;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        /**
         * Shown by the adapter as "$" + amount + ".00", so an amount that already has decimals,
         * such as "25.5", would display as "$25.5.00".
         */
        public String getCode_amount() {
            return code_amount;
        }

        public void setCode_amount(String code_amount) {
            this.code_amount = code_amount;
        }

        public String getUser_stuff() {
            return user_stuff;
        }

        public void setUser_stuff(String user_stuff) {
            this.user_stuff = user_stuff;
        }

        public String getHashtag_banner() {
            return hashtag_banner;
        }

        public void setHashtag_banner(String hashtag_banner) {
            this.hashtag_banner = hashtag_banner;
        }

        /**
         * Passed with the view type to StuffFragment's delete dialog when the row is swiped.
         */
        public String getReward_id() {
            return reward_id;
        }

        public void setReward_id(String reward_id) {
            this.reward_id = reward_id;
        }

        /**
         * Compared in getView with the adapter's VIEW_TYPE constants; a value matching none of
         * them leaves the row's cards as they were.
         */
        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        /**
         * Read on every tap; it is opened only when it is not null, not empty and not "null" in
         * any letter case.
         */
        public String getAdvertiser_code_url() {
            return advertiser_code_url;
        }

        public void setAdvertiser_code_url(String advertiser_code_url) {
            this.advertiser_code_url = advertiser_code_url;
        }

        /**
         * Shown as the advertiser card's save-for-shipping text, hidden when null, empty or
         * "null".
         */
        public String getAdvertiser_code_name() {
            return advertiser_code_name;
        }

        public void setAdvertiser_code_name(String advertiser_code_name) {
            this.advertiser_code_name = advertiser_code_name;
        }
    }
}
