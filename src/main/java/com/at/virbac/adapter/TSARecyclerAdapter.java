/*
 * Shows TSA entries as cards, each with an image, a heading built from a string resource and the
 * city, a name, a phone and email row shown only when present, and a favourite icon. Tapping the
 * icon sends a "like-tsa" GET request through AsyncWebClient. The icon changes only when the reply
 * arrives: an is_like of "0" turns it off and removes the row, and NODataCallback.onNoDataFound
 * fires once the list is empty. Rows are removed from the list passed to the constructor, so the
 * caller's list shrinks with the adapter.
 */
package com.at.virbac.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.at.virbac.R;
import com.at.virbac.model.AgriBusinessBean;
import com.at.virbac.model.RequestParams;
import com.at.virbac.ui.custom.SquareImageView;
import com.at.virbac.util.ViewUtil;
import com.at.virbac.util.WebImage;
import com.at.virbac.util.font.TextView;
import com.at.virbac.util.web.AsyncWebClient;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TSARecyclerAdapter extends RecyclerView.Adapter<TSARecyclerAdapter.MyViewHolder> {

	// Log Properties
	private static final String TAG = "V_" + TSARecyclerAdapter.class.getSimpleName();
	// Log Properties

	private Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * Same object the caller passed in; removeItem changes it in place.
	 */
	private List<AgriBusinessBean.TSA> myTSAList = null;
	private Activity activity = null;
	/**
	 * May be null; setFavourite checks it before calling.
	 */
	private NODataCallback callbackObj = null;

	/**
	 * The Activity is kept both as a Context and as an Activity; setFavourite casts context back
	 * to Activity, which holds because of this parameter type.
	 */
	public TSARecyclerAdapter(Activity context, List<AgriBusinessBean.TSA> myTSAList, NODataCallback callbackObj) {
		this.context = context;
		this.activity = context;
		this.myTSAList = myTSAList;
		this.callbackObj = callbackObj;
		inflater = LayoutInflater.from(this.context);
	}

	@NonNull
	@Override
	public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View v = inflater.inflate(R.layout.item_tsa_single, parent, false);
		return new MyViewHolder(v);
	}

	@Override
	public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
		holder.setData(position);
	}

	@Override
	public int getItemCount() {
		return myTSAList != null ? myTSAList.size() : 0;
	}

	/**
	 * notifyItemRangeChanged rebinds the rows from index onward, so listeners that captured a
	 * position are rebuilt for the shifted list.
	 */
	public void removeItem(int index) {
		myTSAList.remove(index);
		notifyItemRemoved(index);
		notifyItemRangeChanged(index, myTSAList.size());
	}

	class MyViewHolder extends RecyclerView.ViewHolder {

		private CardView cardview = null;
		private SquareImageView	favourite_iv = null;
		private SquareImageView	sales_advisor_iv = null;
		private TextView city_province = null;
		private TextView tsa_name_tv = null;
		private TextView mobile_tv = null;
		private TextView email_tv = null;
		private	LinearLayoutCompat mobile_ll = null;
		private LinearLayoutCompat email_ll = null;

		public MyViewHolder(View itemView) {
			super(itemView);

			cardview = itemView.findViewById(R.id.cardview);
			favourite_iv = itemView.findViewById(R.id.favourite_iv);
			sales_advisor_iv = itemView.findViewById(R.id.sales_advisor_iv);
			city_province = itemView.findViewById(R.id.city_province);
			tsa_name_tv = itemView.findViewById(R.id.tsa_name_tv);
			mobile_tv = itemView.findViewById(R.id.mobile_tv);
			email_tv = itemView.findViewById(R.id.email_tv);
			mobile_ll = itemView.findViewById(R.id.mobile_ll);
			email_ll = itemView.findViewById(R.id.email_ll);
		}

		public void setData(final int position) {
			final AgriBusinessBean.TSA tsa = myTSAList.get(position);

			// getTsa_image, getTsa_name, getTsa_ph, getTsa_email and getIs_like must return
			// non-null values, because each result is trimmed or compared directly.
			WebImage.LoadWebImage(context, tsa.getTsa_image().trim(), sales_advisor_iv);

			// With a city such as "X", the heading reads "<label> - X"; with a null or empty city
			// it is the label alone.
			if(tsa.getTsa_city_name() != null && !TextUtils.isEmpty(tsa.getTsa_city_name())){
				city_province.setText(String.format("%s - %s", context.getString(R.string.technical_sales_advisor), tsa.getTsa_city_name().trim()));
			} else {
				city_province.setText(context.getString(R.string.technical_sales_advisor));
			}

			tsa_name_tv.setText(tsa.getTsa_name().trim());
			// Both branches set visibility, so a recycled row never keeps the previous entry's
			// phone row.
			if(!tsa.getTsa_ph().trim().equalsIgnoreCase("")) {
				mobile_tv.setText(tsa.getTsa_ph().trim());
				mobile_ll.setVisibility(View.VISIBLE);
			} else {
				mobile_ll.setVisibility(View.GONE);
			}
			email_ll.setTag(email_tv);
			// When the email is empty, the row keeps any listener from an earlier bind but is
			// hidden, so it cannot be tapped.
			if(!tsa.getTsa_email().trim().equalsIgnoreCase("")) {
				email_tv.setText(tsa.getTsa_email().trim());
				email_ll.setOnClickListener(new OnEmailClick(activity, myTSAList.get(position).getTsa_email().trim()));
				email_ll.setVisibility(View.VISIBLE);
			} else {
				email_ll.setVisibility(View.GONE);
			}

			// Only "0" shows the off icon; any other value shows it as on. The drawable id goes
			// into the tag because ONFavCLICK reads it to choose the request value.
			if (tsa.getIs_like().equalsIgnoreCase("0")) {
				ViewUtil.setDrawableBackground(context, favourite_iv, R.drawable.favourite_off);
				favourite_iv.setTag(R.drawable.favourite_off);
			} else {
				ViewUtil.setDrawableBackground(context, favourite_iv, R.drawable.favourite_on);
				favourite_iv.setTag(R.drawable.favourite_on);
			}

			favourite_iv.setOnClickListener(new ONFavCLICK(tsa));
			cardview.setOnClickListener(new ONCLICK(position));

		}
	}

	private	class	ONCLICK		implements	View.OnClickListener {
		private int position = 0;
		public ONCLICK(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
		}
	}

	/**
	 * Builds the toggle request from the icon's current tag. An icon tagged favourite_on sends
	 * is_like "0", and any other tag sends "1".
	 */
	private class ONFavCLICK implements View.OnClickListener {
		private AgriBusinessBean.TSA tsa = null;
		public ONFavCLICK(AgriBusinessBean.TSA tsa) {
			this.tsa = tsa;
		}

		@Override
		public void onClick(View v) {
			RequestParams requestParams = new RequestParams();
			if(tsa != null){
				requestParams.put("action", "like-tsa");
				requestParams.put("_tsa_id", tsa.get_tsa_id());
				// Example: a liked entry has the tag favourite_on, so the request sends "0". The
				// reply "0" then turns the icon off and removes the row.
				if((int)v.getTag() == R.drawable.favourite_on) {
					requestParams.put("is_like", "0");
				} else {
					requestParams.put("is_like", "1");
				}
			}
			setFavourite((ImageView) v, requestParams, tsa);
		}
	}

	/**
	 * Updates the icon and list only from the server reply. OnFailure and OnNetworkNotConnected do
	 * nothing, so a failed request leaves the icon as it was.
	 */
	private void setFavourite(final ImageView fImageView, RequestParams requestParams, final AgriBusinessBean.TSA tsa) {
		AsyncWebClient.getInstance().getData((Activity) context, requestParams,
				new AsyncWebClient.WebServiceCallback() {
					@Override
					public void OnSuccess(JSONObject apiResp) {
						if (apiResp != null) {
							try {
								// A reply without "is_like" throws JSONException, which is caught
								// and printed, so the icon and list stay unchanged.
								if(apiResp.getString("is_like").equals("0")) {
									ViewUtil.setDrawableBackground(context, fImageView, R.drawable.favourite_off);
									fImageView.setTag(R.drawable.favourite_off);
									// Unliking removes the entry's row, found again as an earlier
									// reply may have removed rows. The emptiness check must run after
									// the removal so the callback fires when the last entry goes.
									int index = myTSAList.indexOf(tsa);
									if (index >= 0) {
										removeItem(index);
									}
									if(myTSAList.size() == 0 && callbackObj != null){
										callbackObj.onNoDataFound();
									}
								} else {
									// Any value other than "0" turns the icon on and keeps the
									// row.
									ViewUtil.setDrawableBackground(context, fImageView, R.drawable.favourite_on);
									fImageView.setTag(R.drawable.favourite_on);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void OnFailure(final int errCode, final String errMsg) {
					}

					@Override
					public void OnNetworkNotConnected() {
					}
				}, "GET", true);
	}
}
