/*
 * On start-up the app fetches a JSON config from the URL in the system property "recommend.url"
 * (or a built-in default) and parses its "recommend" array into RecommendModel entries and its
 * "adSetting" object into two saved preference strings. When at least one entry is parsed, the
 * list goes into DataSingletonHelper, the first entry's package name is saved under AD_PROMOTION,
 * and handleOnChangeHelper is told if one is set.
 */
package tordebex.ctfastcharging;

import android.app.Application;
import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import tordebex.ctfastcharging.helpers.ConstantsHelper;
import tordebex.ctfastcharging.helpers.DataSingletonHelper;
import tordebex.ctfastcharging.helpers.HandleOnChangeHelper;
import tordebex.ctfastcharging.helpers.PreferenceHelper;
import tordebex.ctfastcharging.models.RecommendModel;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppApplication extends Application {
    /**
     * Set from outside this class; it is called only after a non-empty list is published, so a
     * listener set later misses that update.
     */
    public static HandleOnChangeHelper handleOnChangeHelper;
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before the request starts so the response callback and getAppContext have a
        // context to use.
        AppApplication.context = getApplicationContext();

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(System.getProperty("recommend.url", "https://config.example/Ads/recommend.json"), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                ArrayList<RecommendModel> list = new ArrayList<RecommendModel>();
                try {
                    // Decodes the body with the platform's default charset.
                    String str = new String(responseBody);
                    JSONObject jOBJ = new JSONObject(str);
                    JSONArray jARR = jOBJ.getJSONArray("recommend");
                    if (jARR != null && jARR.length() > 0) {
                        for (int i = 0; i < jARR.length(); i++) {
                            JSONObject obj = jARR.getJSONObject(i);
                            RecommendModel recommendModel = new RecommendModel();
                            // getString throws if a key is missing; this ends the loop and skips
                            // the adSetting block, but entries already added are kept and still
                            // published below.
                            recommendModel.icon = obj.getString("icon");
                            recommendModel.name = obj.getString("name");
                            recommendModel.packageName = obj.getString("packageName");
                            recommendModel.appId = obj.getString("appId");
                            recommendModel.link = obj.getString("link");
                            recommendModel.description = obj.getString("description");
                            recommendModel.category = obj.getString("category");
                            recommendModel.adsType = obj.getString("adsType");
                            recommendModel.position = obj.getString("position");
                            recommendModel.feature = obj.getString("feature");
                            list.add(recommendModel);
                        }
                    }

                    // Reached only if the whole array parsed; a missing "adSetting" leaves the ad
                    // preferences unchanged.
                    JSONObject jAdSetting = jOBJ.getJSONObject("adSetting");
                    String adModBannerType1 = jAdSetting.getString("adModBannerType1");
                    String adModInterstitial1 = jAdSetting.getString("adModInterstitial1");
                    PreferenceHelper.saveString(AppApplication.context, ConstantsHelper.AdMode.adModBannerType1, adModBannerType1);
                    PreferenceHelper.saveString(AppApplication.context, ConstantsHelper.AdMode.adModInterstitial1, adModInterstitial1);

                } catch (Exception e) {

                }
                // An empty or failed parse leaves earlier singleton data as it was. Example:
                // entries A and B give firstRecommendApp = A and AD_PROMOTION = A.packageName.
                if (list.size() > 0) {
                    DataSingletonHelper.getInstance().listRecommend = list;
                    DataSingletonHelper.getInstance().firstRecommendApp = list.get(0);
                    PreferenceHelper.saveString(AppApplication.context, ConstantsHelper.AdMode.AD_PROMOTION, list.get(0).packageName);
                    if (handleOnChangeHelper != null)
                        handleOnChangeHelper.onDataChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return AppApplication.context;
    }
}
