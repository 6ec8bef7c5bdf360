/*
 * Adapter for a row of up to MAX_PIC_COUNT picked images followed by an add cell; the cells are
 * built in code at mItemWidth wide by mItemWidth × mProportion high. Clicks go to
 * PicClickListener, either as an add click or as a picture click with the picture's current
 * position. PicDragHelperCallback calls isPicPosition, onItemMove, onDragStart and onDragFinish to
 * reorder the list in place during a drag and to fade the cell's background afterwards.
 */
package com.jalnonex.picdrag;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnonex.utils.GlideUtils;
import com.ypx.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PicMgrAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int MAX_PIC_COUNT = 9;
    private static final int TYPE_PIC = 0;
    private static final int TYPE_ADD = 1;

    private Context mContext;
    private int mItemWidth;
    private float mProportion = 1f;
    private List<ImageItem> mList = new ArrayList<>();
    private PicClickListener mPicClickListener;
    private EmptyAnimatorListener mEmptyAnimatorListener;

    public interface PicClickListener {
        void onAddClick(View v);

        void onPicClick(View v, int position);
    }

    public interface EmptyAnimatorListener {
        void onEmptyHideAnimator(ValueAnimator valueAnimator, RecyclerView.ViewHolder viewHolder);
    }

    public PicMgrAdapter(Context context, int itemWidth) {
        mContext = context;
        mItemWidth = itemWidth;
    }

    public void setProportion(float proportion) {
        mProportion = proportion;
    }

    public void setList(List<ImageItem> list) {
        // Keeps the caller's list rather than a copy, so drag reordering swaps the caller's own
        // elements.
        mList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void setPicClickListener(PicClickListener listener) {
        mPicClickListener = listener;
    }

    public void setEmptyAnimatorListener(EmptyAnimatorListener listener) {
        mEmptyAnimatorListener = listener;
    }

    @Override
    public int getItemCount() {
        // The add cell appears only below the limit: 3 images give 4 items with the add cell at
        // position 3, while 9 images give 9 items and no add cell.
        return mList.size() < MAX_PIC_COUNT ? mList.size() + 1 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < mList.size() ? TYPE_PIC : TYPE_ADD;
    }

    boolean isPicPosition(int position) {
        return position >= 0 && position < mList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // mProportion is read only here, so setProportion affects cells created afterwards, not
        // existing ones.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(mItemWidth, (int) (mItemWidth * mProportion));
        View itemView;
        if (viewType == TYPE_ADD) {
            TextView add = new TextView(mContext);
            add.setText("+");
            add.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            add.setTextColor(Color.parseColor("#999999"));
            add.setGravity(Gravity.CENTER);
            add.setBackgroundColor(Color.parseColor("#F5F5F5"));
            itemView = add;
        } else {
            ImageView image = new ImageView(mContext);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            itemView = image;
        }
        itemView.setLayoutParams(params);
        return new RecyclerView.ViewHolder(itemView) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.itemView.setOnClickListener(v -> {
                if (mPicClickListener != null) {
                    mPicClickListener.onAddClick(v);
                }
            });
            return;
        }
        GlideUtils.applyRound(GlideUtils.adapterFilePath(mList.get(position).getCropUrl()), 5, (ImageView) holder.itemView);
        holder.itemView.setOnClickListener(v -> {
            if (mPicClickListener != null) {
                // Reads the position at click time, so after a drag it reports the picture's
                // current slot rather than the one it was bound at.
                mPicClickListener.onPicClick(v, holder.getAdapterPosition());
            }
        });
    }

    /**
     * 拖动中逐位交换，保证列表顺序与显示一致
     */
    void onItemMove(int fromPosition, int toPosition) {
        // Moving 0 to 2 in [A, B, C] swaps 0 and 1, then 1 and 2, giving [B, C, A], the same order
        // that notifyItemMoved shows.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mList, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    void onDragStart(RecyclerView.ViewHolder viewHolder) {
        // White background while dragging; onDragFinish clears it.
        viewHolder.itemView.setBackgroundColor(Color.WHITE);
    }

    void onDragFinish(RecyclerView.ViewHolder viewHolder) {
        // Runs from 1 to 0 over 200 ms. Each frame goes to the listener; without one, the
        // background is set to transparent on every frame.
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> {
            if (mEmptyAnimatorListener != null) {
                mEmptyAnimatorListener.onEmptyHideAnimator(animation, viewHolder);
            } else {
                viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        animator.start();
    }
}
