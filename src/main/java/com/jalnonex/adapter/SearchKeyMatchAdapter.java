/*
 * Fills a list view with suggestion strings, coloring the first occurrence of the current keyword
 * in each with search_key_item_mat. updateAdapter clears and refills the list passed to the
 * constructor, so the caller's list object changes too. setKeyWords does not notify, so the new
 * keyword shows only when rows are next drawn, for example after updateAdapter.
 */
package com.jalnonex.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnonex.R;

import java.util.List;

public class SearchKeyMatchAdapter extends BaseAdapter {

    /**
     * The constructor's list object itself, shared with the caller and refilled in place.
     */
    private List<String> originList;
    private Context context;
    /**
     * Matched in each row by getView; changing it alone redraws nothing.
     */
    private String keyWords = "";

    public SearchKeyMatchAdapter(List<String> originList,
                                 Context context) {
        this.originList = originList;
        this.context = context;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    @Override
    public int getCount() {
        return originList.size();
    }

    @Override
    public Object getItem(int position) {
        return originList.get(position);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A holder is created and stored as the tag only when a row is inflated; recycled rows
        // reuse the tag set then.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.search_keywordsmatch_item_label, null);
            viewHolder = new ViewHolder();
            viewHolder.tvMatName = (TextView) convertView
                    .findViewById(R.id.tvLabelName);
            convertView.setTag(viewHolder);
        }
        View viewDider = convertView
                .findViewById(R.id.viewDider);

        // The divider is hidden for position 0 and shown for every other position. It is set on
        // every call, so a recycled view does not keep the visibility of its earlier row.
        if (position == 0) {
            viewDider.setVisibility(View.GONE);
        } else {
            viewDider.setVisibility(View.VISIBLE);
        }
        //设置关键字匹配和搜索
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.search_key_item_mat));
        SpannableStringBuilder builder = new SpannableStringBuilder(originList.get(position));
        // indexOf finds only the first match. Example: "red shoes red" with keyword "red" colors
        // characters 0 to 3 only; no match shows the plain text.
        int start = originList.get(position).indexOf(keyWords);
        if (start != -1) {
            builder.setSpan(greenSpan, start, start + keyWords.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((ViewHolder) convertView.getTag()).tvMatName.setText(builder);
        } else {
            ((ViewHolder) convertView.getTag()).tvMatName.setText(originList.get(position));
        }

        return convertView;
    }

    /**
     * Copies the new strings into the existing list object instead of replacing the reference,
     * then redraws the rows.
     */
    public void updateAdapter(List<String> newLists) {
        originList.clear();
        originList.addAll(newLists);
        notifyDataSetChanged();
    }


    /**
     * Caches the label view so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView tvMatName;
    }

}
