/*
 * Builds a card for one RecommendModel. It inflates the layout, sizes the feature image to half
 * the screen width, and fills in the name, category, description and an icon loaded by Picasso. An
 * optional feature image is loaded as well. Tapping the card row opens the app's Play Store page.
 * A model with no name hides the whole card, but the click handler and animation are still
 * attached.
 */
package tordebex.ctfastcharging.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import tordebex.ctfastcharging.R;
import tordebex.ctfastcharging.helpers.ApplicationHelper;
import tordebex.ctfastcharging.models.RecommendModel;

public class MyAdView {
    //----====LAYOUT====----
    private View view;
    private ImageView ivFeature;

    //----====UI====----
    private TextView tvAppCategoryAds;
    private TextView tvAppDescriptionAds;
    private TextView tvAppNameAds;
    private ImageView ivAppAds;

    public MyAdView(final Activity activity, final RecommendModel recommendModel) {
        //----====LAYOUT====----
        view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_my_ad, null);

        //----====INITIALIZE====----
        tvAppCategoryAds = (TextView) view.findViewById(R.id.tvAppCategoryAds);
        tvAppDescriptionAds = (TextView) view.findViewById(R.id.tvAppDescriptionAds);
        tvAppNameAds = (TextView) view.findViewById(R.id.tvAppNameAds);
        ivAppAds = (ImageView) view.findViewById(R.id.ivAppAds);
        ivFeature = (ImageView) view.findViewById(R.id.ivFeature);

        // Set on the layout params before the first layout pass, so a 1080-pixel-wide screen gives
        // a 540-pixel image height.
        ivFeature.getLayoutParams().height = ApplicationHelper.getScreenWidth(activity) / 2;

        //----====SHOW DATA====----
        try {
            // A null or empty name marks the model as having nothing to show, so the card is set
            // to GONE.
            if (recommendModel.name == null || recommendModel.name.length() <= 0) {
                view.setVisibility(View.GONE);
            } else {
                tvAppNameAds.setText(recommendModel.name);
                tvAppCategoryAds.setText(recommendModel.category);
                tvAppDescriptionAds.setText(recommendModel.description);
                Picasso.with(activity).load(recommendModel.icon).into(ivAppAds);
                // The feature image stays hidden until Picasso reports a successful load, so a
                // missing or failed image leaves no empty space.
                ivFeature.setVisibility(View.GONE);
                // A null feature throws here and is swallowed by the catch below, keeping the text
                // already set. A one-character value is treated as absent.
                if (recommendModel.feature.length() > 1) {
                    Picasso.with(activity).load(recommendModel.feature).into(ivFeature, new Callback() {
                        @Override
                        public void onSuccess() {
                            ivFeature.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {

                        }
                    });
                }
            }
        } catch (Exception e) {

        }

        //----====HANDLE EVENT====----
        view.findViewById(R.id.llAppAds).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads packageName from the model when the tap happens; ApplicationHelper tries
                // the market scheme before the web page.
                ApplicationHelper.openAppInGooglePlay(activity, recommendModel.packageName);
            }
        });
        view.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_top));
    }

    public View getView() {
        return view;
    }
}
