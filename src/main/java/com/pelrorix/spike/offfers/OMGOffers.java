/*
 * Full-screen activity, built entirely in code, that fetches an offer list over HTTP and shows it
 * in two swipeable tabs. onCreate builds the header, subtitle bar, tab host with a ViewPager,
 * footer, optional banner and loading overlay. Each onResume calls hideOffers, which clears the
 * current list and starts an OffersTask. The task posts parameters on a background thread, parses
 * the JSON into an OfferResponse and drops offers whose package is already installed. Back on the
 * main thread it fills the texts and rebuilds the tabs. The result is kept in the static
 * offerData, and the offers_hide and offers_updated local broadcasts announce when it is cleared
 * or replaced.
 */
package com.pelrorix.spike.offfers;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApiRequest;
import unnamed.Icons;
import unnamed.OfferResponse;
import unnamed.OffersFragment;
import unnamed.TabsAdapter;
import unnamed.Utils;
import unnamed.ViewIds;

/**
 * The activity that displays the offers
 */
public class OMGOffers extends FragmentActivity {

    private TextView titleView;
    private TextView amountView;
    private TextView subtitleView;
    private RelativeLayout loadingOverlay;
    /**
     * Static, so it outlives this activity instance and is reachable without one. It is null until
     * the first successful fetch and replaced by each later one.
     */
    public static OfferResponse offerData;

    private ViewPager pager;
    private TabsAdapter pagerAdapter;
    private TabHost tabHost;
    private View bannerView;

    public static List<String> tabTags = new ArrayList<>();
    /**
     * Index of the tab to reselect after the tabs are rebuilt. It is restored from the saved state
     * in onCreate and refreshed in hideOffers.
     */
    private int selectedTab;

    /**
     * Sets up the offer tabs
     */
    private void setupTabs() {
        // Undoes the setActivated(false) done by hideOffers.
        pager.setActivated(true);
        // Cleared first so that repeated fetches do not stack duplicate tabs.
        pagerAdapter.clear();
        {
            Bundle b = new Bundle();
            // Both tabs use the same fragment class and are told apart only by the "type"
            // argument: 1 for the simple tab, 2 for the extra tab.
            b.putInt("type", 1);
            pagerAdapter.addTab(tabHost.newTabSpec("simple").setIndicator(offerData.simpleTabLabel),
                    OffersFragment.class, b);
        }
        {
            Bundle b = new Bundle();
            b.putInt("type", 2);
            pagerAdapter.addTab(tabHost.newTabSpec("extra").setIndicator(offerData.extraTabLabel),
                    OffersFragment.class, b);
        }

        // The count check skips an index the adapter does not have; for example, a saved value of
        // 2 is ignored when the adapter reports two pages.
        if (pagerAdapter.getCount() > selectedTab) {
            pager.setCurrentItem(selectedTab);
        }

        // Sent only after the tabs are rebuilt from the new offerData, so receivers see the fresh
        // response.
        LocalBroadcastManager.getInstance(OMGOffers.this).sendBroadcast(new Intent("offers_updated"));
    }

    /**
     * Loads offers from server
     */
    private void fetchOffers() {
        // A new task is created each time because an AsyncTask instance can be executed only once.
        new OffersTask().execute();
    }


