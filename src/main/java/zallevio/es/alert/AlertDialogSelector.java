package zallevio.es.alert;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;

/**
 * The app's alerts. The boolean of each alert makes it cancelable by Back and a touch outside;
 * nothing is shown over a missing or finishing activity.
 */
public class AlertDialogSelector {

	public interface OnSingleSelectorListener {
		void onOptionSelected();
	}

	public interface OnDoubleSelectorListener {
		void onPositiveClick();

		void onNegativeClick();
	}

	private static boolean canShow(Activity activity) {
		return activity != null && !activity.isFinishing();
	}

	private static AlertDialog.Builder builder(Activity activity, String title, String message, boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		if (title != null && title.length() > 0) {
			builder.setTitle(title);
		}
		builder.setMessage(message);
		builder.setCancelable(cancelable);
		return builder;
	}

	private static void show(AlertDialog.Builder builder, boolean cancelable) {
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(cancelable);
		dialog.show();
	}

	/**
	 * Alert with one button, which runs the listener (may be null).
	 */
	public static void OpenSingleAlertSelector(Activity activity, String title, String message, String button, boolean cancelable, final OnSingleSelectorListener listener) {
		if (!canShow(activity)) {
			return;
		}
		AlertDialog.Builder builder = builder(activity, title, message, cancelable);
		builder.setPositiveButton(button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (listener != null) {
					listener.onOptionSelected();
				}
			}
		});
		show(builder, cancelable);
	}

	/**
	 * Alert with one button that Back also closes; either way the listener (may be null) runs, so
	 * Back leads where the button does.
	 */
	public static void OpenSingleAlertBackCancelableSelector(Activity activity, String title, String message, String button, boolean cancelable, final OnSingleSelectorListener listener) {
		if (!canShow(activity)) {
			return;
		}
		AlertDialog.Builder builder = builder(activity, title, message, true);
		builder.setPositiveButton(button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (listener != null) {
					listener.onOptionSelected();
				}
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null) {
					listener.onOptionSelected();
				}
			}
		});
		show(builder, cancelable);
	}

	/**
	 * Alert with a positive and a negative button.
	 */
	public static void OpenDoubleAlertSelector(Activity activity, String title, String message, String positive, String negative, boolean cancelable, final OnDoubleSelectorListener listener) {
		if (!canShow(activity)) {
			return;
		}
		AlertDialog.Builder builder = builder(activity, title, message, cancelable);
		builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (listener != null) {
					listener.onPositiveClick();
				}
			}
		});
		builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (listener != null) {
					listener.onNegativeClick();
				}
			}
		});
		show(builder, cancelable);
	}

	/**
	 * Sheet of two options at the bottom of the screen. Each listener gets the tapped view and the
	 * dialog, and dismisses it itself; Back or a touch outside closes it without a choice.
	 */
	public static void actionSheetDialog(Activity activity, String firstOption, String secondOption, final TextViewFonted.PickImageClickListener firstListener, final TextViewFonted.PickImageClickListener secondListener) {
		if (!canShow(activity)) {
			return;
		}
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.action_sheet_dialog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		TextViewFonted txtFirstOption = (TextViewFonted) dialog.findViewById(R.id.txtActionSheetFirstOption);
		TextViewFonted txtSecondOption = (TextViewFonted) dialog.findViewById(R.id.txtActionSheetSecondOption);
		txtFirstOption.setText(firstOption);
		txtSecondOption.setText(secondOption);
		txtFirstOption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (firstListener != null) {
					firstListener.onClick(view, dialog);
				}
			}
		});
		txtSecondOption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (secondListener != null) {
					secondListener.onClick(view, dialog);
				}
			}
		});

		Window window = dialog.getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		dialog.show();
	}
}
