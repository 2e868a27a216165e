/*
 * Wraps the app's default SharedPreferences in static setter and getter pairs, one pair per key,
 * so account details, login flags, reward codes, settings text and install-source data persist
 * across launches. Every accessor first calls getSharedPreferences(ctx) to reach the same store.
 * It then either writes one value through a fresh Editor and commits it, or reads one value with a
 * fixed default. The key constants are the shared state: a value written by a setter is read back
 * by the getter using the same key, and each pair keeps one value type. No call order is enforced,
 * so a getter called before its setter simply returns its default.
 */
package zallevio.es.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import zallevio.es.base.utils.PrintLog;

/**
 * Declares no fields besides constants, and all but two of its methods are static, so those can be
 * called without an instance.
 */
public class AppSharedPreferences {

    /* User Preference Keys */
    static final String PREF_USER_DETAILS = "USER_DETAILS";
    /**
     * These key strings are the names under which values sit on disk; changing one leaves the old
     * value stored under the previous name and makes its getter fall back to the default. They are
     * package-private, so other classes in this package can reach the same entries directly.
     */
    static final String DEVICE_ID = "DEVICE_ID";
    static final String PREF_ACCESS_TOKEN = "ACCESS_TOKEN";
    static final String CODE_AMOUNT = "CODE_AMOUNT";
    static final String AMAZON_CODE = "AMAZON_CODE";
    static final String PREF_FIRST_NAME = "FIRST_NAME";
    static final String PREF_LAST_NAME = "LAST_NAME";
    static final String PREF_BIRTH_DATE = "BIRTH_DATE";
    static final String PREF_EMAIL = "EMAIL";
    /**
     * The stored name is the literal text, which here repeats the PREF_ prefix unlike its
     * neighbours; the constant's own name plays no part in lookup.
     */
    static final String PREF_PRE_POPULATING_EMAIL = "PREF_PRE_POPULATING_EMAIL";
    static final String PREF_PASSWORD = "PASSWORD";
    static final String PREF_PROFILE_IMAGE = "PROFILE_IMAGE";
    static final String PREF_IS_LOGGEDIN = "IS_LOGGEDIN";
    static final String PREF_IS_SHARE = "IS_SHARE";
    static final String PREF_GENDER = "GENDER";
    static final String PREF_IS_FACEBOOK_LOGIN = "FACEBOOK_LOGIN";
    static final String PREF_USER_ID = "USER_ID";
    static final String PREF_FACEBOOK_ID = "FACEBOOK_ID";
    static final String PREF_IS_FACEBOOK_SHARE = "IS_FACEBOOK_SHARE";
    static final String PREF_IS_PRIVATE = "IS_PRIVATE";
    static final String SHOW_SIGNUP_POPUP = "SHOW_SIGNUP_POPUP";
    static final String USER_STUFF = "USER_STUFF";
    static final String REWARD_USED = "REWARD_USED";

    /**
     * Stored as an int, unlike the other user keys, whose setters and getters here use strings or
     * booleans.
     */
    static final String APP_NOTIFICATION_ON_DEVICE_VALUE = "APP_NOTIFICATION_ON_DEVICE_VALUE";
    /* User Preference Keys */

