/*
 * Shows a screen for reporting either a post or a user, offering four toggleable reasons, and
 * submits the chosen ones through a presenter. onInit reads the report kind and target id from the
 * arguments, builds the matching four-entry reason list, paints each row from it, and subscribes
 * click streams that flip a reason and repaint its row. The submit button is enabled only while at
 * least one reason is selected. Pressing it joins the selected reasons' texts and type codes and
 * passes them, with the target id, to the presenter. A successful report shows a toast and closes
 * the screen.
 */
package com.jalnonex.fragment;

import android.graphics.Color;
import android.os.Build;
import android.support.annotation.IntDef;
import android.support.v4.content.ContextCompat;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnonex.R;
import com.jalnonex.base.AbsFragment;
import com.jalnonex.contract.ReportContract;
import com.jalnonex.presenter.ReportPresenter;
import com.jalnonex.utils.StatusBarUtil;
import com.jalnonex.utils.UIUtils;
import com.jalnonex.view.HeadView;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ReportFragment extends AbsFragment implements ReportContract.View {
    @BindView(R.id.tvReporText1)
    TextView tvReporText1;
    @BindView(R.id.ivReporIcon1)
    ImageView ivReporIcon1;
    @BindView(R.id.rlReport1)
    RelativeLayout rlReport1;
    @BindView(R.id.tvReporText2)
    TextView tvReporText2;
    @BindView(R.id.ivReporIcon2)
    ImageView ivReporIcon2;
    @BindView(R.id.rlReport2)
    RelativeLayout rlReport2;
    @BindView(R.id.tvReporText3)
    TextView tvReporText3;
    @BindView(R.id.ivReporIcon3)
    ImageView ivReporIcon3;
    @BindView(R.id.rlReport3)
    RelativeLayout rlReport3;
    @BindView(R.id.tvReporText4)
    TextView tvReporText4;
    @BindView(R.id.ivReporIcon4)
    ImageView ivReporIcon4;
    @BindView(R.id.rlReport4)
    RelativeLayout rlReport4;
    @BindView(R.id.btSubmit)
    Button btSubmit;
    @BindView(R.id.hvHeadView)
    HeadView hvHeadView;
    /**
     * Holds exactly four reasons in row order, and index i drives row i+1, so the list and the
     * four rows must keep the same length.
     */
    List<ReportBean> list;
    /**
     * Meant to be one of the REPORT_TYPE values, read from the arguments under "reportType".
     */
    @REPORT_TYPE
    private int reportType;
    private String id;
    /**
     * Kind code sent with the report: 2 for a post, 1 for a user, always set together with list.
     */
    private int typeParam;

    ReportPresenter reportPresenter = new ReportPresenter(this);

    @Override
    protected boolean getSwipeEnable() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_report;
    }

    @Override
    protected void onInit() {
        // On Lollipop and above the header is pushed down by the status bar height; the cast
        // assumes the header sits in a LinearLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) hvHeadView.getLayoutParams();
            layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(getContext());
            hvHeadView.setLayoutParams(layoutParams);
        }
        hvHeadView.setLeftIcon(R.mipmap.back_arror);
        hvHeadView.setCenterTitle("举报");
        hvHeadView.setLeftConsumer(o -> close());

        // getArguments must be non-null; a missing "reportType" key reads as 0, which is
        // REPORT_POST.
        reportType = getArguments().getInt("reportType");
        id = getArguments().getString("id");
        if (reportType == ReportFragment.REPORT_TYPE.REPORT_POST) {
            list = buildReportPostBean();
            typeParam = 2;
        } else if (reportType == ReportFragment.REPORT_TYPE.REPORT_USER) {
            list = buildReportUserBean();
            typeParam = 1;
        } else {
            close();
            return;
        }

        // Painting all four rows also sets the submit state; since every reason starts unselected,
        // the button starts disabled.
        setReportView(0, tvReporText1, ivReporIcon1);
        setReportView(1, tvReporText2, ivReporIcon2);
        setReportView(2, tvReporText3, ivReporIcon3);
        setReportView(3, tvReporText4, ivReporIcon4);

        // throttleFirst lets only the first click in each one-second window through, so a quick
        // double tap toggles a reason once instead of flipping it back.
        RxView.clicks(rlReport1).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            list.get(0).toogle();
            setReportView(0, tvReporText1, ivReporIcon1);
        });
        RxView.clicks(rlReport2).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            list.get(1).toogle();
            setReportView(1, tvReporText2, ivReporIcon2);
        });
        RxView.clicks(rlReport3).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            list.get(2).toogle();
            setReportView(2, tvReporText3, ivReporIcon3);
        });
        RxView.clicks(rlReport4).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            list.get(3).toogle();
            setReportView(3, tvReporText4, ivReporIcon4);
        });
        // Both strings list the selected reasons in row order, each followed by a space. For
        // example, selecting rows 1 and 3 of the post list gives the type string "1 3 ". The
        // button is disabled when nothing is selected, so at least one entry is normally present.
        RxView.clicks(btSubmit).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            StringBuilder stringBuilder = new StringBuilder();
            for (ReportBean reportBean : list)
                if (reportBean.select) {
                    stringBuilder.append(reportBean.text);
                    stringBuilder.append(" ");
                }
            StringBuilder type = new StringBuilder();
            for (ReportBean reportBean : list)
                if (reportBean.select) {
                    type.append(reportBean.type);
                    type.append(" ");
                }
            reportPresenter.report(typeParam, type.toString(), stringBuilder.toString(), id);
        });
    }

    /**
     * Copies the reason at index into its row (label text and the icon's selected state), then
     * recomputes whether submit may be pressed.
     */
    private void setReportView(int index, TextView textView, ImageView imageView) {
        ReportBean reportBean1 = list.get(index);
        textView.setText(reportBean1.text);
        imageView.setSelected(reportBean1.select);
        setBtSubmitView();
    }

    /**
     * Enables submit as soon as one selected reason is found, and disables it only when none is.
     */
    private void setBtSubmitView() {
        for (ReportBean reportBean : list)
            if (reportBean.select) {
                cmtEnable(true);
                return;
            }
        cmtEnable(false);
    }

    /**
     * Enabled uses the normal background with opaque #333333 text; disabled uses the disabled
     * background and the same grey at alpha 0x4D. setEnabled is what actually blocks the clicks.
     */
    private void cmtEnable(boolean enable) {
        if (enable) {
            btSubmit.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.btn_sure_normal));
            btSubmit.setTextColor(Color.parseColor("#333333"));
        } else {
            btSubmit.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.btn_disabel_bg));
            btSubmit.setTextColor(Color.parseColor("#4D333333"));
        }
        btSubmit.setEnabled(enable);
    }

    /**
     * Pops the back stack and also finishes the hosting activity with no transition animation, so
     * the screen goes away whichever way it was shown.
     */
    public void close() {
        getActivity().getSupportFragmentManager().popBackStack();
        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * A swipe-back gesture ends in the same close as the back icon.
     */
    @Override
    public void swipeFinish() {
        super.swipeFinish();
        close();
    }

    @Override
    public void onReportSuccess() {
        UIUtils.showToast("提交成功，我们会尽快处理并反馈处理结果");
        close();
    }

    @Override
    public void onReportFail() {

    }

    /**
     * One reason row: its label, whether it is ticked, and the type code sent to the presenter.
     */
    class ReportBean {
        public String text;
        public boolean select;
        public String type;

        public ReportBean(String text, boolean select, String type) {
            this.text = text;
            this.select = select;
            this.type = type;
        }

        public void toogle() {
            select = !select;
        }
    }

    /**
     * The codes "1" to "4" follow row order; the post list reuses the same codes, and typeParam
     * tells the two lists apart on submit.
     */
    private List<ReportBean> buildReportUserBean() {
        List<ReportBean> reportBeans = new ArrayList<>();
        reportBeans.add(new ReportBean("用户名、头像、简介违规", false, "1"));
        reportBeans.add(new ReportBean("大量发布原创内容", false, "2"));
        reportBeans.add(new ReportBean("冒充明星或网红", false, "3"));
        reportBeans.add(new ReportBean("制造假冒伪劣商品", false, "4"));
        return reportBeans;
    }

    private List<ReportBean> buildReportPostBean() {
        List<ReportBean> reportBeans = new ArrayList<>();
        reportBeans.add(new ReportBean("违法违规", false, "1"));
        reportBeans.add(new ReportBean("色情低俗", false, "2"));
        reportBeans.add(new ReportBean("垃圾广告", false, "3"));
        reportBeans.add(new ReportBean("标题党、封面党、欺骗性", false, "4"));
        return reportBeans;
    }

    /**
     * Allowed values of reportType; ERROR passes the annotation, but onInit treats it like any
     * unknown kind and closes.
     */
    @IntDef({REPORT_TYPE.REPORT_POST, REPORT_TYPE.REPORT_USER, REPORT_TYPE.ERROR})
    public @interface REPORT_TYPE {
        int REPORT_POST = 0;
        int REPORT_USER = 1;
        int ERROR = -1;
    }
}
