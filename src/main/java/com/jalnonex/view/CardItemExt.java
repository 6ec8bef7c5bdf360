/*
 * Lets card rows receive their bean and card type; both overloads default to doing nothing, so an
 * implementer overrides only the one it needs.
 */
package com.jalnonex.view;

import com.jalnonex.base.CardItemType;
import com.jalnonex.data.AbsCardItemBean;

public interface CardItemExt<T extends AbsCardItemBean> {
    default void bindData(T cardItemData, @CardItemType int cardItemType) {

    }

    default void bindData(T cardItemData, @CardItemType int cardItemType, Object... args) {

    }
}
