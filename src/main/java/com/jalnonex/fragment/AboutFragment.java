/*
 * Builds the About screen from the fragment_about layout. onInit reads the about_key string array
 * and sets the header title and back action. It labels rows 3 to 6 with keys 2 to 5 and empty
 * values, shows the version name, and then attaches click handlers. Rows 2 to 6 open pages under
 * the base API URL in a web view. Both the back icon and a swipe close end the host activity. The
 * bound views must be in place before onInit runs, because every step of onInit reads them.
 */
package com.jalnonex.fragment;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnonex.R;
import com.jalnonex.base.AbsFragment;
import com.jalnonex.utils.Router;
import com.jalnonex.utils.UIUtils;
import com.jalnonex.utils.constant.ConstApp;
import com.jalnonex.view.HeadView;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class AboutFragment extends AbsFragment {


    @BindView(R.id.hvHeadView)
    HeadView hvHeadView;
    @BindView(R.id.item_1)
    RelativeLayout item1;
    @BindView(R.id.item_2)
    RelativeLayout item2;
    @BindView(R.id.item_3)
    RelativeLayout item3;
    @BindView(R.id.item_4)
    RelativeLayout item4;
    @BindView(R.id.item_5)
    RelativeLayout item5;
    @BindView(R.id.item_6)
    RelativeLayout item6;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    private String[] itemKeys;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about;
    }

    @Override
    protected boolean getSwipeEnable() {
        return true;//是否支持侧滑关闭
    }

    @Override
    protected void onInit() {
        // The array must hold at least six entries, because indexes up to 5 are read below; a
        // shorter array throws ArrayIndexOutOfBoundsException.
        itemKeys = getResources().getStringArray(R.array.about_key);


        // The back consumer calls getActivity() only when tapped, so it finishes whatever activity
        // hosts the fragment at that moment.
        hvHeadView.setCenterTitle(UIUtils.getString(R.string.title_about))
                .setLeftIcon(R.mipmap.back_arror)
                .setLeftConsumer(o -> getActivity().finish());

        // Rows 1 and 2 are not labelled here, so their texts come from the layout itself; the
        // value column of rows 3 to 6 is cleared to an empty string.
        setItemViewData(item3, itemKeys[2], "");
        setItemViewData(item4, itemKeys[3], "");
        setItemViewData(item5, itemKeys[4], "");
        setItemViewData(item6, itemKeys[5], "");

        // The version text is the fixed prefix followed by the name from UIUtils.getVersionName().
        tvVersion.setText("版本 V "+UIUtils.getVersionName());
        onListener();
    }


    /**
     * Each row's clicks pass through throttleFirst(1, SECONDS): the first tap is delivered, and
     * further taps within the next second are dropped, so a quick double tap opens one page, not
     * two.
     */
    private void onListener() {
        RxView.clicks(item1)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                });
        RxView.clicks(item2)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    Router.enterWebView(getActivity(), ConstApp.AppBaseUrl.BASE_API_URL + "app/user_agree.html");
                });
        RxView.clicks(item3)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Rows 2 and 3 open the same user_agree.html page.
                    Router.enterWebView(getActivity(), ConstApp.AppBaseUrl.BASE_API_URL + "app/user_agree.html");
                });
        RxView.clicks(item4)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    Router.enterWebView(getActivity(), ConstApp.AppBaseUrl.BASE_API_URL + "app/secret_state.html");
                });

        RxView.clicks(item5)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    Router.enterWebView(getActivity(), ConstApp.AppBaseUrl.BASE_API_URL + "app/knowledge_state.html ");
                });

        RxView.clicks(item6)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    Router.enterWebView(getActivity(), ConstApp.AppBaseUrl.BASE_API_URL + "app/free_state.html");
                });
    }

    /**
     * Every row view must contain both tv_key and tv_value children; if either is missing,
     * findViewById returns null and setText throws.
     */
    private void setItemViewData(RelativeLayout itemView, String key, String des) {
        TextView item_key = itemView.findViewById(R.id.tv_key);
        TextView item_value = itemView.findViewById(R.id.tv_value);
        item_key.setText(key);
        item_value.setText(des);

    }

    @Override
    public void swipeFinish() {
        super.swipeFinish();
        if (getActivity() != null) {
            getActivity().finish();
        }

    }
}
