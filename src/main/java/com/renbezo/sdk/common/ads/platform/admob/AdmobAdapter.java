/*
 * Connects the game's ad layer to the Google Mobile Ads SDK for rewarded video, interstitial,
 * banner and native ads. Each init method reads an app id and a unit id from ConfigReader, builds
 * the SDK object, attaches a listener and starts a load, and the listeners pass SDK events on to
 * the base class state and report methods. Reloads, banner view creation and interstitial re-init
 * are posted as numbered messages to a lazily created main-looper handler, so they run on the UI
 * thread in the order they are posted. The native format builds its view tree in code in
 * showNativeLayout and fills it in populateNativeAd once a load arrives, and a flag set through a
 * second handler decides whether the rebuilt overlay starts visible.
 */
package com.renbezo.sdk.common.ads.platform.admob;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renbezo.sdk.common.AdLog;
import com.renbezo.sdk.common.ads.AdAssets;
import com.renbezo.sdk.common.ads.AdHost;
import com.renbezo.sdk.common.ads.platform.AdManager;
import com.renbezo.sdk.common.ads.platform.AdPlatform;
import com.renbezo.sdk.common.ads.platform.BaseAdAdapter;
import com.renbezo.sdk.common.ads.platform.shared.graphics.DrawableFactory;
import com.renbezo.sdk.common.ads.format.AdFormat;
import com.renbezo.sdk.common.ads.config.AdConfig;
import com.renbezo.sdk.common.ads.config.ScreenInfo;
import com.renbezo.sdk.common.ads.storage.ConfigReader;
import com.game.LayoutConstants;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * 广告平台配置接入类
 **/
public class AdmobAdapter extends BaseAdAdapter {

    /**
     * Filled from the admobId setting by the first video, interstitial or banner init that finds
     * it empty, and the SDK is initialized at that same moment, so later init calls skip
     * initialization once it holds a value.
     */
    private String appId = "";
    /**
     * Each unit id stays empty until its init method reads it. An empty id makes isFormatReady
     * return false and makes the matching init method try the read again on its next call.
     */
    private String videoUnitId = "";
    private String interstitialUnitId = "";
    private String bannerUnitId = "";

    /**
     * Created once, when initVideoAd first reads a non-empty video unit id. It is null before that
     * and after onDestroy.
     */
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Static, so it is shared at class level rather than held by the single instance that
     * getInstance builds.
     */
    private static PublisherInterstitialAd interstitialAd;
    /**
     * Created on the main thread by message 4. It stays null while banner ads are disabled or
     * unconfigured, and onAdShown treats null as the signal to run initBannerAd again.
     */
    public PublisherAdView bannerView = null;

    // Ad原生广告对象
    private UnifiedNativeAdView nativeAdView = new UnifiedNativeAdView(AdHost.getActivity());
    /**
     * These native asset views are created together with the adapter, so AdHost must already hold
     * an Activity when getInstance first runs. showNativeLayout reuses them on every rebuild.
     */
    private LinearLayout nativeContainer = new LinearLayout(AdHost.getActivity());
    private TextView headlineView = new TextView(AdHost.getActivity());
    private TextView bodyView = new TextView(AdHost.getActivity());
    private MediaView mediaView = new MediaView(AdHost.getActivity());
    private TextView titleView = null;
    private TextView subtitleView = null;
    private Button callToActionButton = new Button(AdHost.getActivity());
    private ImageView iconView = new ImageView(AdHost.getActivity());
    private TextView advertiserView = new TextView(AdHost.getActivity());
    private RatingBar starRating = null;

    /**
     * Layout containers rebuilt by every showNativeLayout call. They stay null until the first
     * call, which is why the cleanup there is keyed on overlayRoot.
     */
    private LinearLayout adContainer = null;
    private FrameLayout overlayRoot = null;
    private LinearLayout textColumn = null;
    private LinearLayout mediaColumn = null;
    private LinearLayout advertiserRow = null;
    private LinearLayout callToActionRow = null;
    private LinearLayout badgeRow = null;
    private TextView adBadge = null;
    /**
     * Size and top-left margins of the overlay inside the Activity content area, recomputed on
     * each rebuild.
     */
    private FrameLayout.LayoutParams overlayParams = null;

    /**
     * The native ad currently bound to nativeAdView. A newly loaded ad replaces it only after
     * destroy has been called on the old one.
     */
    private UnifiedNativeAd nativeAd;
    private String nativeUnitId = "";

    /**
     * Built by initNativeAd and reused by reloadNativeAd, so later native requests keep the same
     * unit id, listeners and options.
     */
    private AdLoader adLoader = null;

    private final int nativeLoadedMessage = 1;
    /**
     * Set on the main thread once a native ad has loaded, and consumed by the next
     * showNativeLayout, which then makes its new overlay visible at once. If no load arrives in
     * between, the rebuilt overlay stays GONE.
     */
    private boolean pendingShow = false;
    /**
     * Bound to the main looper, so the load listener only posts a message and the flag itself is
     * written on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // nativeLoadedMessage can be a case label only because it is a final int with a
                // constant initializer, which makes it a compile-time constant.
                case nativeLoadedMessage:
                    pendingShow = true;
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * True after hideNativeAd. It lets showNativeLayout skip a second hide, and with it a second
     * native reload request, when the overlay is already hidden.
     */
    private boolean nativeHidden = false;

