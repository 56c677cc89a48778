/*
 * Lists the user's clients from the static MyClientList.list, which this adapter reads, removes
 * from and writes back into. Each row shows the name, city and province, and shows the phone and
 * e-mail lines only when they hold a real value. Tapping the e-mail calls EmailUtil for users
 * whose type is not "asm", and the details icon opens MyClientDetailsFrag with the row index. For
 * users who are not asm, a favourite icon toggles a mark through a mark-user GET request.
 * setContactedOn and setContactedOff keep the icon, its tag and the item's is_contacted value in
 * step.
 */
package com.at.virbac.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.at.virbac.R;
import com.at.virbac.data.MyClientList;
import com.at.virbac.model.MyClientBean;
import com.at.virbac.model.RequestParams;
import com.at.virbac.model.UserDetailsBean;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.ui.custom.SquareImageView;
import com.at.virbac.ui.fragment.MyClientDetailsFrag;
import com.at.virbac.util.EmailUtil;
import com.at.virbac.util.NetworkUtil;
import com.at.virbac.util.ViewUtil;
import com.at.virbac.util.font.TextView;
import com.at.virbac.util.web.AsyncWebClient;

import org.json.JSONObject;

public class MyClientListRecyclerAdapter  extends RecyclerView.Adapter<MyClientListRecyclerAdapter.MyViewHolder> {
    private static final String TAG = "V_" + MyClientListRecyclerAdapter.class.getSimpleName();

