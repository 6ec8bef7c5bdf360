/*
 * A state overlay for list screens that switches between a loading spinner, an error message with
 * a retry action, an empty message with a back action, or hiding itself. showTips uses TipsType
 * only to choose the empty-state text, then tipsStateCallback applies the TipsStateType and
 * connects the caller's Consumer to action taps. After inflation the spinner is tinted and the
 * message block is placed 120dp from the top. setTheme chooses the backdrop color.
 */
package com.jalnonex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.annotation.IntDef;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonex.R;
import com.jalnonex.utils.NetUtils;
import com.jalnonex.utils.UIUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.util.concurrent.TimeUnit;

public class Tips extends RelativeLayout {

	@BindView(R.id.tvState)
	TextView tvState;
	@BindView(R.id.rlStateLayout)
	public RelativeLayout rlStateLayout;
	@BindView(R.id.tvStateAction)
	TextView tvStateAction;
	@BindView(R.id.loading_progress)
	ContentLoadingProgressBar contentLoadingProgressBar;

	public Tips(Context context) {
		super(context);
	}

	/**
	 * Used as the token passed to removeCallbacksAndMessages on the shared UI handler.
	 */
	private final int DELAY_SHOW_LOADING = 1;
	/**
	 * THEME_DARK gets the opaque #F4F7F9. Any other value, including THEME_LIGHT, gets #40000000,
	 * which is black at alpha 0x40.
	 */
	public void setTheme(@THEME int theme) {
		if (theme==THEME_DARK){
			setBackgroundColor(Color.parseColor("#F4F7F9"));
		}else {
			setBackgroundColor(Color.parseColor("#40000000"));
		}
	}

	@IntDef(value = {
			THEME_DARK ,
			THEME_LIGHT
	})
	public @interface THEME {
	}

	public static final int THEME_LIGHT=0;
	public static final int THEME_DARK=1;

