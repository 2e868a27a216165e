/*
 * Backs a list of stuff rows, where each row is a StuffDetails whose view type picks one of three
 * cards (Amazon, hashtag, advertiser) inside one shared layout, with the other two cards hidden.
 * getView fills the chosen card and makes long presses on code text copy it to the clipboard. It
 * also puts a touch listener on the whole row: a horizontal move past the touch slop asks
 * StuffFragment to show a delete prompt, and a short tap opens the advertiser URL. StuffFragment's
 * isAlreadyOpen flag is shared state: the move sets it so one swipe prompts only once, and taps
 * are ignored while it is set. updateNewList and updateStuffDetails swap in a new backing list and
 * redraw.
 */
package zallevio.es.stuff;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.HashMap;

import project.library.ui.autofit_textview.AutofitTextView;
import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.base.utils.PrintLog;

/**
 * This class is adapter for Reward list
 */
public class StuffDetailsAdapter extends BaseAdapter {
    /**
     * View type codes compared with StuffDetails.getViewType() in getView; any other value skips
     * all three branches, so card visibility and text stay as the inflated or recycled view
     * already had them.
     */
    public static final int VIEW_TYPE_AMAZON_STUFF = 1;
    public static final int VIEW_TYPE_HASHTAG_STUFF = 2;
    public static final int VIEW_TYPE_ADVERTISER_STUFF = 3;
    /**
     * Device touch slop in pixels, read once from ViewConfiguration; horizontal travel above it
     * counts as a swipe, below it as a tap.
     */
    private float minSwipeDistance;
    private Activity mActivity;
    private StuffFragment mStuffFragment;
    private LayoutInflater mInflater;
    /**
     * Backing list for getCount, getItem and getView; updateNewList and updateStuffDetails replace
     * the reference rather than copying items into it.
     */
    private ArrayList<StuffDetailsParser.StuffDetails> mStuffDetailsArrayList;
    private AQuery aQuery;
    private Context mContext;
    private float mDownX, mDownY;
    private Boolean isOnClick;
    /**
     * X of the latest ACTION_DOWN; it sits on the adapter, so all rows' touch listeners share it,
     * and each gesture overwrites it before its MOVE and UP events measure against it.
     */
    private float downX;
    /**
     * Maps the position a row view was first created for to that view's hashtag card; entries are
     * added only when a view is inflated, not when it is recycled for another position.
     */
    private HashMap<Integer, View> map = new HashMap<Integer, View>();

    /**
     * The activity serves as both Activity and Context, and the touch slop is fetched here once
     * for the activity's display.
     */
    public StuffDetailsAdapter(Activity activity, ArrayList<StuffDetailsParser.StuffDetails> stuffDetailsArrayList, StuffFragment stuffFragment) {
        mStuffDetailsArrayList = stuffDetailsArrayList;
        mActivity = activity;
        mStuffFragment = stuffFragment;
        mContext = activity;
        mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        aQuery = new AQuery(mActivity);
        final ViewConfiguration vc = ViewConfiguration.get(mContext);
        minSwipeDistance = vc.getScaledTouchSlop();
    }

