/*
 * Lists city names in a RecyclerView and reports a tapped row's position to a ZoneListener. The
 * listener can turn that position back into a CityBean through getItemByIndex.
 */
package com.jalnonex.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnonex.R;
import com.jalnonex.data.CityBean;

import java.util.ArrayList;
import java.util.List;

public class ZoneAdapter extends RecyclerView.Adapter<ZoneAdapter.ZoneVH> {

    /**
     * The list starts empty, so getItemCount is 0 until refresh runs.
     */
    private List<CityBean> list = new ArrayList<>();

    private ZoneListener mZoneListener;

    public ZoneAdapter(ZoneListener zoneListener){
        mZoneListener = zoneListener;
    }

    /**
     * Appends rather than replaces, so calling it twice with the same two cities leaves four rows.
     * A full redraw follows.
     */
    public void refresh(List<CityBean> list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ZoneVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = View.inflate(viewGroup.getContext(), R.layout.item_city,null);
        ZoneVH zoneVH = new ZoneVH(view);
        return zoneVH;
    }

    @Override
    public void onBindViewHolder(@NonNull ZoneVH zoneVH, int position) {
        zoneVH.name_tv.setText(list.get(position).cityName);
        // The listener gets the position this row had when it was bound. refresh redraws every
        // row, so each row is rebound after every change.
        zoneVH.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mZoneListener.onItemCallBcak(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public CityBean getItemByIndex(int index){
        // Throws IndexOutOfBoundsException for any index outside 0 to size minus 1.
        return list.get(index);
    }

    class ZoneVH extends RecyclerView.ViewHolder{
        TextView name_tv;
        public ZoneVH(@NonNull View itemView) {
            super(itemView);
            name_tv = itemView.findViewById(R.id.city_name);
        }
    }

    public interface ZoneListener{
        void onItemCallBcak(int position);
    }
}
