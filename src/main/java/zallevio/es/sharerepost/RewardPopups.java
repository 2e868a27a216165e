/*
 * Turns the server's answer to a share or repost into a fixed chain of dialogs that ends by
 * closing the post screens. shareAnswer makes the response handler. On success, showAfterShare
 * shows the message and builds the listener that closes everything, then show, showHashTag and
 * showAdvertiser each open their dialog or pass straight to the next step. Each dialog's close
 * control calls the next step, and the last one calls the listener. No state is kept between
 * calls; the activity, parser and listener travel as arguments.
 */
package zallevio.es.sharerepost;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import project.library.ui.autofit_textview.AutofitTextView;
import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.alert.AlertDialogSelector;
import zallevio.es.base.fragment.BaseFragment;
import zallevio.es.base.utils.PAsyncHttpResponseHandler;
import zallevio.es.constants.AppConstants;
import zallevio.es.sharedpreferences.AppSharedPreferences;

/**
 * The reward pop-ups a share or repost answer carries (ShareRePostParser), one after the other
 * as in the sign-up's media-source post: the Amazon code (is_show_popup), the campaign hashtag
 * (is_show_hashtag_popup) and the advertiser's reward (advertiser_is_show_popup), which the user
 * may add to the wallet (INFRQNCY_ADD_TO_WALLET). Closing the last one, or none to show, ends the
 * chain.
 */
public class RewardPopups {

	/**
	 * Called at the end of the chain, from whichever step ends it.
	 */
	private interface OnRewardPopupsListener {
		void onPopupsClosed();
	}

