/*
 * RecyclerView adapter that lists province names. refresh appends a batch, each row reports its
 * clicked position to a listener, and getItemByIndex turns that position back into the bean.
 */
package com.jalnonex.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnonex.R;
import com.jalnonex.data.ProvinceBean;

import java.util.ArrayList;
import java.util.List;

public class ProvinceAdapter extends RecyclerView.Adapter<ProvinceAdapter.ProvinceVH> {

    /**
     * Starts empty and only grows; nothing here removes items.
     */
    private List<ProvinceBean> list = new ArrayList<>();

    private ProvinceLisentener mProvinceLisentener;

    public ProvinceAdapter(ProvinceLisentener provinceLisentener) {
        mProvinceLisentener = provinceLisentener;
    }

    public void refresh(List<ProvinceBean> list) {
        // Appends rather than replaces, so calling refresh twice with the same list shows each
        // province twice; a null list throws.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ProvinceVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with no parent, so layout_ attributes on the item's root are not applied
        // against the RecyclerView.
        View view = View.inflate(viewGroup.getContext(), R.layout.item_city, null);
        return new ProvinceVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProvinceVH provinceVH, int position) {
        provinceVH.name_tv.setText(list.get(position).provinceName);
        provinceVH.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time, which the listener can resolve
                // through getItemByIndex.
                mProvinceLisentener.onItemCallBack(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside the list.
     */
    public ProvinceBean getItemByIndex(int index) {
        return list.get(index);
    }

    class ProvinceVH extends RecyclerView.ViewHolder {
        TextView name_tv;

        public ProvinceVH(@NonNull View itemView) {
            super(itemView);
            name_tv = itemView.findViewById(R.id.city_name);
        }
    }

    public interface ProvinceLisentener {
        void onItemCallBack(int position);
    }
}
