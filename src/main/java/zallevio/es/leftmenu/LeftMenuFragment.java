/*
 * Builds the app's side menu: a grid of four sections (My Zallevio.es, My Network, The App,
 * Logout) above a list of the open section's entries, and opens a fragment in MainActivity when an
 * entry is tapped. A grid tap stores the section in selectedPosition and refills the shared
 * dataList, which the entry adapter holds by reference. An entry tap is then routed by that stored
 * section plus the tapped row. onCreateView must run init, then setupDefaults, then setUpEvents,
 * because each step uses views or lists the one before creates. Logout keeps the previous section
 * on screen behind a confirmation dialog; confirming clears the stored user data and starts the
 * welcome screen.
 */
package zallevio.es.leftmenu;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import project.library.ui.alertdialog.UIAlertDialog;
import project.library.ui.imageview.RoundedImageView;

import zallevio.es.R;
import zallevio.es.about.AboutFragment;
import zallevio.es.alert.AlertDialogSelector;
import zallevio.es.base.utils.Capitalize;
import zallevio.es.base.utils.LogUtils;
import zallevio.es.constants.AppConstants;
import zallevio.es.main.MainActivity;
import zallevio.es.messagelisting.MessageListFragment;
import zallevio.es.network.NetworksFragment;
import zallevio.es.profile.ProfileSettingFragment;
import zallevio.es.search.SearchVideoFragment;
import zallevio.es.sharedpreferences.AppSharedPreferences;
import zallevio.es.splash.StaticContentParser;
import zallevio.es.stuff.StuffFragment;
import zallevio.es.tabs.TabsFragmentList;
import zallevio.es.termsofservice.TermsOfServiceFragmentNoAct;
import zallevio.es.tutorial.TutorialViewPagerFragment;
import zallevio.es.welcome.WelcomeActivity1;

public class LeftMenuFragment extends Fragment {

    private AlertDialog.Builder alertDialogBuilder;
    private AlertDialog alertDialog;

