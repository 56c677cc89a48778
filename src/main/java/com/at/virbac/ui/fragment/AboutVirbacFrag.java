/*
 * Shows the about screen: each resume applies the app language, sets the header and writes the app
 * version, while the body text comes from an "about" GET request made once per view creation. A
 * successful response is written to the about.txt cache and parsed, then setUpView renders the
 * text held by AboutData as HTML; with no network the cached file is parsed instead. The host must
 * be a HomeActivity that also implements FragCallback, since onAttach casts to both.
 */
package com.at.virbac.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.at.virbac.R;
import com.at.virbac.data.AboutData;
import com.at.virbac.model.RequestParams;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.util.AndroidFileFunctions;
import com.at.virbac.util.HTMLUtil;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.PackageUtil;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.font.TextView;
import com.at.virbac.util.parser.AboutJSONDataParser;
import com.at.virbac.util.web.AsyncWebClient;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONObject;

public class AboutVirbacFrag extends Fragment{

	private final static String TAG = "V_" + AboutVirbacFrag.class.getSimpleName();
	public FragCallback callbackobj = null;
    private Activity activity = null;

    /** Fragment's UI */
    private TextView version_tv = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException unless the host is a HomeActivity implementing
        // FragCallback; the stored activity is the context for every later call in this class.
        activity = (HomeActivity) context; 
    	callbackobj = (FragCallback) context;
    }
    
    @Override
    public void onResume() {
    	// The language is applied before super.onResume so the header and version strings set
    	// below resolve in it.
    	LanguageUtil.changeAppLanguage(activity);
    	super.onResume();
    	// version_tv is bound in onCreateView, which runs before onResume, so it is non-null when
    	// the version label is written below.
    	setHeader();
        // Set version
    	version_tv.setText(StringUtil.getStringFromResource(activity, R.string.version)+" "+PackageUtil.getAppVersion(activity));
    }
        
    private void setHeader() {
    	((HomeActivity)activity).showMainHeader();
    	((HomeActivity)activity).setHeaderText(R.string.about);
    	((HomeActivity)activity).setHeaderBackButtonVisible(true);
     }
    
    
    @Override
    public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
    	// Inflate the layout for this fragment
    	View rootView = inflater.inflate(R.layout.fragment_about_virbac, null);
    	setUI(rootView);
    	return rootView;    	
	}
    
    private void setUI(View rootView) {
    	version_tv = (TextView) rootView.findViewById(R.id.version_tv);
        // The request starts as soon as the view is inflated, so every recreation of the view
        // issues a new request, and the callbacks write into that rootView.
        getDataFromWeb(rootView);
    }

    private void getDataFromWeb(final View rootView) {

        RequestParams requestParams = new RequestParams();
        requestParams.put("action", "about");

        AsyncWebClient.getInstance().getData(activity, requestParams, new AsyncWebClient.WebServiceCallback() {
            @Override
            public void OnNetworkNotConnected() {
                // Fall back to the last cached response
                try {
                    // If reading or parsing the cache throws, the exception is only logged and
                    // setUpView below still runs, showing whatever AboutData held before.
                    AboutJSONDataParser.parse(AndroidFileFunctions.readFromFile(activity, "about.txt"));
                } catch (FileNotFoundException e) {
                    Log.e(TAG, "FileNotFoundException : " + e.getMessage());
                    e.printStackTrace();
                } catch (IOException e) {
                    Log.e(TAG, "IOException : " + e.getMessage());
                    e.printStackTrace();
                }
                setUpView(rootView);
            }

            @Override
            public void OnSuccess(JSONObject response) {
                // A null response leaves the screen unchanged and writes no cache.
                if(response != null) {
                    try {
                        // The cache is written before parsing, and a failed write is only logged,
                        // so the live response is still parsed and shown.
                        AndroidFileFunctions.writeToFile(activity, "about.txt", response.toString().trim());
                    } catch (IOException e) {
                        Log.e(TAG, "IOException : " + e.getMessage());
                        e.printStackTrace();
                    }
                    AboutJSONDataParser.parse(response);
                    setUpView(rootView);
                }
            }

            @Override
            public void OnFailure(int statusCode, String response) {
            }
        }, "GET", true);

    }

    protected void setUpView(View rootView) {
        TextView about_tv = (TextView) rootView.findViewById(R.id.text_tv);
        // The stored string is unescaped first, so entity-encoded markup becomes real tags before
        // Html.fromHtml turns it into styled text.
        about_tv.setText(Html.fromHtml(HTMLUtil.unescapeHTML(AboutData.getAbout_str())));
    }
}
