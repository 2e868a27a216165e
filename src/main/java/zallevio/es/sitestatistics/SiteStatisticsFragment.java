/*
 * Builds the site statistics screen, which is a list whose separately inflated header shows
 * today's most popular video and a note about the most popular videos. onCreateView runs init,
 * setupDefaults and setupEvents in that order, because setupDefaults needs the list and header
 * widgets that init looks up. When the device is online, setupDefaults posts one request and
 * parses the JSON reply with Gson. The reply fills the header with the first of today's videos,
 * whose thumbnails can be stepped through using VideoChange. It also fills the list rows from the
 * ten most popular videos through SiteStatisticsAdapter.
 */
package zallevio.es.sitestatistics;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;

import project.library.ui.imageview.ImageButtonSelectable;
import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.base.fragment.BaseFragment;
import zallevio.es.base.googleanalytics.GoogleAnalyticsHelper;
import zallevio.es.base.internet.ConnectionDetector;
import zallevio.es.base.utils.LogUtils;
import zallevio.es.base.utils.PAsyncHttpResponseHandler;
import zallevio.es.base.utils.PlatformRequestParams;
import zallevio.es.constants.AppConstants;
import zallevio.es.main.MainActivity;
import zallevio.es.videostream.PlayVideo;

/**
 * Fragment that must be hosted by MainActivity, because setupDefaults casts getActivity() to that
 * type and would throw a ClassCastException under any other activity.
 */
public class SiteStatisticsFragment extends BaseFragment {

    /**
     * This is the main parent view for everything displayed in the screen
     */
    private View rooView;
    /**
     * Header layout inflated on its own and added to the list as a header view, so its widgets
     * scroll together with the list rows.
     */
    private View headerView;
    private ListView siteStatisticsListView;
    /**
     * Rows handed to SiteStatisticsAdapter, filled by copying each element of the ten most popular
     * videos from a successful reply.
     */
    private ArrayList<SiteStatisticsDataParser.PopularVideos> mPopularVideosList;
    private SiteStatisticsAdapter siteStatisticsAdapter;


    public ProgressBar videoprogressbar;
    public ImageView imageview ;
    public TextViewFonted txt_videoname ;
    public TextViewFonted descText ;
    public ImageButtonSelectable btnNext ;
    public ImageButtonSelectable btnPrevious ;
    public TextViewFonted imageno;
    public TextViewFonted totalcount;
    public RelativeLayout listitemLayout;
    public LinearLayout layoutListItems;
    public View whiteView ;
    public View topView ;
    public View bigTopView ;
    public View bottomView ;
    public View bigBottomView ;
    private MainActivity mainActivity;
    public TextViewFonted no_popular_video_today;
    public RelativeLayout no_popular_video_today_layout;
    private LinearLayout layoutAnswerEmpView;
    public TextViewFonted txtMostPopularVideosHistory,totalViewHistory;
    private TextViewFonted txtNoPopularVideosHistory;



