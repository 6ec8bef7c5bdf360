/*
 * A side-menu panel that, once inflated, binds its child views, attaches throttled click handlers
 * to each menu entry, and shows either the stored user's avatar and nickname or a default avatar
 * with a placeholder name. The person page, publish and collection entries go through
 * UserStateImp.loginStateDeal, which sends the user either to login or to the target screen;
 * messages, settings and feedback open directly. After each navigation toggleSlideMenu asks the
 * hosting context to toggle the menu. The host must be an Activity, and a MainActivity for the
 * person and message entries, because the context is cast. The host calls refreshLoginState when
 * login changes and setMessageCount to update the badge.
 */
package com.jalnonex.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonex.Interface.SlideMenuBusinessImp;
import com.jalnonex.Interface.UserStateImp;
import com.jalnonex.MainActivity;
import com.jalnonex.R;
import com.jalnonex.data.UserInfoBean;
import com.jalnonex.utils.GlideUtils;
import com.jalnonex.utils.PreferenceUtils;
import com.jalnonex.utils.Router;
import com.jalnonex.utils.ToastUtils;
import com.jalnonex.utils.ToolUtil;
import com.jalnonex.utils.UIUtils;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class SlideMenuLayout extends LinearLayout{

	public SlideMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlideMenuLayout(Context context) {
		super(context);
	}

	/**
	 * These fields are filled by ButterKnife.bind in onFinishInflate and are null before it, so
	 * nothing that touches them may run earlier.
	 */
	@BindView(R.id.ivHeadPortrait)   ImageView ivHeadPortrait;
	@BindView(R.id.llytPerBg)        LinearLayout  llytPerBg;
	@BindView(R.id.tvNickName)       TextView tvNickName;
    @BindView(R.id.rlPublishPost)     RelativeLayout rlPublishPost;
	@BindView(R.id.tvCollection)     TextView     tvCollection;
	@BindView(R.id.tvSetting)        TextView     tvSetting;
	@BindView(R.id.tvQQCode)        TextView     tvQQCode;
		@BindView(R.id.tvMessage)       TextView     tvMessage;
		@BindView(R.id.tvMessageNum)    TextView     tvMessageNum;
		@BindView(R.id.tvFeedBack)      TextView     tvFeedBack;



	/**
	 * Runs once from onFinishInflate, after binding. throttleFirst(1, SECONDS) keeps the first tap
	 * and drops later taps within that second, so a quick double tap opens only one screen.
	 */
	private void initView(){
		RxView.clicks(llytPerBg)
			  .throttleFirst(1L,TimeUnit.SECONDS)
			  .subscribe(o -> UserStateImp.loginStateDeal(new UserStateImp.LoginStateCallback() {
				  @Override
				  public void unLogin() {
					  // On this path the menu is not toggled; only the logged-in path closes it.
					  Router.enterLogin((Activity)getContext());
				  }

				  @Override
				  public void logined() {
					  // Reads the user id from the stored UserInfoBean. The MainActivity cast
					  // means this entry works only inside that activity.
					  Router.enterPersonPage((MainActivity)getContext(),PreferenceUtils.getUserInfoBean().getLogin_info().getUser().getUser_id(), "SlideMenuLayout");
					  toggleSlideMenu();
				  }
			  }, null));



		RxView.clicks(rlPublishPost)
			  .throttleFirst(1L,TimeUnit.SECONDS)
			  .subscribe(o -> UserStateImp.loginStateDeal(new UserStateImp.LoginStateCallback() {
				  @Override
				  public void unLogin() {
					  Router.enterLogin((Activity)getContext());
				  }

				  @Override
				  public void logined() {
					  Router.enterPublishPost((Activity)getContext());
					  toggleSlideMenu();
				  }
			  }, null));

		RxView.clicks(tvCollection)
			  .throttleFirst(1L,TimeUnit.SECONDS)
			  .subscribe(o -> UserStateImp.loginStateDeal(new UserStateImp.LoginStateCallback() {
				  @Override
				  public void unLogin() {
					  Router.enterLogin((Activity)getContext());
				  }

				  @Override
				  public void logined() {
					  Router.enterCollect((Activity)getContext());
					  toggleSlideMenu();
				  }
			  }, null));

		// No login check here: a message tap always opens the message screen.
		RxView.clicks(tvMessage).throttleFirst(1L,TimeUnit.SECONDS)
				.subscribe(o -> {
					Router.enterMessageAct((MainActivity)getContext());
					toggleSlideMenu();
				});

		RxView.clicks(tvSetting)
				.throttleFirst(1L,TimeUnit.SECONDS).subscribe(o ->{
					Router.enterSett((Activity)getContext(), (short) -1);
					toggleSlideMenu();
					});




        RxView.clicks(tvQQCode)
                .throttleFirst(1L,TimeUnit.SECONDS).subscribe(o ->{
			// The group number is copied before the install check, so it is on the clipboard in
			// both branches.
			UIUtils.onClickCopy("100000001");
			boolean hasMQQ=ToolUtil.packages("com.tencent.mobileqq");

			// Without the QQ client only a toast is shown and the menu stays as it is; with it, a
			// confirm dialog offers to open the group.
			if (!hasMQQ){
				ToastUtils.showToast(UIUtils.getContext(),"请安装QQ客户端后再分享哦" );
			}else {
				new AlertDialog.Builder(getContext(), R.style.AlertDialogExt)
						.setTitle("温馨提示")
						.setMessage("QQ 群号已复制,马上入群？")
						.setNegativeButton("取消", null)
						.setPositiveButton("加入", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Type 3 makes startQQ build the group-card link for the same
								// number that was just copied.
								SlideMenuLayout.startQQ(getContext(),3,"100000001");
							}
						})
						.create().show();
			}

		});

		RxView.clicks(tvFeedBack)
				.throttleFirst(1L,TimeUnit.SECONDS).subscribe(o ->{
			Router.enterFeedBack((Activity)getContext());
			toggleSlideMenu();
		});
		

		// Sets the first avatar and nickname state at inflate time; later changes need a call to
		// refreshLoginState.
		refreshLoginState();
	}


	/**
	 * If the context does not implement SlideMenuBusinessImp, this does nothing and the menu stays
	 * as it is.
	 */
	final void toggleSlideMenu(){
		if(getContext() instanceof SlideMenuBusinessImp){
			((SlideMenuBusinessImp)getContext()).toggleSlideMenu();
		}
	}
	
	
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Binding must come before initView, because initView subscribes to the bound views.
		ButterKnife.bind(this);
		initView();
	}

	
	/**
	 * Reached only through the logged-in callback, so it expects the stored bean to hold login
	 * info and a user.
	 */
	private void showLoginView(){
		
		UserInfoBean userInfoBean=PreferenceUtils.getUserInfoBean();
		// Uses the same 75 argument and default header image as the logged-out view, so both
		// states render the avatar the same way.
		GlideUtils.applyRound(userInfoBean.getLogin_info().getUser().getHeadurl(), 75, R.mipmap.ic_small_default_header, ivHeadPortrait);
		tvNickName.setText(UIUtils.getSafeString(userInfoBean.getLogin_info().getUser().getNickname()));
	}


	/**
	 * Builds a QQ deep link from type_qq and uin and starts it with ACTION_VIEW. For example, type
	 * 3 with uin "123" gives the show_pslcard URL ending in
	 * "uin=123&card_type=group&source=qrcode".
	 */
	public static void startQQ(Context context, int type_qq, String uin) {
		String url = null;
		switch (type_qq) {
			case 1:// QQ聊天页面
				url = "mqqwpa://im/chat?chat_type=wpa&uin=" + uin;
				break;
			case 2:// 资料页


				url = "mqqapi://card/show_pslcard?src_type=internal&version=1&uin=" + uin + "&card_type=person&source=qrcode";
				break;
			case 3:// 群资料页
				url = "mqqapi://card/show_pslcard?src_type=internal&version=1&uin=" + uin + "&card_type=group&source=qrcode";
				break;

		}
		Intent qq = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(qq);
	}

	private void showUnloginView(){
		GlideUtils.applyRound(GlideUtils.adapterMipmapPath(getContext(), R.mipmap.ic_small_default_header), 75, ivHeadPortrait);
		tvNickName.setText("未登录");
	}
	
	/**
	 * Public so the host can re-run the login check after login or logout; each branch only
	 * redraws the avatar and nickname.
	 */
	public void refreshLoginState(){
		UserStateImp.loginStateDeal(new UserStateImp.LoginStateCallback() {
			@Override
			public void unLogin() {
				showUnloginView();
			}
			
			@Override
			public void logined() {
				 showLoginView();
			}
		}, null);
	}

	/**
	 * Null or empty input hides the badge. Otherwise the text must be a decimal integer, or
	 * parseInt throws NumberFormatException. Values above 98 are capped: "150" shows "99", and
	 * "98" stays "98".
	 */
	public void setMessageCount(String newMessageCount) {

		Log.d("setMessageCount", "setMessageCount:" + newMessageCount);
		if(TextUtils.isEmpty(newMessageCount)){
			tvMessageNum.setVisibility(GONE);
			return;
		}else{
			if(Integer.parseInt(newMessageCount)>98){
				newMessageCount="99";
			}
			tvMessageNum.setVisibility(VISIBLE);
			tvMessageNum.setText(newMessageCount);
		}


	}



}
