/*
 * Static helpers with no shared state: opening a Play Store page or any URL through ACTION_VIEW
 * intents, going to the home screen, turning a minute count into text, filling AdMob native ads
 * into one shared layout, and reading the screen width. Each method needs a Context or Activity
 * from the caller. The two displayContentAd overloads inflate the same layout and fill the same
 * views. They differ only in which ad field supplies the category line and the image.
 */
package tordebex.ctfastcharging.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import tordebex.ctfastcharging.R;

public class ApplicationHelper {
    public static final void openAppInGooglePlay(Context mContext, String pckName) {
        // The market scheme is tried first. If no installed app handles it, startActivity throws
        // ActivityNotFoundException, and the https page for the same package id is opened instead.
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("market://details?id=" + pckName));
            mContext.startActivity(i);

        } catch (ActivityNotFoundException anfe) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pckName));
            mContext.startActivity(i);
        }
    }

    public static final void openUrl(Context mContext, String url) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        mContext.startActivity(i);
    }

    public static final void callHomePressed(Context mContext) {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        // Starting an activity from a Context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, so this works from a service or application context too.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(i);
    }

    /**
     * Splits minutes into hours and leftover minutes, leaving out the hour part when it is zero.
     * For example, 135 gives h=2, m=15 and the text "2h15m", while 45 gives "45m".
     */
    public static final String getStringTime(int pMinutes) {
        int h = pMinutes / 60;
        int m = pMinutes - h * 60;
        if (h == 0) {
            return m + "m";
        } else {
            return h + "h" + m + "m";
        }
    }

    public static void displayContentAd(ViewGroup container, NativeAppInstallAd contentAd) {

        // The layout is inflated with the container as root, so it is attached to the container
        // here.
        LayoutInflater inflater = (LayoutInflater) container.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        NativeContentAdView adView = (NativeContentAdView) inflater
                .inflate(R.layout.view_content_ad, container);

        TextView titleView = (TextView) adView.findViewById(R.id.tvT1);
        titleView.setText((contentAd.getHeadline()));
        // Only views registered with the ad view, such as headline, body, logo and call to action,
        // are tied to the ad; the category text is set but not registered.
        adView.setHeadlineView(titleView);

        TextView tvCategory = (TextView) adView.findViewById(R.id.tvAppCategoryNativeAd);
        tvCategory.setText((contentAd.getStore()));

        TextView tvDescription = (TextView) adView.findViewById(R.id.tvAppDescriptionNativeAd);
        tvDescription.setText((contentAd.getBody()));
        adView.setBodyView(tvDescription);


        ImageView ivLogo = (ImageView) adView.findViewById(R.id.ivImageNativeAd);
        // For app-install ads the app icon fills the logo slot, and the store name fills the
        // category line.
        ivLogo.setImageDrawable(contentAd.getIcon().getDrawable());
        adView.setLogoView(ivLogo);

        TextView tvAction = (TextView) adView.findViewById(R.id.tvActionButton);
        tvAction.setText(contentAd.getCallToAction());
        adView.setCallToActionView(tvAction);

        // setNativeAd comes last so that every asset view is registered before the ad is bound.
        adView.setNativeAd(contentAd);
    }

    public static void displayContentAd(ViewGroup container, NativeContentAd contentAd) {

        LayoutInflater inflater = (LayoutInflater) container.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        NativeContentAdView adView = (NativeContentAdView) inflater
                .inflate(R.layout.view_content_ad, container);

        TextView titleView = (TextView) adView.findViewById(R.id.tvT1);
        titleView.setText((contentAd.getHeadline()));
        adView.setHeadlineView(titleView);

        TextView tvCategory = (TextView) adView.findViewById(R.id.tvAppCategoryNativeAd);
        // Content ads use the advertiser name for the category line and their logo image for the
        // icon slot.
        tvCategory.setText((contentAd.getAdvertiser()));

        TextView tvDescription = (TextView) adView.findViewById(R.id.tvAppDescriptionNativeAd);
        tvDescription.setText((contentAd.getBody()));
        adView.setBodyView(tvDescription);


        ImageView ivLogo = (ImageView) adView.findViewById(R.id.ivImageNativeAd);
        ivLogo.setImageDrawable(contentAd.getLogo().getDrawable());
        adView.setLogoView(ivLogo);

        TextView tvAction = (TextView) adView.findViewById(R.id.tvActionButton);
        tvAction.setText(contentAd.getCallToAction());
        adView.setCallToActionView(tvAction);

        adView.setNativeAd(contentAd);
    }

    /**
     * Returns the width of the default display in pixels, which MyAdView uses to size its feature
     * image.
     */
    public static int getScreenWidth(Activity activity) {
        // get screen size
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }
}
