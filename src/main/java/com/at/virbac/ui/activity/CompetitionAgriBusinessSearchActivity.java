/*
 * Lets the user pick a country, province and town for an agri business search, then opens the
 * result screen with those picks. Location data is requested from the web service with action
 * "location". A response that arrives is saved to country_list.txt and parsed; on failure or with
 * no network, that saved file is parsed instead. The spinners are then filled from LocationData as
 * a cascade, where each selection loads and enables the next level, and initial picks come from
 * UserDetailsBean. The search button checks the picks against the placeholder strings before
 * starting the result activity.
 */
package com.at.virbac.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.at.virbac.R;
import com.at.virbac.data.LocationData;
import com.at.virbac.dialog.ShowDialog;
import com.at.virbac.helper.SpinnerSet;
import com.at.virbac.model.RequestParams;
import com.at.virbac.model.UserDetailsBean;
import com.at.virbac.util.AndroidFileFunctions;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.TransitionAnimationUtil;
import com.at.virbac.util.font.TextView;
import com.at.virbac.util.parser.CountryListJSONDataParser;
import com.at.virbac.util.web.AsyncWebClient;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public class CompetitionAgriBusinessSearchActivity extends AppCompatActivity {

    //Debug TAG
    private static final String TAG = "V_" + CompetitionAgriBusinessSearchActivity.class.getSimpleName();

    private Context context = null;

    /**
     * Filled in setSpinners; province and town stay disabled until their parent level holds a real
     * selection.
     */
    private Spinner spinner_country = null;
    private Spinner spinner_province = null;
    private Spinner spinner_city = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.activity_search_agri_business);

        // Set the context for this activity
        context = this;

        setUI();
    }

    private void setUI() {

        setHeaderBar();

        spinner_country = (Spinner) findViewById(R.id.spinner_country);

        spinner_province = (Spinner) findViewById(R.id.spinner_province);

        spinner_city = (Spinner) findViewById(R.id.spinner_town);

        setSearchButton();

        // The request is asynchronous, so the spinners are filled only from its callbacks.
        getCountryDataList();

    }

    private void setSearchButton() {

        findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Unfilled location lists (no answer and no saved list) have no selection to search.
                if (!isFinishing() && spinner_province.getSelectedItem() != null)
                    gotoSearchResultAgriBusinessActivity(spinner_country.getSelectedItem().toString(),
                            spinner_province.getSelectedItem().toString(), spinner_city.getSelectedItem().toString());
            }
        });
    }

    private void setHeaderBar() {

        final TextView headerText = (TextView) findViewById(R.id.app_header_text);
        headerText.setText(StringUtil.getStringFromResource(context, R.string.find));

        // Set the secondary header
        final TextView secondaryHeaderText = (TextView) findViewById(R.id.secondary_header_text);
        secondaryHeaderText.setText(StringUtil.getStringFromResource(context, R.string.search_agri_business));

        // Hide Menu Icon of Toolbar
        final LinearLayoutCompat menuIvLayout = (LinearLayoutCompat) findViewById(R.id.menu_iv);
        menuIvLayout.setVisibility(View.INVISIBLE);

        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                CompetitionAgriBusinessSearchActivity.this.onBackPressed();

            }
        });
    }

    private void getCountryDataList() {

        final RequestParams params = new RequestParams();
        params.put("action", "location");

        final AsyncWebClient.WebServiceCallback callback = new AsyncWebClient.WebServiceCallback() {

            @Override
            public void OnSuccess(final JSONObject jsonObject) {

                // A null response neither overwrites the cache nor fills the spinners.
                if (jsonObject != null) {
                    // Cache the response for offline use
                    try {
                        // The cache is written before parsing, so a later offline visit parses
                        // this same response. A write failure is only printed, and the fresh data
                        // is still used.
                        AndroidFileFunctions.writeToFile(context,
                                "country_list.txt", jsonObject.toString());
                    } catch (final IOException e) {
                        e.printStackTrace();
                    }
                    CountryListJSONDataParser.parse(jsonObject);
                    setSpinners();
                }

            }

            @Override
            public void OnFailure(final int statusCode, final String message) {

                // Fall back to the cached country list as without network
                OnNetworkNotConnected();
            }

            @Override
            public void OnNetworkNotConnected() {

                // Fall back to the cached country list
                try {
                    // If reading the cached file fails, the exception is only printed and the
                    // spinners stay unfilled.
                    final String responseString = AndroidFileFunctions.readFromFile(context,
                            "country_list.txt");

                    CountryListJSONDataParser.parse(responseString);

                    setSpinners();

                } catch (final IOException e) {

                    e.printStackTrace();
                }
            }
        };

        AsyncWebClient.getInstance().getData(this, params, callback, "GET", true);
    }

    private void setSpinners() {

        // Both child spinners start disabled; setSpinnerData with true enables each one again once
        // its parent holds a value other than the placeholder.
        spinner_province.setEnabled(false);
        spinner_city.setEnabled(false);

        // Placeholder text, compared with trimmed list entries to tell a real pick from the prompt
        // row.
        final String selectStr = StringUtil.getStringFromResource(context, R.string.select_).trim();

        final List<String> countryNameList = LocationData.getCountryNameList(context);

        setSpinnerData(spinner_country, countryNameList, new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int countryPosition, long id) {

                // Changing country puts province and town back on their first row before the
                // province list is rebuilt.
                spinner_province.setSelection(0);
                spinner_city.setSelection(0);

                final String selectedCountry = countryNameList.get(countryPosition).trim();

                if (!selectedCountry.equals(selectStr)) {

                    final List<String> provinceNameList = LocationData.getProvinceNameList(context,
                            selectedCountry);

                    // The province listener is attached before the setSelection below, so
                    // preselecting the user's province loads the town list just as a manual pick
                    // would.
                    setSpinnerData(spinner_province, provinceNameList, new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, final int provincePosition, long id) {

                            spinner_city.setSelection(0);

                            String selectedProvince = "";

                            // With no province list the name stays empty, which does not equal the
                            // placeholder, so getCityNameList is called with an empty province.
                            if (provinceNameList != null)
                                selectedProvince = provinceNameList.get(provincePosition).trim();

                            if (!selectedProvince.equals(selectStr)) {

                                final List<String> cityNameList = LocationData.getCityNameList(context,
                                        selectedCountry, selectedProvince);

                                if (cityNameList != null)
                                    setSpinnerData(spinner_city, cityNameList, new AdapterView.OnItemSelectedListener() {

                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                                        }


                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    }, true);

                                // The saved city from UserDetailsBean is selected by its index in
                                // the list, so the match is exact and case-sensitive.
                                if(cityNameList != null && !cityNameList.isEmpty()) {
                                    if (UserDetailsBean.city_name!= null && !TextUtils.isEmpty(UserDetailsBean.city_name))
                                        spinner_city.setSelection(cityNameList.indexOf(UserDetailsBean.city_name));
                                }
                            } else {
                                // On the province placeholder the town spinner is disabled again,
                                // and its list is left as it was.
                                spinner_city.setEnabled(false);
                            }

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    }, true);

                    if(provinceNameList != null && !provinceNameList.isEmpty()) {
                        if(UserDetailsBean.province_name != null && !TextUtils.isEmpty(UserDetailsBean.province_name))
                            spinner_province.setSelection(provinceNameList.indexOf(UserDetailsBean.province_name));
                    }

                } else {
                    spinner_province.setEnabled(false);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        }, true);

        // This runs after the country listener is attached, so selecting the saved country starts
        // the whole cascade; any exception thrown while selecting is only printed.
        try {
            if (UserDetailsBean.country_name != null && !TextUtils.isEmpty(UserDetailsBean.country_name))
                spinner_country.setSelection(countryNameList.indexOf(UserDetailsBean.country_name));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        spinner_country.setEnabled(true);
    }

    private void setSpinnerData(Spinner spinner, List<String> dataList, AdapterView.OnItemSelectedListener listener,
                                final boolean spinnerEnabled) {

        // All spinner adapters are built by SpinnerSet; this wrapper only supplies the activity
        // context.
        SpinnerSet.setSpinnerData(context, spinner, dataList, listener, spinnerEnabled);
    }

    /**
     * Country is checked against the select_ placeholder and province against select_province_.
     * The town is optional: its select_town placeholder is sent as an empty _selected_city_. For
     * example, a chosen country and province with the town still on its prompt start the result
     * screen with an empty city extra.
     */
    private void gotoSearchResultAgriBusinessActivity(String country, String province, String town) {

        if (country.equals(StringUtil.getStringFromResource(context, R.string.select_).trim())) {

            ShowDialog.showErrorMsg(context, R.string.please_select_a_country);

        } else if (province.equals(StringUtil.getStringFromResource(context, R.string.select_province_).trim())) {

            ShowDialog.showErrorMsg(context, R.string.please_select_a_province);

        } else {
            Intent intent = new Intent(CompetitionAgriBusinessSearchActivity.this,
                    CompetitionAgriBusinessSearchResultActivity.class);
            intent.putExtra("_selected_country_", country);
            intent.putExtra("_selected_province_", province);

            if (!town.equals(StringUtil.getStringFromResource(context, R.string.select_town).trim()))
                intent.putExtra("_selected_city_", town);
            else
                intent.putExtra("_selected_city_", "");

            startActivity(intent);
            TransitionAnimationUtil.animateNewActivity(CompetitionAgriBusinessSearchActivity.this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Transition
        TransitionAnimationUtil.animateOnBackButtonPressed(this);
    }


}
