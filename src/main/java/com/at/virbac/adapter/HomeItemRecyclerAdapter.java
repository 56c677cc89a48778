/*
 * Builds the fixed home menu of eight cards, each with an icon and a label. A click opens a
 * fragment through HomeActivity.showFragment or logs the user out. Labels and icons sit in two
 * parallel collections matched by index. A click is dispatched by comparing the card's displayed
 * label text to string resources, not by its position. The context must be a HomeActivity for
 * navigation and an AppCompatActivity for logout.
 */
package com.at.virbac.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.at.virbac.R;
import com.at.virbac.session.SessionManager;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.ui.fragment.AboutFrag;
import com.at.virbac.ui.fragment.CompetitionFrag;
import com.at.virbac.ui.fragment.ContactUsFrag;
import com.at.virbac.ui.fragment.DonateFrag;
import com.at.virbac.ui.fragment.FindAgriBizTechSalesAdvisorFrag;
import com.at.virbac.ui.fragment.HelpFrag;
import com.at.virbac.ui.fragment.ProductMainFrag;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.font.TextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class HomeItemRecyclerAdapter extends RecyclerView.Adapter<HomeItemRecyclerAdapter.MyViewHolder> {
    private Context context = null;
    private LayoutInflater inflater = null;
    private List<String> homeItemStringList = null;
    /**
     * Entry i of this array is the icon for entry i of homeItemStringList. Both hold eight entries
     * in matching order, and adding, removing or reordering an item means changing both.
     */
    private int itemIconArray[] = {
            R.drawable.icon_trophy,
            R.drawable.silhouette_donate,
            R.drawable.icon_map_pin,
            R.drawable.silhouette_cow,
            R.drawable.icon_contact,
            R.drawable.silhouette_multiple_users,
            R.drawable.silhouette_logout,
            R.drawable.footer_help_image
    };

    public HomeItemRecyclerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        populateHomeItemStringList();
    }

    /**
     * The insertion order here sets the on-screen order and must match itemIconArray.
     */
    private void populateHomeItemStringList() {
        homeItemStringList = new ArrayList<>();
        homeItemStringList.add(getStringFromResource(R.string.home_competition));
        homeItemStringList.add(getStringFromResource(R.string.donate));
        homeItemStringList.add(getStringFromResource(R.string.home_find_agri_business___));
        homeItemStringList.add(getStringFromResource(R.string.home_products));
        homeItemStringList.add(getStringFromResource(R.string.home_contact));
        homeItemStringList.add(getStringFromResource(R.string.home_about));
        homeItemStringList.add(getStringFromResource(R.string.log_out));
        homeItemStringList.add(getStringFromResource(R.string.home_help));
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.item_home_single, parent, false);
        return new MyViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        // The count comes from the label list alone. itemIconArray is indexed by the same position
        // in setData, so it needs at least as many entries or binding throws
        // ArrayIndexOutOfBoundsException.
        return (homeItemStringList != null) ? homeItemStringList.size() : 0;
    }

    /**
     * Resolves a string through StringUtil with this adapter's context; the click handler uses it
     * to build the strings it compares labels against.
     */
    private String getStringFromResource(int resourceID) {
        return StringUtil.getStringFromResource(context, resourceID);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private CardView cardview = null;
        private ImageView icon_imageview = null;
        private TextView label_tv = null;

        public MyViewHolder(View view) {
            super(view);
            cardview = (CardView) view.findViewById(R.id.cardview);
            icon_imageview = (ImageView) view.findViewById(R.id.icon_imageview);
            label_tv = (TextView) view.findViewById(R.id.textview);
        }

        // ---[ Data ]--------------------------------------------------------------------------------------------------------
        public void setData(int position) {
            // Picasso loads the drawable resource id straight into the image view.
            Picasso.with(context).load(itemIconArray[position]).into(icon_imageview);
            label_tv.setText(homeItemStringList.get(position));
            setListeners(position);
        }

        /**
         * setOnClickListener replaces any earlier listener, so a recycled card only keeps the
         * handler from its latest bind.
         */
        public void setListeners(int position) {
            cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item is identified by its displayed label
                    String label = label_tv.getText().toString().trim();

                    // The trimmed label is matched against each resource string in turn. For
                    // example, if the card reads the home_about text, every earlier comparison
                    // fails and AboutFrag is shown. A label matching none of the branches does
                    // nothing. If two resources share the same text, the first branch wins.
                    if (label.equals(getStringFromResource(R.string.home_competition))) {
                        showFragment(CompetitionFrag.newInstance(true));
                    } else if (label.equals(getStringFromResource(R.string.donate))) {
                        showFragment(new DonateFrag());
                    } else if (label.equals(getStringFromResource(R.string.home_find_agri_business___))) {
                        showFragment(FindAgriBizTechSalesAdvisorFrag.newInstance(false));
                    } else if (label.equals(getStringFromResource(R.string.home_products))) {
                        showFragment(new ProductMainFrag());
                    } else if (label.equals(getStringFromResource(R.string.home_contact))) {
                        showFragment(ContactUsFrag.newInstance(false));
                    } else if (label.equals(getStringFromResource(R.string.home_about))) {
                        showFragment(new AboutFrag());
                    } else if (label.equals(getStringFromResource(R.string.log_out))) {
                        processLogout();
                    } else if (label.equals(getStringFromResource(R.string.home_help))) {
                        showFragment(HelpFrag.newInstance(true));
                    }


                }
            });
        }

        /**
         * The stored login session is cleared before the activity and every activity below it in
         * the same task are finished with finishAffinity. That way nothing left in the task still
         * sees a logged-in state.
         */
        public void processLogout() {
            SessionManager.getInstance(context).clearLoginSession();
            ((AppCompatActivity) context).finishAffinity();
        }

        // ---[ Fragment Transaction ]----------------------------------------------------------------------------------------
        private void showFragment(Fragment fragment) {
            ((HomeActivity) context).showFragment(fragment, true, false);
        }
    }
}
