/*
 * Shows the offers of one tab as a vertical list inside a scroll view, built in code from the
 * shared OMGOffers.offerData and filtered by the fragment's "type" argument. A local broadcast
 * receiver is registered in onCreateView and removed in onDestroyView, and it rebuilds the whole
 * list on "offers_updated" or "offers_hide". Tapping a row opens the offer's url and asks
 * TaskCheckReceiver to check the reward after CHECK_DELAY. The static create builds the retry text
 * that OMGOffers shows when loading fails, and its tap calls hideOffers on that activity.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelrorix.spike.offfers.OMGOffers;
import com.pelrorix.spike.offfers.TaskCheckReceiver;

/**
 * The page of one tab (argument "type": 1 simple, 2 extra): the loaded offers of that type.
 */
public class OffersFragment extends Fragment {

    /**
     * The reward of an opened offer is polled this much later.
     */
    private static final int CHECK_DELAY = 60 * 1000;

    /**
     * The column that refresh empties and refills; it is set in onCreateView, so refresh must not
     * run before the view exists.
     */
    private LinearLayout list;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions lead to the same full rebuild from whatever offerData holds now; no
            // extras of the intent are read.
            refresh();
        }
    };

    /**
     * The view OMGOffers shows when no offers could be loaded; tapping it loads them again.
     */
    public static View create(final Activity activity) {
        TextView view = new TextView(activity);
        // Centering only takes effect when the caller adds this view to a RelativeLayout.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(lp);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(Color.parseColor("#4d4d4d"));
        view.setText("No offers could be loaded.\nTap to try again.");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OMGOffers) activity).hideOffers();
            }
        });
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getActivity());
        list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(list);
        // The receiver is registered before the first fill so that an update broadcast arriving
        // after it still reaches this page.
        IntentFilter filter = new IntentFilter("offers_updated");
        filter.addAction("offers_hide");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
        // The receiver only reacts to later broadcasts, so the offers already loaded are listed
        // here once.
        refresh();
        return scrollView;
    }

    @Override
    public void onDestroyView() {
        // Unregisters the same instance registered in onCreateView, so each created view registers
        // and releases exactly one receiver.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroyView();
    }

    /**
     * Lists the loaded offers of this page's type.
     */
    private void refresh() {
        // Clearing first keeps repeated rebuilds from duplicating rows; with no data the page
        // stays empty.
        list.removeAllViews();
        OfferResponse data = OMGOffers.offerData;
        if (data == null || data.offers == null)
            return;
        // getArguments must not be null; a missing "type" key yields 0, which matches only offers
        // whose type is 0.
        int type = getArguments().getInt("type");
        for (OfferResponse.Offer offer : data.offers) {
            if (offer.type == type)
                list.addView(createRow(offer, data.currencyName));
        }
    }

    private View createRow(final OfferResponse.Offer offer, String currencyName) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        LinearLayout row = new LinearLayout(getActivity());
        row.setOrientation(LinearLayout.VERTICAL);
        // The padding is converted from dp: at density 2, 10 dp gives 20 px on each side.
        int p = Utils.dpToPx(10, dm);
        row.setPadding(p, p, p, p);
        row.addView(createText(offer.title, 16, "#262626"));
        row.addView(createText(offer.description, 14, "#4d4d4d"));
        // For a reward of 50 and currency "coins" the line reads "+50 coins"; a null currencyName
        // prints as "null".
        row.addView(createText("+" + offer.reward + " " + currencyName, 14, "#338ed1"));
        row.setOnTouchListener(Utils.touchListener);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check is scheduled only after startActivity returns; if it throws, no check
                // is scheduled.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(offer.url)));
                // CHECK_DELAY is 60 * 1000 ms, so the reward is checked one minute after the tap.
                TaskCheckReceiver.scheduleCheck(getActivity(), CHECK_DELAY);
            }
        });
        return row;
    }

    private TextView createText(String text, int sp, String color) {
        TextView view = new TextView(getActivity());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(Color.parseColor(color));
        return view;
    }
}