	public Tips(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Tips(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ButterKnife.bind(this);
		// MULTIPLY blends the spinner's indeterminate drawable with #FEDA01.
		contentLoadingProgressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#FEDA01"), android.graphics.PorterDuff.Mode.MULTIPLY);
		// The cast needs rlStateLayout's params to be RelativeLayout.LayoutParams, which holds
		// while it sits directly inside this RelativeLayout. dip2px turns 120dp into pixels.
		RelativeLayout.LayoutParams layoutParams = (LayoutParams) rlStateLayout.getLayoutParams();
		layoutParams.topMargin = UIUtils.dip2px(120);
		rlStateLayout.setLayoutParams(layoutParams);
	}


	/**
	 * Each listed type differs only in the text its onEmpty sets, so stateType and consumer are
	 * treated the same for every type. A type outside the switch matches nothing, and the overlay
	 * is left completely unchanged.
	 */
	public void showTips(@TipsType int type, @TipsStateType int stateType, Consumer consumer) {

		switch (type) {
                case TipsType.TA_ATTENTION_LIST:
                    tipsStateCallback(new TipsStateCallback() {
                        @Override
                        public void onEmpty() {
                            tvState.setText(R.string.ta_empty_attention);
                        }
                    }, stateType, consumer);
                    break;
                case TipsType.MY_ATTENTION_LIST:
                    tipsStateCallback(new TipsStateCallback() {
                        @Override
                        public void onEmpty() {
                            tvState.setText(R.string.my_empty_attention);
                        }
                    }, stateType, consumer);
                    break;

                    case TipsType.TA_FANS_LIST:
                    tipsStateCallback(new TipsStateCallback() {
                        @Override
                        public void onEmpty() {
                            tvState.setText(R.string.ta_empty_fans);
                        }
                    }, stateType, consumer);
                    break;
                case TipsType.MY_FANS_LIST:
                    tipsStateCallback(new TipsStateCallback() {
                        @Override
                        public void onEmpty() {
                            tvState.setText(R.string.my_empty_fans);
                        }
                    }, stateType, consumer);
                    break;
                case TipsType.MY_COLLECT:
                    tipsStateCallback(new TipsStateCallback() {
                        @Override
                        public void onEmpty() {
                            tvState.setText(R.string.my_empty_collect);
                        }
                    }, stateType, consumer);
                    break;
                case TipsType.MY_POST_LIST:
                    tipsStateCallback(new TipsStateCallback() {
                        @Override
                        public void onEmpty() {
                            tvState.setText(R.string.my_empty_post);
                        }
                    }, stateType, consumer);
                    break;
                case TipsType.TA_POST_LIST:
                    tipsStateCallback(new TipsStateCallback() {
                        @Override
                        public void onEmpty() {
                            tvState.setText(R.string.ta_empty_post);
                        }
                    }, stateType, consumer);
                    break;
                case TipsType.DISCOVER:
                    tipsStateCallback(new TipsStateCallback() {
                        @Override
                        public void onEmpty() {
                            tvState.setText(R.string.empty_discover);
                        }
                    }, stateType, consumer);
                    break;
                // INDEX_ATTENTION shows the same empty_discover text as DISCOVER.
                case TipsType.INDEX_ATTENTION:
                    tipsStateCallback(new TipsStateCallback() {
                        @Override
                        public void onEmpty() {
                            tvState.setText(R.string.empty_discover);
                        }
                    }, stateType, consumer);
                    break;
                case TipsType.BLACK_LIST:
                    tipsStateCallback(new TipsStateCallback() {
                        @Override
                        public void onEmpty() {
                            tvState.setText(R.string.empty_black_list);
                        }
                    }, stateType, consumer);
                    break;
                case TipsType.SEART_NO_SEARCH_POST:
                    tipsStateCallback(new TipsStateCallback() {
                        @Override
                        public void onEmpty() {
                            tvState.setText(R.string.search_no_find_post);
                        }
                    }, stateType, consumer);
                    break;
                case TipsType.SEART_NO_SEARCH_USER:
                    tipsStateCallback(new TipsStateCallback() {
                        @Override
                        public void onEmpty() {
                            tvState.setText(R.string.search_no_find_user);
                        }
                    }, stateType, consumer);
                    break;
                case TipsType.NEW_LIKE_AND_COLLECT_LIST:
                    tipsStateCallback(new TipsStateCallback() {
                        @Override
                        public void onEmpty() {
                            tvState.setText(R.string.my_new_empty_like_and_collect);
                        }
                    }, stateType, consumer);
                    break;
                case TipsType.NEW_FANS:
                    tipsStateCallback(new TipsStateCallback() {
                        @Override
                        public void onEmpty() {
                            tvState.setText(R.string.my_new_empty_fans);
                        }
                    }, stateType, consumer);
                    break;
                case TipsType.NEW_COMMENT:
                    tipsStateCallback(new TipsStateCallback() {
                        @Override
                        public void onEmpty() {
                            tvState.setText(R.string.my_new_empty_comment);
                        }
                    }, stateType, consumer);
                    break;
                // COMMON sets no text, so tvState keeps whatever text it showed before.
                case TipsType.COMMON:
                    tipsStateCallback(new TipsStateCallback() {
                        @Override
                        public void onEmpty() {
                        }
                    }, stateType, consumer);
                    break;
                default:
                    break;

			}
		}

	/**
	 * Only showTips calls this, and it never passes null, so the null check returns only on a
	 * direct misuse.
	 */
	private void tipsStateCallback(TipsStateCallback tipsStateCallback, @TipsStateType int stateType, Consumer consumer) {
		if (tipsStateCallback == null) return;

		// Clears any queued callbacks and messages posted under the DELAY_SHOW_LOADING token
		// before the new state is applied.
		UIUtils.getHandler().removeCallbacksAndMessages(DELAY_SHOW_LOADING);
		if (stateType == TipsStateType.ERROR) {
			setVisibility(VISIBLE);
			tvState.setVisibility(View.VISIBLE);
			tvStateAction.setVisibility(View.VISIBLE);
			tvStateAction.setText("重新加载");
			// The network check picks the message: with a connection it shows load_fail with
			// ic_no_network, and without one it shows no_network with error_no_network.
			if (NetUtils.hasNetwork(tvState.getContext())) {
				tvState.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_no_network, 0, 0);
				tvState.setText(R.string.load_fail);
			} else {
				tvState.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.error_no_network, 0, 0);
				tvState.setText(R.string.no_network);
			}
			contentLoadingProgressBar.setVisibility(View.INVISIBLE);

			// A null consumer is replaced by an empty consumer because subscribe rejects null. A
			// retry tap within one second of the previous accepted tap is dropped.
			RxView.clicks(tvStateAction)
					.throttleFirst(1L, TimeUnit.SECONDS)
					.subscribe(consumer == null ? Functions.emptyConsumer() : consumer);

		} else if (stateType == TipsStateType.EMPTY) {
			setVisibility(VISIBLE);
			tvState.setVisibility(View.VISIBLE);
			tvStateAction.setVisibility(View.VISIBLE);
			contentLoadingProgressBar.setVisibility(View.INVISIBLE);
			tvState.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_empty, 0, 0);
			tvStateAction.setText("返回");
			// This overrides the VISIBLE set a few lines above, so the back action shows only when
			// a consumer was given.
			tvStateAction.setVisibility(consumer == null ? View.INVISIBLE : View.VISIBLE);
			// Runs after the empty icon is set, so the per-type text appears under that icon.
			tipsStateCallback.onEmpty();
			RxView.clicks(tvStateAction)
					.throttleFirst(1L, TimeUnit.SECONDS)
					.subscribe(consumer == null ? Functions.emptyConsumer() : consumer);

		} else if (stateType == TipsStateType.NONE) {
			// INVISIBLE keeps the overlay's layout space, unlike GONE.
			setVisibility(View.INVISIBLE);
		} else if (stateType == TipsStateType.LOADING) {
			// Loading hides the text and action and shows only the spinner. The state values form
			// a chain of equality checks, so an int outside 1 to 4 only clears the handler queue.
			setVisibility(View.VISIBLE);
			tvState.setVisibility(View.INVISIBLE);
			tvStateAction.setVisibility(View.INVISIBLE);
			contentLoadingProgressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Private, so only the anonymous classes in showTips implement it.
	 */
	private interface TipsStateCallback {
		void onEmpty();
	}


	@IntDef(value = {
			TipsStateType.ERROR,
			TipsStateType.EMPTY,
			TipsStateType.NONE,
			TipsStateType.LOADING

	})
	public @interface TipsStateType {
		// Values 1 to 4 are the only states tipsStateCallback reacts to.
		int ERROR = 1;
		int EMPTY = 2;
		int NONE = 3;
		int LOADING = 4;
	}

	@IntDef(value = {
			TipsType.TA_ATTENTION_LIST,
			TipsType.MY_ATTENTION_LIST,
			TipsType.MY_FANS_LIST,
			TipsType.TA_FANS_LIST,
			TipsType.MY_COLLECT,
			TipsType.MY_POST_LIST,
			TipsType.TA_POST_LIST,
			TipsType.DISCOVER,
			TipsType.INDEX_ATTENTION,
			TipsType.BLACK_LIST,
			TipsType.SEART_NO_SEARCH_POST,
			TipsType.SEART_NO_SEARCH_USER,
			TipsType.NEW_LIKE_AND_COLLECT_LIST,
			TipsType.NEW_FANS,
			TipsType.NEW_COMMENT,
			TipsType.COMMON


	})
	public @interface TipsType {
		// Values 0 to 15 are each used once. TA_FANS_LIST (2) and MY_FANS_LIST (3) are declared
		// out of numeric order but are distinct.
		int TA_ATTENTION_LIST = 0;
		int MY_ATTENTION_LIST = 1;
		int MY_FANS_LIST = 3;
		int TA_FANS_LIST = 2;
		int MY_COLLECT = 4;
		int MY_POST_LIST = 5;
		int TA_POST_LIST = 6;
		int DISCOVER = 7;
		int INDEX_ATTENTION = 8;
		int BLACK_LIST = 9;
		int SEART_NO_SEARCH_POST = 10;
		int SEART_NO_SEARCH_USER = 11;

		int NEW_LIKE_AND_COLLECT_LIST = 12;
		int NEW_FANS = 13;
		int NEW_COMMENT = 14;
		int COMMON = 15;

	}


	/**
	 * Sets the spinner's Y position in pixels relative to this overlay, overriding where its
	 * layout placed it.
	 */
	public void tipsLoadingLocationCorrect(float locationY){
		contentLoadingProgressBar.setY(locationY);
	}

	/**
	 * Does the same as tipsLoadingLocationCorrect: it sets the spinner's Y position in pixels.
	 */
	public void tipsStateLocationCorrect(float locationY){
		contentLoadingProgressBar.setY(locationY);
	}


}