    /* Setting Preference Keys */
    static final String PREF_IS_VIEWED_TUTORIAL_SCREEN = "PREF_IS_VIEWED_TUTORIAL_SCREEN";
    /**
     * This group lives in the same default store as the user keys above and is separated only by
     * comment markers, so no key string here may repeat one used above or the two entries would
     * overwrite each other.
     */
    static final String PREF_PUSH_NOTIFICATION_STATUS = "PUSH_NOTIFICATION_STATUS";
    static final String PREF_BADGE_COUNT = "BADGE_COUNT";
    static final String PREF_TERMS_OF_SERVICE = "TERMS_OF_SERVICE";
    static final String PREF_ABOUT_US = "ABOUT_US";
    static final String WAS_IN_BACKGROUND = "WAS_IN_BACKGROUND";
    /**
     * Lookup is case-sensitive, so this lower-case "pref_base_url" and an upper-case
     * "PREF_BASE_URL" would be two separate entries.
     */
    static final String PREF_BASE_URL = "pref_base_url";
    static final String PREF_INFLUENCER_DATA = "pref_influencer_data";
    static final String PREF_APP_INSTALLATION_SOURCE_TYPE = "pref_app_installation_source_type";
    static final String PREF_NON_ORGANIC_GENDER = "pref_non_organic_gender";
    static final String PREF_NON_ORGANIC_BIRTH_DATE_IS_FROM_RANGE = "pref_non_organic_birth_date_is_from_range";
    static final String PREF_NON_ORGANIC_IS_FISHING_SELECTED = "pref_non_organic_is_fishing_selected";
    /* Setting Preference Keys */

    public static SharedPreferences getSharedPreferences(Context ctx) {
        // PreferenceManager's default store is a single file per application package, so every
        // accessor here, and any preference screen that also uses the default store, reads and
        // writes the same map.
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    /**
     * Each setter follows one pattern: open a new Editor, put one value, then commit, which writes
     * to disk synchronously on the calling thread before returning. Its boolean result is dropped,
     * so the method returns nothing either way. Passing null to putString removes the key, after
     * which the getter returns its default.
     */
    public static void setAccessToken(Context ctx, String accessToken) {
        Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_ACCESS_TOKEN, accessToken);
        editor.commit();
    }

    public static String getAccessToken(Context ctx) {
        // Returns "" when no token was ever stored or after a null was set, so callers test for
        // emptiness rather than null.
        return getSharedPreferences(ctx).getString(PREF_ACCESS_TOKEN, "");
    }

    /*Device Id*/
    public static void setDeviceId(Context ctx, String deviceId) {
        Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(DEVICE_ID, deviceId);
        editor.commit();
    }

    public static String getDeviceId(Context context) {
        return getSharedPreferences(context).getString(DEVICE_ID, "");
    }