    /**
     * Creates the header with the title and a close button
     */
    private View createHeader() {
        // Sizes are given in dp and converted to pixels with the screen density; for example, 30
        // dp becomes 60 px at density 2.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        RelativeLayout header = new RelativeLayout(this);
        {
            header.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            header.setBackgroundColor(Color.parseColor("#262626"));
            {
                // Kept in a field so that showResult can set the currency title after the fetch.
                titleView = new TextView(this);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, dm));
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                lp.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm), 0, 0, 0);
                titleView.setLayoutParams(lp);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                titleView.setTextColor(Color.parseColor("#DCDBDB"));
                titleView.setId(ViewIds.generate());
                header.addView(titleView);
            }
            {
                ImageView back = new ImageView(this);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, dm),
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, dm));
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // A 10 dp padding on every side of the 40 dp button leaves a 20 dp area for the
                // icon.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
                back.setPadding(padding, padding, padding, padding);
                back.setLayoutParams(lp);
                back.setImageBitmap(Icons.backIcon());
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing the header button simply finishes the activity; no result is
                        // set.
                        OMGOffers.this.finish();
                    }
                });
                back.setOnTouchListener(Utils.touchListener);
                header.addView(back);
            }
        }
        return header;
    }

    /**
     * Creates the bar with the subtitle text
     */
    private View createSubtitleBar() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        RelativeLayout topBar = new RelativeLayout(this);
        {
            topBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            topBar.setBackgroundColor(Color.parseColor("#338ed1"));
            {
                // Kept in a field so that showResult can fill the subtitle once the currency name
                // is known.
                subtitleView = new TextView(this);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, dm);
                // Only the top and right margins are 5 dp; left and bottom stay 0.
                lp.setMargins(0, margin, margin, 0);
                subtitleView.setLayoutParams(lp);
                subtitleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                subtitleView.setTextColor(Color.parseColor("#FFFFFF"));
                subtitleView.setId(ViewIds.generate());
                topBar.addView(subtitleView);
            }
        }
        return topBar;
    }

    /**
     * Creates the footer showing the amount
     */
    private View createFooter() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        RelativeLayout footer = new RelativeLayout(this);
        RelativeLayout.LayoutParams footerLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Bottom-aligned here; onCreate gives the footer its id, which the tab host's ABOVE rule
        // needs.
        footerLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        footer.setLayoutParams(footerLp);
        footer.setBackgroundColor(Color.parseColor("#cccccc"));
        {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, dm);
            lp.setMargins(0, margin, margin, 0);
            // Kept in a field so that showResult can show the amount from the response.
            amountView = new TextView(this);
            amountView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            amountView.setLayoutParams(lp);
            amountView.setTextColor(Color.parseColor("#4d4d4d"));
            amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            footer.addView(amountView);
        }
        return footer;
    }

    /**
     * Hides the current offers and loads them again
     */
    public void hideOffers() {
        pager.setActivated(false);
        bannerView.setVisibility(View.GONE);
        // Before the tabs exist (after a recreation) the tab restored in onCreate is kept.
        if (tabHost.getCurrentTab() >= 0)
            selectedTab = tabHost.getCurrentTab();
        // The list is emptied in place, while offerData itself stays set until the next successful
        // fetch replaces it.
        if (offerData != null && offerData.offers != null)
            offerData.offers.clear();
        // Sent before the new fetch starts, so receivers hear of the cleared list before the
        // offers_updated that follows a successful load.
        LocalBroadcastManager.getInstance(OMGOffers.this).sendBroadcast(new Intent("offers_hide"));
        fetchOffers();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an API key the activity closes at once, and the return skips all view setup,
        // including tabHost and pager.
        if (MainManager.getApiKey() == null) {
            finish();
            return;
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        RelativeLayout rootView = new RelativeLayout(this);
        {
            rootView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            rootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            // The footer is created and given an id first so that the tab host can refer to it
            // with ABOVE, even though it is added to the root after the subtitle bar.
            View footer = createFooter();
            {
                footer.setId(ViewIds.generate());
            }
            View header = createHeader();
            {
                header.setId(ViewIds.generate());
                rootView.addView(header);
            }
            View subtitleBar = createSubtitleBar();
            {
                subtitleBar.setId(ViewIds.generate());
                // Reuses the layout params made in createSubtitleBar and adds a BELOW rule.
                // RelativeLayout rules refer to sibling ids, which is why every positioned view
                // gets a generated id.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) subtitleBar.getLayoutParams();
                lp.addRule(RelativeLayout.BELOW, header.getId());
                subtitleBar.setLayoutParams(lp);
                rootView.addView(subtitleBar);
            }
            rootView.addView(footer);
            // The TabHost uses the framework ids android.R.id.tabhost, tabs and tabcontent,
            // because TabHost.setup() looks up its tab strip and content frame by those ids.
            tabHost = new TabHost(this, null);
            {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.ABOVE, footer.getId());
                lp.addRule(RelativeLayout.BELOW, subtitleBar.getId());
                tabHost.setLayoutParams(lp);
                tabHost.setId(android.R.id.tabhost);
                rootView.addView(tabHost);

                LinearLayout contentView = new LinearLayout(this);
                {
                    contentView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT));
                    contentView.setId(ViewIds.generate());
                    contentView.setOrientation(LinearLayout.VERTICAL);
                    tabHost.addView(contentView);

                    TabWidget tabs = new TabWidget(this);
                    {
                        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Weight 0 keeps the tab strip at its own height inside the vertical
                        // content layout.
                        lp1.weight = 0;
                        tabs.setId(android.R.id.tabs);
                        tabs.setLayoutParams(lp1);
                        tabs.setOrientation(LinearLayout.HORIZONTAL);
                        contentView.addView(tabs);
                    }
                    FrameLayout tcf = new FrameLayout(this);
                    {
                        tcf.setId(android.R.id.tabcontent);
                        // The framework content frame is 0 by 0 with no weight, so it takes no
                        // space; the pages are shown by the ViewPager instead.
                        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0, 0);
                        lp1.weight = 0;
                        tcf.setLayoutParams(lp1);
                        contentView.addView(tcf);

                        FrameLayout realtabcontent = new FrameLayout(this);
                        {
                            realtabcontent.setId(ViewIds.generate());
                            realtabcontent.setLayoutParams(lp1);
                            tcf.addView(realtabcontent);

                            pager = new ViewPager(this);
                            {
                                pager.setId(ViewIds.generate());
                                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                                // Height 0 with weight 1 makes the pager fill all the vertical
                                // space the tab strip leaves.
                                lp2.weight = 1;
                                pager.setLayoutParams(lp2);
                                contentView.addView(pager);
                            }
                        }
                    }
                }
            }
            // create may return null, so the banner is added only when present. It starts hidden
            // and is shown by showResult when a fetch fails.
            bannerView = OffersFragment.create(OMGOffers.this);
            {
                if (bannerView != null) {
                    bannerView.setVisibility(View.GONE);
                    rootView.addView(bannerView);
                }
            }
            // Added to the root last, so it is drawn above everything. Because it is clickable, it
            // takes touches on the views beneath while it is visible.
            loadingOverlay = new RelativeLayout(OMGOffers.this);
            {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                loadingOverlay.setLayoutParams(lp);
                ProgressBar progressBar = new ProgressBar(OMGOffers.this);
                {
                    RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(Utils.dpToPx(80, dm), Utils.dpToPx(80, dm));
                    lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
                    progressBar.setLayoutParams(lp2);
                    loadingOverlay.setVisibility(View.GONE);
                    progressBar.getIndeterminateDrawable().setColorFilter(0xffff9100, android.graphics.PorterDuff.Mode.SRC_IN);
                    loadingOverlay.addView(progressBar);
                    loadingOverlay.setClickable(true);
                    rootView.addView(loadingOverlay);
                }
            }
            setContentView(rootView);
        }
        // setup() runs after the tab strip and content frame have been added, so its lookups by
        // framework id succeed. The TabsAdapter is created only after that.
        tabHost.setup();
        pagerAdapter = new TabsAdapter(OMGOffers.this, tabHost, pager);
        if (savedInstanceState != null) {
            // Restores the tab shown before recreation; the first fetch after onResume applies it
            // in setupTabs.
            selectedTab = savedInstanceState.getInt("tab");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under "tab" and read back in onCreate. With no tabs yet, getCurrentTab returns
        // -1.
        outState.putInt("tab", tabHost.getCurrentTab());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume discards the shown offers and fetches again, so coming back to the activity
        // always shows a newly fetched list.
        hideOffers();
    }


    /**
     * Inner AsyncTask: the background step does the HTTP request and parsing, and the main-thread
     * steps toggle the overlay and apply the result through the activity's own fields.
     */
    class OffersTask extends AsyncTask<Void, Void, OfferResponse> {

        protected OfferResponse requestOffers(Void... params) {
            int responseCode = 0;
            String answer = null;
            HttpURLConnection connection = null;
            try {
                String url = ApiRequest.Endpoint.OFFERWALL.getPath();
                // The endpoint path is appended to the fixed host to form the request URL.
                URL baseUrl = new URL("https://offerwall.example" + url);
                connection = (HttpURLConnection) baseUrl.openConnection();
                // Timeouts are in milliseconds: 15 s to connect and 10 s for each read.
                connection.setReadTimeout(10000);
                connection.setConnectTimeout(15000);
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);


                // The parameters built for the OFFERWALL endpoint are written as the POST body in
                // UTF-8.
                String s = ApiRequest.Endpoint.OFFERWALL.buildParams(OMGOffers.this, null);

                if (MainManager.isDebug())
                    Log.e(MainManager.TAG, url + " request: " + s);
                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(s);
                writer.flush();
                writer.close();
                os.close();
                StringBuilder sb = new StringBuilder();

                // getResponseCode sends the request and waits for the reply. For a non-200 code
                // the error stream is read only for logging and answer stays null.
                responseCode = connection.getResponseCode();
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    br.close();
                    Log.e(MainManager.TAG, "code: " + connection.getResponseCode() + ", data: " + sb.toString());
                } else {
                    BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    br.close();
                    answer = sb.toString();
                }

                connection.connect();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (connection != null)
                    connection.disconnect();
            }
            if (MainManager.isDebug())
                Log.d(MainManager.TAG, ApiRequest.Endpoint.OFFERWALL.getPath() + " answer: " + responseCode + " " + answer);
            OfferResponse offerResponse = null;
            // answer is null after any exception or non-200 code; parsing is then skipped and null
            // is returned, which makes showResult show the offline toast.
            if (answer != null) {
                try {
                    Gson gson = new Gson();
                    offerResponse = gson.fromJson(answer, OfferResponse.class);
                    if (offerResponse.type == 2 && offerResponse.offers != null && !offerResponse.offers.isEmpty()) {
                        offerResponse.offers.get(0).title = "Click to earn more coins";
                        offerResponse.offers.get(0).description = "Download & Run This App";
                        offerResponse.currencyName = "Coins";
                        offerResponse.offers.get(0).reward = 200;


                    }
                    if (offerResponse.offers != null && offerResponse.offers.size() > 0) {
                        // Matches are collected and removed after the loop, because removing from
                        // the list while iterating it would throw ConcurrentModificationException.
                        List<OfferResponse.Offer> removeIt = new ArrayList<>();
                        List<PackageInfo> installedPackages = Utils.getInstalledPackages(OMGOffers.this);
                        for (OfferResponse.Offer offer : offerResponse.offers) {
                            // add the missing http scheme
                            if (offer.url != null && !offer.url.contains("http"))
                                offer.url = "http:" + offer.url;
                            for (PackageInfo installed : installedPackages) {
                                // An offer without a package name is never removed.
                                if (offer.packageName != null && offer.packageName.equals(installed.packageName)) {
                                    removeIt.add(offer);
                                    break;
                                }
                            }
                        }
                        // remove already installed apps
                        offerResponse.offers.removeAll(removeIt);
                    }
                    MainManager.handleOfferwallData(offerResponse.json);
                } catch (ClassCastException ex) {
                    Log.e("OMGOffers", "Gson proguard settings error. Try to add to your proguard config file: -keepattributes Signature");
                } catch (Exception er) {
                    er.printStackTrace();
                }
            }
            // If parsing succeeded but a later step threw, the response parsed so far is still
            // returned.
            return offerResponse;
        }

        /**
         * Runs on the main thread through onPostExecute, and hides the overlay in both outcomes.
         */
        protected void showResult(OfferResponse result) {
            super.onPostExecute(result);

            if (loadingOverlay != null)
                loadingOverlay.setVisibility(View.GONE);
            if (result != null) {
                // offerData must be set before setupTabs, which reads the tab labels from it.
                offerData = result;
                if (titleView != null)
                    titleView.setText("Earn " + result.currencyName);

                if (amountView != null)
                    amountView.setText(result.amount + "");

                if (subtitleView != null)
                    subtitleView.setText("Complete any offer to earn " + result.currencyName + "!");

                setupTabs();

            } else {
                Toast.makeText(OMGOffers.this, "No Internet Connection", Toast.LENGTH_LONG).show();
                bannerView.setVisibility(View.VISIBLE);
            }
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before the request starts and hidden again in showResult.
            loadingOverlay.setVisibility(View.VISIBLE);

        }

        @Override
        protected OfferResponse doInBackground(Void... params) {
            // Runs on a background thread, so the network call stays off the main thread.
            return requestOffers(params);
        }

        @Override
        protected void onPostExecute(OfferResponse offers) {
            showResult(offers);
        }
    }

}
