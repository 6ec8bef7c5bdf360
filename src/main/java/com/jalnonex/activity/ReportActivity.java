/*
 * Report screen host. It reads a report type and target id from the intent. If either is missing
 * it closes at once; otherwise it shows ReportFragment with both values as arguments.
 */
package com.jalnonex.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.jalnonex.R;
import com.jalnonex.base.BaseAct;
import com.jalnonex.fragment.ReportFragment;
import com.jalnonex.utils.BdStringUtils;
import com.noober.background.BackgroundLibrary;

/**
 * 举报帖子或用户
 */
public class ReportActivity extends BaseAct {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_report;
    }

    @Override
    protected void onInitView() {
        // ERROR is the default, so a missing type is treated the same as an explicit ERROR.
        int reportType = getIntent().getIntExtra("reportType", ReportFragment.REPORT_TYPE.ERROR);
        String id = getIntent().getStringExtra("id");
        // Both a null id and an empty id are rejected here.
        if (reportType == ReportFragment.REPORT_TYPE.ERROR || BdStringUtils.isEmptyOrNull(id)) {
            finish();
            return;
        }
        ReportFragment reportFragment = new ReportFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("reportType", reportType);
        bundle.putString("id", id);
        reportFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flReportContainer, reportFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onInitListener() {
    }

    @Override
    public void finish() {
        super.finish();
        // The exit slides to the right while the screen below stays still.
        overridePendingTransition(R.anim.bottom_silent, R.anim.fragment_right_out);
    }
}