    private Context context = null;
    private LayoutInflater inflater = null;
    private NODataCallback callbackObj = null;
    private Activity activity = null;
    /**
     * The same Activity is kept both as context, used for inflation and the HomeActivity and
     * Activity casts, and as activity, which EmailUtil receives.
     */
    public MyClientListRecyclerAdapter(Activity context, NODataCallback callbackObj){
        this.context = context;
        this.activity = context;
        this.callbackObj = callbackObj;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public MyClientListRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_client_single, parent, false);
        return new MyClientListRecyclerAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        // The count comes from the static list, and a null list gives zero rows. Because the list
        // is shared, changes made elsewhere show only after a notify call on this adapter.
        return MyClientList.list != null ? MyClientList.list.size() : 0;
    }

    public void removeItem(int position) {
        MyClientList.list.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one rebind so that their listeners, which capture the position at
        // bind time, get the shifted index.
        notifyItemRangeChanged(position, MyClientList.list.size());
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private CardView cardview;
        private TextView client_name_tv;
        private TextView address_tv;
        private TextView mobile_tv;
        private TextView email_tv;
        private LinearLayoutCompat mobile_ll, email_ll;
        private SquareImageView favourite_iv;
        private AppCompatImageView img_details;
        private LinearLayoutCompat client_info_ll,ll_image_details;

        public MyViewHolder(View view) {
            super(view);
            cardview = view.findViewById(R.id.cardview);
            client_name_tv = view.findViewById(R.id.client_name_tv);
            address_tv = view.findViewById(R.id.address_tv);
            mobile_tv = view.findViewById(R.id.mobile_tv);
            email_tv = view.findViewById(R.id.email_tv);
            mobile_ll = view.findViewById(R.id.mobile_ll);
            email_ll = view.findViewById(R.id.email_ll);
            favourite_iv = view.findViewById(R.id.favourite_iv);
            img_details = view.findViewById(R.id.img_details);
            client_info_ll = view.findViewById(R.id.ll5);
            ll_image_details = view.findViewById(R.id.ll_image_details);
            // Both lines start hidden, and setData shows each one only when its value is present.
            mobile_ll.setVisibility(View.GONE);
            email_ll.setVisibility(View.GONE);
        }

        public void setData(final int position) {

            // The listeners capture the index rather than the item, and each one looks the item up
            // in the shared list when it runs. MyClientDetailsFrag receives only that index, under
            // "position".
            final MyClientBean clientObj = MyClientList.list.get(position);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyClientDetailsFrag myClientDetailsFrag = new MyClientDetailsFrag();
                    Bundle args = new Bundle();
                    args.putInt("position", position);
                    myClientDetailsFrag.setArguments(args);
                    ((HomeActivity) context).showFragment( myClientDetailsFrag, true, false);
                }
            };
            img_details.setOnClickListener(onClickListener);
            ll_image_details.setOnClickListener(onClickListener);
            // The parts are concatenated as they are, so a null name, city or province part
            // appears as the text "null".
            client_name_tv.setText(clientObj.getAppuser_fname() + " " + clientObj.getAppuser_lname());
            address_tv.setText(clientObj.getAppuser_city() + ", " + clientObj.getAppuser_province());
            // Visibility is reset on every bind, because a recycled holder may still be showing
            // the previous client's phone.
            mobile_ll.setVisibility(View.GONE);

            // The getter must not return null, since trim is called first. Both the literal text
            // "null", in any case, and an empty string count as no phone.
            String phoneStr = clientObj.getAppuser_phone().trim();
            if(phoneStr != null){
                if(!"null".equalsIgnoreCase(phoneStr))
                    if(phoneStr.length() != 0)
                    {
                        mobile_tv.setText(phoneStr);
                        mobile_ll.setVisibility(View.VISIBLE);
                    }
            }

            email_ll.setVisibility(View.GONE);

            // The e-mail follows the same rules as the phone, and emailStr is final so that the
            // click listener can capture it.
            final String emailStr = clientObj.getAppuser_email().trim();
            if(emailStr != null){
                if(!"null".equalsIgnoreCase(emailStr))
                    if(emailStr.length() != 0) {
                        email_tv.setText(emailStr);
                        // The user type is trimmed before the comparison. For asm users no
                        // listener is set here, so the e-mail line only displays the address.
                        if(!UserDetailsBean.user_type.trim().equalsIgnoreCase("asm")) {
                            email_tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EmailUtil.sendEmail(activity, emailStr);
                                }
                            });
                        }
                        email_ll.setClickable(true);
                        email_ll.setVisibility(View.VISIBLE);
                    }
            }

            // This sets the first icon state from is_contacted. For users who are not asm, the
            // block below replaces that state with one taken from isMark.
            if(clientObj.getIs_contacted().equalsIgnoreCase("1")){
                setContactedOn(position);
            } else {
                setContactedOff(position);
            }

            if(!UserDetailsBean.user_type.equalsIgnoreCase("asm")) {
                favourite_iv.setVisibility(View.VISIBLE);
                favourite_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request is sent only when NetworkUtil reports a connection.
                        // Otherwise the click does nothing further.
                        if (NetworkUtil.isConnected(context, true)) {
                            markClient(position);
                        }
                    }
                });

                // This overrides the earlier choice. With is_contacted "1" and isMark 0,
                // setContactedOn runs and then setContactedOff, leaving the icon off and
                // is_contacted "0" in the list.
                if (clientObj.getIsMark() == 1) {
                    setContactedOn(position);
                } else {
                    setContactedOff(position);
                }
            } else {
                favourite_iv.setVisibility(View.GONE);
            }
        }

        /**
         * The favourite_on id is stored in the tag for markClient and its reply to read. Writing
         * "1" into the shared item lets the first check in the next setData agree with the icon.
         */
        private void setContactedOn(int position){
            ViewUtil.setDrawableBackground(context, favourite_iv, R.drawable.favourite_on);
            favourite_iv.setTag(R.drawable.favourite_on);

            MyClientList.list.get(position).setIs_contacted("1");
        }

        private void setContactedOff(int position){
            ViewUtil.setDrawableBackground(context, favourite_iv, R.drawable.favourite_off);
            favourite_iv.setTag(R.drawable.favourite_off);

            MyClientList.list.get(position).setIs_contacted("0");
        }

        /**
         * position is the bind-time index into MyClientList.list. get_appuser_id must be non-null
         * because it is trimmed. The request asks for the opposite of the icon: favourite_on sends
         * is_mark "0", and anything else sends "1".
         */
        private void markClient(final int position)
        {
            RequestParams params = new RequestParams();
            params.put("action", "mark-user");
            params.put("_user_id", MyClientList.list.get(position).get_appuser_id().trim());

            // The tag holds the drawable id currently shown
            if((int) favourite_iv.getTag() == R.drawable.favourite_on) {
                params.put("is_mark", "0");
            } else {
                params.put("is_mark", "1");
            }

            AsyncWebClient.getInstance().getData((Activity) context, params,
                    new AsyncWebClient.WebServiceCallback() {

                        @Override
                        public void OnSuccess(JSONObject jsonData) {

                            if (jsonData != null) {

                                // Any non-null reply counts as success. The icon flips from the
                                // tag as it is now, not from a value in the reply. isMark is
                                // stored too, as setData shows it on the next bind.
                                if( (int) favourite_iv.getTag() == R.drawable.favourite_off ) {
                                    setContactedOn(position);
                                    MyClientList.list.get(position).setIsMark(1);
                                } else if ((int) favourite_iv.getTag() == R.drawable.favourite_on) {
                                    setContactedOff(position);
                                    MyClientList.list.get(position).setIsMark(0);
                                }
                            }
                        }

                        // The failure and no-network callbacks are empty, so on those paths the
                        // icon, the tag and isMark keep their current values.
                        @Override
                        public void OnFailure(int httpStatusCode, String errorMsg) {
                        }

                        @Override
                        public void OnNetworkNotConnected() {

                        }
                    }, "GET", true);
        }
    }
}