	/**
	 * The answer to a new post or repost sent from this fragment: the pop-ups below on success,
	 * the logout alert on error 1003, else the server's message.
	 */
	public static PAsyncHttpResponseHandler shareAnswer(final BaseFragment fragment) {
		return new PAsyncHttpResponseHandler(fragment.getActivity()) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				Activity activity = fragment.getActivity();
				// The answer may arrive after the screen has closed; then nothing is shown.
				if (activity == null || activity.isFinishing()) {
					return;
				}
				ShareRePostParser shareRePostParser = new Gson().fromJson(response, ShareRePostParser.class);
				// Status "1" opens the chain, error "1003" ends the session through the fragment's
				// logout alert, and anything else shows the server's message.
				if (shareRePostParser.getStatus_code().equalsIgnoreCase("1")) {
					showAfterShare(activity, shareRePostParser);
				} else if ("1003".equalsIgnoreCase(shareRePostParser.getError_code())) {
					fragment.showLogoutAlert();
				} else {
					AlertDialogSelector.OpenSingleAlertSelector(activity, activity.getString(R.string.app_name),
							shareRePostParser.getMessage(), activity.getString(R.string.ok), false, null);
				}
			}
		};
	}

	/**
	 * After a share or repost: the server's message, the reward pop-ups, then the post screens
	 * close ("close_all_for_reposts", RESULT_OK to the caller), the feeds are told
	 * ("update_user_posts") and the home screen opens My Shares.
	 */
	private static void showAfterShare(final Activity activity, final ShareRePostParser parser) {
		// Closing order: the post screens are told to close, the feeds to refresh, the caller gets
		// RESULT_OK, and this activity finishes.
		final OnRewardPopupsListener closeShare = new OnRewardPopupsListener() {
			@Override
			public void onPopupsClosed() {
				LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(AppConstants.CLOSE_ALL_FOR_REPOSTS));
				LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(AppConstants.UPDATE_USER_POSTS));
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
				// the home screen shows My Shares, the new post first
				if (AppConstants.mainActivity != null && !AppConstants.mainActivity.isFinishing()) {
					AppConstants.mainActivity.selectTabsMenuByDefault();
				}
			}
		};
		AlertDialogSelector.OpenSingleAlertBackCancelableSelector(activity, activity.getString(R.string.app_name),
				parser.getMessage(), activity.getString(R.string.ok), false, new AlertDialogSelector.OnSingleSelectorListener() {
					@Override
					public void onOptionSelected() {
						// The chain starts only after the message's OK is pressed.
						show(activity, parser, closeShare);
					}
				});
	}

	/**
	 * Step one: the Amazon code when is_show_popup is "1", else straight to step two; any other
	 * value, null included, skips the dialog.
	 */
	private static void show(Activity activity, ShareRePostParser parser, OnRewardPopupsListener listener) {
		if ("1".equals(parser.getIs_show_popup())) {
			showAmazonDialog(activity, parser, listener);
		} else {
			showHashTag(activity, parser, listener);
		}
	}

	/**
	 * Step two: the hashtag dialog when its flag is "1", else step three.
	 */
	private static void showHashTag(Activity activity, ShareRePostParser parser, OnRewardPopupsListener listener) {
		if ("1".equals(parser.getIs_show_hashtag_popup())) {
			showHashTagDialog(activity, parser, listener);
		} else {
			showAdvertiser(activity, parser, listener);
		}
	}

	/**
	 * Step three: the advertiser dialog when its flag is "1", else the chain ends here.
	 */
	private static void showAdvertiser(Activity activity, ShareRePostParser parser, OnRewardPopupsListener listener) {
		if ("1".equals(parser.getAdvertiser_is_show_popup())) {
			showAdvertiserDialog(activity, parser, listener);
		} else {
			listener.onPopupsClosed();
		}
	}

	/**
	 * Builds a dialog with no title and a transparent window, already shown, for each step.
	 */
	private static Dialog dialog(Activity activity, int layout) {
		Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(layout);
		// Not cancelable, so Back or a tap outside cannot close it without moving the chain on.
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	private static boolean hasText(String text) {
		// The literal text "null" counts as empty too, so "null" from the server hides a field as
		// null would.
		return text != null && !text.equals("") && !text.equalsIgnoreCase("null");
	}

	private static void showAmazonDialog(final Activity activity, final ShareRePostParser parser, final OnRewardPopupsListener listener) {
		final Dialog dialog = dialog(activity, R.layout.amazon_popup);
		TextViewFonted txtCost = (TextViewFonted) dialog.findViewById(R.id.txtcost);
		TextViewFonted txtAmazonCode = (TextViewFonted) dialog.findViewById(R.id.txt_amazon_code);
		// With no code, "XXX-XXX" is shown in its place.
		txtAmazonCode.setText(hasText(parser.getAmazon_code()) ? parser.getAmazon_code() : "XXX-XXX");
		if (hasText(parser.getCode_amount())) {
			// Example: a code amount of "25" shows as "$25.00"; with no amount the layout's text
			// stays.
			txtCost.setText("$" + parser.getCode_amount() + ".00");
		}
		dialog.findViewById(R.id.closeIcon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the next step opens, so only one pop-up shows at
				// a time.
				dialog.dismiss();
				showHashTag(activity, parser, listener);
			}
		});
	}

	private static void showHashTagDialog(final Activity activity, final ShareRePostParser parser, final OnRewardPopupsListener listener) {
		final Dialog dialog = dialog(activity, R.layout.hashtag_popup);
		ImageView imgHashTagLogo = (ImageView) dialog.findViewById(R.id.img_hash_tag_logo);
		ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progressbar);
		TextView txtShippingCode = (TextView) dialog.findViewById(R.id.txt_shipping_code);
		if (hasText(parser.getInfluencer_code())) {
			txtShippingCode.setText("Code: " + parser.getInfluencer_code());
		} else {
			txtShippingCode.setVisibility(View.GONE);
		}
		if (hasText(parser.getHashtag_banner())) {
			// The banner loads from its URL with the progress bar shown until it arrives.
			new AQuery(activity).id(imgHashTagLogo).progress(progressBar)
					.image(parser.getHashtag_banner(), true, true, 0, 0, null, AQuery.FADE_IN_NETWORK, 0);
		} else {
			imgHashTagLogo.setVisibility(View.GONE);
		}
		dialog.findViewById(R.id.closeIcon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showAdvertiser(activity, parser, listener);
			}
		});
	}

	private static void showAdvertiserDialog(final Activity activity, final ShareRePostParser parser, final OnRewardPopupsListener listener) {
		final Dialog dialog = dialog(activity, R.layout.advertiser_popup);
		ImageView imgAdvertiserLogo = (ImageView) dialog.findViewById(R.id.img_advertiser_logo);
		ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progressbar);
		AutofitTextView txtSaveForShipping = (AutofitTextView) dialog.findViewById(R.id.txt_save_for_shipping);
		TextView txtShippingCode = (TextView) dialog.findViewById(R.id.txt_shipping_code);
		if (hasText(parser.getAdvertiser_image())) {
			new AQuery(activity).id(imgAdvertiserLogo).progress(progressBar)
					.image(parser.getAdvertiser_image(), true, true, 0, 0, null, AQuery.FADE_IN_NETWORK, 0);
		} else {
			imgAdvertiserLogo.setVisibility(View.GONE);
		}
		if (hasText(parser.getAdvertiser_code_name())) {
			txtSaveForShipping.setText(parser.getAdvertiser_code_name());
		} else {
			txtSaveForShipping.setVisibility(View.GONE);
		}
		if (hasText(parser.getAdvertiser_code())) {
			txtShippingCode.setText("Code: " + parser.getAdvertiser_code());
		} else {
			txtShippingCode.setVisibility(View.GONE);
		}

		// The wallet text and the close icon ask the same question: Yes adds the reward.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No ends the chain at once; Yes first adds the reward to the wallet.
				AlertDialogSelector.OpenDoubleAlertSelector(activity, "", activity.getString(R.string.do_you_want_to_add_this_to_wallet),
						activity.getString(R.string.yes), activity.getString(R.string.no), true, new AlertDialogSelector.OnDoubleSelectorListener() {
							@Override
							public void onPositiveClick() {
								dialog.dismiss();
								// The chain ends inside addToWallet, after its answer is shown.
								addToWallet(activity, parser.getAdvertiser_reward_id(), listener);
							}

							@Override
							public void onNegativeClick() {
								dialog.dismiss();
								listener.onPopupsClosed();
							}
						});
			}
		};
		dialog.findViewById(R.id.txt_add_to_wallet).setOnClickListener(onClickListener);
		dialog.findViewById(R.id.closeIcon).setOnClickListener(onClickListener);
	}

	/**
	 * The server's answer is shown; its OK ends the chain either way.
	 */
	private static void addToWallet(final Activity activity, String rewardId, final OnRewardPopupsListener listener) {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams requestParams = new RequestParams();
		requestParams.put("access_token", AppSharedPreferences.getAccessToken(activity));
		requestParams.put("device_id", "" + AppSharedPreferences.getDeviceId(activity));
		// The reward id is put into the URL through String.format.
		asyncHttpClient.post(String.format(AppConstants.INFRQNCY_ADD_TO_WALLET, rewardId), requestParams,
				new PAsyncHttpResponseHandler(activity) {
					@Override
					public void onSuccess(String response) {
						String message;
						try {
							// optString gives "" when the answer has no message field.
							message = new JSONObject(response).optString("message");
						} catch (Exception e) {
							// An answer that is not JSON shows the generic server-problem text.
							message = activity.getString(R.string.server_problem);
						}
						AlertDialogSelector.OpenSingleAlertBackCancelableSelector(activity, activity.getString(R.string.app_name),
								message.trim(), activity.getString(R.string.ok), false, new AlertDialogSelector.OnSingleSelectorListener() {
									@Override
									public void onOptionSelected() {
										listener.onPopupsClosed();
									}
								});
					}
				});
	}
}
