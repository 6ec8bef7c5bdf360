/*
 * Declares like, dislike and favorite operations on a target, each called with the target id, an
 * int type and a String isOn flag. Every View callback has an empty default body, so an
 * implementer overrides only the outcomes it handles and the rest do nothing.
 */
package com.jalnonex.contract;

public interface CommonOperationContract {
    interface View extends BaseContract.View {
        default void addLikeSuccess(String content) {
        }

        default void addLikeFail() {
        }

        default void cancleLikeFail() {
        }

        default void cancleLikeSuccess(String content) {
        }

        default void onOperationLikeHasNetwork() {
        }

        default void addDislikeSuccess(String content) {
        }

        default void addDislikeFail() {
        }

        default void cancleDislikeFail() {
        }

        default void cancleDislikeSuccess(String content) {
        }

        default void onOperationDislikeHasNetwork() {
        }

        default void addFavoriteSuccess(String content) {

        }

        default void addFavoriteFail() {
        }

        default void cancleFavoriteFail() {
        }

        default void cancleFavoriteSuccess(String content) {
        }

        default void onOperationFavoriteHasNetwork() {
        }
    }

    interface Presenter extends BaseContract.Presenter {
        /**
         * All three Presenter methods share one signature, and isOn is a String rather than a
         * boolean or int.
         */
        void setLike(String targetId, int type, String isOn);
        void setDislike(String targetId, int type, String isOn);
        void setFavorite(String targetId, int type, String isOn);
    }
}
