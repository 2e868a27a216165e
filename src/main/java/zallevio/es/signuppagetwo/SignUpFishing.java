/*
 * Asks the user which outdoor activities they do, as a multi-select list of six tappable rows,
 * then moves on in the sign-up flow. Each row click goes through one shared listener into
 * setSelection, which flips the row's ImageView selected state and keeps selectedList in step with
 * it, with "none" exclusive of the other five. The Next button refuses an empty list with an
 * alert. Otherwise it goes to the media-source screen when fishing is ticked and to the tutorial
 * when it is not, forwarding the static content taken from the launching intent.
 */
package zallevio.es.signuppagetwo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import project.library.ui.button.ButtonSelectable;

import zallevio.es.R;
import zallevio.es.alert.AlertDialogSelector;
import zallevio.es.base.activities.BaseActivity;
import zallevio.es.media_source.MediaSourceUserActivity;
import zallevio.es.splash.StaticContentParser;
import zallevio.es.tutorial.TutorialViewPagerActivity;

public class SignUpFishing extends BaseActivity {
	/**
	 * Static content read from the launching intent and handed to the next screen; it stays null
	 * if the intent carried none, and is then forwarded as null.
	 */
	private StaticContentParser staticContentParser;

	public static final String NONE = "none";
	public static final String FISHING = "fishing";
	public static final String HUNTING = "hunting";
	public static final String CAMPING = "camping";
	public static final String SKIING = "skiing";
	public static final String YOGA = "yoga";