    public static void setUserId(Context ctx, String userid) {
        Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_USER_ID, userid);
        editor.commit();
    }

    public static String getUserId(Context ctx) {
        return getSharedPreferences(ctx).getString(PREF_USER_ID, "");
    }

    public static void setFirstName(Context ctx, String firstName) {
        Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_FIRST_NAME, firstName);
        editor.commit();
    }

    public static String getFirstName(Context ctx) {
        return getSharedPreferences(ctx).getString(PREF_FIRST_NAME, "");
    }


    public static void setLastName(Context ctx, String lastName) {
        Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_LAST_NAME, lastName);
        editor.commit();
    }

    public static String getLastName(Context ctx) {
        return getSharedPreferences(ctx).getString(PREF_LAST_NAME, "");
    }

    public static void setEmail(Context ctx, String email) {
        Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_EMAIL, email);
        editor.commit();
    }

    public static String getEmail(Context ctx) {
        return getSharedPreferences(ctx).getString(PREF_EMAIL, "");
    }

    /**
     * Kept under its own key apart from PREF_EMAIL, so the two can hold different addresses;
     * setting one never changes the other.
     */
    public static void setPrePopulatingEmail(Context ctx, String email) {
        Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_PRE_POPULATING_EMAIL, email);
        editor.commit();
    }

    public static String getPrePopulatingEmail(Context ctx) {
        return getSharedPreferences(ctx).getString(PREF_PRE_POPULATING_EMAIL, "");
    }

    public static void setProfileImage(Context ctx, String profileImage) {
        Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_PROFILE_IMAGE, profileImage);
        editor.commit();
    }

    public static String getProfileImage(Context ctx) {
        return getSharedPreferences(ctx).getString(PREF_PROFILE_IMAGE, "");
    }

    public static void setGender(Context ctx, String gender) {
        Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_GENDER, gender);
        editor.commit();
    }

    public static String getGender(Context ctx) {
        // Defaults to "0" rather than "", so a never-set gender reads as the string "0" and an
        // isEmpty() check will not reveal that nothing was stored.
        return getSharedPreferences(ctx).getString(PREF_GENDER, "0");
    }

    public static void setBirthDate(Context ctx, String birthDate) {
        Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_BIRTH_DATE, birthDate);
        editor.commit();
    }

    public static String getBirthDate(Context ctx) {
        return getSharedPreferences(ctx).getString(PREF_BIRTH_DATE, "");
    }

    public static void setIsShare(Context ctx, String isShare) {
        Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_IS_SHARE, isShare);
        editor.commit();
    }

    public static String getIsShare(Context ctx) {
        return getSharedPreferences(ctx).getString(PREF_IS_SHARE, "");
    }

    public static void setIsFacebookShare(Context ctx, String fbShare) {
        Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_IS_FACEBOOK_SHARE, fbShare);
        editor.commit();
    }

    public static String getIsFacebookShare(Context ctx) {
        return getSharedPreferences(ctx).getString(PREF_IS_FACEBOOK_SHARE, "");
    }

    public static void setIsPrivateUser(Context ctx, String isPrivate) {
        Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_IS_PRIVATE, isPrivate);
        editor.commit();
    }

    public static String getIsPrivateUser(Context ctx) {
        return getSharedPreferences(ctx).getString(PREF_IS_PRIVATE, "");
    }

    public static void setPassword(Context ctx, String password) {
        Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_PASSWORD, password);
        editor.commit();
    }

    public static String getPassword(Context ctx) {
        return getSharedPreferences(ctx).getString(PREF_PASSWORD, "");
    }

    public static void setIsFacebookLogin(Context ctx, boolean isFacebookLogin) {
        Editor editor = getSharedPreferences(ctx).edit();
        // Stored with putBoolean, so reading this key through getString would throw
        // ClassCastException; the matching getter below uses getBoolean.
        editor.putBoolean(PREF_IS_FACEBOOK_LOGIN, isFacebookLogin);
        editor.commit();
    }


    /**
     * Pairs with setIsFacebookLogin despite the different name, and returns false until that
     * setter has committed true.
     */
    public static boolean getFacebookLogin(Context ctx) {
        return getSharedPreferences(ctx).getBoolean(PREF_IS_FACEBOOK_LOGIN, false);
    }


    public static void setFacebookId(Context ctx, String facebookId) {
        Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_FACEBOOK_ID, facebookId);
        editor.commit();
    }

    public static String getFacebookId(Context ctx) {
        return getSharedPreferences(ctx).getString(PREF_FACEBOOK_ID, "");
    }


    /**
     * Capitalised unlike the other getters; it reads false until setLoggedIn(ctx, true) has
     * committed.
     */
    public static boolean IsLoggedIn(Context ctx) {
        return getSharedPreferences(ctx).getBoolean(PREF_IS_LOGGEDIN, false);
    }

    public static void setLoggedIn(Context ctx, boolean value) {
        Editor editor = getSharedPreferences(ctx).edit();
        editor.putBoolean(PREF_IS_LOGGEDIN, value);
        editor.commit();
    }

    public static void setPushNotificationStatus(Context ctx, String status) {
        Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_PUSH_NOTIFICATION_STATUS, status);
        editor.commit();
    }

    public static String getPushNotificationStatus(Context ctx) {
        return getSharedPreferences(ctx).getString(PREF_PUSH_NOTIFICATION_STATUS, "");
    }

    /**
     * The count is kept as text rather than an int, so any arithmetic on it needs parsing by the
     * caller. For example, a stored "4" parses to 4, and adding one means storing "5".
     */
    public static void setBadgeCount(Context ctx, String badgeCount) {
        Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_BADGE_COUNT, badgeCount);
        editor.commit();
    }

    public static String getBadgeCount(Context ctx) {
        // The default "0" parses to zero, so an unset count and a stored zero look the same to
        // callers.
        return getSharedPreferences(ctx).getString(PREF_BADGE_COUNT, "0");
    }

    public static void setTermsOfService(Context ctx, String terms) {
        Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_TERMS_OF_SERVICE, terms);
        editor.commit();
    }

    public static String getTermsOfService(Context ctx) {
        return getSharedPreferences(ctx).getString(PREF_TERMS_OF_SERVICE, "");
    }

    public static void setAboutUs(Context ctx, String aboutus) {
        Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_ABOUT_US, aboutus);
        editor.commit();
    }

    public static String getAboutUs(Context ctx) {
        return getSharedPreferences(ctx).getString(PREF_ABOUT_US, "");
    }

    public static void setSignUpPopup(Context context, boolean isShow) {
        Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(SHOW_SIGNUP_POPUP, isShow);
        editor.commit();
    }

    public static boolean getSignUpPopup(Context context) {
        // Defaults to false, so the popup flag reads as off until something stores true.
        return getSharedPreferences(context).getBoolean(SHOW_SIGNUP_POPUP, false);
    }

    public static void setUserStuff(Context ctx, String userstuff) {
        Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(USER_STUFF, userstuff);
        editor.commit();
    }

    public static String getUserStuff(Context ctx) {
        return getSharedPreferences(ctx).getString(USER_STUFF, "");
    }

    public static void setAmazonCode(Context ctx, String amazoncode) {
        Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(AMAZON_CODE, amazoncode);
        editor.commit();
    }

    public static String getAmazonCode(Context ctx) {
        return getSharedPreferences(ctx).getString(AMAZON_CODE, "");
    }

    /**
     * The amount lives under CODE_AMOUNT next to the code under AMAZON_CODE, but the two setters
     * are independent, so either can be updated without the other.
     */
    public static void setAmazonCodeAmount(Context ctx, String amazoncodeAmount) {
        Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(CODE_AMOUNT, amazoncodeAmount);
        editor.commit();
    }

    public static String getAmazonCodeAmount(Context ctx) {
        return getSharedPreferences(ctx).getString(CODE_AMOUNT, "");
    }

    public static void setRewardUsed(Context ctx, String rewardUsed) {
        Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(REWARD_USED, rewardUsed);
        editor.commit();
    }

    public static String getRewardUsed(Context ctx) {
        return getSharedPreferences(ctx).getString(REWARD_USED, "");
    }


    /**
     * An instance method, unlike its neighbours, so callers need an AppSharedPreferences object.
     * The flag itself still sits in the shared default store, so every instance sees the same
     * value.
     */
    public boolean wasInBackground(Context context) {
        return getSharedPreferences(context).getBoolean(WAS_IN_BACKGROUND, false);
    }

    public void setWasInBackground(Context context, boolean wasInBackground) {
        Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(WAS_IN_BACKGROUND, wasInBackground);
        editor.commit();
    }

    public static void setAppNotificationOnDeviceValue(Context ctx, int appNotificvationOnDeviceValue) {
        Editor editor = getSharedPreferences(ctx).edit();
        editor.putInt(APP_NOTIFICATION_ON_DEVICE_VALUE, appNotificvationOnDeviceValue);
        editor.commit();
    }

    public static int getAppNotificationOnDeviceValue(Context ctx) {
        // -1 is returned when nothing is stored, but a stored -1 reads the same, so callers cannot
        // tell the two apart. For example, with nothing stored it returns -1; after
        // setAppNotificationOnDeviceValue(ctx, 2) it returns 2.
        return getSharedPreferences(ctx).getInt(APP_NOTIFICATION_ON_DEVICE_VALUE, -1);
    }

    public static void setUserDetails(Context ctx, String userDetails) {
        Editor editor = getSharedPreferences(ctx).edit();
        // Holds one string as given; callers that put structured text here must parse it back
        // themselves and treat the "" default as "nothing stored".
        editor.putString(PREF_USER_DETAILS, userDetails);
        editor.commit();
    }

    public static String getUserDetails(Context ctx) {
        return getSharedPreferences(ctx).getString(PREF_USER_DETAILS, "");
    }


    public static void setIsViewedTutorialScreen(Context ctx, boolean isViewed) {
        Editor editor = getSharedPreferences(ctx).edit();
        editor.putBoolean(PREF_IS_VIEWED_TUTORIAL_SCREEN, isViewed);
        editor.commit();
    }

    public static boolean getIsViewedTutorialScreen(Context ctx) {
        // Defaults to false, so a fresh install reports the tutorial as not yet viewed.
        return getSharedPreferences(ctx).getBoolean(PREF_IS_VIEWED_TUTORIAL_SCREEN, false);
    }

    public static void setPrefBaseUrl(Context ctx, String url) {
        Editor editor = getSharedPreferences(ctx).edit();
        // Logs only the method name, not the URL, and does so before the write.
        PrintLog.debug("AppSharedPref", "setPrefBaseUrl");
        editor.putString(PREF_BASE_URL, url);
        editor.commit();
    }

    public static String getPrefBaseUrl(Context ctx) {
        // An empty result means no URL has been stored under this key; choosing a fallback is left
        // to the caller.
        return getSharedPreferences(ctx).getString(PREF_BASE_URL, "");
    }


    /*Influencers*/
    public static void setInfluencerData(Context ctx, String influencer) {
        // Takes one opaque string; any structure inside it is the caller's concern, and the getter
        // hands the same text back.
        Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_INFLUENCER_DATA, influencer);
        editor.commit();
    }

    public static String getInfluencerData(Context ctx) {
        return getSharedPreferences(ctx).getString(PREF_INFLUENCER_DATA, "");
    }


    /*Install Source Type*/
    public static void setAppInstallationSourceType(Context ctx, String value) {
        // Same single-value pattern as above; with nothing stored, the getter returns "".
        Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_APP_INSTALLATION_SOURCE_TYPE, value);
        editor.commit();
    }

    public static String getAppInstallationSourceType(Context ctx) {
        return getSharedPreferences(ctx).getString(PREF_APP_INSTALLATION_SOURCE_TYPE, "");
    }

    /*Gender*/
    public static void setAppNonOrganicUserGender(Context ctx, String value) {
        // Uses a separate key from PREF_GENDER with an empty default instead of "0", so both
        // gender entries can hold different values at once and an unset one is detectable with
        // isEmpty().
        Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_NON_ORGANIC_GENDER, value);
        editor.commit();
    }

    public static String getAppNonOrganicUserGender(Context ctx) {
        return getSharedPreferences(ctx).getString(PREF_NON_ORGANIC_GENDER, "");
    }

    /*DOB is from range*/
    public static void setAppNonOrganicIsDOBIsFromRange(Context ctx, boolean value) {
        // The boolean pairs in this and the next block default to false when unset, so "never
        // stored" and "stored false" read alike.
        Editor editor = getSharedPreferences(ctx).edit();
        editor.putBoolean(PREF_NON_ORGANIC_BIRTH_DATE_IS_FROM_RANGE, value);
        editor.commit();
    }

    public static boolean getAppNonOrganicIsDOBIsFromRange(Context ctx) {
        return getSharedPreferences(ctx).getBoolean(PREF_NON_ORGANIC_BIRTH_DATE_IS_FROM_RANGE, false);
    }

    /*Fishing selected or not*/
    public static void setAppNonOrganicIsFishingSelected(Context ctx, boolean value) {
        // Stored with putBoolean like the pair above; reading this key with a non-boolean getter
        // would throw ClassCastException.
        Editor editor = getSharedPreferences(ctx).edit();
        editor.putBoolean(PREF_NON_ORGANIC_IS_FISHING_SELECTED, value);
        editor.commit();
    }

    public static boolean getAppNonOrganicIsFishingSelected(Context ctx) {
        return getSharedPreferences(ctx).getBoolean(PREF_NON_ORGANIC_IS_FISHING_SELECTED, false);
    }
}
