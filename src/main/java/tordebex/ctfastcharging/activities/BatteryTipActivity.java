/*
 * Shows a swipeable set of battery-saving tips with a spring-style page indicator, a promotion
 * button, a back button and a bottom banner ad. onCreate builds the tip list first, then splits it
 * into three parallel lists of titles, bodies and icon resources that feed the pager adapter, so
 * page i shows entry i of each list. The indicator is bound to the pager, and each page change
 * scrolls the indicator's horizontal container using the tip count from the same list. Clicks are
 * routed through onClick, and both back paths end in onBackPressed, which plays a slide animation
 * that mirrors the one used on entry.
 */
package tordebex.ctfastcharging.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import tordebex.ctfastcharging.R;
import tordebex.ctfastcharging.adapters.BatteryTipAdapter;
import tordebex.ctfastcharging.helpers.ApplicationHelper;
import tordebex.ctfastcharging.helpers.ConstantsHelper;
import tordebex.ctfastcharging.helpers.DataSingletonHelper;
import tordebex.ctfastcharging.helpers.PreferenceHelper;
import tordebex.ctfastcharging.models.BatteryHelpTipModel;

import github.chenupt.springindicator.SpringIndicator;
import github.chenupt.springindicator.viewpager.ScrollerViewPager;

import java.util.ArrayList;

/**
 * Acts as its own click listener for the back text and the promotion image, both wired in onCreate
 * and dispatched by view id in onClick.
 */
