/*
 * Asks which product categories the user buys, as a six-option multi-select in which "none" is
 * exclusive of the rest, shown in a sliding-menu activity whose sliding and menu button are turned
 * off. onCreate builds the action bar, looks up the rows, underlines part of the question text and
 * reads the static content from the intent, then wires the listeners. Row taps go through one
 * listener into setSelection, which keeps the selected images and selectedList in step. Next
 * rejects an empty choice with an alert. Otherwise it goes to question two when sneakers or
 * clothing is ticked and to the tutorial when neither is, forwarding the static content.
 */
package zallevio.es.signuppagetwo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import project.library.ui.button.ButtonSelectable;
import project.library.ui.imageview.ImageButtonSelectable;
import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.alert.AlertDialogSelector;
import zallevio.es.base.activities.BaseSlidingFragmentActivity;
import zallevio.es.splash.StaticContentParser;
import zallevio.es.tutorial.TutorialViewPagerActivity;

public class SignupSneakersQuestionOneActivity extends BaseSlidingFragmentActivity {
	/**
	 * Set to the latest instance in onCreate and not cleared in this class.
	 */
	public static Activity signupSneakersActivityOne;
	/**
	 * Null when the launching intent has no static content; it is then forwarded as null.
	 */
	private StaticContentParser staticContentParser;
	private LinearLayout llKitchenWare;
	private ImageView imgKitchenWare;
	private LinearLayout llClothing;
	private ImageView imgClothing;
	private LinearLayout llSneakers;
	private ImageView imgSneakers;
	private LinearLayout llGroceries;
	private ImageView imgGroceries;
	private LinearLayout llConsumer;
	private ImageView imgConsumer;
	private LinearLayout llNoneOfTheAbove;
	private ImageView imgNoneOfTheAbove;
	private TextViewFonted txtQuestion;
	private ArrayList selectedList;
	private ButtonSelectable btnNext;
	private ActionBar ab;
	private LinearLayout lnrImgMenu;
	public static final String NONE = "none";
	public static final String KITCHENWARE = "kitchenware";
	public static final String CLOTHING = "clothing";
	public static final String SNEAKERS = "sneakers";
	public static final String GROCERIES = "groceries";
	public static final String CONSUMER = "consumer";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The behind view gets the same layout as the content, and init turns sliding off for the
		// menu.
		setBehindContentView(R.layout.activity_signup_sneakers_question_one);
		setContentView(R.layout.activity_signup_sneakers_question_one);
		signupSneakersActivityOne = this;
		// init must run before setupDefault and setupEvent, because both use the views it finds.
		init();
		setupDefault();
		setupEvent();
	}

	private void init() {
		getSlidingMenu().setSlidingEnabled(false);
		ab = getSupportActionBar();
		ab.setDisplayShowHomeEnabled(false);
		ab.setDisplayUseLogoEnabled(false);
		ab.setDisplayShowCustomEnabled(true);
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));
		ab.setCustomView(R.layout.app_action_bar);
		Toolbar parent = (Toolbar) ab.getCustomView().getParent();
		parent.setContentInsetsAbsolute(13, 13);
		lnrImgMenu = (LinearLayout) findViewById(R.id.lnr_img_menu);
		// Action bar views are kept as locals; only the menu container is kept in a field.
		LinearLayout lnrImgSearch = (LinearLayout) findViewById(R.id.lnr_img_search);
		ImageButtonSelectable imgMenu = (ImageButtonSelectable) findViewById(R.id.imgMenu);
		TextViewFonted txtTitle = (TextViewFonted) findViewById(R.id.txtTitle);
		txtTitle.setText(getResources().getString(R.string.title_sign_up));
		lnrImgSearch.setVisibility(View.INVISIBLE);
		imgMenu.setBackgroundResource(R.drawable.back);
		// The back image is set but then hidden, so the action bar shows no back button on this
		// screen.
		imgMenu.setVisibility(View.INVISIBLE);
		txtQuestion = (TextViewFonted) findViewById(R.id.txtquestion);
		llKitchenWare = (LinearLayout) findViewById(R.id.kitchenCheckBoxLayout);
		llClothing = (LinearLayout) findViewById(R.id.clothingCheckBoxLayout);
		llSneakers = (LinearLayout) findViewById(R.id.sneakersCheckBoxLayout);
		llGroceries = (LinearLayout) findViewById(R.id.groceriesCheckBoxLayout);
		llConsumer = (LinearLayout) findViewById(R.id.consumerCheckBoxLayout);
		llNoneOfTheAbove = (LinearLayout) findViewById(R.id.noneCheckBoxLayout);
		imgKitchenWare = (ImageView) findViewById(R.id.kitchenwarCheckBox);
		imgClothing = (ImageView) findViewById(R.id.clothingCheckBox);
		imgSneakers = (ImageView) findViewById(R.id.sneakersCheckBox);
		imgGroceries = (ImageView) findViewById(R.id.groceriesCheckBox);
		imgConsumer = (ImageView) findViewById(R.id.consumerCheckBox);
		imgNoneOfTheAbove = (ImageView) findViewById(R.id.noneCheckBox);
		btnNext = (ButtonSelectable) findViewById(R.id.btnNext);
		// Raw list holding the chosen values; validate only tests whether it is empty.
		selectedList = new ArrayList<String>();
	}

	private void setupDefault() {
		SpannableString spannableString = new SpannableString(getResources().getString(R.string.sign_up_sneakers_question1));
		// Underline a fixed character range of the question text
		spannableString.setSpan(new UnderlineSpan(), 61, 67, 0);
		txtQuestion.append(spannableString);
		if (getIntent().getSerializableExtra("STATIC_CONTENT") != null) {
			staticContentParser = (StaticContentParser) getIntent().getSerializableExtra("STATIC_CONTENT");
		}
	}

	private void setupEvent() {
		llKitchenWare.setOnClickListener(onClickListener);
		llClothing.setOnClickListener(onClickListener);
		llSneakers.setOnClickListener(onClickListener);
		llGroceries.setOnClickListener(onClickListener);
		llConsumer.setOnClickListener(onClickListener);
		llNoneOfTheAbove.setOnClickListener(onClickListener);
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validate()) {
					// Routing reads the image states, which setSelection keeps in line with the
					// list. Example: ticking clothing and groceries goes to question two, while
					// ticking only groceries goes to the tutorial.
					if (imgSneakers.isSelected() || imgClothing.isSelected()) {
						Intent intent = new Intent(SignupSneakersQuestionOneActivity.this, SignupSneakersQuestionTwoActivity.class);
						intent.putExtra("STATIC_CONTENT", staticContentParser);
						intent.putExtra("isSignedUp", true);
						// No finish() follows either start, so this screen stays on the back stack
						// beneath the next one.
						startActivity(intent);
					} else {
						Intent tutorialIntent = new Intent(SignupSneakersQuestionOneActivity.this, TutorialViewPagerActivity.class);
						tutorialIntent.putExtra("STATIC_CONTENT", staticContentParser);
						tutorialIntent.putExtra("isSignedUp", true);
						startActivity(tutorialIntent);
					}
				} else {
					// Reached only with an empty list; the dismiss callback does nothing, so the
					// user stays here to make a choice.
					AlertDialogSelector.OpenSingleAlertSelector(SignupSneakersQuestionOneActivity.this, //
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
	 * Any id not listed in the switch is ignored.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.noneCheckBoxLayout:
					setSelection(imgNoneOfTheAbove, NONE);
					break;
				case R.id.kitchenCheckBoxLayout:
					setSelection(imgKitchenWare, KITCHENWARE);
					break;
				case R.id.clothingCheckBoxLayout:
					setSelection(imgClothing, CLOTHING);
					break;
				case R.id.sneakersCheckBoxLayout:
					setSelection(imgSneakers, SNEAKERS);
					break;
				case R.id.groceriesCheckBoxLayout:
					setSelection(imgGroceries, GROCERIES);
					break;
				case R.id.consumerCheckBoxLayout:
					setSelection(imgConsumer, CONSUMER);
					break;
			}
		}
	};

	/**
	 * Toggles one option. Tapping none while it is off unticks the other five and leaves the list
	 * as [none]; tapping it while it is on clears the list. Tapping any other option first drops
	 * none and then flips that option, so with [none] a tap on sneakers gives [sneakers].
	 */
	private void setSelection(ImageView selectableView, String value) {
		if (value.equalsIgnoreCase(NONE)) {
			if (imgNoneOfTheAbove.isSelected()) {
				imgNoneOfTheAbove.setSelected(false);
				selectedList.clear();
			} else {
				imgKitchenWare.setSelected(false);
				imgClothing.setSelected(false);
				imgSneakers.setSelected(false);
				imgGroceries.setSelected(false);
				imgConsumer.setSelected(false);
				imgNoneOfTheAbove.setSelected(true);
				selectedList.clear();
				selectedList.add(value);
			}
		} else {
			if (imgNoneOfTheAbove.isSelected()) {
				imgNoneOfTheAbove.setSelected(false);
				selectedList.remove(NONE);
			}
			if (selectableView.isSelected()) {
				selectableView.setSelected(false);
				if (selectedList.contains(value)) {
					selectedList.remove(value);
				}
			} else {
				selectableView.setSelected(true);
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
