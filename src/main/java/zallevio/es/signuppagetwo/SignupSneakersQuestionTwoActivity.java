/*
 * Presents a five-answer, multi-choice signup question and then sends the user on to one of two
 * screens. Each tap on an answer row toggles the selected state of that row's image and adds or
 * removes its answer key in selectedList. The Next button works only when that list is non-empty.
 * If answer 4 or 5 is chosen it opens the media source screen; for any other answer it opens the
 * tutorial. Both screens receive the static content and an isSignedUp flag, and then the
 * question-one screen and this screen are both closed.
 */
package zallevio.es.signuppagetwo;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import project.library.ui.button.ButtonSelectable;
import project.library.ui.imageview.ImageButtonSelectable;
import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.alert.AlertDialogSelector;
import zallevio.es.base.activities.BaseSlidingFragmentActivity;
import zallevio.es.media_source.MediaSourceUserActivity;
import zallevio.es.splash.StaticContentParser;
import zallevio.es.tutorial.TutorialViewPagerActivity;

public class SignupSneakersQuestionTwoActivity extends BaseSlidingFragmentActivity {

    /**
     * Each answer row is paired with the check image that has the same number, and onClickListener
     * toggles that image when its row is tapped.
     */
    private LinearLayout lnrImgMenu, llAnswer1, llAnswer2, llAnswer3, llAnswer4, llAnswer5;
    private TextViewFonted txtQuestion;
    private ImageView imgAnswer1, imgAnswer2, imgAnswer3, imgAnswer4, imgAnswer5;
    private ButtonSelectable btnNext;
    /**
     * These are the keys stored in selectedList; the key with number N is used for row N in
     * onClickListener.
     */
    public static final String ANSWER1 = "answer1";
    public static final String ANSWER2 = "answer2";
    public static final String ANSWER3 = "answer3";
    public static final String ANSWER4 = "answer4";
    public static final String ANSWER5 = "answer5";