    /**
     * Holds the 1-based thumbnail position and the thumbnail count for the header video. It stays
     * (-1,-1) until a reply with at least one video for today replaces it. The button listeners
     * read this field on every click, so they always see the latest instance.
     */
    private VideoChange videoChange ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // No parent is passed, so the inflated view is not attached here; the framework attaches
        // the returned view to the container.
        this.rooView = inflater.inflate(R.layout.fragment_statistics, null);
        this.headerView = inflater.inflate(R.layout.fragment_statistics_header_view,null);
        // init must come first: setupDefaults adds headerView to siteStatisticsListView, and the
        // response callback writes into the header widgets that init finds.
        init();
        setupDefaults();
        setupEvents();
        return rooView;
    }

    /**
     * This will initialize all the widgets related to this fragment.
     */
    private void init() {
        this.siteStatisticsListView = (ListView) rooView.findViewById(R.id.statisticsList);
        this.mPopularVideosList = new ArrayList<>();
        this.videoChange = new VideoChange(-1,-1);
        this.imageview = (ImageView) headerView.findViewById(R.id.img_video_thumbs);
        this.txt_videoname= (TextViewFonted) headerView.findViewById(R.id.txt_videoname);
        this.descText= (TextViewFonted) headerView.findViewById(R.id.txt_videocontent);
        this.btnNext = (ImageButtonSelectable) headerView.findViewById(R.id.btn_next);
        this.btnPrevious = (ImageButtonSelectable) headerView.findViewById(R.id.btn_previous);
        this.imageno = (TextViewFonted) headerView.findViewById(R.id.text_imageno);
        this.totalcount = (TextViewFonted) headerView.findViewById(R.id.text_imagetotalno);
        this.listitemLayout = (RelativeLayout) headerView.findViewById(R.id.listitemlayout);
        this.videoprogressbar= (ProgressBar)headerView.findViewById(R.id.videoprogressbar);
        this.whiteView = headerView.findViewById(R.id.whiteView);
        this.topView = headerView.findViewById(R.id.topView);
        this.bottomView = headerView.findViewById(R.id.bottomView);
        this.bigTopView = headerView.findViewById(R.id.bigTopView);
        this.bigBottomView = headerView.findViewById(R.id.bigBottomView);
        this.layoutListItems = (LinearLayout) headerView.findViewById(R.id.layoutItems);
        this.totalcount = (TextViewFonted) headerView.findViewById(R.id.text_imagetotalno);
        this.txtNoPopularVideosHistory= (TextViewFonted) headerView.findViewById(R.id.txtNoPopularVideosHistory);
        this.layoutAnswerEmpView = (LinearLayout) headerView.findViewById(R.id.emptyAnswerLayout);
        this.txtMostPopularVideosHistory = (TextViewFonted) headerView.findViewById(R.id.txtMostPopularVideosHistory);
        this.no_popular_video_today  = (TextViewFonted) headerView.findViewById(R.id.no_popular_video_today);
        this.no_popular_video_today_layout  = (RelativeLayout) headerView.findViewById(R.id.no_popular_video_today_layout);
        this.totalViewHistory  = (TextViewFonted) headerView.findViewById(R.id.txtViewscount);

        // Registers an analytics tracker for this screen under the name "Statistics".
        GoogleAnalyticsHelper googleAnalyticsHelper = new GoogleAnalyticsHelper();
        googleAnalyticsHelper.getDefaultTracker(getActivity(),"Statistics");
    }

    /**
     * This will setup the default and initial actions or configuration which
     * will be done for this fragment.
     */
    private void setupDefaults() {
        // The layout-hide-navigation flag is applied only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            siteStatisticsListView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
        // Tells the host activity to show its search without a filter and sets the screen title.
        mainActivity = ((MainActivity) getActivity());
        mainActivity.setSearchWithoutFilter();
        mainActivity.setTitle(getString(R.string.title_statistics));
        // The header is added before any adapter exists, since setAdapter runs only later in the
        // response callback. On platform versions before KitKat, headers had to be added before
        // setAdapter.
        siteStatisticsListView.addHeaderView(headerView);
        // Without a connection no request is sent. The list then keeps no adapter, and the header
        // shows only its layout defaults.
        if (ConnectionDetector
                .isAppConnectedToInternet(getActivity())) {
            infrqncyTaskSiteStatistics();
        }
    }

    /**
     * This will setup the events of all the widgets for this fragment
     */
    private void setupEvents() {


    }

    /**
     * Posts the platform request parameters to the statistics URL. PAsyncHttpResponseHandler hands
     * the reply body to onSuccess as a string, and all of the UI binding for this screen happens
     * inside that callback.
     */
    private void infrqncyTaskSiteStatistics() {
        AsyncHttpClient asynkHttpClient = new AsyncHttpClient();
        PlatformRequestParams androidRequestParams = new PlatformRequestParams(getActivity());
        asynkHttpClient.post(AppConstants.INFRQNCY_STATISTICS_URL,
                androidRequestParams, new PAsyncHttpResponseHandler(getActivity()) {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        LogUtils.WHAT_IS_IN_BACKGROUND(content);
                        Gson gson = new Gson();
                        // The whole reply body is mapped onto SiteStatisticsDataParser. Its
                        // getters supply the status, both video lists and the empty-list messages
                        // used below.
                        final SiteStatisticsDataParser siteStatisticsDataParser = gson.fromJson(content, SiteStatisticsDataParser.class);

                        // A status code of "1" means success. Otherwise an error code of "1003"
                        // means the session has ended and shows the logout alert, and any other
                        // code leaves the screen unchanged.
                        if (siteStatisticsDataParser
                                .getStatus_code().equalsIgnoreCase(
                                        "1")) {
                            for (int index = 0; index < siteStatisticsDataParser
                                    .getTen_mostpopular_videos().size(); index++) {
                                mPopularVideosList.add(siteStatisticsDataParser
                                        .getTen_mostpopular_videos().get(index));
                            }


                            // getActivity() returns null once the fragment is detached, so the
                            // title text is set only while the fragment is added.
                            if (isAdded()) {
                                txtMostPopularVideosHistory
                                        .setText(getActivity().getString(R.string.
                                                most_popular_videos_today));
                            }

                            // When there is no video for today, the server's message is shown in
                            // its own layout and the video card is hidden.
                            if(siteStatisticsDataParser.getToday_popular_videos().size()==0){

                                    no_popular_video_today_layout.setVisibility(View.VISIBLE);
                                no_popular_video_today.setText(siteStatisticsDataParser.getToday_popular_message());
                                listitemLayout.setVisibility(View.GONE);
                                Log.e("test","Size zero");
                            }else
                                {
                                Log.e("test","Size not zero");
                                no_popular_video_today_layout.setVisibility(View.GONE);
                                listitemLayout.setVisibility(View.VISIBLE);

                                // Positions are 1-based and span the thumbnails of the first video
                                // only. For example, 3 thumbnails give positions 1 to 3, which map
                                // to list indexes 0 to 2.
                                videoChange = new VideoChange(1,siteStatisticsDataParser.getToday_popular_videos().get(0).
                                        getSong_youtube_thumb_img().size());

                                final AQuery aQuery = new AQuery(getActivity());
                                txt_videoname.setText(siteStatisticsDataParser.getToday_popular_videos().get(0)
                                        .getSong_youtube_title());
                                descText.setText(siteStatisticsDataParser.getToday_popular_videos().get(0)
                                        .getSong_youtube_desc());

                                // Shows the thumbnail at index position-1, which is 0 here. The
                                // two true flags enable AQuery's memory and file caching, the
                                // image fades in when it comes from the network, and the progress
                                // bar shows while it loads.
                                aQuery.id(imageview).progress(videoprogressbar).image(siteStatisticsDataParser.getToday_popular_videos().get(0)
                                        .getSong_youtube_thumb_img().get(videoChange.getCurrentPosition()-1), true, true, 0, 0,
                                        null, AQuery.FADE_IN_NETWORK, 0);

                                // The counter labels start as "1" and the thumbnail count, for
                                // example "1" and "3".
                                imageno.setText("" + videoChange.getCurrentPosition());
                                totalcount.setText("" + videoChange.getTotalPosition());
                                    // The view count belongs to the first of today's videos and is
                                    // suffixed with " views".
                                    totalViewHistory.setText(siteStatisticsDataParser.getToday_popular_videos().get(0)
                                            .getView_count()+" views");

                                // Steps back only when the position is at least 2. From position 2
                                // it loads index 0, shows "1" and stores 1. At position 1 a click
                                // does nothing.
                                btnPrevious.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (videoChange.getCurrentPosition() - 1 > 0) {
                                            // The image is requested before the position is
                                            // updated, so the index is the current position minus
                                            // two: one step back, converted to 0-based.
                                            aQuery.id(imageview).progress(videoprogressbar).image(siteStatisticsDataParser.getToday_popular_videos().get(0)
                                                            .getSong_youtube_thumb_img().get(videoChange.getCurrentPosition() - 1 - 1), true, true, 0, 0,
                                                    null, AQuery.FADE_IN_NETWORK, 0);
                                            imageno.setText("" + (videoChange.getCurrentPosition() - 1));
                                            videoChange.setCurrentPosition(videoChange.getCurrentPosition() - 1);
                                        }
                                    }
                                });

                                // Steps forward only while the next position does not exceed the
                                // total. With position 2 of 3, it loads index 2, shows "3" and
                                // stores 3. At 3 a click does nothing.
                                btnNext.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        if (videoChange.getCurrentPosition() + 1 <= videoChange.getTotalPosition()) {

                                            aQuery.id(imageview).progress(videoprogressbar).image(siteStatisticsDataParser.getToday_popular_videos().get(0)
                                                            .getSong_youtube_thumb_img().get(videoChange.getCurrentPosition() - 1 + 1), true, true, 0, 0,
                                                    null, AQuery.FADE_IN_NETWORK, 0);
                                            imageno.setText("" + (videoChange.getCurrentPosition() + 1));
                                            videoChange.setCurrentPosition(videoChange.getCurrentPosition() + 1);
                                        }
                                    }
                                });

                                // Tapping the thumbnail opens PlayVideo for the first video of
                                // today, passing its id as the "videoID" extra. The tap is ignored
                                // while offline.
                                imageview.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (ConnectionDetector
                                                .isAppConnectedToInternet(getActivity())) {

                                            Intent i = new Intent(getActivity(), PlayVideo.class);
                                            i.putExtra("videoID", siteStatisticsDataParser.getToday_popular_videos().get(0).getVideo_id());
                                            startActivity(i);

                                        }
                                    }
                                });

                                listitemLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                            }

                            // When the ten most popular list is empty, the server's message
                            // replaces the list area in the header. Otherwise that message layout
                            // is hidden.
                            if (mPopularVideosList.size() == 0) {
                                layoutAnswerEmpView.setVisibility(View.VISIBLE);
                                txtNoPopularVideosHistory
                                        .setText(siteStatisticsDataParser.getTen_mostpopular_message());

                            } else {

                                layoutAnswerEmpView.setVisibility(View.GONE);
                            }

                            // The adapter is created once per successful reply and also receives
                            // this fragment. Setting it after the header was added keeps the
                            // header above the rows.
                            siteStatisticsAdapter = new SiteStatisticsAdapter(getActivity(), mPopularVideosList, SiteStatisticsFragment.this);
                            siteStatisticsListView.setAdapter(siteStatisticsAdapter);

                        } else if (siteStatisticsDataParser
                                .getError_code().equalsIgnoreCase(
                                        "1003")) {
                            // session out
                            showLogoutAlert();
                        }
                    }

                });
    }
    /**
     * Mutable cursor over the header video's thumbnails. currentPosition is 1-based and kept
     * between 1 and totalPosition by the button listeners. The enclosing fragment can call its
     * private accessors because Java grants an outer class access to its nested class's private
     * members.
     */
    public class VideoChange{
        int currentPosition ;
        int totalPosition ;
        /**
         * The values are stored exactly as given. The fragment passes (-1,-1) before any data
         * arrives, and 1 with the thumbnail count once today's video is known.
         */
        public VideoChange(int currentPosition, int totalPosition){
            this.currentPosition = currentPosition ;
            this.totalPosition = totalPosition ;
        }
        private int getCurrentPosition() {
            return currentPosition;
        }

        private void setCurrentPosition(int currentPosition) {
            this.currentPosition = currentPosition;
        }

        private int getTotalPosition() {
            return totalPosition;
        }

        private void setTotalPosition(int totalPosition) {
            this.totalPosition = totalPosition;
        }

    }

}
