/*
 * Shows a full-size cover preview above a bottom strip of eight thumbnail slots, with a framed
 * picker image the user drags along the strip to choose one. initView builds the preview, the
 * strip and the picker and computes the slot geometry. The strip's touch listener moves the picker
 * and calls showCover, which maps the picker position to a slot index and updates both the preview
 * and currentIndex. bindData must supply the bitmaps before any touch, and getSelectCover writes
 * the currently chosen bitmap to a cache file.
 */
package com.jalnonex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalnonex.R;
import com.jalnonex.utils.BitmapUtil;
import com.jalnonex.utils.FileUtil;
import com.jalnonex.utils.UIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CoverPickLayout extends RelativeLayout {

    /**
     * Number of thumbnail slots. The slot width is the padded screen width divided by it, and
     * bindData reads exactly this many bitmaps.
     */
    public static final int COVER_EXTRACT_MAX = 8;

    /**
     * Cover Image
     */
    private ImageView coverImage;

    /**
     * 封面采样图
     */
    List<Bitmap> covers;

    /**
     * 底部单个Item信息
     */
    List<ItemInfo> items = new ArrayList<>();

    /**
     * 当前较为填充的Item位置
     */
    private int currentIndex = 0;

    /**
     * Leftmost x the picker may take: one stroke left of the first slot, so its border surrounds
     * that slot.
     */
    private float minX;

    /**
     * Rightmost x the picker may take, so the framed picker ends at the last slot plus its border.
     */
    private float maxX;

    /**
     * Distance of the strip from the layout bottom. The picker uses this minus the stroke, so its
     * frame extends past the slots on every side.
     */
    int galleryMarinBottom = UIUtils.dip2px(50);

    int galleryMarinLeft = UIUtils.dip2px(10);

    int galleryMarinRight = UIUtils.dip2px(10);

    int strokeWidth = UIUtils.dip2px(2);

    /**
     * Picker side length: one slot plus the border on both sides.
     */
    private int pickCoverWidth;

    private int singleItemWidth;

    private ImageView pickCover;


    public CoverPickLayout(Context context) {
        super(context);
        initView();
    }

    public CoverPickLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CoverPickLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Called by each constructor. It reads the screen width once, so the slot geometry does not
     * follow later size changes.
     */
    public void initView() {
        int widthPixels = UIUtils.getScreenWidth();


        coverImage = new ImageView(getContext());
        coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(coverImage, layoutParams);

        /**
         * 单个Item宽度
         */
        singleItemWidth = (widthPixels - galleryMarinLeft - galleryMarinRight) / COVER_EXTRACT_MAX;
        // For example, a 1080 px screen with 30 px margins gives (1080 - 60) / 8 = 127 px per slot
        // (integer division), and a 6 px stroke makes the picker 139 px.
        pickCoverWidth = singleItemWidth + strokeWidth * 2;

        int height = singleItemWidth;

        maxX = widthPixels - galleryMarinRight - singleItemWidth - strokeWidth;
        minX = galleryMarinLeft - strokeWidth;


        RelativeLayout.LayoutParams itemLayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);

        LinearLayout coverPanel = new LinearLayout(getContext());
        LinearLayout.LayoutParams imageLayoutParams = null;
        for (int i = 0; i < COVER_EXTRACT_MAX; i++) {
            imageLayoutParams = new LinearLayout.LayoutParams(singleItemWidth, height);
            ImageView item = new ImageView(getContext());
            item.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ItemInfo itemInfo = new ItemInfo();
            itemInfo.setItem(item);
            // startX is measured from the layout's left edge including the left margin, which is
            // the frame the picker's x is compared against.
            itemInfo.setStartX(galleryMarinLeft + singleItemWidth * i);
            itemInfo.setEndX(galleryMarinLeft + singleItemWidth * (i + 1));

            items.add(itemInfo);

            coverPanel.addView(item, imageLayoutParams);

        }

        itemLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        itemLayout.bottomMargin = galleryMarinBottom;
        itemLayout.leftMargin = galleryMarinLeft;
        itemLayout.rightMargin = galleryMarinRight;

        addView(coverPanel, itemLayout);

        // The picker is a square added after the strip, so it is drawn over it. Its margins are
        // offset by the stroke to frame the first slot.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pickCoverWidth, pickCoverWidth);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = galleryMarinBottom - strokeWidth;
        params.leftMargin = galleryMarinLeft - strokeWidth;

        pickCover = new ImageView(getContext());
        pickCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        pickCover.setBackgroundResource(R.drawable.pick_cover_shape);

        addView(pickCover, params);


        // Touch x is clamped to minX..maxX before use. Moving drags the picker freely while the
        // preview follows, and lifting snaps the picker onto the chosen slot's border.
        coverPanel.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();

                if (x > maxX) {
                    x = maxX;
                } else if (x < minX) {
                    x = minX;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        pickCover.setX(x);

                        showCover(x);
                        break;
                    case MotionEvent.ACTION_UP:
                        pickCover.setX(calculateSetX(x));
                        showCover(x);
                        break;
                }


                // Consuming every event, including the first down, keeps the strip receiving the
                // move and up events of the gesture.
                return true;
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Requires bindData first, since covers is read without a null check. It records the index
     * that getSelectCover will save.
     */
    private void showCover(float x) {
        int pickItem = calculatePickItem(x);

        coverImage.setImageBitmap(covers.get(pickItem));

        currentIndex = pickItem;
    }

    /**
     * Expects at least COVER_EXTRACT_MAX bitmaps. The list reference is kept for later reads, and
     * the picker and preview are reset to the first slot.
     */
    public void bindData(List<Bitmap> covers) {
        this.covers = covers;
        for (int i = 0; i < COVER_EXTRACT_MAX; i++) {
            ItemInfo info = items.get(i);
            info.getItem().setImageBitmap(covers.get(i));
        }

        float endX = galleryMarinLeft - strokeWidth;
        pickCover.setX(calculateSetX(endX));

        showCover(endX);
    }

    /**
     * Scans slots from the last one down and returns the first whose midpoint lies left of the
     * picker's right edge (x plus its laid-out width). With a 30 px margin, 120 px slots and a 132
     * px picker at x = 200, the right edge is 332; slot 2's midpoint is 30 + 240 + 60 = 330, so
     * slot 2 is picked. Falls back to slot 0.
     */
    private int calculatePickItem(float endX) {
        for (int i = COVER_EXTRACT_MAX - 1; i >= 0; i--) {
            ItemInfo info = items.get(i);
            if (pickCover.getWidth() + endX > info.getStartX() + singleItemWidth / 2) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Uses the same midpoint test as calculatePickItem but returns that slot's left edge minus the
     * stroke, so the picker's border lines up around it. Returns 0 when no slot matches.
     */
    private int calculateSetX(float endX) {

        for (int i = COVER_EXTRACT_MAX - 1; i >= 0; i--) {
            ItemInfo info = items.get(i);
            if (pickCover.getWidth() + endX > info.getStartX() + singleItemWidth / 2) {
                return info.getStartX() - strokeWidth;
            }
        }
        return 0;
    }

    /**
     * Saves the bitmap at currentIndex as a JPEG in the cache under a millisecond-timestamp name.
     * Returns its absolute path, or null when BitmapUtil.saveImage returns null.
     */
    public String getSelectCover() {
        Bitmap bitmap = covers.get(currentIndex);
        File path = FileUtil.createCacheFile(getContext(), "picture", System.currentTimeMillis() + ".jpeg");
        File file = BitmapUtil.saveImage(path.getAbsolutePath(), bitmap, false, 8192L);
        return file != null ? file.getAbsolutePath() : null;
    }

    /**
     * Per-slot record of the thumbnail view and its horizontal span in layout coordinates, filled
     * once in initView.
     */
    private class ItemInfo {
        private int startX;
        private int endX;
        private ImageView item;

        public ItemInfo() {

        }

        public int getStartX() {
            return startX;
        }

        public void setStartX(int startX) {
            this.startX = startX;
        }

        public int getEndX() {
            return endX;
        }

        public void setEndX(int endX) {
            this.endX = endX;
        }


        public ImageView getItem() {
            return item;
        }

        public void setItem(ImageView item) {
            this.item = item;
        }

    }
}
