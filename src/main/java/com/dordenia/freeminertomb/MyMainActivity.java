/*
 * Main screen of a reward app that shows a coin balance, a claim countdown drawn in a circular
 * progress view, boost and withdraw actions, and buttons that open offerwalls and reward videos
 * through the inherited advertising manager. Persistent state (end time, boost flag, balance,
 * email, rated flag) lives in SettingsPreferences, and the countdown is always derived from the
 * stored end time minus the current clock. onResume rebuilds the timers through initTimer and
 * onPause cancels them. Timer ticks run on a background thread and post view updates with
 * runOnUiThread. Rewards from the advertising layer arrive through provideRewardListener and end
 * in onEarnedCoinsNoDialog, which credits the balance, refreshes the text and may open the rate
 * dialog.
 */
package com.dordenia.freeminertomb;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import com.google.gson.Gson;
import com.dordenia.freeminertomb.advertising.AdvertisingActivity;
import com.dordenia.freeminertomb.advertising.manager.AdvertisingManager;
import com.dordenia.freeminertomb.advertising.manager.RewardListener;
import com.dordenia.freeminertomb.advertising.manager.RouletteRewardListener;
import com.dordenia.freeminertomb.dialogs.AddressDialog;
import com.dordenia.freeminertomb.dialogs.BoostDialog;
import com.dordenia.freeminertomb.dialogs.CongratulationsDialog;
import com.dordenia.freeminertomb.dialogs.ExitDialog;
import com.dordenia.freeminertomb.dialogs.InformFirstDialog;
import com.dordenia.freeminertomb.dialogs.InternetDialog;
import com.dordenia.freeminertomb.dialogs.RateDialog;
import com.dordenia.freeminertomb.dialogs.WithdrawDialog;
import com.dordenia.freeminertomb.models.Utils;
import com.dordenia.freeminertomb.notification.NewNotificationManager;
import com.yandex.metrica.YandexMetrica;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MyMainActivity extends AdvertisingActivity implements View.OnClickListener {

    private TextView amountTextView,
            timeTextView,
            timerTitleTextView,
            boostTextView;

    private LinearLayout boostTextPanel;
    private RelativeLayout settingsLayout;
    private RelativeLayout timerContainer;

    private AddressDialog addressDialog;
    private BoostDialog boostDialog;
    private CongratulationsDialog congratulationsDialog;
    private ExitDialog exitDialog;
    private InformFirstDialog informDialog;
    private RateDialog rateDialog;
    private WithdrawDialog withdrawDialog;

    private CircleProgressView bitcoinTimer;
    private FrameLayout flTimer;
    private ImageView walletImage;
    private Toolbar toolbar;
    private Button withdraw,
            timerBoost,
            btn1, btn2, btn3,
            btn7, btnVideo4, btnVideo5,
            btnVideo6, btnVideo8;
    /**
     * Amounts are in balance units. A boost costs 200,000 and a withdraw deducts 100,000,000.
     */
    private final int boostCost = 200_000, withdrawCost = 100_000_000;
    /**
     * A timer claim pays 100,000, and returning from a store visit that was started from the rate
     * dialog pays 1,000,000.
     */
    private final int claimReward = 100_000, rateFromDialog = 1_000_000;

    /**
     * isRunning is true only between onResume and onPause and gates the rate dialog.
     * isRatedFromDialog is set by the rate dialog's positive button, then read and cleared in
     * onResume.
     */
    private boolean isRunning = false, isRatedFromDialog = false;

    /**
     * timeRateUs holds the wall-clock millis when the store page was opened for rating, and 0
     * means no visit is pending. timerTimeNow is the number of ms left until the stored end time
     * and goes negative once that time has passed.
     */
    private long timeRateUs = 0, timerTimeNow, boostTimeLeft;
    /**
     * This is the progress maximum. initTimer sets it to 1,800,000 ms, and setUpBoostUI replaces
     * it with 600,000 ms while boosted.
     */
    private long timerMaxValue;
    private Timer timer, boostTimer;
    private byte timerBlockCount;
    /**
     * Set when the congratulations dialog closes, so that the wallet image's entrance animation
     * does not go on to start its endless bobbing loop.
     */
    private boolean isCongratulationsDialogDismiss = false;

    /**
     * Blocks repeat taps for 2 seconds, so a video button cannot start several videos at once. The
     * Handler is bound to the looper of the calling thread, which is the UI thread when called
     * from onClick.
     */
    private void disableButton(final Button button){
        button.setEnabled(false);
        new Handler().postDelayed(() -> button.setEnabled(true), 2000);
    }

    /**
     * Formats milliseconds as mm:ss. Whole hours are subtracted out, so only minutes within the
     * hour appear. For example, 1,800,000 ms gives 1800 s, 0 hours, 30 minutes and 0 seconds,
     * which is "30:00".
     */
    private String getTime(long milliseconds) {

        long mlSeconds = milliseconds / 1000;

        int hours = Math.round(mlSeconds / 3600);
        int minutes = Math.round(mlSeconds / 60) - (hours * 60);
        int seconds = Math.round(mlSeconds - hours * 3600 - minutes * 60);

        // A value slightly below zero, such as -1,500 ms (-1 s), shows as 00:00 instead of a
        // negative second.
        if(seconds <= 0) {
            seconds = 0;
        }

        String time = (minutes < 10) ? "0" + minutes + ":" : minutes + ":";
        time += (seconds < 10) ? "0" + seconds : seconds + "";

        return time;
    }

    /**
     * Builds each dialog once and wires its buttons to this activity. It must run before anything
     * calls show or isAdded on these fields, which is why onCreate calls it before any user input
     * can arrive.
     */
    private void initDialog() {
        exitDialog = new ExitDialog();
        exitDialog.setOnDialogResultListener(new ExitDialog.OnDialogResultListener() {
            @Override
            public void negative() {}

            @Override
            public void positive() {
                // Back presses only open this dialog, so its positive button is the way the screen
                // closes.
                finish();
            }
        });
        boostDialog = new BoostDialog();
        boostDialog.setOnDialogResultListener(new BoostDialog.OnDialogResultListener() {
            @Override
            public void negative() {
                boostDialog.dismiss();
            }

            @Override
            public void positive() {
                // onBoostStart checks the balance itself, so the dialog can confirm without
                // knowing the cost.
                onBoostStart();
                boostDialog.dismiss();
            }
        });
        rateDialog = new RateDialog();
        rateDialog.setOnDialogResultListener(new RateDialog.OnDialogResultListener() {
            @Override
            public void positive() {
                // The flag is set before opening the store, so onResume can tell that this visit
                // came from the dialog and pay rateFromDialog.
                isRatedFromDialog = true;
                onRateClick();
            }
        });
        addressDialog = new AddressDialog();
        addressDialog.setOnDialogResultListener(new AddressDialog.OnDialogResultListener() {
            @Override
            public void negative() {
                addressDialog.dismiss();
            }

            @Override
            public void positive() {
                addressDialog.dismiss();
                // Shown when no email is stored. The positive button opens SettingsActivity with
                // the boolean extra "wallet".
                Intent intent = new Intent(MyMainActivity.this, SettingsActivity.class);
                intent.putExtra("wallet", true);
                startActivity(intent);
            }
        });
        withdrawDialog = new WithdrawDialog();
        withdrawDialog.setOnDialogResultListener(new WithdrawDialog.OnDialogResultListener() {
            @Override
            public void negative() {
                withdrawDialog.dismiss();
            }

            @Override
            public void positive() {
                // The withdraw button only opens this dialog when the balance is at least
                // withdrawCost. Confirming therefore starts the wallet animation, deducts
                // 100,000,000 and refreshes the text before the congratulations dialog appears.
                showWalletImage();
                SettingsPreferences.addToBalance(-withdrawCost);
                updateBalance();

                withdrawDialog.dismiss();
                showCongratulationsDialog();
            }
        });
        congratulationsDialog = new CongratulationsDialog();
        congratulationsDialog.setOnDialogResultListener(new CongratulationsDialog.OnDialogResultListener() {
            @Override
            public void positive() {
                congratulationsDialog.dismiss();
                // The flag is set before the animation is cleared, so if the entrance animation's
                // end callback runs afterwards it skips the bobbing loop.
                isCongratulationsDialogDismiss = true;
                stopAnimation(walletImage);
                // The exit animation hides the image when it repeats or ends. An interstitial is
                // shown only after it ends.
                Animation animation = AnimationUtils.loadAnimation(MyMainActivity.this, R.anim.move_down_2);
                walletImage.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        walletImage.setVisibility(View.GONE);

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        walletImage.setVisibility(View.GONE);
                        getAdvertisingManager().showInterstitial(AdvertisingManager.TypeInterstitial.APP_NEXT);
                    }
                });
            }
        });
        informDialog = new InformFirstDialog();
        informDialog.setOnDialogResultListener(new InformFirstDialog.OnDialogResultListener() {
            @Override
            public void positive() {
                informDialog.dismiss();
            }
        });
    }

    /**
     * Derives the remaining time from the stored end time and draws it. If a countdown is active,
     * it starts a one-second Timer that redraws until the time runs out and then switches to the
     * claim state. It does not cancel a running timer: onBoostStart calls stopTimer first, and
     * onPause cancels it before onResume calls this again.
     */
    private void initTimer(){
        // 180 * 10000 = 1,800,000 ms, which is 30 minutes. setUpBoostUI below overwrites it with
        // 600,000 while boosted, so this assignment must come before that call.
        timerMaxValue = 180 * 10000;
        timerBlockCount = 1;

        timerTimeNow = SettingsPreferences.getTime() - (new Date()).getTime();

        setUpBoostUI();

        if (SettingsPreferences.isTimerButtonActive()) {

            // The timer notification receives the remaining milliseconds.
            NewNotificationManager.startTimerNotification(this, timerTimeNow);

            bitcoinTimer.setBlockCount(timerBlockCount);
            bitcoinTimer.setMaxValue(timerMaxValue);
            // The progress shows elapsed time. For example, with a 1,800,000 max and 1,200,000
            // left, the value is 600,000, so one third of the circle is filled.
            bitcoinTimer.setValue(timerMaxValue - timerTimeNow);
            timeTextView.setText(getTime(timerTimeNow));

            // schedule(…, 1000, 1000) fires the first tick after one second, which is why the
            // initial text and progress are set above.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // This runs on the Timer's background thread. Views are touched only inside
                    // runOnUiThread, and that runnable reads timerTimeNow when it runs, possibly
                    // after the recomputation below.
                    if (timerTimeNow > 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                timeTextView.setText(getTime(timerTimeNow));
                                bitcoinTimer.setValue(timerMaxValue - timerTimeNow);
                                setUpBoostUI();
                                // While the main countdown runs, this tick already refreshes the
                                // boost label through setUpBoostUI, so a separate boost timer is
                                // stopped.
                                stopBoostTimer();
                            }
                        });
                        // The value is recomputed from the clock each tick rather than
                        // decremented, so late Timer ticks do not add up to drift.
                        timerTimeNow = SettingsPreferences.getTime() - (new Date()).getTime();
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // When the countdown is over, the label switches to the claim text
                                // and this timer is cancelled. If boost time remains, the boost
                                // timer takes over refreshing the boost label.
                                timeTextView.setText("Claim\nNow!");
                                setUpBoostUI();
                                stopTimer();
                                if (SettingsPreferences.getBoostedTimeLeft() > 0) {
                                    startBoostTimer();
                                }
                            }
                        });
                    }
                }
            }, 1000, 1000);

        } else {

            // No countdown is active, so the circle is shown full and the claim text is displayed.
            setUpBoostUI();
            timeTextView.setText("Claim\nNow!");
            bitcoinTimer.setValue(bitcoinTimer.getMaxValue());
            bitcoinTimer.setBlockCount(timerBlockCount);
            if (SettingsPreferences.getBoostedTimeLeft() > 0) {
                startBoostTimer();
            }
        }
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // An empty title leaves the toolbar without the default activity title.
        setTitle("");
    }

    /**
     * Charges boostCost and moves the end time to now plus 10 minutes, replacing the current
     * countdown. For example, a balance of 250,000 becomes 50,000. A balance below 200,000 only
     * shows a toast.
     */
    private void onBoostStart() {
        if (SettingsPreferences.getBalance() >= boostCost) {

            SettingsPreferences.setBoosted();
            SettingsPreferences.setTime((new Date()).getTime() + 10 * 60 * 1000);
            SettingsPreferences.addToBalance((-1) * boostCost);
            updateBalance();

            // The timer is stopped before initTimer because initTimer starts a new Timer without
            // cancelling the old one.
            stopTimer();
            initTimer();

            new Toaster(getBaseContext()).printToast("Congratulations, you've boosted the Timer!",
                    Toaster.ToastType.SUCCESS);
            getAdvertisingManager().showInterstitial(AdvertisingManager.TypeInterstitial.APP_NEXT);
        } else {
            new Toaster(getBaseContext()).printToast(getString(R.string.not_enought_for_boost_text),
                    Toaster.ToastType.INFO);
        }
    }

    /**
     * Credits any amount, including zero or negative, but toasts only positive ones. It then
     * refreshes the text and may open the rate dialog.
     */
    private void onEarnedCoinsNoDialog(int amount) {
        SettingsPreferences.addToBalance(amount);
        if (amount > 0) {
            new Toaster(getBaseContext()).printToast(
                    String.format(getString(R.string.earned_toast), amount),
                    Toaster.ToastType.SUCCESS);
        }

        updateBalance();

        // The rate dialog opens only while the activity is resumed, once the balance reaches
        // 1,000,000, while the app is not rated and the first-rate-dialog flag is set, and only
        // when the dialog is not already showing. For example, a claim that takes the balance from
        // 950,000 to 1,050,000 qualifies.
        if (isRunning && ((SettingsPreferences.getBalance() >= rateFromDialog) && !SettingsPreferences.isAppRated() &&
                SettingsPreferences.isFirstRateDialog() && !rateDialog.isAdded())) {
            rateDialog.show(getFragmentManager(), "rate");
        }
    }

    private void onShareClick() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The share text is the share_message format filled with the Play Store page link for this
        // package.
        String shareBody = String.format(getString(R.string.share_message),
                Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
        sharingIntent.putExtra( Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_message_title)));
    }

    /**
     * Sends screen metrics to AppMetrica as a "screen" event and also logs them as JSON. onCreate
     * calls it only on first start, inside a try/catch, so a failure here cannot stop startup.
     */
    private void sendScreenReportYandex() {
        Map<String, Object> attributes = new HashMap<>();

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        int width=windowManager.getDefaultDisplay().getWidth();
        int height=windowManager.getDefaultDisplay().getHeight();
        float density = getResources().getDisplayMetrics().density;
        attributes.put("Size (PIX)", height + " x " + width);
        // Approximate dp size is (pixels - 0.5) / density. For example, 1920 px at density 3 gives
        // about 639.83.
        attributes.put("Size (DPI)", ((height - 0.5f)/density) + " x " + ((width-0.5f)/density));

        windowManager.getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        double x = Math.pow((double) widthPixels/dm.xdpi, 2);
        double y = Math.pow((double) heightPixels/dm.ydpi, 2);
        // The diagonal in inches comes from the pixel counts divided by the dpi on each axis. For
        // example, 1080x1920 at 420 dpi gives sqrt(2.571² + 4.571²), about 5.25.
        double screenInches = Math.sqrt(x+y);
        attributes.put("Inches", String.valueOf(screenInches));
        attributes.put("Density", String.valueOf(density));
        Log.d("Log.d", new Gson().toJson(attributes));
        YandexMetrica.reportEvent("screen", attributes);
    }

    /**
     * Switches the timer area between normal and boosted looks based on the stored boost flag. The
     * normal branch leaves timerMaxValue as it is, so initTimer's 1,800,000 assignment must
     * precede it. The boosted branch sets the value to 600,000 on every call.
     */
    private void setUpBoostUI() {
        ViewGroup.LayoutParams params;
        int height, width;

        if(!SettingsPreferences.isBoosted()) {
            params = timerContainer.getLayoutParams();
            height = getResources().getDimensionPixelOffset(R.dimen.progress_height);
            width = getResources().getDimensionPixelOffset(R.dimen.progress_width);
            params.height = height;
            params.width = width;
            timerContainer.setLayoutParams(params);
            // The 30 shown here matches the 30-minute claim window set by the timer panel click.
            int claimTime = 30;
            timerTitleTextView.setText(String.format(getString(R.string.timer_title_text), claimTime));
            boostTextPanel.setVisibility(View.GONE);

        } else {
            params = timerContainer.getLayoutParams();
            // While boosted, the container is shrunk by margin_16dp on each side length to make
            // room for the boost text panel.
            height = getResources().getDimensionPixelOffset(R.dimen.progress_height)
                    - getResources().getDimensionPixelOffset(R.dimen.margin_16dp);
            width = getResources().getDimensionPixelOffset(R.dimen.progress_width)
                    - getResources().getDimensionPixelOffset(R.dimen.margin_16dp);
            params.height = height;
            params.width = width;
            timerContainer.setLayoutParams(params);
            timerMaxValue = 600000;
            timerBlockCount = 1;
            // The 10 shown here matches the claim window when boosted, which is 30 minutes divided
            // by 3.
            int claimTime = 10;
            timerTitleTextView.setText(String.format(getString(R.string.timer_title_text), claimTime));
            boostTextPanel.setVisibility(View.VISIBLE);
            boostTextView.setText(String.format(getString(R.string.boosted_time_left_text),
                    getTime(SettingsPreferences.getBoostedTimeLeft())));
        }
    }

    /**
     * onResume shows this alert when the stored flag says the device clock was changed, and clears
     * the flag afterwards. The dialog theme depends on the API level.
     */
    private void showAlertDialog() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(MyMainActivity.this, android.R.style.Theme_Material_Light_Dialog_NoActionBar_MinWidth);
        } else {
            builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        }
        builder.setTitle("WARNING!")
                .setMessage("You are not allowed to change your phone's Time. Timer has been restarted.")
                .setPositiveButton("Ok", (dialog, which) -> {

                });
        builder.show();
    }

    private void showCongratulationsDialog() {
        // The isAdded check prevents showing the same fragment twice, which a quick second call
        // would otherwise attempt.
        if (!congratulationsDialog.isAdded()) {
            congratulationsDialog.show(getFragmentManager(), "congratulations");
        }
    }

    /**
     * Adds a new full-size cash ImageView to the root layout on each call and plays the move_down
     * animation. The end callback then starts an endless 40 px up-and-down bob until the
     * congratulations dialog is dismissed.
     */
    private void showWalletImage() {
        RelativeLayout layout = findViewById(R.id.root_layout);

        walletImage = new ImageView(this);
        walletImage.setImageResource(R.drawable.cash);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        walletImage.setLayoutParams(params);
        layout.addView(walletImage);

        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_down);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The flag is reset when the entrance starts, so an earlier dismissal does not
                // suppress this run's loop.
                isCongratulationsDialogDismiss = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isCongratulationsDialogDismiss) {
                    // The image moves in y from 0 to -40 px over 1.5 s, then REVERSE brings it
                    // back, with no limit on repeats.
                    Animation trAnimation = new TranslateAnimation(0, 0, 0, -40);
                    trAnimation.setDuration(1500);
                    trAnimation.setRepeatMode(Animation.REVERSE);
                    trAnimation.setRepeatCount(Animation.INFINITE);
                    trAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    walletImage.startAnimation(trAnimation);
                }
            }
        });

        walletImage.startAnimation(animation);
    }

    /**
     * Refreshes the boost UI each second from the stored boost time left and stops itself once
     * that reaches zero. Like the main timer, a new Timer is built on every start, after the
     * previous one is stopped.
     */
    private void startBoostTimer() {
        // The value is read before the first tick, so that tick's check uses the current stored
        // boost time.
        boostTimeLeft = SettingsPreferences.getBoostedTimeLeft();
        stopBoostTimer();
        boostTimer = new Timer();
        boostTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer stops once the last stored value read is zero or below. The cancel is
                // posted to the UI thread like the other calls on this timer.
                if (boostTimeLeft > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setUpBoostUI();
                        }
                    });
                    boostTimeLeft = SettingsPreferences.getBoostedTimeLeft();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopBoostTimer();
                        }
                    });
                }
            }
        },1000, 1000);
    }

    private void stopAnimation(View view) {
        // Clears both the legacy view Animation and any ViewPropertyAnimator run, so the next
        // animation starts from a clean state.
        view.clearAnimation();
        view.animate().cancel();
    }

    /**
     * A cancelled java.util.Timer cannot be scheduled again, which is why each start builds a new
     * Timer. The null check covers the time before the first start.
     */
    private void stopBoostTimer(){
        if(boostTimer != null) {
            boostTimer.cancel();
        }
    }

    private void stopTimer() {
        if(timer != null) {
            timer.cancel();
        }
    }

    /**
     * Formats the balance with US digits and a space as the grouping separator. For example,
     * 1234567 becomes "1 234 567" followed by the small currency name.
     */
    private void updateBalance() {
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(' ');
        formatter.setDecimalFormatSymbols(symbols);
        String formatted = formatter.format(SettingsPreferences.getBalance());
        amountTextView.setText(formatted + " " + getResources().getString(R.string.small_currency));
    }

    @Override
    protected ViewGroup getBannerView() {
        return findViewById(R.id.banner);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 888 && resultCode == RESULT_OK) {
            getAdvertisingManager().getVideoResult(data);
        } else {
            getAdvertisingManager().showInterstitial(AdvertisingManager.TypeInterstitial.APP_NEXT);
        }
    }

    @Override
    public void onBackPressed() {
        if (!exitDialog.isAdded()) {
            exitDialog.show(getFragmentManager(), "exit");
        }
    }

    @Override
    public void onClick(View v) {
        if (Utils.isOnline(this)) {
            switch (v.getId()) {
                case R.id.offer_button_1:
                    getAdvertisingManager().showOfferwall(AdvertisingManager.TypeOfferwall.FYBER);
                    break;
                case R.id.offer_button_2:
                    getAdvertisingManager().showOfferwall(AdvertisingManager.TypeOfferwall.VELDAVEX);
                    break;
                case R.id.offer_button_3:
                    getAdvertisingManager().showOfferwall(AdvertisingManager.TypeOfferwall.MY_OFFERS);
                    break;
                case R.id.offer_button_4:
                    disableButton((Button) v);
                    getAdvertisingManager().showStandartRewardVideo(AdvertisingManager.TypeVideo.APP_LOVIN);
                    break;
                case R.id.offer_button_5:
                    disableButton((Button) v);
                    getAdvertisingManager().showStandartRewardVideo(AdvertisingManager.TypeVideo.AD_COLONY);
                    break;
                case R.id.offer_button_6:
                    disableButton((Button) v);
                    // Button 6 passes two video types to the manager in a single call.
                    getAdvertisingManager().showStandartRewardVideo(
                            AdvertisingManager.TypeVideo.APP_NEXT, AdvertisingManager.TypeVideo.FYBER);
                    break;
                case R.id.offer_button_7:
                    getAdvertisingManager().showOfferwall(AdvertisingManager.TypeOfferwall.NATIVE_X);
                    break;
                case R.id.offer_button_8:
                    disableButton((Button) v);
                    getAdvertisingManager().showStandartRewardVideo(AdvertisingManager.TypeVideo.FYBER);
                    break;
            }
        } else {
            new InternetDialog().show(getFragmentManager(), "internet");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initToolbar();

        bitcoinTimer = findViewById(R.id.bitcoin_timer);
        timeTextView = findViewById(R.id.time_text_view);
        amountTextView = findViewById(R.id.balance_amount_text_view);
        timerTitleTextView = findViewById(R.id.timer_title_text_view);
        boostTextView = findViewById(R.id.boost_timer_text_view);
        boostTextPanel = findViewById(R.id.boost_text_panel);
        timerContainer = findViewById(R.id.bitcoin_timer_container);

        timerBoost = findViewById(R.id.timer_boost_button);
        timerBoost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new boost is offered only when none is active. Otherwise a toast explains why.
                if(!SettingsPreferences.isBoosted()) {
                    if(!boostDialog.isAdded()) {
                        boostDialog.show(getFragmentManager(), "boost");
                    }
                }  else {
                    new Toaster(getBaseContext()).printToast(
                            "You have already activated the Timer Boost. Wait an hour to activate another one.",
                            Toaster.ToastType.INFO);
                }
            }
        });

        withdraw = findViewById(R.id.withdraw_button);
        withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a stored email the address dialog leads to settings. With an email, the
                // balance must reach withdrawCost before the withdraw dialog opens, and otherwise
                // an alert explains the shortfall.
                if (!SettingsPreferences.getEmail().equals("")) {
                    if (SettingsPreferences.getBalance() >= withdrawCost) {
                        if (!withdrawDialog.isAdded()) {
                            withdrawDialog.show(getFragmentManager(), "withdraw");
                        }
                    } else {
                        AlertDialog.Builder builder;
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            builder = new AlertDialog.Builder(MyMainActivity.this, R.style.MyAlertDialogStyle);
                        } else {
                            builder = new AlertDialog.Builder(MyMainActivity.this);
                        }
                        builder.setTitle("Not Enough " + getResources().getString(R.string.small_currency))
                                .setMessage("You need to have at least 100,000,000 " +
                                        getResources().getString(R.string.small_currency) +
                                        " Balance in order to withdraw the " +
                                        getResources().getString(R.string.normal_currency))
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        getAdvertisingManager()
                                                .showInterstitial(AdvertisingManager.TypeInterstitial.APP_NEXT);
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                } else {
                    if (!addressDialog.isAdded()) {
                        addressDialog.show(getFragmentManager(), "address");
                    }
                }
            }

        });

        flTimer = findViewById(R.id.bitcoin_timer_panel);
        flTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation anim_scale = AnimationUtils.loadAnimation(getBaseContext(), R.anim.scale_button);
                bitcoinTimer.startAnimation(anim_scale);

                long milliSecondsToAdd = 30 * 60 * 1000;

                if(SettingsPreferences.isBoosted()) {
                    // While boosted, the claim window is 1,800,000 / 3 = 600,000 ms, which equals
                    // the 600,000 max that setUpBoostUI uses.
                    milliSecondsToAdd /= 3;
                }

                // A claim is only accepted when no countdown is active. It sets a new end time,
                // restarts the countdown and credits claimReward (100,000).
                if (!SettingsPreferences.isTimerButtonActive()) {
                    SettingsPreferences.setTime(milliSecondsToAdd + (new Date()).getTime());

                    initTimer();
                    onEarnedCoinsNoDialog(claimReward);
                    getAdvertisingManager().showInterstitial(AdvertisingManager.TypeInterstitial.APP_NEXT);

                } else {
                    new Toaster(getBaseContext()).printToast(
                            String.format(getString(R.string.already_boosted_error_toast),
                                    (milliSecondsToAdd / 60) / 1000),
                            Toaster.ToastType.INFO);
                }
            }
        });

        settingsLayout = findViewById(R.id.settings_container);
        settingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), SettingsActivity.class);
                // Request code 555 brings the return from settings to onActivityResult, where it
                // falls into the interstitial branch.
                startActivityForResult(intent, 555);
            }
        });

        initDialog();

        // The daily notification is scheduled on every create.
        NewNotificationManager.startDailyNotification(this);

        if(SettingsPreferences.isFirstStart()) {
            informDialog.show(getFragmentManager(), "informDialog");
            try {
                sendScreenReportYandex();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        btn1 = this.findViewById(R.id.offer_button_1);
        btn1.setOnClickListener(this);
        btn2 = this.findViewById(R.id.offer_button_2);
        btn2.setOnClickListener(this);
        btn3 = this.findViewById(R.id.offer_button_3);
        btn3.setOnClickListener(this);
        btn7 = this.findViewById(R.id.offer_button_7);
        btn7.setOnClickListener(this);
        btnVideo4 = this.findViewById(R.id.offer_button_4);
        btnVideo4.setOnClickListener(this);
        btnVideo5 = this.findViewById(R.id.offer_button_5);
        btnVideo5.setOnClickListener(this);
        btnVideo6 = this.findViewById(R.id.offer_button_6);
        btnVideo6.setOnClickListener(this);
        btnVideo8 = this.findViewById(R.id.offer_button_8);
        btnVideo8.setOnClickListener(this);

        // Cleared after the first-start check above, so the inform dialog and screen report happen
        // only on the first launch.
        SettingsPreferences.setFirstStart(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dashboard, menu);
        if (SettingsPreferences.isAppRated()) {
            menu.removeItem(R.id.rate_menu_item);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.rate_menu_item:
                onRateClick();
                break;
            case R.id.share_menu_item:
                onShareClick();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected RouletteRewardListener provideRouletteRewardListener() {
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing isRunning keeps onEarnedCoinsNoDialog from opening the rate dialog while the
        // activity is paused.
        isRunning = false;
        // The countdowns are not kept running in the background. onResume rebuilds them from the
        // stored end times.
        stopTimer();
        stopBoostTimer();
    }

    public void onRateClick() {
        if (Utils.isOnline(this)) {
            timeRateUs = System.currentTimeMillis();

            new Toaster(this).printToast(getString(R.string.rate_toast), Toaster.ToastType.INFO);
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getPackageName())));
            } catch (Exception e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        } else {
            new InternetDialog().show(getFragmentManager(), "internet");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isRunning = true;
        if (SettingsPreferences.isTimeChanged()) {
            showAlertDialog();
            SettingsPreferences.setTimeChanged(false);
        }
        initTimer();
        updateBalance();

        // Counts the app as rated when the user stayed away over 10 seconds after opening the store page
        if (((System.currentTimeMillis() - timeRateUs) > 10000) && (timeRateUs != 0)) {
            SettingsPreferences.setAppRated(true);
            toolbar.getMenu().removeItem(R.id.rate_menu_item);
            if(isRatedFromDialog) {
                onEarnedCoinsNoDialog(rateFromDialog);
            }
        }
        // Reset on every resume so the rate reward can be granted only once per trip to the store
        // page, and only for a trip started from the rate dialog.
        timeRateUs = 0;
        isRatedFromDialog = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        if(SettingsPreferences.isAppRated()) {
            toolbar.getMenu().removeItem(R.id.rate_menu_item);
        }
    }

    @Override
    protected RewardListener provideRewardListener() {
        return new RewardListener() {
            @Override
            public void onEarnedCoinsDialog(int amount) {
                onEarnedCoinsNoDialog(amount);
            }

            @Override
            public void onEarnedCoinsNoDialog(int amount) {
                // The MyMainActivity.this qualifier is needed because the listener's own
                // onEarnedCoinsNoDialog has the same signature, and an unqualified call would
                // recurse into itself.
                MyMainActivity.this.onEarnedCoinsNoDialog(amount);
            }
        };
    }
}
