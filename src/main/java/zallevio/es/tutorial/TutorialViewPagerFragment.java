package zallevio.es.tutorial;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import project.library.ui.button.ButtonSelectable;

import zallevio.es.R;
import zallevio.es.base.fragment.BaseFragment;
import zallevio.es.main.MainActivity;

/**
 * The tutorial's pages. Next turns the page and, on the last one, ends the tutorial; Skip ends it
 * at once. In TutorialViewPagerActivity the end opens the home screen; in MainActivity (left menu
 * "Tutorial", shown without the action bar) it goes back to the shares.
 */
public class TutorialViewPagerFragment extends BaseFragment {
	private static final int[] TITLES = {R.string.tutorial_title_1, R.string.tutorial_title_2, R.string.tutorial_title_3};
	private static final int[] TEXTS = {R.string.tutorial_text_1, R.string.tutorial_text_2, R.string.tutorial_text_3};
	private View rootView;
	private ViewPager viewPager;
	private ButtonSelectable btnSkip, btnNext;

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_tutorial, null);
		viewPager = (ViewPager) rootView.findViewById(R.id.tutorialViewPager);
		btnSkip = (ButtonSelectable) rootView.findViewById(R.id.btnSkip);
		btnNext = (ButtonSelectable) rootView.findViewById(R.id.btnNext);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return TITLES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup pager, int position) {
				View page = inflater.inflate(R.layout.tutorial_page, pager, false);
				((TextView) page.findViewById(R.id.txtTutorialTitle)).setText(TITLES[position]);
				((TextView) page.findViewById(R.id.txtTutorialText)).setText(TEXTS[position]);
				pager.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup pager, int position, Object object) {
				pager.removeView((View) object);
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				btnNext.setText(position == TITLES.length - 1 ? R.string.label_get_started : R.string.label_next);
			}
		});
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (viewPager.getCurrentItem() < TITLES.length - 1) {
					viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
				} else {
					endTutorial();
				}
			}
		});
		btnSkip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				endTutorial();
			}
		});
		return rootView;
	}

	private void endTutorial() {
		if (getActivity() instanceof MainActivity) {
			((MainActivity) getActivity()).callTabsPage();
		} else if (getActivity() instanceof TutorialViewPagerActivity) {
			((TutorialViewPagerActivity) getActivity()).openHome();
		}
	}
}
