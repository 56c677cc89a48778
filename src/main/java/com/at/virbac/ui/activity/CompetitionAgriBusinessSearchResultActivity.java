/*
 * Shows the agri businesses a server search returns for the country, province and city passed in
 * the launching intent, and lets the user pick one or register a new one. After onCreate builds
 * the screen, the intent extras start getResult. Its parsed response fills the shared
 * SearchAgiBizResultData list, and setList renders that list as tappable rows followed by a name
 * and town entry form. Picking a row (go) or a successful add (addAgriBuisness) stores the chosen
 * business in the static CompetitionUserEnteredData and opens
 * CompetitionEnterInvoiceDetailsActivity. Each row's view is kept on its list bean, so the click
 * handler can recolour every row from that shared list.
 */
package com.at.virbac.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.at.virbac.R;
import com.at.virbac.data.CompetitionUserEnteredData;
import com.at.virbac.data.LocationData;
import com.at.virbac.data.SearchAgiBizResultData;
import com.at.virbac.dialog.ShowDialog;
import com.at.virbac.model.AgriBusinessBean;
import com.at.virbac.model.RequestParams;
import com.at.virbac.util.AndroidFileFunctions;
import com.at.virbac.util.FocusOnTouchUtil;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.TransitionAnimationUtil;
import com.at.virbac.util.ViewUtil;
import com.at.virbac.util.font.EditText;
import com.at.virbac.util.font.TextView;
import com.at.virbac.util.parser.SearchAgiBizResultJSONDataParser;
import com.at.virbac.util.web.AsyncWebClient;

import java.io.IOException;

import org.json.JSONObject;

public class CompetitionAgriBusinessSearchResultActivity extends AppCompatActivity
{
	private static final String TAG = "V_" + CompetitionAgriBusinessSearchResultActivity.class.getSimpleName();

	/**
	 * Held as a field so the anonymous listeners and web callbacks can reach the activity, where
	 * `this` would be the callback object.
	 */
	private AppCompatActivity activity = this;
	
	private Context context                                      = null;
	private LinearLayoutCompat search_result_list                = null;
	private TextView result_found_tv                             = null;
	/**
	 * Stays null until setList has built the entry form; submit checks it to tell whether the form
	 * exists yet.
	 */
	private EditText agri_business_name_et                       = null;
	private EditText town_et                                     = null;
	/**
	 * Index into SearchAgiBizResultData.searchAgiBizResultBeanList of the highlighted row, or -1
	 * when no row is highlighted.
	 */
	private int selectedIndex                                    = -1;
	private String selectedCountryName;
	private String selectedProvinceName;
	/**
	 * Starts as the city from the intent; submit overwrites it with the typed town before adding a
	 * business.
	 */
	private String selectedCity;

	private Typeface typefaceGeorgiaRegular                      = null;

	/**
	 * Intent extra keys read by extractBundleAndGetResult; a missing key becomes an empty string.
	 */
	public static final String SELECTED_COUNTRY                  = "_selected_country_";
	public static final String SELECTED_PROVINCE                 = "_selected_province_";
	public static final String SELECTED_CITY                     = "_selected_city_";
	private int length;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		LanguageUtil.changeAppLanguage(this);

		setContentView(R.layout.activity_search_result_agri_business);

		context = this;
		
		typefaceGeorgiaRegular = Typeface.createFromAsset(getAssets(),"georgia_regular.ttf");

