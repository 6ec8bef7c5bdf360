/*
 * A tab item holding a text label and a small marker view. Selection is shown through the label's
 * selected state, which lets state-list colors or drawables style it. The marker is switched
 * between visible and invisible, and both views are bound after inflation.
 */
package com.jalnonex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonex.R;
import com.jalnonex.utils.BdStringUtils;

public class TabImpLayout extends RelativeLayout {
	
	@BindView(R.id.tvTabText)
	TextView tvTabText;
	
	@BindView(R.id.vTip)
	View vTip;

	
	public TabImpLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public TabImpLayout(Context context) {
		super(context);
	}

	public TabImpLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ButterKnife.bind(this);
	}
	
	public void setTabText(String tabText){
		// When BdStringUtils.isEmptyOrNull reports true, the previous label stays unchanged.
		if (BdStringUtils.isEmptyOrNull(tabText)) return;
		tvTabText.setText(tabText);
	}
	
	/**
	 * Only the label's selected flag changes; the container's own state is untouched.
	 */
	public void onSelected(){
		tvTabText.setSelected(true);
	}


	public void setVTipVisiable(boolean vTipVisiable){
		// INVISIBLE rather than GONE keeps the marker's space, so the label does not shift when
		// the tip toggles.
		vTip.setVisibility(vTipVisiable?View.VISIBLE:View.INVISIBLE);
	}
	
	public void onUnSelected(){
		tvTabText.setSelected(false);
	}

}
