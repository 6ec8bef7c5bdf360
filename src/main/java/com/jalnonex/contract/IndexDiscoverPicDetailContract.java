/*
 * Declares empty View and Presenter interfaces that add nothing to BaseContract.
 */
package com.jalnonex.contract;

public interface IndexDiscoverPicDetailContract {

    interface View extends BaseContract.View{}

    interface Presenter extends BaseContract.Presenter{}

}
