/*
 * Lists the cities of one province for selection. onInit reads ProvinceID and ProvinceName from
 * the arguments, sets up the header and a vertical list, and asks AreaDbPresenter to load cities
 * for that id. onLoadCitySuccess feeds the adapter. Tapping a row returns the city and province to
 * the host activity with result code 5555 and closes it. The province name is also kept across
 * saved state.
 */
package com.jalnonex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.jalnonex.R;
import com.jalnonex.adapter.ZoneAdapter;
import com.jalnonex.base.AbsFragment;
import com.jalnonex.contract.AreaDbContract;
import com.jalnonex.data.CityBean;
import com.jalnonex.data.ProvinceBean;
import com.jalnonex.presenter.AreaDbPresenter;
import com.jalnonex.utils.UIUtils;
import com.jalnonex.view.HeadView;

import java.util.List;

public class ZoneFragment extends AbsFragment implements ZoneAdapter.ZoneListener,AreaDbContract.View {
    @BindView(R.id.zone_fragment_rv)
    protected RecyclerView zoneRv;
    private ZoneAdapter adapter;
    private String provinceID;
    private String provinceName;
    /**
     * Created together with the fragment instance, before onInit runs; its city results come back
     * through the AreaDbContract.View callbacks below.
     */
    AreaDbPresenter areaDbPresenter = new AreaDbPresenter(this);

    @Override
    protected void onInit() {
        // Both keys are read from the arguments without defaults, so a missing key leaves the
        // field null.
        provinceID = getArguments().getString("ProvinceID");
        provinceName = getArguments().getString("ProvinceName");
        hvHeadView.setCenterTitle(UIUtils.getString(R.string.area_choose));
        hvHeadView.setLeftIcon(R.mipmap.back_arror);
        hvHeadView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        zoneRv.setLayoutManager(linearLayoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        zoneRv.addItemDecoration(itemDecoration);
        // Row taps call onItemCallBcak with the tapped position.
        adapter = new ZoneAdapter(this::onItemCallBcak);
        zoneRv.setAdapter(adapter);
        areaDbPresenter.loadAllCityByProviceId(provinceID);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zone;
    }

    @Override
    public void swipeFinish() {
        super.swipeFinish();
        if (getActivity() != null)
            getActivity().finish();
    }
    @BindView(R.id.hvHeadView)
    protected HeadView hvHeadView;

    /**
     * position indexes the list last passed to refresh. The result Intent carries the keys city
     * and province for the caller's onActivityResult.
     */
    @Override
    public void onItemCallBcak(int position) {
       CityBean cityBean = adapter.getItemByIndex(position);
        Intent intent = new Intent();
        intent.putExtra("city", cityBean.cityName);
        intent.putExtra("province", provinceName);
        getActivity().setResult(5555, intent);
        getActivity().finish();
    }

    /**
     * The province callbacks do nothing because this screen only asks for cities.
     */
    @Override
    public void onLoadProvinceSuccess(List<ProvinceBean> provinceBeanList) {

    }

    @Override
    public void onLoadProvinceFail() {

    }

    @Override
    public void onLoadProvinceEmpty() {

    }
    @Override
    public void onLoadCitySuccess(List<CityBean> cityBeanList) {
        adapter.refresh(cityBeanList);
    }

    @Override
    public void onLoadCityFail() {
        // Both toasts include provinceID to show which lookup failed or came back empty.
        UIUtils.showToast("加载失败"+provinceID);
    }
    @Override
    public void onLoadCityEmpty() {
        UIUtils.showToast("内容为空"+provinceID);
    }
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only the name is saved; provinceID is read from the arguments again in onInit.
        outState.putString("province", provinceName);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Restores the name saved above. On a fresh start the bundle is null, so the value from
        // the arguments stays.
        if (savedInstanceState != null) {
            provinceName = savedInstanceState.getString("province");
        }
    }
}