public class BatteryTipActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Ordered tip data, welcome card first; its size is the page count and also the divisor for
     * the indicator slot width, so it must be filled before the adapter is built or any page is
     * selected.
     */
    ArrayList<BatteryHelpTipModel> batteryHelpTipModels;

    /**
     * Bound to viewPager in onCreate; its measured width is read on each page selection to size
     * the scroll slots.
     */
    private SpringIndicator springIndicator;
    /**
     * Container holding the indicator; it is scrolled on each page selection to follow the
     * selected page.
     */
    private HorizontalScrollView horizontalScrollView;
    /**
     * Pager from the indicator library; it holds the adapter built from the three tip lists.
     */
    private ScrollerViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new list is created on each onCreate, so a recreated activity starts from an empty
        // list; 26 models are then added, the welcome card plus 25 tips.
        batteryHelpTipModels = new ArrayList<>();
        BatteryHelpTipModel welcome = new BatteryHelpTipModel("Welcome to Battery Tips", "Battery life will gradually decay with the use, adjusting system settings, keeping a good using habit can help extend battery life", R.mipmap.ic_icon);
        BatteryHelpTipModel tip1 = new BatteryHelpTipModel("Use power saving mode", "Most Android device manufacturers have added some form of power-saving mode. You can automatically hobble your phone's features or shut down specific apps when your battery dwindles below a predetermined level.", R.mipmap.ic_tip_1);
        BatteryHelpTipModel tip2 = new BatteryHelpTipModel("Automate your phone", "You don't need your phone syncing away through the night, so why not introduce a bedtime routine that automatically silences it and kills your data and Wi-Fi connections? With apps like AutomateIt and Tasker you can also automatically turn things on and off based on triggers and rules you define.", R.mipmap.ic_tip_2);
        BatteryHelpTipModel tip3 = new BatteryHelpTipModel("Uninstall or disable apps", "Delve into Settings > Apps and flick over to the 'All' tab to find a complete list of your apps. Anything there that you don't use is a candidate for the uninstall pile. In their infinite wisdom, carriers and manufacturers sometimes block you from uninstalling their apps, but you usually have the option to disable them instead and it's worth doing.", R.mipmap.ic_tip_3);
        BatteryHelpTipModel tip4 = new BatteryHelpTipModel("Streamline your home screen", "The busier your home screen, the more battery life it's going to suck. Get rid of widgets that you don't need, and consider reducing refresh rates. Animation costs power, so ditch the live wallpapers.", R.mipmap.ic_tip_4);
        BatteryHelpTipModel tip5 = new BatteryHelpTipModel("Tweak display settings", "Your screen brightness is going to have a big impact on your battery. Don't rely on auto-brightness because it will generally be set higher than you really need. Reduce brightness manually and keep it as low as is comfortable. You can always pull down the notification shade and tweak it quickly via the quick settings when you have to.", R.mipmap.ic_tip_5);
        BatteryHelpTipModel tip6 = new BatteryHelpTipModel("Use a dark colored background", "If your phone has an AMOLED screen (like most Samsungs), use a dark colored background, because AMOLED screens only illuminate the colored pixels. Black pixels are unlit, so the more black pixels you have, or the more darker pixels, the less battery you need to light them up.", R.mipmap.ic_tip_6);
        BatteryHelpTipModel tip7 = new BatteryHelpTipModel("Make apps darker too", "Using darker app backgrounds/themes and darker launcher themes will further prolong your battery life (if your device has an AMOLED screen).", R.mipmap.ic_tip_7);
        BatteryHelpTipModel tip8 = new BatteryHelpTipModel("Get rid of auto-brightness", "Don't use display auto-brightness. It may sound good, but auto-brightness is usually way brighter than you really need. It's much better to manually set a super low brightness level that is still comfortable, and then just bump it up when necessary. This is one of the main ways to improve your battery life as the screen is one of the biggest battery suckers.", R.mipmap.ic_tip_8);
        BatteryHelpTipModel tip9 = new BatteryHelpTipModel("Vibrate away!", "Switch off vibrate. Unless you really need that added awareness, turn off vibration. It actually takes more power to vibrate your phone than it does to ring it. Turn off haptic feedback too. Sure it feels cool, but it doesn't really add anything to your experience, and it's another battery drainer.", R.mipmap.ic_tip_9);
        BatteryHelpTipModel tip10 = new BatteryHelpTipModel("Don't use a knockoff", "Only use original batteries or respected third party manufacturer batteries. Saving a few bucks on a battery that might damage your beloved smartphone is a poor choice indeed, and may also deliver sub-standard battery performance.", R.mipmap.ic_tip_10);
        BatteryHelpTipModel tip11 = new BatteryHelpTipModel("Take a timeout", "Set your display's screen timeout to as short a time as is practical for you. Just think, if your screen timeout is set to a minute, it'll use four times the amount of power to have it on, every time you switch your screen on, than if your timeout is set to 15 seconds.\n\nStudies report the average smartphone user turns their smartphone on 150 times a day, so anything you can do to limit that frequency (through self-control or other methods listed below) will help keep your battery running for longer.", R.mipmap.ic_tip_11);
        BatteryHelpTipModel tip12 = new BatteryHelpTipModel("Get your notifications to leave you alone at night", "Set ''sleep times'' or ''blocking mode'' to switch off Wi-Fi and mobile data when you don't need them. If your phone is basically off limits at work, set your device to not ring, vibrate or connect to the internet while you're at work.\n\nLikewise, you can set your phone to airplane mode when you're asleep or use sleep or blocking modes to set up limits for what your phone does during certain times of the day, whether that's while you're asleep, at work or in a meeting.\n\nGet to know the specific settings your ROM offers. Not only will you have to fiddle with your phone less throughout the day (or night), but you'll be saving on battery life too.", R.mipmap.ic_tip_12);
        BatteryHelpTipModel tip13 = new BatteryHelpTipModel("Your phone doesn't have to be smart all the time", "Turn off smart features like air gestures, smart scrolling and the like, especially if you have a Samsung. Unless you really use these features every day, they're just using battery power for a feature you don't use.", R.mipmap.ic_tip_13);
        BatteryHelpTipModel tip14 = new BatteryHelpTipModel("Nor do you need to be connected 24/7", "Turn off GPS, Bluetooth, NFC, Wi-Fi and mobile data whenever you don't need them. Turning off location data, or setting it to use Wi-Fi or 3G data rather than GPS works perfectly well. Only turn on Bluetooth and NFC as long as you need them (even though these consume very little power), and there's no need to have both Wi-Fi and mobile data turned on at all times.\n\nIf you use Wi-Fi a lot though, say at home and at work, then it makes sense to keep set your Wi-Fi to ''Always on during sleep'' as this uses less power than to have your Wi-Fi reconnecting every time you wake your phone.", R.mipmap.ic_tip_14);
        BatteryHelpTipModel tip15 = new BatteryHelpTipModel("Try out Dynamic Notifications", "Use lock screen widgets or notifications if your ROM supports them, or install an app that does it for you like Dynamic Notifications. You'll be able to get basically all your content without having to unlock your phone fully and navigating around.\n\nYou still need to light your screen up, but you'll have it on for much less time than normal. If you have an AMOLED screen device, using a lock screen notification app with a black background can save your battery life significantly.", R.mipmap.ic_tip_15);
        BatteryHelpTipModel tip16 = new BatteryHelpTipModel("Don't get bogged down by widgets", "Ditch widgets you don't really need, especially those that are connected to the internet like weather widgets.", R.mipmap.ic_tip_16);
        BatteryHelpTipModel tip17 = new BatteryHelpTipModel("Don't let your apps fall behind the times", "Keep your apps updated. There's a reason developers constantly update apps, and many of these reasons are memory and battery optimizations. Keeping your apps updated also means you have the best optimizations available. Likewise, delete old apps you no longer use, as these may be running background processes that chew up RAM and battery life.", R.mipmap.ic_tip_17);
        BatteryHelpTipModel tip18 = new BatteryHelpTipModel("Use your battery saving mode, now!", "If your phone has a battery or power saving mode or other battery management option, make use of it.", R.mipmap.ic_tip_18);
        BatteryHelpTipModel tip19 = new BatteryHelpTipModel("Explore the battery saving features on your phone", "All ROMs, whether it's stock Android, OEM UI's like TouchWiz or custom ROMs like CyanogenMod, have various settings in the menu to help conserve or optimize battery consumption here and there. Find these various options for your device and ROM and make them work for you!", R.mipmap.ic_tip_19);
        BatteryHelpTipModel tip20 = new BatteryHelpTipModel("Choose when you sync your data", "Turn off auto-syncing for Google accounts. If you don't need every single Google account updated every fifteen minutes, just go into your Settings and Google account and turn off auto-sync for those apps you don't need constantly updated.", R.mipmap.ic_tip_20);
        BatteryHelpTipModel tip21 = new BatteryHelpTipModel("Be the master of your app updates", "Set apps to update only when you launch them. If you rarely (or very frequently) open an app, it might be better to only have it update when you do so, rather than updating automatically all the time via push notifications or sync intervals.\n\nIf you only check email once a day, why not let the app update then only, and if you're on a widget or app every couple of hours anyway then why not have it update each time rather than every fifteen minutes when you're not even looking at it.", R.mipmap.ic_tip_21);
        BatteryHelpTipModel tip22 = new BatteryHelpTipModel("Be app update savvy in the Google Play Store", "Change your Google Play Store settings to manual update your apps. If you have the Play Store set to auto-update, you might have fifteen apps updating when you least expect it, destroying your battery life (and data plan) without you realizing it. If you use even half of these battery saving tips you'll see a marked improvement in your battery life.", R.mipmap.ic_tip_22);
        BatteryHelpTipModel tip23 = new BatteryHelpTipModel("Turn off Google hotwords", "Stop your phone from always listening. Google's \"Ok Google\" voice searching is a fantastic and often very functional feature. The problem is that it can play havoc with your battery.\n\nGo into \"Google settings\" from your app drawer and tap the \"voice\" heading. On the next page, select '\"Ok Google' detection\". In this menu, the best option for battery life would be to untick all boxed, but if you are a fan of \"Ok Google\", tick only the \"From Google Search app\" box to ensure your device is only primed while in the Google app. ", R.mipmap.ic_tip_23);
        BatteryHelpTipModel tip24 = new BatteryHelpTipModel("Get rid of animations", "Disable animations. This process may differ slightly from device to device but the crux of it should remain the same. Go to your settings and to the \"about phone\" page. Tap on the \"build number\" around 7 times. You will be notified that you have become an \"Android developer\" (don't worry, enabling the Android developer options doesn't have any adverse affects, it just adds another option in your settings menu).\n\nGo back to your settings and tap on the newly inserted \"developer options\" menu at the bottom. On the next page, scroll down to where it says \"window animation scale,\" \"transition animation scale\" and \"animator duration scale\", and switch all of these off. Your device's interface may no=longer look as pretty, but the battery life will be better.", R.mipmap.ic_tip_24);
        BatteryHelpTipModel tip25 = new BatteryHelpTipModel("Make your location services more battery-friendly too!", "Turning off location services isn't just a fantastic way to save on your battery, it saves on your data plan too! Go into your settings and you will find \"location\" under the \"personal\" heading - tap on it. At the top of the next page it you will see \"mode\" in this menu you will be able to set the options for how your smartphone determines your location. Select \"battery saving\" on the following page. \n\nDid we miss anything? What are your best battery saving tips?  ", R.mipmap.ic_tip_25);

        // Insertion order sets page order: welcome is page 0 and tipN is page N, because the
        // getters below copy fields in list order.
        batteryHelpTipModels.add(welcome);
        batteryHelpTipModels.add(tip1);
        batteryHelpTipModels.add(tip2);
        batteryHelpTipModels.add(tip3);
        batteryHelpTipModels.add(tip4);
        batteryHelpTipModels.add(tip5);
        batteryHelpTipModels.add(tip6);
        batteryHelpTipModels.add(tip7);
        batteryHelpTipModels.add(tip8);
        batteryHelpTipModels.add(tip9);
        batteryHelpTipModels.add(tip10);
        batteryHelpTipModels.add(tip11);
        batteryHelpTipModels.add(tip12);
        batteryHelpTipModels.add(tip13);
        batteryHelpTipModels.add(tip14);
        batteryHelpTipModels.add(tip15);
        batteryHelpTipModels.add(tip16);
        batteryHelpTipModels.add(tip17);
        batteryHelpTipModels.add(tip18);
        batteryHelpTipModels.add(tip19);
        batteryHelpTipModels.add(tip20);
        batteryHelpTipModels.add(tip21);
        batteryHelpTipModels.add(tip22);
        batteryHelpTipModels.add(tip23);
        batteryHelpTipModels.add(tip24);
        batteryHelpTipModels.add(tip25);

        // Called in onCreate so the slide-in-from-right pair runs as this activity opens;
        // onBackPressed uses the reverse pair.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        setContentView(R.layout.activity_battery_tip);
        findViewById(R.id.tvBack).setOnClickListener(this);
        findViewById(R.id.ivPromotion).setOnClickListener(this);
        // The casts assume the layout declares these ids with these view types; a different view
        // type throws ClassCastException here.
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        viewPager = (ScrollerViewPager) findViewById(R.id.view_pager);
        springIndicator = (SpringIndicator) findViewById(R.id.indicator);
        // Each getter walks batteryHelpTipModels on its own, so the three lists have equal length
        // and matching indexes; the adapter receives them in title, content, image order.
        BatteryTipAdapter adapter = new BatteryTipAdapter(getSupportFragmentManager(), getTitles(), getContents(), getImages());
        viewPager.setAdapter(adapter);
        viewPager.fixScrollSpeed();
        // Binding comes after setAdapter, so the pager already holds its 26 pages when the
        // indicator is attached to it.
        springIndicator.setViewPager(viewPager);
        // The page listener is handed to the indicator, which was bound to the pager on the
        // previous line, rather than set on the pager itself; only onPageSelected does any work.
        springIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // keep the selected indicator roughly in view inside the scroll container
                int width = springIndicator.getWidth();
                // The indicator width is split into equal slots, one per page. Example: width
                // 2600 px and 26 pages give slotWidth 100 px per page.
                int slotWidth = width / batteryHelpTipModels.size();
                // Scrolls so the selected page sits about three slots from the left edge. Example:
                // position 10 with slotWidth 100 scrolls to x = 700. For positions 0 to 2 the target
                // is negative, which the scroll view clamps to 0. Width is 0 before layout, so early
                // selections scroll to 0.
                horizontalScrollView.smoothScrollTo((position - 3) * slotWidth, 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener is attached before loadAd, so the callbacks below are already in place when
        // the request completes.
        AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.setAdListener(new AdListener() {
            // Opening the ad and loading it take the same path: the ad view is made visible and
            // slid in from the bottom, so each callback starts the animation again.
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                findViewById(R.id.adView).setVisibility(View.VISIBLE);
                findViewById(R.id.adView).startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_in_bottom));

            }

            // Runs on each successful load with the same steps as onAdOpened, looking the view up
            // by id instead of using mAdView.
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                findViewById(R.id.adView).setVisibility(View.VISIBLE);
                findViewById(R.id.adView).startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_in_bottom));

            }
        });
        // A default request built with no extra settings; the outcome arrives asynchronously
        // through the listener above.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    /**
     * Copies each model's icon resource id in list order; an empty list yields an empty result.
     */
    private ArrayList<Integer> getImages() {
        ArrayList<Integer> integers = new ArrayList<>();
        for (int i = 0; i < batteryHelpTipModels.size(); i++) {
            integers.add(batteryHelpTipModels.get(i).resIcon);
        }
        return integers;
    }

    /**
     * Same walk as getImages, copying each title so index i matches icon i and content i.
     */
    private ArrayList<String> getTitles() {
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < batteryHelpTipModels.size(); i++) {
            titles.add(batteryHelpTipModels.get(i).title);
        }
        return titles;
    }

    /**
     * Same walk, copying each body text; the paragraph breaks written inside a tip are kept as
     * they are.
     */
    private ArrayList<String> getContents() {
        ArrayList<String> contents = new ArrayList<>();
        for (int i = 0; i < batteryHelpTipModels.size(); i++) {
            contents.add(batteryHelpTipModels.get(i).content);
        }
        return contents;
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two cases fall through with no action.
        switch (v.getId()) {
            case R.id.ivPromotion:
                try {
                    // Reads the stored promotion value with "" as the default, so a missing
                    // preference behaves like an empty one and leads to openStore.
                    String pk = PreferenceHelper.getString(this, ConstantsHelper.AdMode.AD_PROMOTION, "");
                    // Only the length is checked; the package actually opened comes from the first
                    // recommended app held by DataSingletonHelper, not from the preference value.
                    if (pk.length() > 0) {
                        ApplicationHelper.openAppInGooglePlay(this, DataSingletonHelper.getInstance().firstRecommendApp.packageName);
                    } else {
                        openStore();
                    }
                } catch (Exception e) {
                    openStore();
                }
                break;
            // Goes through onBackPressed so the back text gets the same exit animation as the
            // system back button.
            case R.id.tvBack:
                onBackPressed();
                break;
        }
    }

    /**
     * Tries the store app first through a market URI; if no installed activity handles ACTION_VIEW
     * for it, startActivity throws ActivityNotFoundException and the web store page is opened
     * through ApplicationHelper instead.
     */
    private void openStore() {
        Uri uri = Uri.parse("market://search?q=pub:Example+Publisher");
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            ApplicationHelper.openUrl(this, "https://play.google.com/store/apps/developer?id=Example+Publisher");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the slide-in-from-left, slide-out-right pair
        // replaces the default finish transition, mirroring the entry animation set in onCreate.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
