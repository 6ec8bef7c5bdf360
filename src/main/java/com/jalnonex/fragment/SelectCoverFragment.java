/*
 * Cover picker for a video: the host hands in a CoverSelectBusiness supplying the frames, which
 * are shown in the CoverPickLayout, and confirming passes the chosen cover path back through the
 * same object before popping the fragment.
 */
package com.jalnonex.fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnonex.R;
import com.jalnonex.base.AbsFragment;
import com.jalnonex.view.CoverPickLayout;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SelectCoverFragment extends AbsFragment{

    public static final String TAG = "SelectCoverFragment";

    @BindView(R.id.ivBack)
    ImageView    ivBack;
    @BindView(R.id.tvSure)
    TextView  tvSure;

    @BindView(R.id.coverPickLayout)  CoverPickLayout coverPickLayout;

    /**
     * Must be set through setCoverSelectBusiness before onInit; otherwise the fragment pops itself
     * at once.
     */
    CoverSelectBusiness coverSelectBusiness;

    public void setCoverSelectBusiness(CoverSelectBusiness coverSelectBusiness) {
        this.coverSelectBusiness = coverSelectBusiness;
    }

    @Override
    protected void onInit() {
        if(coverSelectBusiness == null || coverSelectBusiness.getAllVideoFrame() == null){
            close();
        }else {
            coverPickLayout.bindData(coverSelectBusiness.getAllVideoFrame());

            RxView.clicks(ivBack).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> close());
            // Clicks are throttled to one per second, so a double tap cannot report the selection
            // twice.
            RxView.clicks(tvSure).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                coverSelectBusiness.onSelectCover(coverPickLayout.getSelectCover());
                close();
            });
        }
    }

    private void close(){
        // Only pops the back stack; the host activity stays open.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    public interface CoverSelectBusiness {
        List<Bitmap> getAllVideoFrame();

        void onSelectCover(String coverPath);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cover_select;
    }
}