    /**
     * Created lazily by getHandler, and every numbered message in this class goes through it.
     */
    private Handler dispatchHandler = null;

    private static AdmobAdapter instance = null;

    /**
     * Private, so the adapter is obtained through getInstance only.
     */
    private AdmobAdapter() {
    }

    /**
     * Creates the adapter on the first call and returns that same object on every later call.
     */
    public static AdmobAdapter getInstance() {
        if (instance == null) {
            instance = new AdmobAdapter();
        }
        return instance;
    }

    @Override
    public AdPlatform getPlatform() {
        return AdPlatform.admob;
    }

    @Override
    public boolean isSupportedFormat(AdFormat.AdType format) {
        // Four formats are handled here, and every other AdType returns false.
        switch (format) {
            case Banner:
            case Video:
            case AD:
            case Native:
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean isFormatReady(AdFormat.AdType format) {
        // Video and interstitial readiness also require the SDK object to report a finished load.
        // Banner and native count as ready as soon as a unit id is configured and the format is
        // not blocked, with no check on whether an ad has loaded.
        switch (format) {
            case Video:
                return !"".equals(videoUnitId) && !isBlocked(format) && rewardedVideoAd != null && rewardedVideoAd
                        .isLoaded();
            case AD:
                return !"".equals(interstitialUnitId) && !isBlocked(format) && interstitialAd != null && interstitialAd
                        .isLoaded();
            case Banner:
                return !"".equals(bannerUnitId) && !isBlocked(format);
            case Native:
                return !"".equals(nativeUnitId) && !isBlocked(format);
            default:
                return false;
        }
    }

    /**
     * 视频，激励广告配置
     */
    @Override
    public void initVideoAd() {
        super.initVideoAd();

        try {
            // 根据配置是否开启这个广告平台
            if (!AdConfig.getInstance().isEnabled(AdPlatform.admob, AdFormat.AdType.Video)) {
                AdLog.info("AdmobVideo根据配置，无需初始化");
                notifyInitResult(AdFormat.AdType.Video, false);
                return;
            }

            // The app id is read and the SDK initialized only while appId is empty, so whichever
            // of the video, interstitial or banner init runs first does this for the other two.
            if ("".equals(appId)) {
                appId = ConfigReader.getString("admobId", "");
                MobileAds.initialize(AdHost.getActivity(), appId);
            }
            //不在广告配置项里，需要发送初始化失败信息
            if ("".equals(appId)) {
                AdLog.info("[InitAd]AdMob 插屏没有配置cha.chg");
                notifyInitResult(AdFormat.AdType.Video, false);
                return;
            }

            // The listener setup and the first load sit inside this check, so a call made after a
            // successful read does nothing beyond super.initVideoAd.
            if ("".equals(videoUnitId)) {
                videoUnitId = ConfigReader.getString("admobVideo", "");
                //不在广告配置项里，需要发送初始化失败信息
                if ("".equals(videoUnitId)) {
                    AdLog.info("[InitAd]AdMob 视频没有配置cha.chg");
                    notifyInitResult(AdFormat.AdType.Video, false);
                    return;
                }

                AdLog.info("AdMob 视频开始初始化 :" + videoUnitId);
                // The SDK hands out the rewarded instance per Activity. The listener below turns
                // each SDK callback into base-class state and report calls.
                rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(AdHost.getActivity());
                rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onRewardedVideoAdLoaded() {
                        AdLog.info("AdMobVideo onRewardedVideoAdLoaded");
                        // 视频广告加载成功
                        reportAdLoaded(AdFormat.AdType.Video, "admob");
                    }

                    @Override
                    public void onRewardedVideoAdOpened() {
                        AdLog.info("AdMobVideo onRewardedVideoAdOpened");

                        markAdOpened(AdFormat.AdType.Video);
                        reportAdShown(AdFormat.AdType.Video, "admob");
                    }

                    @Override
                    public void onRewardedVideoStarted() {
                        AdLog.info("AdMobVideo onRewardedVideoStarted");
                    }

                    @Override
                    public void onRewardedVideoAdClosed() {
                        AdLog.info("AdMobVideo onRewardedVideoAdClosed");
                        // 关闭视频广告
                        markAdClosed(AdFormat.AdType.Video);

                        // Message 2 runs reloadVideoAd on the main thread, so a new rewarded video
                        // starts loading as soon as the shown one closes, provided the format is
                        // still enabled.
                        getHandler().sendEmptyMessage(2);
                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {
                        AdLog.info("AdMobVideo onRewardedVideoAdLeftApplication");
                    }

                    @Override
                    public void onRewarded(RewardItem rewardItem) {
                        AdLog.info("AdMobVideo onRewarded :" + rewardItem.getType() + " , " + rewardItem.getAmount());

                        // The reward callback tells the base class that the video counts as
                        // completed. onRewardedVideoCompleted only logs.
                        notifyAdCompleted(AdFormat.AdType.Video);
                        reportAdRewarded(AdFormat.AdType.Video, "admob");
                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int errorCode) {
                        // Code 3 is the SDK's no-fill code and is recorded as no-fill. Any other
                        // code is stored as a load failure, with the code as text. For codes 0, 2
                        // and 3, a reload is posted 60 seconds later while the retry counter is
                        // below 3. Other codes get no retry.
                        AdLog.info("AdMobVideo onRewardedVideoAdFailedToLoad : " + errorCode);
                        // 广告加载失败
                        if (errorCode == 3)
                            markNoFill(AdFormat.AdType.Video);
                        else
                            markLoadFailed(AdFormat.AdType.Video, "" + errorCode);
                        reportLoadFailed(AdFormat.AdType.Video, "admob", errorCode);

                        // 内部错误/网络错误/无填充 时重新拉取
                        if (errorCode == 2 || errorCode == 0 || errorCode == 3) {
                            BaseAdAdapter.AdRetryState state = getRetryState(AdFormat.AdType.Video);
                            if (state.retryCount < 3)
                                getHandler().sendEmptyMessageDelayed(2, 60000);
                        }
                    }

                    @Override
                    public void onRewardedVideoCompleted() {
                        AdLog.info("AdMobVideo onRewardedVideoCompleted");
                    }
                });
                // 开始加载广告
                AdRequest adRequest = new AdRequest.Builder().build();
                // The first load starts only after the listener is attached, so its callbacks
                // reach the handlers above.
                rewardedVideoAd.loadAd(videoUnitId, adRequest);
            }

        } catch (Exception e) {
            // Exceptions anywhere in the setup are logged, and the format is then left in whatever
            // state it had reached.
            AdLog.error(e);
        } catch (Error err){

        }
    }

    /**
     * 插屏广告
     */
    @Override
    public void initInterstitialAd() {
        super.initInterstitialAd();

        try {
            // 根据配置是否开启这个广告平台，如果不开启，20秒后按加载完成上报
            if (!AdConfig.getInstance().isEnabled(AdPlatform.admob, AdFormat.AdType.AD)) {
                AdLog.info("AdmobAD根据配置，无需初始化");
                // The 20-second wait runs on a new background thread started from the UI thread,
                // so neither thread is held up. The loaded report then comes from that background
                // thread, and no SDK object is created.
                AdHost.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(20 * 1000);
                                    // 模拟加载完成
                                    reportAdLoaded(AdFormat.AdType.AD, "admob");
                                } catch (Exception e) {
                                    AdLog.error(e);
                                }
                            }
                        }.start();
                    }
                });
                return;
            }

            if ("".equals(appId)) {
                appId = ConfigReader.getString("admobId", "");
                MobileAds.initialize(AdHost.getActivity(), appId);
            }
            //不在广告配置项里，需要发送初始化失败信息
            if ("".equals(appId)) {
                AdLog.info("[InitAd]AdMob 插屏没有配置cha.chg");
                notifyInitResult(AdFormat.AdType.AD, false);
                return;
            }

            // As with video, the interstitial object and its listener are built only on the call
            // that first reads a non-empty unit id. Later calls return after
            // super.initInterstitialAd.
            if ("".equals(interstitialUnitId)) {
                interstitialUnitId = ConfigReader.getString("admobAd", "");
                AdLog.info("AdMob 插屏开始初始化 :" + interstitialUnitId);

                //不在广告配置项里，需要发送初始化失败信息
                if ("".equals(interstitialUnitId)) {
                    AdLog.info("[InitAd]AdMob 插屏没有配置cha.chg");
                    notifyInitResult(AdFormat.AdType.AD, false);
                    return;
                }

                interstitialAd = new PublisherInterstitialAd(AdHost.getActivity());
                interstitialAd.setAdUnitId(interstitialUnitId);
                interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        AdLog.info(getPlatform().GetName() + " : onAdClosed");
                        // Message 1 asks reloadInterstitialAd for a new ad on the main thread. The
                        // completion notice and then the close notice follow.
                        getHandler().sendEmptyMessage(1);

                        notifyAdCompleted(AdFormat.AdType.AD);
                        markAdClosed(AdFormat.AdType.AD);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        AdLog.info(getPlatform().GetName() + " : onAdFailedToLoad : " + errorCode);
                        markLoadFailed(AdFormat.AdType.AD, "" + errorCode);
                        // Code 1 is reported together with the app id and unit id, joined by a
                        // comma. Other codes are reported without them.
                        if (errorCode == 1) {
                            reportLoadFailedWithDetail(AdFormat.AdType.AD, "admob", errorCode, appId + "," + interstitialUnitId);
                        } else {
                            reportLoadFailed(AdFormat.AdType.AD, "admob", errorCode);
                        }

                        // 内部错误/网络错误/无填充 时重新拉取
                        if (errorCode == 2 || errorCode == 0 || errorCode == 3){
                            // Retryable codes post a reload 60 seconds later while the counter is
                            // below 3. When the counter is exactly 2, AdManager is also told about
                            // the failure. Any other code tells AdManager at once and schedules
                            // nothing.
                            BaseAdAdapter.AdRetryState state = getRetryState(AdFormat.AdType.AD);
                            if (state.retryCount < 3) {
                                getHandler().sendEmptyMessageDelayed(1, 60000);
                            }
                            if (state.retryCount == 2) {
                                AdManager.handleLoadFailure();
                            }
                        } else{
                            AdManager.handleLoadFailure();
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        AdLog.info(getPlatform().GetName() + " : onAdLeftApplication");

                        // 广告点击成功
                        reportAdClicked(AdFormat.AdType.AD, "admob");

                        super.onAdLeftApplication();
                    }

                    @Override
                    public void onAdLoaded() {
                        AdLog.info(getPlatform().GetName() + " : onAdLoaded");
                        super.onAdLoaded();

                        // 插屏广告加载成功
                        reportAdLoaded(AdFormat.AdType.AD, "admob");
                    }

                    @Override
                    public void onAdOpened() {
                        AdLog.info(getPlatform().GetName() + " : onAdOpened");
                        super.onAdOpened();

                        // 广告打开
                        markAdOpened(AdFormat.AdType.AD);
                        reportAdShown(AdFormat.AdType.AD, "admob");
                    }

                    @Override
                    public void onAdClicked() {
                        // 广告点击成功
                        reportAdClicked(AdFormat.AdType.AD, "admob");
                    }
                });

                //广告请求
                PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }

        } catch (Exception e) {
            AdLog.error(e);
        } catch (Error err){

        }
    }

    /**
     * 横幅广告
     */
    @Override
    public void initBannerAd() {
        super.initBannerAd();

        // 根据配置是否开启这个广告平台
        if (!AdConfig.getInstance().isEnabled(AdPlatform.admob, AdFormat.AdType.Banner)) {
            AdLog.info("FacebookVideo根据配置，无需初始化");
            notifyInitResult(AdFormat.AdType.Banner, false);
            return;
        }

        if ("".equals(appId)) {
            appId = ConfigReader.getString("admobId", "");
            MobileAds.initialize(AdHost.getActivity(), appId);
        }
        //不在广告配置项里，需要发送初始化失败信息
        if ("".equals(appId)) {
            AdLog.info("[InitAd]AdMob 插屏没有配置cha.chg");
            notifyInitResult(AdFormat.AdType.Banner, false);
            return;
        }

        // Only the call that first reads a non-empty banner unit id posts message 4. The view is
        // built later by createBannerView, and no ad request is made here.
        if ("".equals(bannerUnitId)) {
            bannerUnitId = ConfigReader.getString("admobBanner", "");
            AdLog.info("AdMob Banner开始初始化 :" + bannerUnitId);

            //不在广告配置项里，需要发送初始化失败信息
            if ("".equals(bannerUnitId)) {
                AdLog.info("[InitAd]AdMob 插屏没有配置cha.chg");
                notifyInitResult(AdFormat.AdType.Banner, false);
                return;
            }

            //在主线程创建视图
            getHandler().sendEmptyMessage(4);

        }
    }

    /**
     * Builds the banner view, wires its listener and adds it to the ad layout at a size taken from
     * config, but requests no ad. The first request comes from reloadBannerAd through message 3,
     * which onAdShown posts.
     */
    private void createBannerView() {

        try {

            bannerView = new PublisherAdView(AdHost.getActivity());
            bannerView.setAdSizes(AdSize.BANNER);
            bannerView.setAdUnitId(bannerUnitId);
            bannerView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    reportAdClicked(AdFormat.AdType.Banner, "admob");
                }

                @Override
                public void onAdClosed() {
                    AdLog.info(getPlatform().GetName() + " Banner onAdClosed");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Banner retries use a 30-second delay, half the video and interstitial delay,
                    // under the same below-3 counter rule for codes 0, 2 and 3.
                    AdLog.info(getPlatform().GetName() + " Banner onAdFailedToLoad : " + errorCode);
                    markLoadFailed(AdFormat.AdType.Banner, "" + errorCode);
                    reportLoadFailed(AdFormat.AdType.Banner, "admob", errorCode);

                    // 内部错误/网络错误/无填充 时重新拉取
                    if (errorCode == 2 || errorCode == 0 || errorCode == 3) {
                        BaseAdAdapter.AdRetryState state = getRetryState(AdFormat.AdType.Banner);
                        if (state.retryCount < 3) {
                            getHandler().sendEmptyMessageDelayed(3, 30000);
                        }
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    AdLog.info(getPlatform().GetName() + " Banner onAdLeftApplication");
                }

                @Override
                public void onAdOpened() {
                    AdLog.info(getPlatform().GetName() + " Banner onAdOpened");
                    // Opening the banner is counted both as shown and as clicked.
                    reportAdShown(AdFormat.AdType.Banner, "admob");
                    reportAdClicked(AdFormat.AdType.Banner, "admob");
                }

                @Override
                public void onAdLoaded() {
                    AdLog.info(getPlatform().GetName() + " Banner onAdLoaded");

                    // A successful banner load is reported as loaded and is also passed to
                    // notifyAdCompleted.
                    reportAdLoaded(AdFormat.AdType.Banner, "admob");
                    notifyAdCompleted(AdFormat.AdType.Banner);
                }
            });

            int px = 0, py = 0;

            // Density turns the configured dp width and height into pixels for the layout params.
            final float scale = AdHost.getActivity().getResources().getDisplayMetrics().density;
            // Falls back to the standard width 320 when bannerWidth is not configured.
            int bannerWidth = Integer.parseInt(ConfigReader.getString("bannerWidth", "320"));
            // The height keeps the 320x50 banner ratio, using integer division. A width of 728
            // gives 728*50/320 = 113, and at density 2.0 the layout becomes 1456 by 226 pixels.
            int bannerHeight = bannerWidth * 50 / 320;
            px = (int) (bannerWidth * scale);
            py = (int) (bannerHeight * scale);

            FrameLayout.LayoutParams bannerLayoutParams = new FrameLayout.LayoutParams(px, py);
            // bannerPos is parsed as an integer and mapped to a gravity by toGravity. A
            // non-numeric bannerWidth or bannerPos throws NumberFormatException, which is caught
            // below, and the banner view is then never added.
            int gravity = toGravity(Integer.parseInt(ConfigReader.getString("bannerPos", "8")));
            bannerLayoutParams.gravity = gravity;

            // Replaces the BANNER-only size set earlier with a list that holds both the standard
            // size and the configured size in dp.
            bannerView.setAdSizes(AdSize.BANNER, new AdSize(bannerWidth, bannerHeight));
            //显示bannerview到桌面
            getAdLayout().addView(bannerView, bannerLayoutParams);

        } catch (Exception e) {
            AdLog.error(e);
        } catch (Error err){

        }

    }

    /**
     * 重新拉取广告
     */
    private void reloadInterstitialAd() {
        // Requests a new interstitial only when AdManager's queue for the interstitial format is
        // empty. Otherwise it re-posts message 1 and checks again every 10 seconds until the queue
        // is empty.
        try {
            if (AdManager.adQueues.get(AdFormat.AdType.AD).size() == 0)
            {
                if (interstitialAd != null) {
                    PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);
                }
            } else {
                getHandler().sendEmptyMessageDelayed(1, 10 * 1000);
            }
        } catch (Exception ex) {
            // If the queue lookup throws, the error is logged and the load is made anyway.
            AdLog.error(ex);

            if (interstitialAd != null) {
                PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }
        }
    }

    /**
     * Uses the same queue check and 10-second re-post as reloadInterstitialAd, with message 2 and
     * the video unit id read in initVideoAd.
     */
    private void reloadVideoAd() {
        try {
            if (AdManager.adQueues.get(AdFormat.AdType.Video).size() == 0)
            {
                if (rewardedVideoAd != null) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    rewardedVideoAd.loadAd(videoUnitId, adRequest);
                }
            } else {
                getHandler().sendEmptyMessageDelayed(2, 10*1000);
            }
        } catch (Exception ex) {
            AdLog.error(ex);

            if (rewardedVideoAd != null) {
                AdRequest adRequest = new AdRequest.Builder().build();
                rewardedVideoAd.loadAd(videoUnitId, adRequest);
            }
        }
    }

    @Override
    public void showVideoAd(int id) {
        super.showVideoAd(id);
        try {
            // If initVideoAd never built the rewarded object, or onDestroy cleared it, isLoaded
            // throws NullPointerException, which is only logged. An ad that is not yet loaded
            // makes the host receive a not-ready notice instead.
            if (rewardedVideoAd.isLoaded()) {
                rewardedVideoAd.show();
            } else {
                AdLog.info("admob视频还没有加载成功");
                AdHost.onAdNotReady(AdPlatform.admob, AdFormat.AdType.Video);
            }
        } catch (Exception e) {
            AdLog.error(e);
        } catch (Error err){

        }
    }

    @Override
    public void showInterstitialAd(int id) {
        super.showInterstitialAd(id);
        try {
            // An interstitial that is not yet loaded is skipped without any report to the host,
            // unlike the video path.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        } catch (Exception e) {
            AdLog.error(e);
        } catch (Error err){

        }
    }

    @Override
    public void onAdShown(int priority) {
        super.onAdShown(priority);
        // With no banner view, initBannerAd may post message 4 now. Message 3 follows after a 10
        // ms delay, so createBannerView runs before reloadBannerAd makes a request. If the unit id
        // was already read, initBannerAd posts nothing, and reloadBannerAd finds no view.
        if (bannerView == null) {
            initBannerAd();
        }
        //显示横幅
        getHandler().sendEmptyMessageDelayed(3, 10);
    }

    // 原生广告创建
    public void showNativeLayout(int x, int y, int design_width, int design_height) {

        // 先隐藏当前显示的原生广告
        if (!nativeHidden)
            hideNativeAd();
        // Hiding first also posts message 6, so each rebuild comes with a fresh native request.
        // nativeHidden is cleared before the new overlay exists.
        nativeHidden = false;

        try {
            // Pauses the calling thread for 600 ms between the hide and the rebuild. An interrupt
            // is only printed, and the rebuild goes on.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // 获取屏幕大小
        Point point = ScreenInfo.getInstance().getScreenSize();
        int screenWidth = point.x;
        int screenHeight = point.y;
        AdLog.debug("X:" + screenWidth + "Y:" + screenHeight);

        // 清理上次创建的视图
        if (overlayRoot != null) {
            // The asset views and nativeAdView are fields reused across rebuilds, and Android
            // rejects adding a view that still has a parent. So every container is emptied before
            // the new tree is built, and the old overlay is removed from the content view that
            // addContentView put it in.
            adContainer.removeAllViews();
            textColumn.removeAllViews();
            advertiserRow.removeAllViews();
            mediaColumn.removeAllViews();
            callToActionRow.removeAllViews();
            badgeRow.removeAllViews();
            nativeAdView.removeAllViews();
            nativeContainer.removeAllViews();
            overlayRoot.removeAllViews();
            iconView.setImageDrawable(null);
            ((ViewGroup) AdHost.getActivity().findViewById(android.R.id.content)).removeView(overlayRoot);
        }

        // Each rebuild starts hidden and becomes visible below only if a native load was flagged
        // since the last rebuild.
        overlayRoot = new FrameLayout(AdHost.getActivity());
        overlayRoot.setVisibility(View.GONE);

        // The overlay size scales the design size by the screen against a 1280x720 base, with
        // fixed factors 0.6 and 1.4. For a 1920x1080 screen and a 640x360 design, the width is
        // 1920*640*0.6/1280 = 576 and the height is 1080*360*1.4/720 = 756.
        int w = (int) (screenWidth * design_width * 0.6 / 1280);
        int h = (int) (screenHeight * design_height * 1.4 / 720);
        // x and y are percentages of the space left over after the design size. With x = 50, the
        // left margin is (1920 - 640) * 50 / 100 = 640 pixels. With y = 50, the top margin is
        // (1080 - 360) * 50 / 100 = 360 pixels.
        int xmargin = (int) ((screenWidth - design_width) * x / (double) 100);
        int ymargin = (int) ((screenHeight - design_height) * y / (double) 100);

        overlayParams = new FrameLayout.LayoutParams(w, h);
        overlayParams.setMargins(xmargin, ymargin, 0, 0);

        FrameLayout.LayoutParams adCustomParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        nativeAdView.setLayoutParams(adCustomParams);

        LinearLayout.LayoutParams nativeLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nativeContainer.setLayoutParams(nativeLayoutParams);
        nativeContainer.setBackgroundColor(Color.GRAY);

        nativeContainer.setGravity(Gravity.CENTER);
        nativeContainer.setOrientation(LinearLayout.VERTICAL);

        // 广告角标
        badgeRow = new LinearLayout(AdHost.getActivity());
        LinearLayout.LayoutParams badgeRowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        badgeRowParams.setMargins(design_width / 1280, design_width / 1280, 0, 0);
        badgeRow.setLayoutParams(badgeRowParams);

        adBadge = new TextView(AdHost.getActivity());
        // The badge and most inner sizes multiply first and then divide by 1280, so with
        // design_width 640 the 70-unit badge is 70*640/1280 = 35 pixels square.
        LinearLayout.LayoutParams adBadgeParams = new LinearLayout.LayoutParams(70 * design_width / 1280, 70 * design_width / 1280);
        adBadge.setText("Ad");
        // The text size also goes through integer division, so 15*640/1280 gives 7, which is
        // passed as sp.
        adBadge.setTextSize(15 * design_width / 1280);

        adBadge.setBackgroundColor(0xFFFFFF00);
        adBadge.setLayoutParams(adBadgeParams);

        badgeRow.addView(adBadge);

        nativeContainer.addView(badgeRow);

        LinearLayout contentColumn = new LinearLayout(AdHost.getActivity());
        LinearLayout.LayoutParams contentColumnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentColumnParams.setMargins(70 * design_width / 1280, 25 * design_width / 1280, 30 * design_width / 1280, 0);
        contentColumn.setOrientation(LinearLayout.VERTICAL);
        contentColumn.setLayoutParams(contentColumnParams);

        adContainer = new LinearLayout(AdHost.getActivity());
        // adContainer holds the icon and the text column side by side at a height of 120 scaled
        // units, which is 60 pixels for design_width 640.
        LinearLayout.LayoutParams adContainerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120 * design_width / 1280);
        adContainer.setOrientation(LinearLayout.HORIZONTAL);
        adContainer.setLayoutParams(adContainerParams);
        contentColumn.addView(adContainer);

        // 图标
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(
                120 * design_width / 1280, 120 * design_width / 1280);
        iconLayoutParams.setMargins(0, 10 * design_width / 1280, 0, 0);

        // On every rebuild the icon view gets a bundled placeholder image and is made visible.
        Drawable drawable = DrawableFactory.from(AdHost.getActivity()).createDrawable(AdAssets.Images.icon(), 1.0F);
        iconView.setImageDrawable(drawable);
        iconView.setLayoutParams(iconLayoutParams);
        iconView.setVisibility(View.VISIBLE);

        adContainer.addView(iconView);

        textColumn = new LinearLayout(AdHost.getActivity());
        LinearLayout.LayoutParams textColumnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textColumn.setLayoutParams(textColumnParams);

        adContainer.addView(textColumn);

        // 主标题
        LinearLayout.LayoutParams headlineViewLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        headlineView.setTextColor(Color.BLUE);
        headlineView.setTextSize(20 * design_width / 1280);
        headlineViewLP.setMargins(30 * design_width / 1280,  25 * design_width / 1280, 0, 0);
        headlineView.setLayoutParams(headlineViewLP);

        textColumn.addView(headlineView);

        advertiserRow = new LinearLayout(AdHost.getActivity());
        LinearLayout.LayoutParams advertiserRowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        advertiserRow.setLayoutParams(advertiserRowParams);
        textColumn.addView(advertiserRow);

        LinearLayout.LayoutParams advertiserParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        advertiserView.setTextSize(20 * design_width / 1280);
        advertiserParams.setMargins(0, 5 * design_width / 1280, 0, 0);
        advertiserView.setLayoutParams(advertiserParams);

        advertiserRow.addView(advertiserView);

        // 主体
        mediaColumn = new LinearLayout(AdHost.getActivity());
        LinearLayout.LayoutParams mediaColumnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mediaColumn.setOrientation(LinearLayout.VERTICAL);
        mediaColumn.setGravity(Gravity.CENTER_HORIZONTAL);

        mediaColumn.setLayoutParams(mediaColumnParams);

        LinearLayout.LayoutParams bodyViewLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        bodyView.setTextSize(20 * design_width / 1280);
        bodyViewLP.setMargins(48 * design_width / 1280, 0, 0, 0);
        bodyView.setSingleLine();
        bodyView.setLayoutParams(bodyViewLP);

        mediaColumn.addView(bodyView);

        // The media view is 1000 by 500 scaled units, which is 500 by 250 pixels for design_width
        // 640, centred in the media column.
        LinearLayout.LayoutParams mediaParams = new LinearLayout.LayoutParams(1000* design_width / 1280, 500 * design_width / 1280);
        mediaParams.gravity = Gravity.CENTER_HORIZONTAL;

        mediaView.setLayoutParams(mediaParams);

        mediaColumn.addView(mediaView);

        // 点击按钮设定
        callToActionRow = new LinearLayout(AdHost.getActivity());
        LinearLayout.LayoutParams callToActionRowLayoutParams = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        callToActionRow.setOrientation(LinearLayout.HORIZONTAL);
        callToActionRow.setGravity(Gravity.END);
        callToActionRow.setLayoutParams(callToActionRowLayoutParams);

        mediaColumn.addView(callToActionRow);

        // The button uses a 720 base instead of 1280. design_width 640 gives 250*640/720 = 222 by
        // 75*640/720 = 66 pixels, while the button's text size scales with design_height.
        LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(250 * design_width / 720, 75 * design_width / 720);

        callToActionButton.setTextSize(16 * design_height / 720);
        callToActionButton.setLayoutParams(actionParams);

        Drawable drawableAction = DrawableFactory.from(AdHost.getActivity()).createDrawable(AdAssets.Images.button(), 1.0F);
        callToActionButton.setBackgroundDrawable(drawableAction);
        callToActionRow.addView(callToActionButton);

        // nativeContainer stacks the badge row, then the icon and text block, then the body, media
        // and button column, top to bottom.
        nativeContainer.addView(contentColumn);
        nativeContainer.addView(mediaColumn);

        nativeAdView.addView(nativeContainer);

        overlayRoot.addView(nativeAdView);
        // The flag is cleared here, so one native load makes only one rebuilt overlay visible.
        if (pendingShow) {
            overlayRoot.setVisibility(View.VISIBLE);
            pendingShow = false;
        }
        // Adds the overlay on top of the Activity content, with the computed size and top-left
        // margins.
        AdHost.getActivity().addContentView(overlayRoot, overlayParams);
    }


    /**
     * 原生广告配置
     */
    @Override
    public void initNativeAd() {
        super.initNativeAd();

        // Unlike the other formats, native reads its unit id on every call, checks no AdConfig
        // switch and no app id, and builds a new AdLoader each time.
        nativeUnitId = ConfigReader.getString("admobNativeId", "");
        //不在广告配置项里，需要发送初始化失败信息
        if ("".equals(nativeUnitId)) {
            AdLog.info("[InitNative]AdMob 原生没有配置cha.chg");
            notifyInitResult(AdFormat.AdType.Native, false);
            return;
        }

        AdLoader.Builder builder = new AdLoader.Builder(AdHost.getActivity(), nativeUnitId);

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                if (nativeAd != null) {
                    nativeAd.destroy();
                }

                AdLog.info(getPlatform().GetName() + " : onAdLoaded");

                nativeAd = unifiedNativeAd;
                // The loaded report and the visibility message come before populateNativeAd binds
                // the ad. The flag is set only once the main looper handles the message.
                reportAdLoaded(AdFormat.AdType.Native, "admob");
                // 当广告已加载完成，就发送消息给主线程
                mainHandler.sendEmptyMessage(nativeLoadedMessage);
                // 加载完后填充
                populateNativeAd(unifiedNativeAd, nativeAdView);
            }
        });

        // Native video starts muted, multiple images are requested, and the AdChoices icon is
        // placed in the top-right corner.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .setRequestMultipleImages(true)
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                .build();

        //设置广告选项以返回原生广告。
        builder.withNativeAdOptions(adOptions);

        // Native failures are recorded and reported but schedule no retry. The next request comes
        // from message 6 when the native overlay is hidden.
        adLoader = builder.withAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                AdLog.info(getPlatform().GetName() + " Banner onNativeFailedToLoad : " + errorCode);
                markLoadFailed(AdFormat.AdType.Native, "" + errorCode);
                reportLoadFailed(AdFormat.AdType.Native, "admob", errorCode);
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Registers the shared asset views with the ad view and fills them from the loaded ad.
     * setNativeAd is called only after every asset view has been registered and filled.
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        try {
            adView.setMediaView(mediaView);
            adView.setHeadlineView(headlineView);
            adView.setBodyView(bodyView);
            adView.setCallToActionView(callToActionButton);
            adView.setIconView(iconView);
            adView.setAdvertiserView(advertiserView);
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

            // A missing body or call-to-action hides its view with INVISIBLE, which keeps its
            // space in the layout. A present one is made visible again, because the views are
            // reused from one ad to the next.
            if (nativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);

                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }

            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setTextColor(Color.WHITE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

            }

            // When the ad has no icon, the icon view keeps whatever image it already holds.
            if (nativeAd.getIcon() != null) {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            adView.setNativeAd(nativeAd);

            // The video lifecycle callback only passes onVideoEnd on to the default
            // implementation.
            VideoController vc = nativeAd.getVideoController();
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });

        } catch (Exception e) {
            // A failure while binding is logged, and the ad view may then be left partly filled.
            AdLog.error(e);
        }
    }

    @Override
    public void onLayoutChanged(int layout) {
        // Every layout change rebuilds the native overlay from the LayoutConstants position and
        // size. This also hides the current overlay and requests a new native ad.
        super.onLayoutChanged(layout);
        // 原生广告创建
        showNativeLayout(LayoutConstants.nativePosX, LayoutConstants.nativePosY, LayoutConstants.nativeWidth, LayoutConstants.nativeHeight);
    }

    //隐藏原生广告
    public void hideNativeAd() {

        // Emptying the overlay detaches nativeAdView, so the next showNativeLayout can attach it
        // again.
        if (overlayRoot != null) {
            overlayRoot.removeAllViews();
            overlayRoot.setVisibility(View.GONE);
        }

        if (iconView != null) {
            iconView.setImageDrawable(null);
            iconView.setVisibility(View.GONE);
        }

        // Message 6 requests the next native ad on the main thread right away, so a fresh ad is
        // loading while the overlay is hidden.
        getHandler().sendEmptyMessage(6);

        nativeHidden = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner view, the native ad and the rewarded video, which hold the Activity.
        if (bannerView != null) {
            // Each field is set to null after destroy, so reloadBannerAd skips its request and the
            // other null checks treat the object as gone.
            bannerView.destroy();
            bannerView = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy(AdHost.getActivity());
            rewardedVideoAd = null;
        }
    }

    /**
     * Does nothing until initNativeAd has built the loader, and reuses that loader's options and
     * listeners.
     */
    private void reloadNativeAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        if (adLoader != null)
            adLoader.loadAd(adRequest);
    }

    /**
     * Skips the request when no banner view has been created yet.
     */
    private void reloadBannerAd() {
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        if (bannerView != null)
            bannerView.loadAd(adRequest);
    }

    /**
     * Created on first use and bound to the main looper, so messages posted from SDK callbacks or
     * background threads run on the UI thread in the order posted.
     */
    private Handler getHandler() {
        if (dispatchHandler == null) {
            dispatchHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void dispatchMessage(Message msg) {
                    // Message 1 reloads the interstitial, 2 the rewarded video and 3 the banner,
                    // each only while AdConfig still enables that format. Message 4 creates the
                    // banner view, 5 runs initInterstitialAd when enabled, and 6 reloads native
                    // with no config check. Any other code does nothing here.
                    switch (msg.what) {
                        case 1:
                            if (AdConfig.getInstance().isEnabled(AdPlatform.admob, AdFormat.AdType.AD))
                                reloadInterstitialAd();
                            break;
                        case 2:
                            if (AdConfig.getInstance().isEnabled(AdPlatform.admob, AdFormat.AdType.Video))
                                reloadVideoAd();
                            break;
                        case 3:
                            if (AdConfig.getInstance().isEnabled(AdPlatform.admob, AdFormat.AdType.Banner))
                                reloadBannerAd();
                            break;
                        case 4:
                            createBannerView();
                            break;
                        case 5:
                            if (AdConfig.getInstance().isEnabled(AdPlatform.admob, AdFormat.AdType.AD))
                                initInterstitialAd();
                            break;
                        case 6:
                            reloadNativeAd();
                            break;
                    }
                    // dispatchMessage is overridden instead of handleMessage, so the switch runs
                    // first and the super call still delivers any posted Runnable or the default
                    // handleMessage.
                    super.dispatchMessage(msg);
                }
            };
        }

        return dispatchHandler;
    }

}
