// Replacement for MZBannerView's MZHolderCreator (not served for the support library): gives the banner its page holders and page width.
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {

    VH createViewHolder();

    /**
     * Width of one page as a fraction of the banner's width; below 1 the next page peeks in.
     */
    float getPageWidth();
}
