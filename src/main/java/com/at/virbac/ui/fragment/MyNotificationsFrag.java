/*
 * Lists notifications in a RecyclerView, loading them with a GET request whose action is
 * "notifications". A non-null response is saved to my_notifications.txt and parsed, and
 * setUpRecyclerView then attaches a NotificationsRecyclerAdapter when the static
 * NotificationListData.list has entries. When the list is empty, or the adapter reports no data
 * through NODataCallback, showNoDataText hides the RecyclerView and shows a message panel. Both
 * panels start hidden in onViewCreated and only a web callback reveals one. onResume sets the
 * header and highlights the drawer button given by btnId, and onStop resets it.
 */
package com.at.virbac.ui.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.at.virbac.R;
import com.at.virbac.adapter.NODataCallback;
import com.at.virbac.adapter.NotificationsRecyclerAdapter;
import com.at.virbac.data.NotificationListData;
import com.at.virbac.helper.DrawerBtnUtil;
import com.at.virbac.model.RequestParams;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.util.AndroidFileFunctions;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.font.TextView;
import com.at.virbac.util.parser.NotificationsJSONDataParser;
import com.at.virbac.util.web.AsyncWebClient;

import java.io.IOException;

import org.json.JSONObject;

/**
 * MyNotifications fragment
 */

public class MyNotificationsFrag extends Fragment {

    private static final String TAG = "V_" + MyNotificationsFrag.class.getSimpleName();
    /**
     * Set in onAttach by casting the host context, so the host must implement FragCallback.
     */
    public  FragCallback callbackobj        = null;

    /**
     * Host context saved in onAttach; used for drawer buttons, string lookup and loading the font
     * asset.
     */
    private Context context			        = null;

    /**
     * Kept as a field so showNoDataText can hide it when the adapter later reports no data.
     */
    private RecyclerView recyclerView = null;

    private boolean showBackBtn             = false;
    /**
     * Drawer button highlighted while resumed; -1 means none.
     */
    private int btnId                       = -1;

    /**
     * Stores both values under "fragment_data" and "data_id"; onViewCreated reads them back.
     */
    public static MyNotificationsFrag newInstance(boolean showBackBtn, int btnId) {
        Bundle args = new Bundle();
        args.putBoolean("fragment_data", showBackBtn);
        args.putInt("data_id", btnId);
        MyNotificationsFrag frag = new MyNotificationsFrag();
        frag.setArguments(args);
        return frag;
    }

    public MyNotificationsFrag() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        callbackobj = (FragCallback) context;
    }

    @Override
    public void onResume() {
        // Language is applied before super.onResume so header strings use it.
        LanguageUtil.changeAppLanguage(getActivity());
        super.onResume();
        if (btnId != -1) {
            DrawerBtnUtil.setButtonBackGToSelected(context, btnId);
        }
        setHeader();

    }

    /**
     * Requires HomeActivity as host; any other activity causes a ClassCastException.
     */
    private void setHeader() {
        ((HomeActivity) getActivity()).showMainHeader();
        ((HomeActivity) getActivity()).setHeaderText(R.string.notifications);
        ((HomeActivity) getActivity()).setHeaderBackButtonVisible(showBackBtn);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the product-list layout; its product_list_layout RecyclerView and nodata_ll panel
        // serve as the notification list and empty panel.
        return inflater.inflate(R.layout.fragment_my_product_list, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            showBackBtn = getArguments().getBoolean("fragment_data", false);
            btnId = getArguments().getInt("data_id");
        }

        // The secondary header in the shared layout is not used on this screen.
        view.findViewById(R.id.secondary_header_rl).setVisibility(View.GONE);

        recyclerView = (RecyclerView) view.findViewById(R.id.product_list_layout);
        // Both the list and the empty panel stay hidden until a web callback decides which one to
        // show.
        recyclerView.setVisibility(View.GONE);
        view.findViewById(R.id.nodata_ll).setVisibility(View.GONE);

        // The root view is passed down so the callbacks and the adapter's no-data callback can
        // find the message views later.
        getMyNotificationsFromWeb(view);
    }

    private void getMyNotificationsFromWeb(final View view) {
        RequestParams params = new RequestParams();
        params.put("action", "notifications");

        AsyncWebClient.getInstance().getData(
                getActivity(), params, new AsyncWebClient.WebServiceCallback() {
                    // Offline, the screen shows whatever NotificationListData.list already holds;
                    // after a restart (empty list) the answer saved in my_notifications.txt.
                    @Override
                    public void OnNetworkNotConnected() {
                        if (!isAdded()) return;
                        if (NotificationListData.list.isEmpty()) {
                            try {
                                NotificationsJSONDataParser.parse(AndroidFileFunctions.readFromFile(getActivity(), "my_notifications.txt"));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        setUpRecyclerView(view);

                    }

                    @Override
                    public void OnSuccess(JSONObject jsonObject) {
                        // The response can arrive after detachment, when getActivity is null, so
                        // it is ignored then.
                        if (!isAdded()) return;
                        if (jsonObject != null) {
                            try {
                                // Saved before parsing so a later offline open can fall back to
                                // this response; a write failure only prints a stack trace.
                                AndroidFileFunctions.writeToFile(getActivity(), "my_notifications.txt", jsonObject.toString().trim());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            NotificationsJSONDataParser.parse(jsonObject);
                            setUpRecyclerView(view);
                        }
                    }

                    @Override
                    public void OnFailure(int responseCode, String responseMessage) {
                        // A failed request redraws from whatever the list already holds, so
                        // earlier data stays visible.
                        if (!isAdded()) return;
                        setUpRecyclerView(view);
                    }
                }, "GET", true);
    }

    /**
     * Builds a fresh adapter and layout manager on each call. Example: with four entries the list
     * is shown with a new adapter; with zero entries the no-data message appears instead. The
     * adapter receives only the activity and a callback, and can still switch to the message
     * through onNoDataFound.
     */
    private void setUpRecyclerView(View view) {

        if (NotificationListData.list.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);

            NotificationsRecyclerAdapter adapter = new NotificationsRecyclerAdapter(getActivity(), new NODataCallback() {
                @Override
                public void onNoDataFound() {
                    showNoDataText(view);
                }
            });
            recyclerView.setAdapter(adapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        } else {
            showNoDataText(view);
        }
    }

    /**
     * Shows the default "no notifications" message.
     */
    private final void showNoDataText(View view) {
        showNoDataText(view, R.string.no_notifications_message_);
    }

    /**
     * Hides the list and shows the HTML message. The Georgia typeface is loaded from assets on
     * each call, so the file georgia_regular.ttf must exist there.
     */
    private void showNoDataText(View view, int resourceKey) {
        recyclerView.setVisibility(View.GONE);
        view.findViewById(R.id.nodata_ll).setVisibility(View.VISIBLE);
        TextView nodata_tv = (TextView) view.findViewById(R.id.nodata_textview);
        nodata_tv.setText(StringUtil.getHtmlStringFromResource(context, resourceKey));
        nodata_tv.setTypeface(Typeface.createFromAsset(context.getAssets(), "georgia_regular.ttf"));
        nodata_tv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        Log.d(TAG,"onStop()");
        super.onStop();
        // -1 resets every drawer button to its default background, undoing the onResume highlight.
        DrawerBtnUtil.setAllButtonToDefultBackG(context, -1);
    }

}