    private StaticContentParser staticContentParser;
    /**
     * Raw list of the answer keys that are currently selected; setSelection keeps it free of
     * duplicates, and validate looks only at its size.
     */
    private ArrayList selectedList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBehindContentView(R.layout.activity_signup_sneakers_question_two);
        setContentView(R.layout.activity_signup_sneakers_question_two);
        init();
        setupDefault();
        setupEvent();
    }

    private void init() {

        // Sliding is turned off, so the behind view cannot be dragged open and the screen behaves
        // as a plain page.
        getSlidingMenu().setSlidingEnabled(false);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));
        getSupportActionBar().setCustomView(R.layout.app_action_bar);
        Toolbar parent = (Toolbar) getSupportActionBar().getCustomView().getParent();
        // Sets the toolbar's left and right content insets to 13 pixels, so the custom bar layout
        // sits close to the edges.
        parent.setContentInsetsAbsolute(13, 13);

        lnrImgMenu = (LinearLayout) findViewById(R.id.lnr_img_menu);
        LinearLayout lnrImgSearch = (LinearLayout) findViewById(R.id.lnr_img_search);
        ImageButtonSelectable imgMenu = (ImageButtonSelectable) findViewById(R.id.imgMenu);
        TextViewFonted txtTitle = (TextViewFonted) findViewById(R.id.txtTitle);

        txtQuestion = (TextViewFonted) findViewById(R.id.txtquestion);

        txtTitle.setText(getResources().getString(R.string.title_sign_up));
        lnrImgSearch.setVisibility(View.INVISIBLE);
        imgMenu.setBackgroundResource(R.drawable.back);
        // The back row hides the soft keyboard before finishing, so the keyboard does not stay
        // open over the previous screen.
        lnrImgMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(lnrImgMenu.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                finish();
            }
        });

        llAnswer1 = (LinearLayout) findViewById(R.id.answerOneCheckBoxLayout);
        llAnswer2 = (LinearLayout) findViewById(R.id.answerTwoCheckBoxLayout);
        llAnswer3 = (LinearLayout) findViewById(R.id.answerThreeCheckBoxLayout);
        llAnswer4 = (LinearLayout) findViewById(R.id.answerFourCheckBoxLayout);
        llAnswer5 = (LinearLayout) findViewById(R.id.answerFiveCheckBoxLayout);
        imgAnswer1 = (ImageView) findViewById(R.id.answerOneCheckBox);
        imgAnswer2 = (ImageView) findViewById(R.id.answerTwoCheckBox);
        imgAnswer3 = (ImageView) findViewById(R.id.answerThreeCheckBox);
        imgAnswer4 = (ImageView) findViewById(R.id.answerFourCheckBox);
        imgAnswer5 = (ImageView) findViewById(R.id.answerFiveCheckBox);
        btnNext = (ButtonSelectable) findViewById(R.id.btnNext);
        // The list starts empty, so Next fails validation until at least one row has been tapped.
        this.selectedList = new ArrayList<>();
    }

    private void setupDefault() {

        // If this extra is missing, the field stays null and null is passed on to whichever screen
        // comes next.
        if (getIntent().getSerializableExtra("STATIC_CONTENT") != null) {
            staticContentParser = (StaticContentParser) getIntent().getSerializableExtra("STATIC_CONTENT");
        }
    }

    private void setupEvent() {

        llAnswer1.setOnClickListener(onClickListener);
        llAnswer2.setOnClickListener(onClickListener);
        llAnswer3.setOnClickListener(onClickListener);
        llAnswer4.setOnClickListener(onClickListener);

        llAnswer5.setOnClickListener(onClickListener);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate()) {
                    // Choosing answer 4 or 5 leads to the media source screen, and any other
                    // non-empty choice leads to the tutorial; for example, answers 1 and 5 go to
                    // media source, while answers 1 and 3 go to the tutorial.
                    if (imgAnswer4.isSelected() || imgAnswer5.isSelected()) {
                        Intent intent = new Intent(SignupSneakersQuestionTwoActivity.this, MediaSourceUserActivity.class);
                        intent.putExtra("STATIC_CONTENT", staticContentParser);
                        intent.putExtra("isSignedUp", true);
                        startActivity(intent);
                    } else {

                        Intent tutorialIntent = new Intent(SignupSneakersQuestionTwoActivity.this, TutorialViewPagerActivity.class);
                        tutorialIntent.putExtra("STATIC_CONTENT", staticContentParser);
                        tutorialIntent.putExtra("isSignedUp", true);
                        startActivity(tutorialIntent);
                    }
                    // The question-one screen is closed first and then this one, so pressing back
                    // from the next screen does not return into the signup questions.
                    clostPreviousActivites();
                    finish();
                } else {

                    // With nothing selected, a one-button alert asks the user to choose; its
                    // listener does nothing, so the screen stays as it is.
                    AlertDialogSelector.OpenSingleAlertSelector(SignupSneakersQuestionTwoActivity.this, getString(R.string.app_name),
                            getString(R.string.please_select_any_one), getString(R.string.ok), false, new AlertDialogSelector.OnSingleSelectorListener() {
                                @Override
                                public void onOptionSelected() {

                                }
                            });

                }
            }
        });
    }

    /**
     * Returns true as soon as at least one answer key is in selectedList.
     */
    private boolean validate() {
        return this.selectedList.size() != 0;
    }

    /**
     * One listener is shared by all five rows and picks the answer by the clicked view's id; any
     * id not listed here is ignored.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.answerOneCheckBoxLayout:
                    setSelection(imgAnswer1, ANSWER1);
                    break;
                case R.id.answerTwoCheckBoxLayout:
                    setSelection(imgAnswer2, ANSWER2);
                    break;
                case R.id.answerThreeCheckBoxLayout:
                    setSelection(imgAnswer3, ANSWER3);
                    break;
                case R.id.answerFourCheckBoxLayout:
                    setSelection(imgAnswer4, ANSWER4);
                    break;
                case R.id.answerFiveCheckBoxLayout:
                    setSelection(imgAnswer5, ANSWER5);
                    break;

            }
        }

    };

    /**
     * Flips the image's selected flag and mirrors the change in selectedList; for example, tapping
     * row 2 twice adds "answer2" and then removes it. The contains checks stop duplicates and stop
     * removal of a key that is not there.
     */
    private void setSelection(ImageView who, String item) {
        if (who.isSelected()) {
            who.setSelected(false);
            if (this.selectedList.contains(item)) {
                this.selectedList.remove(item);
            }
        } else {
            who.setSelected(true);
            if (!this.selectedList.contains(item)) {
                this.selectedList.add(item);
            }
        }
    }

    /**
     * Finishes the question-one activity through its static reference, then clears that reference
     * so it is no longer held and later calls skip it.
     */
    private void clostPreviousActivites() {

        if (SignupSneakersQuestionOneActivity.signupSneakersActivityOne != null) {

            SignupSneakersQuestionOneActivity.signupSneakersActivityOne.finish();
            SignupSneakersQuestionOneActivity.signupSneakersActivityOne = null;

        }
    }

}
