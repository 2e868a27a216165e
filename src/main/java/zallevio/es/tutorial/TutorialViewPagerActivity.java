package zallevio.es.tutorial;

import android.content.Intent;
import android.os.Bundle;

import zallevio.es.R;
import zallevio.es.base.activities.BaseActivity;
import zallevio.es.main.MainActivity;
import zallevio.es.signuppagetwo.SignupSneakersQuestionOneActivity;
import zallevio.es.splash.StaticContentParser;

/**
 * The tutorial shown once after login or sign-up: TutorialViewPagerFragment's pages, then the home
 * screen with the same STATIC_CONTENT and isSignedUp extras.
 */
public class TutorialViewPagerActivity extends BaseActivity {
	private StaticContentParser staticContentParser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutorial);
		staticContentParser = (StaticContentParser) getIntent().getSerializableExtra("STATIC_CONTENT");
		if (savedInstanceState == null) {
			TutorialViewPagerFragment tutorialViewPagerFragment = new TutorialViewPagerFragment();
			Bundle args = new Bundle();
			args.putSerializable("STATIC_CONTENT", staticContentParser);
			tutorialViewPagerFragment.setArguments(args);
			getSupportFragmentManager().beginTransaction().replace(R.id.tutorial_frame, tutorialViewPagerFragment).commitAllowingStateLoss();
		}
	}

	/**
	 * The end of the tutorial; MainActivity marks it as seen.
	 */
	public void openHome() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("STATIC_CONTENT", staticContentParser);
		intent.putExtra("isSignedUp", getIntent().getBooleanExtra("isSignedUp", false));
		startActivity(intent);
		// Question one stays open when it leads here; the home screen's Back must not return to it.
		if (SignupSneakersQuestionOneActivity.signupSneakersActivityOne != null) {
			SignupSneakersQuestionOneActivity.signupSneakersActivityOne.finish();
			SignupSneakersQuestionOneActivity.signupSneakersActivityOne = null;
		}
		finish();
	}
}