	private LinearLayout llHunting;
	private ImageView imgHunting;
	private LinearLayout llCamping;
	private ImageView imgCamping;
	private LinearLayout llFishing;
	private ImageView imgFishing;
	private LinearLayout llSkiing;
	private ImageView imgSkiing;
	private LinearLayout llYoga;
	private ImageView imgYoga;
	private LinearLayout llNoneOfTheAbove;
	private ImageView imgNoneOfTheAbove;	
	/**
	 * Raw list of the chosen values; it mirrors which check images are selected, and validate only
	 * tests whether it is empty.
	 */
	private ArrayList selectedList;
	private ButtonSelectable btnNext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_up_fishing);
		// init must run first, because setupEvent attaches listeners to the views it looks up.
		init();
		setupDefault();
		setupEvent();
	}

	private void init() {
		llHunting = (LinearLayout) findViewById(R.id.huntingCheckBoxLayout);
		llCamping = (LinearLayout) findViewById(R.id.campingCheckBoxLayout);
		llFishing = (LinearLayout) findViewById(R.id.fishingCheckBoxLayout);
		llSkiing = (LinearLayout) findViewById(R.id.skiingCheckBoxLayout);
		llYoga = (LinearLayout) findViewById(R.id.yogaCheckBoxLayout);
		llNoneOfTheAbove = (LinearLayout) findViewById(R.id.noneCheckBoxLayout);
		imgHunting = (ImageView) findViewById(R.id.huntingCheckBox);
		imgCamping = (ImageView) findViewById(R.id.campingCheckBox);
		imgFishing = (ImageView) findViewById(R.id.fishingCheckBox);
		imgSkiing = (ImageView) findViewById(R.id.skiingCheckBox);
		imgYoga = (ImageView) findViewById(R.id.yogaCheckBox);
		imgNoneOfTheAbove = (ImageView) findViewById(R.id.noneCheckBox);
		btnNext = (ButtonSelectable) findViewById(R.id.btnNext);
		selectedList = new ArrayList<String>();
	}

	private void setupDefault() {
		if (getIntent().getSerializableExtra("STATIC_CONTENT") != null) {
			staticContentParser = (StaticContentParser) getIntent().getSerializableExtra("STATIC_CONTENT");
		}
	}

	private void setupEvent() {
		llHunting.setOnClickListener(onClickListener);
		llCamping.setOnClickListener(onClickListener);
		llFishing.setOnClickListener(onClickListener);
		llSkiing.setOnClickListener(onClickListener);
		llYoga.setOnClickListener(onClickListener);
		llNoneOfTheAbove.setOnClickListener(onClickListener);

		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validate()) {
					// Routing reads the fishing image's selected state, not selectedList; the two
					// agree because setSelection always changes them together.
					if (imgFishing.isSelected()) {
						Intent intent = new Intent(SignUpFishing.this, MediaSourceUserActivity.class);
						intent.putExtra("STATIC_CONTENT", staticContentParser);
						intent.putExtra("isSignedUp", true);
						startActivity(intent);
					} else {
						Intent tutorialIntent = new Intent(SignUpFishing.this, TutorialViewPagerActivity.class);
						tutorialIntent.putExtra("STATIC_CONTENT", staticContentParser);
						tutorialIntent.putExtra("isSignedUp", true);
						startActivity(tutorialIntent);
					}
					// Finishing removes this screen from the back stack, so pressing back on the
					// next screen does not return here.
					finish();
				} else {
					// An empty list means nothing was ticked, or none was ticked and then
					// unticked; the dismiss callback does nothing, so the user stays on this
					// screen.
					AlertDialogSelector.OpenSingleAlertSelector(SignUpFishing.this, //
							getString(R.string.app_name), //
							getString(R.string.please_select_any_one), //
							getString(R.string.ok), //
							false, //
							new AlertDialogSelector.OnSingleSelectorListener() {
								@Override
								public void onOptionSelected() {
								}
							});
				}
			}
		});

	}

	private boolean validate() {
		if (selectedList.size() == 0) {
			return false;
		}
		return true;
	}

	/**
	 * Shared by all six rows; any other id falls through the switch and is ignored.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.huntingCheckBoxLayout:
				setSelection(imgHunting, HUNTING);
				break;
			case R.id.campingCheckBoxLayout:
				setSelection(imgCamping, CAMPING);
				break;
			case R.id.fishingCheckBoxLayout:
				setSelection(imgFishing, FISHING);
				break;
			case R.id.skiingCheckBoxLayout:
				setSelection(imgSkiing, SKIING);
				break;
			case R.id.yogaCheckBoxLayout:
				setSelection(imgYoga, YOGA);
				break;
			case R.id.noneCheckBoxLayout:
				setSelection(imgNoneOfTheAbove, NONE);
				break;
			}
		}
	};

	/**
	 * Toggles one option and keeps the list matching the images. Example: with hunting and yoga
	 * ticked the list is [hunting, yoga]; tapping none unticks both and leaves [none]; tapping
	 * fishing then unticks none and leaves [fishing]. The contains checks keep each value in the
	 * list at most once.
	 */
	private void setSelection(ImageView selectedView, String value) {
		if (value.equalsIgnoreCase(NONE)) {
			if (imgNoneOfTheAbove.isSelected()) {
				imgNoneOfTheAbove.setSelected(false);
				// Unticking none leaves nothing selected, because ticking it had already cleared
				// every other option.
				selectedList.clear();
			} else {
				imgHunting.setSelected(false);
				imgCamping.setSelected(false);
				imgFishing.setSelected(false);
				imgSkiing.setSelected(false);
				imgYoga.setSelected(false);
				imgNoneOfTheAbove.setSelected(true);
				selectedList.clear();
				selectedList.add(value);
			}
		} else {
			if (imgNoneOfTheAbove.isSelected()) {
				imgNoneOfTheAbove.setSelected(false);
				// Any other tap ends the none choice before the tapped option is toggled.
				selectedList.remove(NONE);
			}
			if (selectedView.isSelected()) {
				selectedView.setSelected(false);
				if (selectedList.contains(value)) {
					selectedList.remove(value);
				}
			} else {
				selectedView.setSelected(true);
				if (!selectedList.contains(value))
					selectedList.add(value);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
