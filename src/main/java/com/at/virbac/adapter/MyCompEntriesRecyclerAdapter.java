/*
 * Shows the user's competition entries as one card per CompetitionBean.MyCompetition1, each with
 * the entry's submit date and submit time. The list given to the constructor is read on every
 * bind, and each step is logged under TAG.
 */
package com.at.virbac.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.at.virbac.R;
import com.at.virbac.model.CompetitionBean;
import com.at.virbac.util.font.TextView;

import java.util.List;

public class MyCompEntriesRecyclerAdapter extends RecyclerView.Adapter<MyCompEntriesRecyclerAdapter.MyViewHolder> {
    private final static String TAG = "V_" + MyCompEntriesRecyclerAdapter.class.getSimpleName();

    private Context context = null;
    private LayoutInflater inflater = null;
    private List<CompetitionBean.MyCompetition1> list = null;

    /**
     * The list is stored by reference, so later changes to it appear only after a notify call on
     * this adapter.
     */
    public MyCompEntriesRecyclerAdapter(Context context, List<CompetitionBean.MyCompetition1> list){
        Log.d(TAG, "MyCompEntriesRecyclerAdapter(){}");
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public MyCompEntriesRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d(TAG, "onCreateViewHolder()");
        View view = inflater.inflate(R.layout.fragment_competition_my_entries_single, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyCompEntriesRecyclerAdapter.MyViewHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, both in the log line and in the returned count.
        Log.d(TAG, "getItemCount(): " + ((list != null) ? list.size() : 0));
        return (list != null) ? list.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private CardView cardview = null;
        private TextView comp_submit_date_tv = null;
        private TextView comp_submit_time_tv = null;

        public MyViewHolder(View view) {
            super(view);
            Log.d(TAG, "MyViewHolder()");

            cardview = (CardView)view.findViewById(R.id.cardview);
            // The card is made visible here regardless of the visibility set in the layout.
            cardview.setVisibility(View.VISIBLE);

            comp_submit_date_tv = (TextView)view.findViewById(R.id.comp_submit_date_tv);
            comp_submit_time_tv = view.findViewById(R.id.comp_submit_time_tv);
        }

        public void setData(int position) {

            CompetitionBean.MyCompetition1 obj = list.get(position);
            // The log reports the entry date, while the row itself shows the submit date and time.
            Log.d(TAG, "position: " + position + "; Entry_date(): " + obj.getEntry_date());

            comp_submit_date_tv.setText(obj.getSubmit_date());
            comp_submit_time_tv.setText(obj.getSubmit_time());
        }

        public void setListeners(){}
    }
}
