/*
 * Backs a RecyclerView with a single list in which a header and a footer each take a null
 * placeholder, at index 0 and at the last index, so list index and adapter position are the same.
 * addList appends filtered items before the footer slot and notifies the matching range.
 * getItemViewType marks the placeholder slots, so onCreateViewHolder returns the stored header or
 * footer views, and subclasses only create and bind ordinary rows through onCreate and onBind.
 * Binding also tracks the furthest bound position and asks the load-more callback for more near
 * the end. Exposure assists registered through onAttach are fanned out on resume and pause.
 */
package com.jalnonex.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnonex.data.AbsLogReportBeanExt;
import com.jalnonex.data.ColdStartBean;
import com.jalnonex.data.GoodsDetailBean;
import com.jalnonex.log.ExposureLogAssistListener;
import com.jalnonex.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseHeaderAndFooterAdapter<T>
    extends RecyclerView.Adapter
    implements ExposureLogAssistListener {

  /**
   * Header and footer types sit at the int extremes. Every other row reports TYPE_ABSTRACT, which
   * is the viewType that onCreate receives.
   */
  public static final int TYPE_HEADER = Integer.MAX_VALUE;
  public static final int TYPE_FOOTER = Integer.MIN_VALUE;
  public static final int TYPE_ABSTRACT = -1;

  private View mHeaderView;
  private View mFooterView;

  /**
   * Holds null placeholders for the header and footer. Data rows added here are never null,
   * because addList skips null items.
   */
  private List<T> mList = new ArrayList<T>();

  List<ExposureLogAssist> exposureLogAssists;
  AutoLoadMoreCallback autoLoadMoreCallback;

  RecyclerView recyclerView;

  public int getCurrentMaxPosition() {
    return currentMaxPosition;
  }

  /**
   * Highest position bound since position 0 was last bound.
   */
  private int currentMaxPosition;

  public BaseHeaderAndFooterAdapter(RecyclerView recyclerView, AutoLoadMoreCallback autoLoadMoreCallback) {
    this.autoLoadMoreCallback = autoLoadMoreCallback;
    this.recyclerView = recyclerView;
    exposureLogAssists = new ArrayList<>();
  }

  /**
   * Items for which the filter returns true are dropped, and a null filter keeps every non-null
   * item. A refresh empties the list and rebuilds the placeholders before anything is added.
   */
  public void addList(List<T> tList, Filter filter, boolean isRefresh) {
    if (tList == null) {
      tList = new ArrayList<>();
    }
    if (filter == null) {
      filter = (Filter<T>) t -> false;
    }

    if (isRefresh) {
      mList.clear();
      notifyDataSetChanged();
      if (mHeaderView != null) {
        mList.add(0, null);
      }

      if (mFooterView != null) {
        mList.add(mList.size(), null);
      }
    } else if (mList.size() == (mHeaderView != null ? 1 : 0) && mFooterView != null) {
      // The footer placeholder is added only here or on refresh, and only when the list holds no
      // data rows yet. A footer set after data has arrived therefore gets no slot until the next
      // refresh.
      mList.add(mList.size(), null);
    }

    int added = 0;
    if (tList != null && !tList.isEmpty()) {
      for (T t : tList) {
        if (t == null || filter.filter(t)) {
          continue;
        }
        onAddEle(t);

        if (mFooterView != null) {
          // Insert just before the footer placeholder so that it stays last.
          mList.add(mList.size() - 1, t);
        } else {
          mList.add(t);
        }
        added++;
      }
    }

    // Finds the first new position. For example, a header, 3 rows and a footer give size 5; adding
    // 2 makes size 7, and 7 - 2 - 1 = 4, the first new row after the header (0) and rows 1-3.
    int start = mList.size() - added;
    if (mFooterView != null) {
      start--;
    }
    // This is zero only when there is no header and nothing came before the new rows, so the whole
    // list is redrawn and scrolled to the top.
    if (start == 0) {
      notifyDataSetChanged();
      if (recyclerView != null) {
        recyclerView.scrollToPosition(0);
      }
      return;
    }
    notifyItemRangeInserted(start, added);
  }

  /**
   * Preloads an image through GlideUtils for each item as it is added. For a GoodsDetailBean of
   * post type 0 it loads the first picture, for type 1 the cover, and for a ColdStartBean the
   * cover of each contained post.
   */
  public void onAddEle(T t) {
    if (t == null) {
      return;
    }
    if (t instanceof GoodsDetailBean) {
      GoodsDetailBean goodsDetailBean = (GoodsDetailBean) t;
      if (goodsDetailBean.getPost_type() == 0) {
        List<GoodsDetailBean.PostPicture> postPictures = goodsDetailBean.getPost_pics();
        if (postPictures != null && !postPictures.isEmpty()) {
          GlideUtils.preload(postPictures.get(0).getH());
        }
      } else if (goodsDetailBean.getPost_type() == 1) {
        GoodsDetailBean.PostCoverBean postCover = goodsDetailBean.getPost_cover();
        if (postCover != null) {
          GlideUtils.preload(postCover.getH());
        }
      }
    } else if (t instanceof ColdStartBean) {
      ColdStartBean coldStartBean = (ColdStartBean) t;
      List<GoodsDetailBean> goodsDetailBeans = coldStartBean.getPost_list();
      if (goodsDetailBeans != null) {
        for (GoodsDetailBean goodsDetailBean : goodsDetailBeans) {
          GoodsDetailBean.PostCoverBean postCover = goodsDetailBean.getPost_cover();
          if (postCover != null) {
            GlideUtils.preload(postCover.getH());
          }
        }
      }
    }
  }

  protected Context mContext;

  public View createView(ViewGroup parent, int layoutRes) {
    // Records the parent's context in mContext as a side effect for subclasses.
    this.mContext = parent.getContext();
    return LayoutInflater.from(parent.getContext())
        .inflate(layoutRes, parent, false);
  }

  public T get(int pos) {
    return mList.get(pos);
  }

  public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent,
      int viewType);

  public abstract void onBind(RecyclerView.ViewHolder holder,
      int position, T t);

  public List<T> getmList() {
    return mList;
  }

  /**
   * Inserts the header placeholder at once and notifies position 0. The footer setter, by
   * contrast, adds no placeholder.
   */
  public void setHeaderView(View headerView) {
    this.mHeaderView = headerView;
    mList.add(0, null);
    notifyItemInserted(0);
  }

  public View getHeaderView() {
    return mHeaderView;
  }

  public View getmFooterView() {
    return mFooterView;
  }

  public void setmFooterView(View mFooterView) {
    this.mFooterView = mFooterView;
  }

  @Override
  public int getItemViewType(int position) {
    if (position == 0 && mHeaderView != null) {
      return TYPE_HEADER;
    }
    if (position == mList.size() - 1 && mFooterView != null) {
      return TYPE_FOOTER;
    }
    return TYPE_ABSTRACT;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
      int viewType) {
    if (mHeaderView != null && viewType == TYPE_HEADER) {
      return new RecyclerView.ViewHolder(mHeaderView) {};
    }

    if (mFooterView != null && viewType == TYPE_FOOTER) {
      return new RecyclerView.ViewHolder(getmFooterView()) {};
    }

    return onCreate(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder,
      int position) {
    // currentMaxPosition grows with each deeper bind and drops back to 0 once position 0 is bound
    // again.
    currentMaxPosition = currentMaxPosition <= position ? position : currentMaxPosition;
    if (position == 0) {
      currentMaxPosition = 0;
    }
    if (getItemViewType(position) == TYPE_HEADER || getItemViewType(position) == TYPE_FOOTER) {
      return;
    }
    onBind(holder, position, mList.get(position));
    // Position counts the header slot but getRealCount does not. With a header, no footer, 20 rows
    // and getNoLessThan 5, loadMore fires whenever position 15 is bound.
    if (autoLoadMoreCallback != null && position == getRealCount() - autoLoadMoreCallback.getNoLessThan()) {
      autoLoadMoreCallback.loadMore();
    }
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    // Header and footer span the full grid width, and every other row takes one span.
    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
    if (manager instanceof GridLayoutManager) {
      GridLayoutManager gridManager = ((GridLayoutManager) manager);
      gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
          if ((getItemViewType(position) == TYPE_HEADER) ||
              (getItemViewType(position) == TYPE_FOOTER)) {
            return gridManager.getSpanCount();
          }
          return 1;
        }
      });
    }
  }

  @Override
  public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    super.onViewAttachedToWindow(holder);
    ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
    if (layoutParams != null) {
      if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
        // The staggered layout has no span lookup, so header and footer holders are made full span
        // as they attach.
        boolean isHeader = holder.getLayoutPosition() == 0 && getItemViewType(0) == TYPE_HEADER;
        boolean isFooter = holder.getLayoutPosition() == mList.size() - 1
            && getItemViewType(mList.size() - 1) == TYPE_FOOTER;
        if (isHeader || isFooter) {
          StaggeredGridLayoutManager.LayoutParams params
              = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
          params.setFullSpan(true);
        }
      }
    }
  }

  @Override
  public int getItemCount() {
    return mList.size();
  }

  /**
   * Number of data rows, not counting the header and footer placeholders.
   */
  public int getRealCount() {
    int size = getmList().size();
    if (getHeaderView() != null) {
      size--;
    }
    if (getmFooterView() != null) {
      size--;
    }
    return size;
  }

  public interface Filter<T> {

    boolean filter(T t);
  }

  public interface ExposureLogAssist {

    void onAttach();

    void onDeatch();
  }

  /**
   * Registered assists get onAttach or onDeatch called on each of them from onResume and onPause.
   */
  @Override
  public void onAttach(ExposureLogAssist exposureLogAssist) {
    exposureLogAssists.add(exposureLogAssist);
  }

  @Override
  public void onDeatch(ExposureLogAssist exposureLogAssist) {
    exposureLogAssists.remove(exposureLogAssist);
  }

  public void onResume() {
    for (ExposureLogAssist listener : exposureLogAssists) {
      if (listener != null) {
        listener.onAttach();
      }
    }
  }

  public void onPause() {
    for (ExposureLogAssist listener : exposureLogAssists) {
      if (listener != null) {
        listener.onDeatch();
      }
    }
  }

  public interface AutoLoadMoreCallback {

    void loadMore();

    int getNoLessThan();
  }

  /**
   * Sets the upload-disabled flag on every AbsLogReportBeanExt row; setEnableUpload clears it.
   */
  public void setDisableUpload() {
    for (T bean : mList) {
      if (bean == null) {
        continue;
      }
      if (bean instanceof AbsLogReportBeanExt) {
        ((AbsLogReportBeanExt) bean).setDisUpload(true);
      }
    }
  }

  public void setEnableUpload() {
    for (T bean : mList) {
      if (bean == null) {
        continue;
      }
      if (bean instanceof AbsLogReportBeanExt) {
        ((AbsLogReportBeanExt) bean).setDisUpload(false);
      }
    }
  }
}
