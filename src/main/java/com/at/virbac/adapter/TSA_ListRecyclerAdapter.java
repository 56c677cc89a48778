/*
 * Shows TSA_Bean entries from the static TSA_ListData.list rather than from a list passed in, so
 * the row count and contents follow whatever that shared list holds. Each row shows the name, the
 * city id with the province, the phone when present, and a client count. Tapping the count or the
 * card opens MyClientsFrag in HomeActivity with the row's position. When the count is "0", an info
 * dialog is shown instead.
 */
package com.at.virbac.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.at.virbac.R;
import com.at.virbac.data.TSA_ListData;
import com.at.virbac.dialog.ShowDialog;
import com.at.virbac.model.TSA_Bean;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.ui.custom.SquareImageView;
import com.at.virbac.ui.fragment.MyClientsFrag;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.font.TextView;

public class TSA_ListRecyclerAdapter extends RecyclerView.Adapter<TSA_ListRecyclerAdapter.MyViewHolder> {

	// Log Properties
	private static final String TAG = "V_" + TSA_ListRecyclerAdapter.class.getSimpleName();
	// Log Properties

	private Context context = null;
	private LayoutInflater inflater = null;
	private Activity activity = null;
	private NODataCallback callbackObj = null;

	/**
	 * The Activity must be a HomeActivity, because the click handler casts context to it.
	 */
	public TSA_ListRecyclerAdapter(Activity context, NODataCallback callbackObj) {
		this.context = context;
		this.activity = context;
		this.callbackObj = callbackObj;
		inflater = LayoutInflater.from(this.context);
	}

	@NonNull
	@Override
	public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View v = inflater.inflate(R.layout.item_tsalist_single, parent, false);
		return new MyViewHolder(v);
	}

	@Override
	public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
		holder.setData(position);
	}

	@Override
	public int getItemCount() {
		return TSA_ListData.list != null ? TSA_ListData.list.size() : 0;
	}

	/**
	 * Removes from the shared static list, so every other reader of TSA_ListData.list sees the
	 * change too.
	 */
	public void removeItem(int index) {
		TSA_ListData.list.remove(index);
		notifyItemRemoved(index);
		notifyItemRangeChanged(index, TSA_ListData.list.size());
	}

	class MyViewHolder extends RecyclerView.ViewHolder {

		private CardView cardview;
		private TextView client_name_tv;
		private TextView address_tv;
		private TextView mobile_tv;

		private TextView noOfClients;
		private SquareImageView	favourite_iv;
		private	LinearLayoutCompat mobile_ll;

		public MyViewHolder(View itemView) {
			super(itemView);

			cardview = itemView.findViewById(R.id.cardview);
			client_name_tv = itemView.findViewById(R.id.client_name_tv);
			address_tv = itemView.findViewById(R.id.address_tv);
			mobile_tv = itemView.findViewById(R.id.mobile_tv);
			// The layout's email_tv view is reused here to show the client count.
			noOfClients = itemView.findViewById(R.id.email_tv);
			favourite_iv = itemView.findViewById(R.id.favourite_iv);
			// The favourite icon is always hidden; INVISIBLE keeps its space in the layout.
			favourite_iv.setVisibility(View.INVISIBLE);

			mobile_ll = itemView.findViewById(R.id.mobile_ll);
			mobile_ll.setVisibility(View.GONE);
		}

		public void setData(final int position) {
			final TSA_Bean bean = TSA_ListData.list.get(position);
			client_name_tv.setText(bean.getTsa_name());
			address_tv.setText(bean.getTsa_city_id() + ", " + bean.getTsa_province());

			// Reset before the check, so a recycled row does not keep an earlier entry's number.
			mobile_ll.setVisibility(View.GONE);
			String mobileNo = bean.getTsa_ph().trim();
			// getTsa_ph must be non-null because it is trimmed first. A blank number or the
			// literal text "null" leaves the phone row hidden.
			if(mobileNo != null && !"null".equalsIgnoreCase(mobileNo) && mobileNo.length() != 0){
				mobile_tv.setText(mobileNo);
				mobile_ll.setVisibility(View.VISIBLE);
			}

			final String noOfClientsStr = bean.getNo_of_client().trim();
			// The count string is inserted into the R.string._clients resource; for example, "3"
			// fills that template with 3.
			noOfClients.setText(StringUtil.getFormattedStringFromResource(context, R.string._clients, noOfClientsStr));

			View.OnClickListener onClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the exact string "0" shows the dialog. Any other count opens
					// MyClientsFrag with this class's simple name and the position captured at
					// bind time.
					if(!noOfClientsStr.equalsIgnoreCase("0")){
						((HomeActivity)context).showFragment(MyClientsFrag.newInstance(false, -1, TSA_ListRecyclerAdapter.class.getSimpleName(), position),true, false);
					} else {
						ShowDialog.showInfoMsg(context, StringUtil.getStringFromResource(context, R.string.no_client_found_under_this_tsa));
					}
				}
			};
			// The same listener serves the count text and the whole card, so both taps behave
			// alike.
			noOfClients.setOnClickListener(onClickListener);
			cardview.setOnClickListener(onClickListener);
		}
	}
}