    /**
     * Section rows shown in the grid, filled by populateList in the order that fixes the section
     * indices.
     */
    private ArrayList<LeftMenuBean> info;
    private GridView list;
    private View rootView;
    private LeftMenuAdapter adapter;
    /**
     * Adapter for the entry list. It holds dataList itself, so clearing and refilling dataList
     * changes what it shows once it is notified.
     */
    private LeftSubMenuItemAdapter dataAdapter;
    private TextView headerText , emailText;
    private AQuery aQuery;
    private Intent leftMenuIntent;
    private ProgressBar progressBar;
    private RoundedImageView image;
    private ListView listView;
    /**
     * Static content taken from the activity's intent in init. It is null when the intent carries
     * none, and it is passed on to the tutorial and, at logout, to the welcome screen.
     */
    private StaticContentParser staticContentParser;
    /**
     * Index of the open grid section, 0 to 3. The entry list's click handler switches on it, so it
     * decides which screen a given row opens. While the logout dialog is up it holds 3.
     */
    private int selectedPosition = 0;
    /**
     * Last tapped entry row, or -1 for none; handed to the entry adapter to colour that row.
     */
    private int selectedSubMenu = -1;
    /**
     * Entry texts for the open section, one list object for the fragment's life; the grid handler
     * clears and refills it rather than replacing it.
     */
    private ArrayList<String> dataList;
    private UIAlertDialog uiAlertDialog;
    private int prevSelectedPosition = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Initialises the Facebook SDK before logout can touch AccessToken.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        uiAlertDialog = new UIAlertDialog();
        uiAlertDialog.init(getActivity());
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_left_menu, null);
        // init must come first: it finds the views and creates info, which setupDefaults then
        // gives to the adapters.
        init();
        setupDefaults();
        setUpEvents();
        return rootView;
    }

    private void setupDefaults() {

        // The initial entries repeat the grid handler's section 0 list. The entry adapter's header
        // row 0, badge row 4 and icon row 6, and the Shares cases in the entry handler, all count
        // on these positions.
        dataList = new ArrayList<String>();
        dataList.add("Shares");
        dataList.add("   My Shares");
        dataList.add("   My Sharers");
        dataList.add("   Global Shares");
        dataList.add("Messages");
        dataList.add("Profile");
        dataList.add("Stuff");

        // The grid adapter gets info while it is still empty; populateList fills that same list
        // afterwards and notifies.
        adapter = new LeftMenuAdapter(getActivity().getApplicationContext(),
                R.layout.fragment_left_menu_list_elements,selectedPosition,info);
        dataAdapter = new LeftSubMenuItemAdapter(getActivity(), dataList);
        list.setAdapter(adapter);

        listView.setAdapter(dataAdapter);
        populateList();
        setUserData();
    }

    private void init() {

        leftMenuIntent = getActivity().getIntent();
        // Without this extra, staticContentParser stays null, and null is what later reaches the
        // tutorial and the welcome screen.
        if(leftMenuIntent.getSerializableExtra("STATIC_CONTENT") != null){
            staticContentParser = (StaticContentParser) leftMenuIntent.getSerializableExtra("STATIC_CONTENT");
        }

        aQuery = new AQuery(getActivity());
        alertDialogBuilder = new AlertDialog.Builder(getActivity());
        list = (GridView) rootView.findViewById(R.id.list);
        headerText = (TextView) rootView.findViewById(R.id.headerText);
        emailText = (TextView) rootView.findViewById(R.id.emailText);
        image = (RoundedImageView) rootView.findViewById(R.id.image);
        progressBar = (ProgressBar)rootView.findViewById(R.id.progressBar);
        listView = (ListView) rootView.findViewById(R.id.expand_left_menu);

        info = new ArrayList<LeftMenuBean>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            list.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
    }

    private void setUpEvents() {
        list.setOnItemClickListener(onItemClickListener);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Stays null for rows that open no screen, such as the Shares header row 0,
                // Contact Us, or a row with no case. Then there is no switch and no tracking
                // event.
                Fragment newContent = null;
                selectedSubMenu = position;

                // Routes by the open section, then by the tapped row. Row numbers are indexes into
                // dataList, so in section 0 rows 4 to 6 are Messages, Profile and Stuff, not
                // sub-tabs.
                switch (selectedPosition) {
                    case 0: /* Shares */

                        switch (position) {
                            case 1:
                                // The three Shares entries set the shared tab flag and pass 1, 2
                                // or 3 to TabsFragmentList in list order; for example, row 1 My
                                // Shares gives 1.
                                AppConstants.isTabSelected = true;
                                newContent = new TabsFragmentList(1);
                                break;

                            case 2:
                                AppConstants.isTabSelected = true;
                                newContent = new TabsFragmentList(2);
                                break;

                            case 3:
                                AppConstants.isTabSelected = true;
                                newContent = new TabsFragmentList(3);
                                break;

                            case 4: /* Messages */
                                newContent = new MessageListFragment();
                                Bundle bundleMessages = new Bundle();
                                bundleMessages.putBoolean("bundle_is_notified_for_messages", false);
                                newContent.setArguments(bundleMessages);
                                break;

                            case 5: /* Profile */
                                newContent = new ProfileSettingFragment();
                                break;

                            case 6: /* Stuff */
                                newContent = new StuffFragment();
                                break;

                            default:
                                break;
                        }

                        break;


                    case 1:  /* my network */

                        switch (position) {
                            case 0: /* Friends */
                                // Network rows 0 to 2 map to NetworksFragment modes 1 to 3, each
                                // with the following-notification flag false.
                                newContent = new NetworksFragment(1);
                                Bundle bundleNetworks = new Bundle();
                                bundleNetworks.putBoolean("bundle_is_notified_for_following", false);
                                newContent.setArguments(bundleNetworks);
                                break;

                            case 1: /* Following */
                                newContent = new NetworksFragment(2);
                                Bundle bundleNetworks1 = new Bundle();
                                bundleNetworks1.putBoolean("bundle_is_notified_for_following", false);
                                newContent.setArguments(bundleNetworks1);
                                break;

                            case 2: /* Followers */
                                newContent = new NetworksFragment(3);
                                Bundle bundleNetworks2 = new Bundle();
                                bundleNetworks2.putBoolean("bundle_is_notified_for_following", false);

                                newContent.setArguments(bundleNetworks2);
                                break;

                            case 3: /* Find Users */
                                newContent = new SearchVideoFragment(true);
                                break;

                            default:
                                break;
                        }
                        break;

                    case 2:  /* The App */

                        switch (position) {
                            case 0: /* Terms Of Service  */

                                newContent = new TermsOfServiceFragmentNoAct();
                                break;

                            case 1: /* Tutorial */
                                newContent = new TutorialViewPagerFragment();
                                Bundle args = new Bundle();
                                // The tutorial gets the static content read in init, which may be
                                // null.
                                args.putSerializable("STATIC_CONTENT", staticContentParser);
                                newContent.setArguments(args);
                                break;

                            case 2: /* Contact Us */

                                // Contact Us opens a mail composer instead of a fragment, so
                                // newContent stays null for this row.
                                showEmailComposer();
                                break;

                            case 3: /* About Us */

                                newContent = new AboutFragment();
                                break;

                            default:
                                break;
                        }

                        break;

                    default:
                        break;
                }

                if (newContent != null) {
                    switchFragment(newContent);
                    Map<String, Object> eventValue = new HashMap<String, Object>();
                    eventValue.put("af_level", 9);
                    eventValue.put("af_score", 100);
                    // The event name carries the opened fragment's class name, for example "Tab
                    // Clicked -- AboutFragment", with fixed af_level and af_score values.
                    AppsFlyerLib.getInstance().trackEvent(getActivity(), "Tab Clicked -- "+newContent.getClass().getSimpleName()  , eventValue);
                }

                // Runs for every row, including rows that opened nothing, so the tapped row is
                // recoloured in each case.
                dataAdapter.updateMenuItem(selectedSubMenu);

            }
        });
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Simulates a grid tap, then an entry tap. The order matters because the entry handler routes
     * by selectedPosition, which the grid tap sets. If leftMenuPos is already open, the grid
     * handler skips its work and only the entry tap takes effect.
     */
    public void setSelectedPosition(int leftMenuPos, int subMenuPos) {
        list.performItemClick(list, leftMenuPos, list.getId());
        listView.performItemClick(listView, subMenuPos, listView.getId());
    }

    /**
     * This order defines the section indices used everywhere: 0 My Zallevio.es, 1 My Network, 2 The
     * App, 3 Logout.
     */
    private void populateList() {
        info.add(new LeftMenuBean(R.drawable.default_user_photo, "My Zallevio.es", false));
        info.add(new LeftMenuBean(R.drawable.left_menu_network_selector, "My Network", false));
        info.add(new LeftMenuBean(R.drawable.left_menu_the_app_selector, "The App", false));
        info.add(new LeftMenuBean(R.drawable.left_menu_logout_selector, "Logout", false));
        // info is the list the grid adapter was built with, so notifying it is enough to show the
        // four rows.
        adapter.notifyDataSetChanged();
    }

    protected void showEmailComposer() {

        // Any app that accepts a text/plain ACTION_SEND can take this; a recipient is filled in
        // only when a contact email is known.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The static content the app holds; after a start by a link there is none yet.
        if (AppConstants.staticContentParser != null) {
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{AppConstants.staticContentParser.getContact_email()});
        }
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Contact Zallevio.es");
        emailIntent.setType("text/plain");
        startActivity(emailIntent);
    }


    public void switchFragment(Fragment fragment) {
        // Does nothing when the fragment is detached or its host is not MainActivity; the tapped
        // row then only changes colour.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.switchContent(fragment);
        }
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtils.WHAT_IS_IN_BACKGROUND("position = " + position);

            // Taps on the already open section are ignored, so the entry list and its highlight
            // stay as they are.
            if (position != selectedPosition) {

            selectedPosition = position;

            // prevSelectedPosition stores the last section other than Logout, so a cancelled
            // logout can return to it.
            if(position != 3) prevSelectedPosition = selectedPosition;

            // Sections 0 to 2 refill the shared dataList in place. Logout leaves it unchanged, so
            // the previous section's entries stay on screen behind the dialog.
            switch (position) {
                case 0: {
                    dataList.clear();
                    dataList.add("Shares");
                    dataList.add("   My Shares");
                    dataList.add("   My Sharers");
                    dataList.add("   Global Shares");
                    dataList.add("Messages");
                    dataList.add("Profile");
                    dataList.add("Stuff");
                    break;
                }
                case 1: {
                    dataList.clear();
                    dataList.add("Friends");
                    dataList.add("Following");
                    dataList.add("Followers");
                    dataList.add("Find Users");
                    break;
                }
                case 2: {
                    dataList.clear();
                    dataList.add("Terms of Service");
                    dataList.add("Tutorial");
                    dataList.add("Contact Us");
                    dataList.add("About Us");
                    break;
                }
                case 3: {
                    // Reset the position to the previous one. It's a dummy menu click for displaying the logout popup.
                    position = prevSelectedPosition;
                    showLogoutAlert();
                    break;
                }
                default:
                    break;
            }
            // Uses the local position, which for Logout is the previous section. The grid and
            // entry list therefore keep showing that section while selectedPosition is 3.
            adapter.updateMenuSelection(position);
            dataAdapter.updateData(dataList , position);
            // Clears the entry highlight, since the old row index has no meaning in the new list.
            dataAdapter.updateMenuItem(-1);
            adapter.notifyDataSetChanged();

        }
        }
    };

    private void showLogoutAlert() {

        AlertDialogSelector.OpenDoubleAlertSelector(getActivity(), getString(R.string.app_name), getString(R.string.logout_alert),
                getActivity().getString(R.string.yes), getActivity().getString(R.string.no), false, new AlertDialogSelector.OnDoubleSelectorListener() {
                    @Override
                    public void onPositiveClick() {

                        // Resets each stored user field listed here: text values become empty
                        // strings, flags become false, and the install source goes back to
                        // "FromPlayStore".
                        AppSharedPreferences.setAccessToken(getActivity(), "");
                        AppSharedPreferences.setUserId(getActivity(), "");
                        AppSharedPreferences.setFirstName(getActivity(), "");
                        AppSharedPreferences.setLastName(getActivity(), "");
                        AppSharedPreferences.setProfileImage(getActivity(), "");
                        AppSharedPreferences.setGender(getActivity(), "");
                        AppSharedPreferences.setBirthDate(getActivity(), "");
                        AppSharedPreferences.setEmail(getActivity(), "");
                        AppSharedPreferences.setIsShare(getActivity(), "");
                        AppSharedPreferences.setIsFacebookShare(getActivity(), "");
                        AppSharedPreferences.setIsPrivateUser(getActivity(), "");
                        AppSharedPreferences.setIsFacebookLogin(getActivity(), false);
                        AppSharedPreferences.setFacebookId(getActivity(), "");
                        AppSharedPreferences.setPushNotificationStatus(getActivity(), "");
                        AppSharedPreferences.setLoggedIn(getActivity(), false);
                        AppSharedPreferences.setBadgeCount(getActivity(), "");
                        AppSharedPreferences.setSignUpPopup(getActivity(), false);
                        AppSharedPreferences.setAmazonCode(getActivity(), "");
                        AppSharedPreferences.setAmazonCodeAmount(getActivity(), "");
                        AppSharedPreferences.setUserStuff(getActivity(), "");
                        AppSharedPreferences.setRewardUsed(getActivity(), "");
                        AppSharedPreferences.setUserDetails(getActivity(), "");
                        AppSharedPreferences.setIsViewedTutorialScreen(getActivity(), false);
                        AppSharedPreferences.setInfluencerData(getActivity(), "");
                        AppSharedPreferences.setAppInstallationSourceType(getActivity(), "FromPlayStore");

                        //set the access token to invalid after logout
                        AccessToken.setCurrentAccessToken(null);


                        // Starts the welcome screen with the same static content and finishes the
                        // host activity, so Back cannot return to the signed-in screens.
                        leftMenuIntent = new Intent(getActivity(), WelcomeActivity1.class);
                        leftMenuIntent.putExtra("STATIC_CONTENT", staticContentParser);
                        startActivity(leftMenuIntent);
                        getActivity().finish();
                    }

                    @Override
                    public void onNegativeClick() {

                        // Restores the section the entry handler routes by; until this runs,
                        // selectedPosition is 3 and entry taps open nothing.
                        selectedPosition = prevSelectedPosition;
                        list.performItemClick(list, selectedPosition, list.getId());
                    }
                }
        );

        uiAlertDialog.stop();
    }


    public void setUserData() {
        // The progress bar is handed to AQuery below, which shows it while the photo loads.
        progressBar.setVisibility(View.VISIBLE);
        // Header shows the capitalised stored first and last names joined by one space.
        headerText.setText(Capitalize.capitalize(AppSharedPreferences.getFirstName(getActivity()))+" "+Capitalize.capitalize(AppSharedPreferences.getLastName(getActivity())));
        emailText.setText(AppSharedPreferences.getEmail(getActivity()));

        Log.e("path" , AppSharedPreferences.getProfileImage(getActivity()));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Loads the stored photo URL, trimmed, with memory and file caching on and
        // default_user_photo as the fallback image, fading in when fetched over the network.
        aQuery.id(image).progress(progressBar)
                .image(AppSharedPreferences.getProfileImage(getActivity()).toString().trim(), true, true, 0, R.drawable.default_user_photo, null, AQuery.FADE_IN_NETWORK, 0.0F);

    }

    /**
     * Reapplies the current section to the grid adapter and redraws the items, whose Messages row
     * shows the badge.
     */
    public void updateBadgeCount() {
        adapter.updateMenuSelection(selectedPosition);
        dataAdapter.notifyDataSetChanged();
    }

    /**
     * Reapplies only the grid highlight; unlike updateBadgeCount, it does not redraw the entry
     * list.
     */
    public void updateListSelection()
    {
        adapter.updateMenuSelection(selectedPosition);
    }
}