    /**
     * Child views of one row, stored as the row view's tag so a recycled row skips findViewById;
     * it holds all three cards' views because every row inflates the same layout.
     */
    public static class ViewHolder {
        LinearLayout lnrHashTagCardLayout, lnrAmazonCardLayout, lnrAdvertiserCardLayout;
        TextViewFonted txtCost, txtAmazonCode, txtHashtagShippingCode, txtShippingCode;
        AutofitTextView txtSaveForShipping;
        ImageView imgHashTagLogo, imgAdvertiserLogo;
        ProgressBar mProgressBar, mPgrBarAdvertiserLogo;
    }
    /**
     * Adopts the given list and removes the item at position from that same list object, so the
     * caller sees the removal too; an out-of-range position makes remove throw
     * IndexOutOfBoundsException. The empty-state layout is then shown or hidden by the new count,
     * e.g. removing the last remaining item shows no_stuff_layout.
     */
    public void updateNewList(ArrayList<StuffDetailsParser.StuffDetails> stuffDetails, int position){
        mStuffDetailsArrayList = stuffDetails;
        mStuffDetailsArrayList.remove(position);
        if (getCount() == 0) {
            mActivity.findViewById(R.id.no_stuff_layout).setVisibility(View.VISIBLE);
        } else {
            mActivity.findViewById(R.id.no_stuff_layout).setVisibility(View.GONE);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mStuffDetailsArrayList.size();
    }

    @Override
    public Object getItem(int pos) {
        return mStuffDetailsArrayList.get(pos);
    }

    /**
     * The id is just the position, so ids shift down by one for every item after a removed one.
     */
    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @SuppressLint("InlinedApi")
    @Override
    public View getView(final int position, View v, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (v == null) {
            viewHolder = new ViewHolder();
            v = mActivity.getLayoutInflater().inflate(R.layout.view_amazon_stuff_items, null);
            viewHolder.lnrHashTagCardLayout = (LinearLayout) v.findViewById(R.id.lnr_hash_tag_card_layout);
            viewHolder.lnrAmazonCardLayout = (LinearLayout) v.findViewById(R.id.lnr_amazon_card_layout);
            viewHolder.lnrAdvertiserCardLayout = (LinearLayout) v.findViewById(R.id.lnr_advertiser_card_layout);
            viewHolder.txtCost = (TextViewFonted) v.findViewById(R.id.txtcost);
            viewHolder.txtAmazonCode = (TextViewFonted) v.findViewById(R.id.txt_amazon_code);
            viewHolder.txtHashtagShippingCode = (TextViewFonted) v.findViewById(R.id.txt_hashtag_shipping_code);
            viewHolder.txtShippingCode = (TextViewFonted) v.findViewById(R.id.txt_shipping_code);
            viewHolder.txtSaveForShipping = (AutofitTextView) v.findViewById(R.id.txt_save_for_shipping);
            viewHolder.imgHashTagLogo = (ImageView) v.findViewById(R.id.img_hash_tag_logo);
            viewHolder.imgAdvertiserLogo = (ImageView) v.findViewById(R.id.img_advertiser_logo);
            viewHolder.mPgrBarAdvertiserLogo = (ProgressBar) v.findViewById(R.id.pgr_bar_advertizer_logo);
            viewHolder.mProgressBar = (ProgressBar) v.findViewById(R.id.progressbar);
            // Done only on first inflation, so a recycled view stays registered under its original
            // position.
            map.put(position, viewHolder.lnrHashTagCardLayout);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        // Amazon card: code and cost are cleared when missing, so a recycled row never keeps the
        // previous item's text.
        if (mStuffDetailsArrayList.get(position).getViewType() == VIEW_TYPE_AMAZON_STUFF) {
            viewHolder.lnrAmazonCardLayout.setVisibility(View.VISIBLE);
            viewHolder.lnrHashTagCardLayout.setVisibility(View.GONE);
            viewHolder.lnrAdvertiserCardLayout.setVisibility(View.GONE);

            // Only null and empty codes are cleared here; the other cards also hide the literal
            // string "null", but this one would show it as text.
            if (mStuffDetailsArrayList.get(position).getCode() != null && !mStuffDetailsArrayList.get(position).getCode().equals("")) {
                viewHolder.txtAmazonCode.setText(mStuffDetailsArrayList.get(position).getCode());
            } else {
                viewHolder.txtAmazonCode.setText("");
            }
            // The amount is wrapped as dollars with zero cents, for example "25" becomes "$25.00".
            // When the amount is null or empty, txtCost is cleared, as the code is above.
            if (mStuffDetailsArrayList.get(position).getCode_amount() != null && !mStuffDetailsArrayList.get(position).getCode_amount().equals("")) {
                viewHolder.txtCost.setText("$" + mStuffDetailsArrayList.get(position).getCode_amount() + ".00");
            } else {
                viewHolder.txtCost.setText("");
            }

            // Copies the displayed code. Returning false leaves the long press unconsumed.
            viewHolder.txtAmazonCode.setOnLongClickListener(new View.OnLongClickListener() {
                @SuppressWarnings("deprecation")
                @Override
                public boolean onLongClick(View view) {
                    // Gets a handle to the clipboard service.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mActivity.getSystemService(mActivity.CLIPBOARD_SERVICE);
                        clipboard.setText(viewHolder.txtAmazonCode.getText());
                    } else {
                        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mActivity.getSystemService(mActivity.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Copied Text", viewHolder.txtAmazonCode.getText());
                        clipboard.setPrimaryClip(clip);
                    }
                    Toast.makeText(mActivity, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                    return false;
                }
            });

        } else if (mStuffDetailsArrayList.get(position).getViewType() == VIEW_TYPE_HASHTAG_STUFF) {
            viewHolder.lnrHashTagCardLayout.setVisibility(View.VISIBLE);
            viewHolder.lnrAmazonCardLayout.setVisibility(View.GONE);
            viewHolder.lnrAdvertiserCardLayout.setVisibility(View.GONE);

            // AQuery binds the banner image to imgHashTagLogo and uses mProgressBar as the
            // progress indicator for that load.
            aQuery.id(viewHolder.imgHashTagLogo).progress(viewHolder.mProgressBar).image(mStuffDetailsArrayList.get(position).getHashtag_banner());

            if (mStuffDetailsArrayList.get(position).getCode() != null && !mStuffDetailsArrayList.get(position).getCode().equals("") && !mStuffDetailsArrayList.get(position).getCode().equals("null")) {
                viewHolder.txtHashtagShippingCode.setVisibility(View.VISIBLE);
                viewHolder.txtHashtagShippingCode.setText("Code: " + mStuffDetailsArrayList.get(position).getCode());
            } else {
                viewHolder.txtHashtagShippingCode.setVisibility(View.GONE);
            }

            // The copied text is read from the view, so it includes the "Code: " prefix, e.g.
            // "Code: X12" rather than "X12".
            viewHolder.txtHashtagShippingCode.setOnLongClickListener(new View.OnLongClickListener() {
                @SuppressWarnings("deprecation")
                @Override
                public boolean onLongClick(View view) {
                    // Gets a handle to the clipboard service.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
                        clipboard.setText(viewHolder.txtHashtagShippingCode.getText());
                    } else {
                        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Copied Text", viewHolder.txtHashtagShippingCode.getText());
                        clipboard.setPrimaryClip(clip);
                    }
                    Toast.makeText(mContext, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                    return false;
                }
            });

        } else if (mStuffDetailsArrayList.get(position).getViewType() == VIEW_TYPE_ADVERTISER_STUFF) {
            viewHolder.lnrAmazonCardLayout.setVisibility(View.GONE);
            viewHolder.lnrHashTagCardLayout.setVisibility(View.GONE);
            viewHolder.lnrAdvertiserCardLayout.setVisibility(View.VISIBLE);

            if (mStuffDetailsArrayList.get(position).getCode() != null && !mStuffDetailsArrayList.get(position).getCode().equals("") && !mStuffDetailsArrayList.get(position).getCode().equals("null")) {
                viewHolder.txtShippingCode.setVisibility(View.VISIBLE);
                viewHolder.txtShippingCode.setText("Code: " + mStuffDetailsArrayList.get(position).getCode());
            } else {
                viewHolder.txtShippingCode.setVisibility(View.GONE);
            }

            if (mStuffDetailsArrayList.get(position).getAdvertiser_code_name() != null && !mStuffDetailsArrayList.get(position).getAdvertiser_code_name().equals("") && !mStuffDetailsArrayList.get(position).getAdvertiser_code_name().equals("null")) {
                viewHolder.txtSaveForShipping.setVisibility(View.VISIBLE);
                viewHolder.txtSaveForShipping.setText(mStuffDetailsArrayList.get(position).getAdvertiser_code_name());
            } else {
                viewHolder.txtSaveForShipping.setVisibility(View.GONE);
            }

            // The logo URL comes from the hashtag_banner field; this check ignores case, so "NULL"
            // also hides the logo and its progress bar together.
            if (mStuffDetailsArrayList.get(position).getHashtag_banner() != null && !mStuffDetailsArrayList.get(position).getHashtag_banner().equalsIgnoreCase("") && !mStuffDetailsArrayList.get(position).getHashtag_banner().equalsIgnoreCase("null")) {
                viewHolder.imgAdvertiserLogo.setVisibility(View.VISIBLE);
                viewHolder.mPgrBarAdvertiserLogo.setVisibility(View.VISIBLE);
                aQuery.id(viewHolder.imgAdvertiserLogo).progress(viewHolder.mPgrBarAdvertiserLogo).image(mStuffDetailsArrayList.get(position).getHashtag_banner());
            } else {
                viewHolder.imgAdvertiserLogo.setVisibility(View.GONE);
                viewHolder.mPgrBarAdvertiserLogo.setVisibility(View.GONE);
            }

            // As with the hashtag card, the copied text includes the "Code: " prefix shown in the
            // view.
            viewHolder.txtShippingCode.setOnLongClickListener(new View.OnLongClickListener() {
                @SuppressWarnings("deprecation")
                @Override
                public boolean onLongClick(View view) {
                    // Gets a handle to the clipboard service.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
                        clipboard.setText(viewHolder.txtShippingCode.getText());
                    } else {
                        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Copied Text", viewHolder.txtShippingCode.getText());
                        clipboard.setPrimaryClip(clip);
                    }
                    Toast.makeText(mContext, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                    return false;
                }
            });
        }

        // Set on the whole row for every view type, not only advertiser rows. Returning true on
        // ACTION_DOWN is what lets the later MOVE and UP events of the same gesture reach this
        // listener.
        v.setOnTouchListener(new View.OnTouchListener() {
            @SuppressWarnings("deprecation")
            @SuppressLint({"NewApi", "InlinedApi"})
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Only X is recorded, so vertical travel never affects the tap or swipe
                        // decision.
                        downX = event.getX();
                        return true;
                    }

                    case MotionEvent.ACTION_UP: {
                        float upX = event.getX();
                        // Positive for a leftward move and negative for a rightward one; only the
                        // magnitude is compared against the slop.
                        float deltaX = downX - upX;

                        PrintLog.debug("TAG", "ACTION_UP -- lnrAdvertiserCardLayout minSwipeDistance: " + minSwipeDistance);
                        PrintLog.debug("TAG", "ACTION_UP -- lnrAdvertiserCardLayout deltaX: " + Math.abs(deltaX));
                        PrintLog.debug("TAG", "ACTION_UP -- v.getId(): " + v.getId() + " -- viewHolder.lnrAdvertiserCardLayout.getId(): " + viewHolder.lnrAdvertiserCardLayout.getId() + " -- position: " + position + " -- mStuffDetailsArrayList.get(position).getReward_id()" + mStuffDetailsArrayList.get(position).getReward_id());

                        // A touch that barely moved counts as a click and opens the advertiser link,
                        // unless a swipe of this touch has already asked about deleting the row
                        if (position >= 0 && !mStuffFragment.isAlreadyOpen && Math.abs(deltaX) < minSwipeDistance) {
                            PrintLog.debug("TAG", "lnrAdvertiserCardLayout gets clicked ");
                            // The web view activity starts with the URL in the "advertiserCodeUrl"
                            // extra only when the URL is non-null, non-empty and not "null" in any
                            // letter case; an item without such a URL still has its tap consumed.
                            if (mStuffDetailsArrayList.get(position).getAdvertiser_code_url() != null && !mStuffDetailsArrayList.get(position).getAdvertiser_code_url().equalsIgnoreCase("") && !mStuffDetailsArrayList.get(position).getAdvertiser_code_url().equalsIgnoreCase("null")) {
                                PrintLog.debug("TAG", "getAdvertiser_code_url is valid: " + mStuffDetailsArrayList.get(position).getAdvertiser_code_url());
                                Intent intent = new Intent(mContext, StuffAdvertiserWebViewActivity.class);
                                intent.putExtra("advertiserCodeUrl", mStuffDetailsArrayList.get(position).getAdvertiser_code_url());
                                mContext.startActivity(intent);
                            }
                            return true;
                        }
                        // UP is consumed whether or not it counted as a tap.
                        return true;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        // With a slop of 16 px, moving from x=100 to x=80 gives 20, which is over
                        // the slop, so the first such MOVE sets isAlreadyOpen and opens the delete
                        // dialog; while the flag stays set, later MOVEs and the UP take neither
                        // branch.
                        float deltaX = Math.abs(downX - event.getX());

                        PrintLog.debug("TAG", "ACTION_MOVE -- lnrHashTagCardLayout minSwipeDistance: " + minSwipeDistance);
                        PrintLog.debug("TAG", "ACTION_MOVE -- lnrHashTagCardLayout deltaX: " + deltaX);

                        // A horizontal swipe asks whether the item should be deleted
                        if (position >= 0 && !mStuffFragment.isAlreadyOpen && deltaX > minSwipeDistance) {
                            mStuffFragment.isAlreadyOpen = true;
                            // Hands the fragment the item's view type and reward id together with
                            // the backing list itself and the position.
                            mStuffFragment.showDeleteAlertDialog(mStuffDetailsArrayList.get(position).getViewType(), mStuffDetailsArrayList.get(position).getReward_id(), mStuffDetailsArrayList, position);
                            return true;
                        }
                        // Moves within the slop are not consumed.
                        return false;
                    }
                }
                // ACTION_CANCEL and any other action land here unhandled.
                return false;
            }
        }

        );

        return v;
    }

    /**
     * Swaps in a new list and redraws, but unlike updateNewList it leaves the empty-state layout
     * as it was.
     */
    public void updateStuffDetails(ArrayList<StuffDetailsParser.StuffDetails> stuffDetailsArrayList) {
        mStuffDetailsArrayList = stuffDetailsArrayList;
        notifyDataSetChanged();
    }
}