		// Pan instead of resize, so the window shifts rather than shrinking the result list when a
		// form field takes focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		setUI();
	}
	
	private void setUI()
	{
		setHeaderBar();

		search_result_list = (LinearLayoutCompat) findViewById(R.id.search_result_list);
		result_found_tv = (TextView) findViewById(R.id.result_found_tv);
		// The count starts at zero and hidden; setList writes the real count and shows it once a
		// response arrives.
		result_found_tv.setText(context.getResources().getQuantityString(R.plurals._search_results_found___, 0, 0));
		try
		{
			result_found_tv.setTypeface(typefaceGeorgiaRegular);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		result_found_tv.setVisibility(View.GONE);
		
		findViewById(R.id.cancel_btn).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
		
		findViewById(R.id.submit_btn).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				submit();
			}
		});

		// Runs last so the views it fills later already exist; without intent extras no search
		// runs and the list stays empty.
		extractBundleAndGetResult();
	}

	/**
	 * The name and town fields are only created by setList, so before a search result has been
	 * shown nothing is sent. The earlier agri business choice is cleared before the fields are
	 * checked, even when nothing is sent.
	 */
	protected void submit()
	{
		/*Clear all entered agri business details*/
		CompetitionUserEnteredData.clearAgriBusinessData();

		if (agri_business_name_et == null)
			return;

		String agri_business_name_str = agri_business_name_et.getText().toString().trim();
		String town_name_str = town_et.getText().toString().trim();

		// When both fields are empty nothing happens and no error is shown; when only one is
		// filled, the missing one is reported.
		if (!agri_business_name_str.isEmpty() || !town_name_str.isEmpty())
		{
			if (agri_business_name_str.isEmpty())
			{
				ShowDialog.showErrorMsg(context, R.string.please_enter_agri_business_name);
			}
			else if (town_name_str.isEmpty())
			{
				ShowDialog.showErrorMsg(context, R.string.please_enter_town);
			}

			else
			{
				// The typed town replaces the intent city, so LocationData resolves it as a city
				// name within the selected country and province.
				selectedCity = town_name_str;
				addAgriBuisness(agri_business_name_str, selectedCountryName, selectedProvinceName, selectedCity);

			}
		}

	}
	
	/**
	 * Opens invoice details with the highlighted row's business; it is only called from the row
	 * click handler, right after selectedIndex is set to the clicked row.
	 */
	private void go()
	{
		gotoEnterCompetitionOneActivity("","","", SearchAgiBizResultData.searchAgiBizResultBeanList.get(selectedIndex));
		CompetitionUserEnteredData.userSelectedAgriBizObj = SearchAgiBizResultData.searchAgiBizResultBeanList.get(selectedIndex);
		
	}
	
	/**
	 * Stores either the free-text other business name and town (when agriBussObj is null) or the
	 * chosen business. It then opens invoice details with FLAG_ACTIVITY_CLEAR_TOP, so an instance
	 * already in the task is reused and the activities above it are closed.
	 */
	private void gotoEnterCompetitionOneActivity(String otherAgriBusinessName, String otherAgriBusinessTown, String otherVeterinarianName, AgriBusinessBean agriBussObj)
	{
		if (agriBussObj == null)
		{
			CompetitionUserEnteredData.otherAgriBusinessNameETStr = otherAgriBusinessName;
			CompetitionUserEnteredData.otherAgriBusinessTownETStr = otherAgriBusinessTown;
		}
		else
		{
			CompetitionUserEnteredData.userSelectedAgriBizObj = agriBussObj;
		}

		Intent intent = new Intent(this, CompetitionEnterInvoiceDetailsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);

		TransitionAnimationUtil.animateOnBackButtonPressed(this);
	}

	/**
	 * Reads the location chosen on the previous screen and starts the search with it.
	 */
	private void extractBundleAndGetResult()
	{
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			selectedCountryName = bundle.getString(SELECTED_COUNTRY, "");
			selectedProvinceName = bundle.getString(SELECTED_PROVINCE, "");
			selectedCity = bundle.getString(SELECTED_CITY, "");

			getResult(selectedCountryName, selectedProvinceName, selectedCity);
		}
	}
	/**
	 * Asks the server to add a business under the given location codes. On a non-null response it
	 * builds a new AgriBusinessBean from the entered values and the returned agri_business_id,
	 * then opens invoice details. optInt gives 0 when the id is absent, so the stored id would
	 * then be "0". The failure and no-network callbacks do nothing.
	 */
	private void addAgriBuisness(String agri_business_name_str,String selectedCountryName,String selectedProvinceName,String selectedCity)
	{
		RequestParams params = new RequestParams();
		params.put("action", "add-agri-business");
		params.put("country", LocationData.getCountryCode(selectedCountryName));
		params.put("province", LocationData.getProvinceCode(selectedCountryName, selectedProvinceName));
		params.put("city", LocationData.getCityCode(selectedCountryName, selectedProvinceName, selectedCity));
		params.put("agri_business_name", agri_business_name_str);

		AsyncWebClient.getInstance().getData(this, params, new AsyncWebClient.WebServiceCallback()
		{
			@Override
			public void OnSuccess(JSONObject response)
			{
				if (response != null)
				{
					CompetitionUserEnteredData.userSelectedAgriBizObj = new AgriBusinessBean();
					CompetitionUserEnteredData.userSelectedAgriBizObj.setAgri_business_name(agri_business_name_str);
					CompetitionUserEnteredData.userSelectedAgriBizObj.setAgri_business_city(selectedCity);
					CompetitionUserEnteredData.userSelectedAgriBizObj.setAgri_country(selectedCountryName);
					CompetitionUserEnteredData.userSelectedAgriBizObj.setAgri_province(selectedProvinceName);
					CompetitionUserEnteredData.userSelectedAgriBizObj.set_agri_business_id(String.valueOf(response.optInt("agri_business_id")));

					Intent intent = new Intent(activity, CompetitionEnterInvoiceDetailsActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);

					TransitionAnimationUtil.animateOnBackButtonPressed(activity);
				}
			}

			@Override
			public void OnFailure(int statusCode, String msg)
			{
			}

			@Override
			public void OnNetworkNotConnected()
			{
			}
		}, "GET", true);

	}

	/**
	 * Searches for businesses by country, province and city codes. A non-null response is saved to
	 * agri_biz_search_result.txt, parsed into the shared result list, then rendered by setList. A
	 * failed file write is only logged, so the list is still shown.
	 */
	private void getResult(String selectedCountryName, String selectedProvinceName, String selectedCity)
	{
		RequestParams params = new RequestParams();
		params.put("action", "search-agri-business");
		params.put("country", LocationData.getCountryCode(selectedCountryName));
		params.put("province", LocationData.getProvinceCode(selectedCountryName, selectedProvinceName));
		params.put("city", LocationData.getCityCode(selectedCountryName, selectedProvinceName, selectedCity));

		AsyncWebClient.getInstance().getData(activity, params, new AsyncWebClient.WebServiceCallback()
		{
			@Override
			public void OnSuccess(JSONObject response)
			{
				if (response != null)
				{
					try
					{
						AndroidFileFunctions.writeToFile(context, "agri_biz_search_result.txt", response.toString());
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}

					SearchAgiBizResultJSONDataParser.parse(response);
					setList();
				}
			}

			@Override
			public void OnFailure(int statusCode, String msg)
			{
			}

			@Override
			public void OnNetworkNotConnected()
			{
			}
		}, "GET", true);
	}
	
	/**
	 * Rebuilds the list from SearchAgiBizResultData.searchAgiBizResultBeanList as one row per
	 * business, then appends the add-new form.
	 */
	protected void setList()
	{
		try
		{
			search_result_list.removeAllViews();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// Each row's click handler loops over this local count, not the field of the same name;
		// the count is fixed when the rows are built.
		int length = SearchAgiBizResultData.searchAgiBizResultBeanList.size();

		// Example: 3 results selects the plural form for 3 and inserts 3 into it.
		result_found_tv.setText(context.getResources().getQuantityString(R.plurals._search_results_found___, length, length));
		result_found_tv.setVisibility(View.VISIBLE);
		
		for (int i = 0; i < length; i++)
		{
			View view = LayoutInflater.from(context).inflate(R.layout.search_agri_business_result_single, null);
			view.findViewById(R.id.favourite_iv).setVisibility(View.GONE);
			((TextView) view.findViewById(R.id.title_tv)).setText(SearchAgiBizResultData.searchAgiBizResultBeanList.get(i).getAgri_business_name()+", " + SearchAgiBizResultData.searchAgiBizResultBeanList.get(i).getAgri_business_city());
			
			// The tag holds the current background colour resource, used to toggle the selection
			LinearLayoutCompat linearLayout = (LinearLayoutCompat) view.findViewById(R.id.cardview);
			linearLayout.setBackgroundColor(ViewUtil.getColor(this, R.color.white));
			linearLayout.setTag(R.color.white);
			linearLayout.setClickable(true);
			linearLayout.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Finds the row's position by matching this layout against the layouts stored
					// on the beans.
					int clickedIndex = SearchAgiBizResultData.getIndexOf((LinearLayoutCompat) v);
					
					// Resets every other row to white, so at most one row is highlighted.
					for (int i = 0; i < length; i++)
					{
						if (i != clickedIndex)
						{
							SearchAgiBizResultData.searchAgiBizResultBeanList.get(i).getLinearLayout().setBackgroundColor(ViewUtil.getColor(context, R.color.white));
							SearchAgiBizResultData.searchAgiBizResultBeanList.get(i).getLinearLayout().setTag(R.color.white);
						}
					}
					
					// The (int) cast unboxes the colour id stored with setTag. A white row turns
					// highlighted and goes on through go; a highlighted row turns white and clears
					// selectedIndex. Example: tapping row 1 of 3 whitens rows 0 and 2, colours row
					// 1, sets selectedIndex to 1 and calls go.
					if ((int) SearchAgiBizResultData.searchAgiBizResultBeanList.get(clickedIndex).getLinearLayout().getTag() == R.color.white)
					{
						SearchAgiBizResultData.searchAgiBizResultBeanList.get(clickedIndex).getLinearLayout().setBackgroundColor(ViewUtil.getColor(context, R.color.app_color_19));
						SearchAgiBizResultData.searchAgiBizResultBeanList.get(clickedIndex).getLinearLayout().setTag(R.color.app_color_19);
						selectedIndex = clickedIndex;
						go();
					}
					else
					{
						SearchAgiBizResultData.searchAgiBizResultBeanList.get(clickedIndex).getLinearLayout().setBackgroundColor(ViewUtil.getColor(context, R.color.white));
						SearchAgiBizResultData.searchAgiBizResultBeanList.get(clickedIndex).getLinearLayout().setTag(R.color.white);
						selectedIndex = -1;
					}
				}
			});
			
			// Must be set before any click, because the handler reads every row's layout back from
			// the beans.
			SearchAgiBizResultData.searchAgiBizResultBeanList.get(i).setLinearLayout(linearLayout);
			
			search_result_list.addView(view);
		}
		
		// The trailing form holds the name and town fields that submit reads; a new form is
		// created on every rebuild.
		View view = LayoutInflater.from(context).inflate(R.layout.search_agri_business_result_single_end, null);
		
		 try
	        {
	            ((TextView) view.findViewById(R.id.tv1)).setTypeface(typefaceGeorgiaRegular);
	            ((TextView) view.findViewById(R.id.tv2)).setTypeface(typefaceGeorgiaRegular);

	        } catch (Exception e)
	        {
	            e.printStackTrace();
	        }

		 agri_business_name_et = (EditText) view.findViewById(R.id.agri_business_name_et);
		 agri_business_name_et.setOnTouchListener(new FocusOnTouchUtil(agri_business_name_et));
		
		 
		town_et = (EditText) view.findViewById(R.id.town_et);
		town_et.setOnTouchListener(new FocusOnTouchUtil(town_et));
		
		search_result_list.addView(view);

		// Prefills the town with the searched city (trimmed), so often only a business name needs
		// typing.
		if(selectedCity != null && !TextUtils.isEmpty(selectedCity))
		{
			town_et.setText(selectedCity.trim());
		}
	}
	
	
	
	private void setHeaderBar()
	{
		((TextView) findViewById(R.id.app_header_text)).setText(StringUtil.getStringFromResource(context, R.string.find));
		((TextView) findViewById(R.id.secondary_header_text)).setText(StringUtil.getStringFromResource(context, R.string.search_result_agri_business));
		findViewById(R.id.menu_iv).setVisibility(View.INVISIBLE);
		findViewById(R.id.back_button).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
	}

	/**
	 * Plays the back transition after the default back handling; the hardware back key, the header
	 * back button and the cancel button all end up here.
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		TransitionAnimationUtil.animateOnBackButtonPressed(this);
	}

}
