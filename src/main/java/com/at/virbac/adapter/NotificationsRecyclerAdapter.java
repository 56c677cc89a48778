/*
 * Lists notifications held in the static NotificationListData.list. Each row shows a date, title,
 * body and optional image, with a delete button. A delete first checks connectivity and then sends
 * a delete-single-notification request with the notification's report id. When the reply arrives,
 * the same notification is looked up again and removed from the shared list and from the view, and
 * the NODataCallback is told once no rows remain. Because the list is static, every holder and any
 * other code using NotificationListData share the same data and removals.
 */
package com.at.virbac.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.at.virbac.R;
import com.at.virbac.data.NotificationListData;
import com.at.virbac.model.NotificationBean;
import com.at.virbac.model.RequestParams;
import com.at.virbac.util.NetworkUtil;
import com.at.virbac.util.WebImage;
import com.at.virbac.util.font.TextView;
import com.at.virbac.util.web.AsyncWebClient;

import org.json.JSONObject;

public class NotificationsRecyclerAdapter extends RecyclerView.Adapter<NotificationsRecyclerAdapter.MyViewHolder> {

    private static final String TAG = "V_" + NotificationsRecyclerAdapter.class.getSimpleName();
    private Context context = null;
    private LayoutInflater inflater = null;
    private Activity activity = null;
    private NODataCallback callbackObj = null;

    public NotificationsRecyclerAdapter(Activity c, NODataCallback callbackObj) {
        this.context = c;
        this.activity = c;
        this.callbackObj = callbackObj;

        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_notification_single, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotificationsRecyclerAdapter.MyViewHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        // Counts from the static list; a null list gives zero rows.
        return NotificationListData.list != null ? NotificationListData.list.size() : 0;
    }

    /**
     * Removes from the shared static list and rebinds the rows from position on, so each delete
     * listener captures its new index.
     */
    public void removeItem(int position) {
        NotificationListData.list.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, NotificationListData.list.size());
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private CardView cardview;
        private TextView notification_date_tv, notification_heading_tv, notification_body_tv ;
        private AppCompatImageView notification_image,image_view_delete_notification;

        public MyViewHolder(View view) {
            super(view);
            cardview = view.findViewById(R.id.cardview);
            notification_date_tv = view.findViewById(R.id.tv_time);
            notification_heading_tv = view.findViewById(R.id.tv_title);
            notification_body_tv = view.findViewById(R.id.notification_body_tv);
            notification_image = view.findViewById(R.id.image_notification);
            image_view_delete_notification = view.findViewById(R.id.btn_delete);
        }

        public void setData(int position) {

            // The creation date is trimmed, so it must not be null.
            notification_date_tv.setText(NotificationListData.list.get(position).getNotification_create_date().trim());
            notification_heading_tv.setText(NotificationListData.list.get(position).getNotification_title());
            notification_body_tv.setText(NotificationListData.list.get(position).getNotification_desc());
            // The image is shown only for a non-null, non-empty URL; otherwise it is hidden so
            // that a recycled holder does not keep the previous row's image.
            if (NotificationListData.list.get(position).getNotification_image() != null && !TextUtils.isEmpty(NotificationListData.list.get(position).getNotification_image())) {
                notification_image.setVisibility(View.VISIBLE);
                WebImage.LoadWebImage(context, NotificationListData.list.get(position).getNotification_image(), notification_image);
            } else {
                notification_image.setVisibility(View.GONE);
            }

            //call WS to remove item & remove from list too
            image_view_delete_notification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No request is sent when NetworkUtil reports no connection.
                    if (NetworkUtil.isConnected(context, true)) {
                        deleteNotification(position);
                    }
                }
            });
        }

        /**
         * Takes the NotificationBean at click time, so the reply removes that exact item even if
         * rows have shifted in the meantime. The request carries its report id under the
         * _report_id key.
         */
        private void deleteNotification(int position) {
            final NotificationBean notification = NotificationListData.list.get(position);
            String reportId = notification.get_report_id();
            RequestParams param = new RequestParams();
            param.add("action", "delete-single-notification");
            param.add("_report_id", reportId);
            AsyncWebClient.getInstance().getData((Activity) context, param, new AsyncWebClient.WebServiceCallback() {
                @Override
                public void OnSuccess(JSONObject data) {
                    // The row is found again, as an earlier reply may have removed rows.
                    int index = NotificationListData.list.indexOf(notification);
                    // A null reply, or a notification no longer in the list (index -1), leaves
                    // everything unchanged.
                    if (data != null && index >= 0) {
                        removeItem(index);
                        // When the list is now empty, the owner is told through the constructor's
                        // callback that no rows remain.
                        if (NotificationListData.list.size() == 0){
                            if (NotificationListData.list!=null) {
                                callbackObj.onNoDataFound();
                            }
                        }
                    }
                }

                // On failure or no network the notification stays in the list.
                @Override
                public void OnFailure(int responseCode, String message) {

                }

                @Override
                public void OnNetworkNotConnected() {

                }
            }, "GET", true);
        }
    }
}
