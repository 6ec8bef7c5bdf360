/*
 * Builds the screen where a user finishes a post: a title and description, the chosen pictures or
 * a single video with its cover, and optional attached goods. onInit reads the chosen media from
 * the arguments and picks one of two modes from whether the first item is a video: a draggable
 * picture strip, or a cover preview that opens a frame picker. Tapping Next assembles a
 * PublishPostBody and passes it to the presenter. The presenter reports back through
 * onPublishPostBefore, onPublishPostSuccess or onPublishPostFail. On success the returned upload
 * slots are matched to local files by position, handed to UploadPostService through a bound
 * connection, announced on the EventBus, and the screen returns to MainActivity.
 */
package com.jalnonex.fragment;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnonex.MainActivity;
import com.jalnonex.POEventBus;
import com.jalnonex.R;
import com.jalnonex.activity.PublishGoodsActivity;
import com.jalnonex.aidl.IUploadPostBinder;
import com.jalnonex.aidl.UploadFile;
import com.jalnonex.base.AbsFragment;
import com.jalnonex.base.EventConstant;
import com.jalnonex.contract.PublishPostContract;
import com.jalnonex.data.GoodsInfoBean;
import com.jalnonex.data.PostCallBackBean;
import com.jalnonex.data.PublishPostBody;
import com.jalnonex.data.eventbus.PublishPostDesc;
import com.jalnonex.picdrag.PicDragHelperCallback;
import com.jalnonex.picdrag.PicItemDecoration;
import com.jalnonex.picdrag.PicMgrAdapter;
import com.jalnonex.presenter.PublishPostPresenter;
import com.jalnonex.service.UploadPostService;
import com.jalnonex.utils.AlertDialogTextStyle;
import com.jalnonex.utils.BitmapUtil;
import com.jalnonex.utils.EmptyUtil;
import com.jalnonex.utils.GlideUtils;
import com.jalnonex.utils.PreferenceUtils;
import com.jalnonex.utils.ToastUtils;
import com.jalnonex.utils.UIUtils;
import com.jalnonex.utils.VideoCoverExtract;
import com.jalnonex.view.MaxLengthEditText;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.ypx.imagepicker.bean.ImageItem;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the view half of the publish contract: it feeds user input to PublishPostPresenter and
 * reacts to its three callbacks.
 */
public class PublishPostFragment extends AbsFragment implements PublishPostContract.View {
    /**
     * Privilege code looked up in the logged-in user's privilege list by isShowAddGoods to decide
     * whether the add-goods row is shown.
     */
    public final String Add_Good_Privilege = "1";

    @Override
    protected int getLayoutId() {
        // Layout inflated by AbsFragment; the views below are bound to ids in this layout.
        return R.layout.fragment_publish_post;
    }

    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.delete_icon)
    AppCompatImageView deleteIcon;
    @BindView(R.id.et_desc)
    MaxLengthEditText etDesc;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.tvNext)
    TextView tvNext;
    @BindView(R.id.et_title)
    MaxLengthEditText etTitle;
    @BindView(R.id.tv_title_length)
    TextView tvTitleLength;
    @BindView(R.id.rl_add_goods)
    RelativeLayout rl_add_goods;
    @BindView(R.id.tv_goods_size)
    TextView tvGoodsSize;
    @BindView(R.id.rlVideoCoverContainer)
    RelativeLayout rlVideoCoverContainer;
    @BindView(R.id.llGoodInfoContainer)
    LinearLayout llGoodInfoContainer;
    @BindView(R.id.ivVideoCover)
    ImageView ivVideoCover;

    //图片适配器
    private PicMgrAdapter adapter;
    /**
     * Drag callback attached to the picture strip through an ItemTouchHelper; it is created only
     * in picture mode.
     */
    private PicDragHelperCallback picDragHelperCallback;
    ////////////////////////////////////////////////////////////////图片拖拽变量///////////////////////////////////////////////////////////
    private AnimationSet mShowAction;//删除按钮的显示动画  缩放 alpha
    private AnimationSet mHideAction;//删除按钮的隐藏动画
    private ScaleAnimation mDelShowScaleAnim;//视频底索引删除按钮激活动画
    private ScaleAnimation mDelHideScaleAnim;//视频底索引删除按钮不激活动画
    /**
     * Horizontal layout manager for the picture strip, created only in picture mode.
     */
    private LinearLayoutManager manager;
    private ItemTouchHelper helper;

    /**
     * Created at the end of onInit; the Next handler reads it only when a click arrives, which is
     * after onInit has finished.
     */
    private PublishPostContract.Presenter mPresenter;
    //保存添加的商品
    private ArrayList<GoodsInfoBean.Goods> goodsArrayList;

    /**
     * Media passed in the "imageItems" argument; the first entry decides video mode, and publish
     * and upload code pair these entries with server results by position.
     */
    private ArrayList<ImageItem> imageItems;

    /**
     * Fixed once in onInit and used to guard selectCover.
     */
    private boolean isVideo;

    /**
     * Created only in video mode; selectCover returns early while it is null.
     */
    private VideoCoverExtract videoCoverExtract;

    @Override
    protected void onInit() {
        // Requires the arguments bundle to be present; a missing key gives null, which puts the
        // screen in picture mode.
        imageItems = getArguments().getParcelableArrayList("imageItems");
        // For example, a list whose first entry is a video gives true; a null or empty list gives
        // false without indexing into it.
        isVideo = imageItems != null && !imageItems.isEmpty() && imageItems.get(0).isVideo();

        if (isVideo) {
            recy.setVisibility(View.INVISIBLE);
            rlVideoCoverContainer.setVisibility(View.VISIBLE);

            // Shows the current cover file with rounded corners of radius 5; the same call
            // refreshes it after a new cover is picked.
            GlideUtils.applyRound(GlideUtils.adapterFilePath(imageItems.get(0).videoImageUri), 5, ivVideoCover);

            videoCoverExtract = new VideoCoverExtract();
            // Starts extraction with the simple business, which supplies only the duration and
            // path; selectCover later calls again with full result callbacks.
            videoCoverExtract.extractCover(new VideoCoverExtract.SimpleCoverExtraBusiness() {
                @Override
                public long getVideoDuration() {
                    return imageItems.get(0).duration;
                }

                @Override
                public String getVideoPath() {
                    return imageItems.get(0).path;
                }
            });

            // throttleFirst ignores further taps for one second after a tap, and the keyboard is
            // hidden before the cover picker slides in.
            RxView.clicks(ivVideoCover)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(o -> {
                        UIUtils.hideInputKeybord(llGoodInfoContainer);
                        selectCover();
                    });
        } else {
            // Picture mode hides the cover container and sets up the draggable strip instead.
            recy.setVisibility(View.VISIBLE);
            rlVideoCoverContainer.setVisibility(View.INVISIBLE);

            initDragAnim();
            deleteIcon.setImageResource(R.drawable.ic_edit_delete);

            // Item size is 80dp converted to pixels; a proportion of 1 makes each cell square,
            // since height is width times proportion.
            adapter = new PicMgrAdapter(getContext(), UIUtils.dip2px(80));
            adapter.setProportion(1);//HEIGHT=WIDTH*proportion
            manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recy.setLayoutManager(manager);
            recy.addItemDecoration(new PicItemDecoration(UIUtils.dip2px(5)));//设置图片条目间隙
            recy.setAdapter(adapter);
            // The adapter receives the same list this fragment later walks on publish.
            adapter.setList(imageItems);
            setPicTypeListener();
        }

        // Runs in both modes because the title, Next, close and length listeners apply to both.
        setListener();

        // Starts empty so the Next loop and the goods upload loop work before any goods are added.
        goodsArrayList = new ArrayList<>();

        mPresenter = new PublishPostPresenter(this);

        // The add-goods row is removed from layout, not just hidden, when the user lacks the
        // privilege.
        rl_add_goods.setVisibility(isShowAddGoods() ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the frame picker for a video: frames are extracted first, and on success
     * SelectCoverFragment is shown with them; errors and a missing file leave the screen
     * unchanged.
     */
    private void selectCover() {
        if (videoCoverExtract == null || !isVideo) {
            return;
        }

        videoCoverExtract.extractCover(new VideoCoverExtract.CoverExtraBusiness() {
            @Override
            public void onExtracting() {
            }

            @Override
            public void onExtractSuccess(List<Bitmap> bitmapList) {
                // The frame list from extraction is handed to the picker, and the picker reports
                // the saved cover file path back through onSelectCover.
                showSelectCoverFragment(new SelectCoverFragment.CoverSelectBusiness() {
                    @Override
                    public List<Bitmap> getAllVideoFrame() {
                        return bitmapList;
                    }

                    @Override
                    public void onSelectCover(String coverPath) {
                        // An empty path or a path with no file on disk shows a failure toast and
                        // keeps the previous cover.
                        if (TextUtils.isEmpty(coverPath) || !new File(coverPath).exists()) {
                            ToastUtils.showToast(UIUtils.getContext(), "选取封面失败");
                        } else {
                            // Writes the new cover into the first item, so the next publish
                            // measures it and the upload sends it as the video cover.
                            imageItems.get(0).setVideoImageUri(coverPath);
                            GlideUtils.applyRound(GlideUtils.adapterFilePath(imageItems.get(0).videoImageUri), 5, ivVideoCover);
                        }
                    }
                });
            }

            @Override
            public void onExtractError() {
            }

            @Override
            public void onFileNoExist() {
            }

            @Override
            public long getVideoDuration() {
                return imageItems.get(0).duration;
            }

            @Override
            public String getVideoPath() {
                return imageItems.get(0).path;
            }
        });
    }

    @SuppressLint("CheckResult")
    private void setListener() {
        // Keeps the remaining-characters counter in sync with the title, counting from 20; for
        // example "abc" shows 17 and an empty title shows 20.
        RxTextView.textChanges(etTitle).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                if (TextUtils.isEmpty(charSequence)) {
                    tvTitleLength.setText("20");
                } else {
                    tvTitleLength.setText(String.format("%d", 20 - charSequence.length()));
                }
            }
        });
        //点击NEXT
        RxView.clicks(tvNext).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Publishing needs at least one media item; with none, a toast is shown and no
                // body is built.
                if(EmptyUtil.isListEmpty(imageItems)){
                    ToastUtils.showToast(UIUtils.getContext(), "请先选择封面再提交");
                    return;
                }

                PublishPostBody publishPostBody = new PublishPostBody();

                // Title and description are trimmed, so surrounding whitespace is not sent.
                publishPostBody.setTitle(etTitle.getText().toString().trim());
                publishPostBody.setContent(etDesc.getText().toString().trim());
                //////////////////////////商品////////////////////////
                ArrayList<PublishPostBody.GoodsBean> goods = new ArrayList<>();
                // Each selected goods entry is copied into the request form; an empty list sends
                // an empty goods array.
                for (GoodsInfoBean.Goods g : goodsArrayList) {
                    PublishPostBody.GoodsBean goodsBean = new PublishPostBody.GoodsBean();
                    goodsBean.copyGoods(g);
                    goods.add(goodsBean);
                }
                publishPostBody.setGoods(goods);
                //////////////////////////视频封面////////////////////////
                ArrayList<PublishPostBody.PicsBean> pics = new ArrayList<>();
                // index counts picture entries only: it advances in the picture branch, so
                // pictures a, b, c get orders 0, 1, 2, while the video branch records the current
                // value without advancing.
                int index = 0;
                for (ImageItem imageItem : imageItems) {
                    if (imageItem.isVideo()) {
                        // Type is set on every item, so the last item's kind is the one sent.
                        publishPostBody.setType(1);

                        PublishPostBody.VideosBean videosBean = new PublishPostBody.VideosBean();
                        // Width and height come from the cover image, not the video file, and are
                        // sent both as the video size and as a picture entry.
                        int[]     size = BitmapUtil.getImageSize(imageItem.videoImageUri);
                        videosBean.setWidth(size[0]);
                        videosBean.setHeight(size[1]);
                        publishPostBody.setVideos(videosBean);

                        PublishPostBody.PicsBean picsBean = new PublishPostBody.PicsBean();
                        picsBean.setWidth(size[0]);
                        picsBean.setHeight(size[1]);
                        picsBean.setOrder(index);

                        pics.add(picsBean);
                    } else {
                        publishPostBody.setType(0);
                        PublishPostBody.PicsBean picsBean = new PublishPostBody.PicsBean();
                        // Picture sizes are read from the cropped file, the same path that is
                        // later uploaded for that item.
                        int[]     size = BitmapUtil.getImageSize(imageItem.getCropUrl());
                        picsBean.setWidth(size[0]);
                        picsBean.setHeight(size[1]);
                        picsBean.setOrder(index);
                        pics.add(picsBean);
                        index++;
                    }
                }
                publishPostBody.setPics(pics);

                // The presenter is expected to call onPublishPostBefore, then onPublishPostSuccess
                // or onPublishPostFail.
                mPresenter.publishPost(publishPostBody);
            }
        });

        //关闭
        RxView.clicks(ivClose)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Closing asks for confirmation; the same dialog is used for the back key
                        // through onKeyBack.
                        showAbandonPostTips();
                    }
                });

        // MaxLengthEditText calls these listeners with its own limit when input reaches it, and
        // the toast reports that limit.
        etDesc.setOnMaxLengthListener(new MaxLengthEditText.OnMaxLengthListener() {
            @Override
            public void onMaxLength(int maxLength) {
                ToastUtils.showMessage(getActivity(), String.format("描述最多%s字", maxLength));
            }
        });

        etTitle.setOnMaxLengthListener(new MaxLengthEditText.OnMaxLengthListener() {
            @Override
            public void onMaxLength(int maxLength) {
                ToastUtils.showMessage(getActivity(), String.format("标题最多%s字", maxLength));
            }
        });
    }

    /**
     * 拖拽监听
     */
    private void setPicTypeListener() {
        // Tap callbacks are left empty, so taps on pictures or the add cell do nothing here.
        adapter.setPicClickListener(new PicMgrAdapter.PicClickListener() {

            @Override
            public void onAddClick(View v) {
            }

            @Override
            public void onPicClick(View v, int position) {
            }
        });
        //设置拖拽监听
        picDragHelperCallback = new PicDragHelperCallback(adapter, null);
        // Dragged items keep their size (scale 1) and become slightly transparent (alpha 0.9).
        picDragHelperCallback.setScale(1);
        picDragHelperCallback.setAlpha(0.9f);
        // The ItemTouchHelper drives drag reordering through the callback, which is given the
        // adapter.
        helper = new ItemTouchHelper(picDragHelperCallback);
        helper.attachToRecyclerView(recy);
        adapter.setEmptyAnimatorListener(new PicMgrAdapter.EmptyAnimatorListener() {
            @Override
            public void onEmptyHideAnimator(ValueAnimator valueAnimator, RecyclerView.ViewHolder viewHolder) {
                // The animator's float value is scaled to an alpha byte over white; for example
                // 0.5 gives 127, so the background fades as the value falls.
                int color = ColorUtils.setAlphaComponent(Color.WHITE, (int) ((Float) valueAnimator.getAnimatedValue() * 255));   //实现白色背景颜色渐变效果
                viewHolder.itemView.setBackgroundColor(color);
            }
        });
    }

    private void showAbandonPostTips() {
        // Cancel only dismisses; confirm finishes the host activity and discards the post.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogExt);
        builder.setMessage("你确定放弃该发布吗?").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
            }
        });
        // The dialog is shown before the lookup so its internal message view has been set up.
        AlertDialog alertDialog = builder.show();
        // 修改对话框里面文本内容的颜色
        try {
            // Reads AlertDialog's private controller and its message TextView by reflection to
            // recolor the message; if either field is not found, the exception is printed and the
            // default color stays.
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(alertDialog);
            Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
            mMessage.setAccessible(true);
            TextView mMessageView = (TextView) mMessage.get(mAlertController);
            mMessageView.setTextColor(ContextCompat.getColor(getActivity(), R.color.alertDialog_color));//设置对话框文本颜色
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        // Applies the shared text style after the message color is set.
        AlertDialogTextStyle.setAlertDialogTextStyle(getActivity(), alertDialog);
    }

    /**
     * 初始化图片拖拽相关动画
     */
    private void initDragAnim() {
        // Grows from 1.0 to 1.3 around its center in 150 ms and holds the end size because
        // fillAfter is set; the hide animation shrinks from 1.3 back to 1.0.
        mDelShowScaleAnim = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mDelShowScaleAnim.setFillAfter(true);
        mDelShowScaleAnim.setDuration(150);
        mDelHideScaleAnim = new ScaleAnimation(1.3f, 1.0f, 1.3f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mDelHideScaleAnim.setDuration(150);
        // Show and hide each pair a 0.8 to 1.0 scale with a fade, so the view grows while fading
        // in and shrinks while fading out.
        ScaleAnimation scaleShowAnim = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ScaleAnimation scaleHideAnim = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation showAction = new AlphaAnimation(0.0f, 1.0f);
        AlphaAnimation hideAction = new AlphaAnimation(1.0f, 0.0f);
        // Passing true makes the scale and fade in each set share one interpolator; the set
        // durations of 150 ms apply to both children.
        mShowAction = new AnimationSet(true);
        mShowAction.addAnimation(scaleShowAnim);
        mShowAction.addAnimation(showAction);
        mHideAction = new AnimationSet(true);
        mHideAction.addAnimation(scaleHideAnim);
        mHideAction.addAnimation(hideAction);
        mShowAction.setDuration(150);
        mHideAction.setDuration(150);
        mShowAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @OnClick(R.id.rl_add_goods)
    public void onViewClicked(View view) {
        // Sends the goods chosen so far, so the goods screen opens with the current selection.
        if (view.getId() == R.id.rl_add_goods) {
            Bundle     bundle = new Bundle();
            bundle.putParcelableArrayList("goodsList", goodsArrayList);
            PublishGoodsActivity.startMe(getActivity(), (short) -1, bundle);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result code pair carries a new goods list; other results are
        // passed to super and otherwise ignored.
        if (requestCode == 1111 && resultCode == 2222) {
            goodsArrayList = data.getExtras().getParcelableArrayList("goodsList");
            // A missing or empty list is replaced by a new empty list and the count is cleared,
            // keeping later loops over goodsArrayList valid.
            if (EmptyUtil.isListEmpty(goodsArrayList)) {
                goodsArrayList = new ArrayList<>();
                tvGoodsSize.setText("");
            } else {
                tvGoodsSize.setText(goodsArrayList.size() + "");
            }
        }
    }

    @Override
    public void onPublishPostBefore() {
        // Blocks a second publish while one is in flight; onPublishPostFail turns it back on.
        tvNext.setEnabled(false);
    }

    /**
     * Server reply kept for MyConnection, which reads the post id, upload credentials and post
     * info once the service connects.
     */
    private PostCallBackBean data;
    /**
     * Files to upload, built in onPublishPostSuccess and passed to the service and the EventBus
     * event.
     */
    private ArrayList<UploadFile> uploadFileList;

    @Override
    public void onPublishPostSuccess(PostCallBackBean data) {
        this.data = data;

        uploadFileList = new ArrayList<>();

        // The reply's video slot decides the branch: if it is present with bucket info, one video
        // and its cover are queued; otherwise every returned picture is queued.
        PostCallBackBean.UploadBean.VideosBean videosBeans = data.getUpload().getVideos();

        if (videosBeans != null && videosBeans.getBd() != null) {
            //视频
            UploadFile vf = new UploadFile();
            videosBeans.setLocalPath(imageItems.get(0).path);//存入本地路径
            vf.setReportStatus(UploadFile.ReportStatus.STATUS_NOT_REPORT);
            vf.setUpdateStatus(UploadFile.UploadStatus.STATUS_NOT_START);
            vf.setLocalPath(videosBeans.getLocalPath());
            vf.setFileName(videosBeans.getBd().getUrl());
            vf.setBucketName(videosBeans.getBd().getBucket());
            vf.setVideo(true);
            // The video gets order -1 while its cover takes the order the server gave.
            vf.setOrder(-1);
            uploadFileList.add(vf);//视频

            List<PostCallBackBean.UploadBean.PicsBean> pics = data.getUpload().getPics();
            // Only the first returned picture is used as the cover, and its local file is the
            // first item's current cover path.
            if (!EmptyUtil.isListEmpty(pics) && pics.size() >= 1) {
                //image
                UploadFile imagef = new UploadFile();
                PostCallBackBean.UploadBean.PicsBean imageBean = pics.get(0);
                imageBean.setLocalPath(imageItems.get(0).videoImageUri);//存入本地路径
                imagef.setReportStatus(UploadFile.ReportStatus.STATUS_NOT_REPORT);
                imagef.setUpdateStatus(UploadFile.UploadStatus.STATUS_NOT_START);
                imagef.setLocalPath(imageBean.getLocalPath());
                imagef.setFileName(imageBean.getBd().getUrl());
                imagef.setBucketName(imageBean.getBd().getBucket());
                imagef.setOrder(imageBean.getOrder());
                uploadFileList.add(imagef);//图片
            }
        } else {
            //如果是图片
            int indexImage = 0;
            for (PostCallBackBean.UploadBean.PicsBean picsBean : data.getUpload().getPics()) {
                UploadFile imagef = new UploadFile();
                picsBean.setLocalPath(imageItems.get(indexImage).getCropUrl());//存入本地路径
                imagef.setReportStatus(UploadFile.ReportStatus.STATUS_NOT_REPORT);
                imagef.setUpdateStatus(UploadFile.UploadStatus.STATUS_NOT_START);
                imagef.setLocalPath(picsBean.getLocalPath());
                imagef.setFileName(picsBean.getBd().getUrl());
                imagef.setBucketName(picsBean.getBd().getBucket());
                imagef.setOrder(picsBean.getOrder());
                indexImage++;
                uploadFileList.add(imagef);//图片
            }
        }

        //商品
        if (data.getUpload() != null && !data.getUpload().getGoods().isEmpty()) {
            for (int i = 0; i < data.getUpload().getGoods().size(); i++) {
                PostCallBackBean.UploadBean.PicsBean picsBean = data.getUpload().getGoods().get(i);
                UploadFile imagef = new UploadFile();
                picsBean.setLocalPath(goodsArrayList.get(i).getCoverLocalPath());//存入本地路径
                imagef.setReportStatus(UploadFile.ReportStatus.STATUS_NOT_REPORT);
                imagef.setUpdateStatus(UploadFile.UploadStatus.STATUS_NOT_START);
                imagef.setLocalPath(picsBean.getLocalPath());
                imagef.setFileName(picsBean.getBd().getUrl());
                imagef.setBucketName(picsBean.getBd().getBucket());
                // Goods orders are offset by the current list size; for example, after three image
                // entries a goods cover with order 0 gets order 3.
                imagef.setOrder(uploadFileList.size() + picsBean.getOrder());
                uploadFileList.add(imagef);//图片
            }
        }

        // With nothing to upload, the service is not bound and the screen stays open.
        if (EmptyUtil.isListEmpty(uploadFileList)) {
            return;
        }

        // Drops any earlier connection first so that only one connection is kept.
        unBindService();
        Intent intent = new Intent(getActivity(), UploadPostService.class);
        mConnection = new MyConnection();
        // BIND_AUTO_CREATE creates the service if needed; the upload starts in onServiceConnected.
        getActivity().bindService(intent, mConnection, Service.BIND_AUTO_CREATE);
    }

    private MyConnection mConnection;

    /**
     * Hands the queued files to the upload service once bound, then announces the post and leaves
     * this screen.
     */
    private class MyConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Storage credentials and region come from the publish reply and must be set on the
            // binder before uploading.
            PostCallBackBean.UploadBean.Ks3Bean ks3_info = data.getUpload().getKs3();

            // The binder from UploadPostService is cast directly to IUploadPostBinder.
            IUploadPostBinder binder = (IUploadPostBinder) service;

            try {
                binder.initConfig(ks3_info.getAk(), ks3_info.getSk(), ks3_info.getRegion());
                binder.uploadFile(data.getPost_id(), uploadFileList);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            // The event carries the same file list and the post info from the reply, sent with
            // CODE_UPLOAD_POST.
            PublishPostDesc desc = new PublishPostDesc();
            desc.setUploadFileList(uploadFileList);
            desc.setPostInfo(data.getPost_info());

            EventBus.getDefault().post(new POEventBus(EventConstant.CODE_UPLOAD_POST, desc, "PublistPostFragment575"));

            Intent intent = new Intent(getActivity(), MainActivity.class);

            // CLEAR_TOP clears any activities above an existing MainActivity in the task when it
            // is brought to the front.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(intent);

            // Unbinds after the files are handed over, then finishes the host activity.
            unBindService();

            getActivity().finish();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    @Override
    public void onPublishPostFail() {
        // A failed publish only shows a toast and re-enables Next, so the user can retry with the
        // same input.
        UIUtils.showToast("发布失败，请重试");
        tvNext.setEnabled(true);
    }

    /**
     * Called by the host on back so back asks for the same confirmation as the close button.
     */
    public void onKeyBack() {
        showAbandonPostTips();
    }

    /**
     * Slides SelectCoverFragment into the cover container and adds it to the back stack, so back
     * returns here; commitAllowingStateLoss lets the commit run even after state is saved.
     */
    public void showSelectCoverFragment(SelectCoverFragment.CoverSelectBusiness coverSelectBusiness) {
        SelectCoverFragment selectCoverFragment = new SelectCoverFragment();
        selectCoverFragment.setCoverSelectBusiness(coverSelectBusiness);
        getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.fragment_right_in
                        , R.anim.fragment_left_out
                        , R.anim.fragment_left_in
                        , R.anim.fragment_right_out)
                .replace(R.id.container_select_cover, selectCoverFragment, "SelectCoverFragment")
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    protected boolean getSwipeEnable() {
        // Swipe-to-close is turned off for this screen.
        return false;
    }

    @Override
    public void swipeFinish() {
        // When a swipe finish does arrive, the host activity is finished only if the fragment is
        // still attached.
        super.swipeFinish();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Unbinds only while a connection exists and the fragment is attached, then clears it so
     * repeated calls do nothing; any exception during unbind is swallowed.
     */
    private void unBindService() {
        try {
            if (mConnection != null && getActivity() != null) {
                getActivity().unbindService(mConnection);
                mConnection = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * @return 是否添加商品
     */
    private boolean isShowAddGoods() {
        // Logged-out users never see the add-goods row.
        if (!PreferenceUtils.isLogin()) {
            return false;
        }

        try {
            // Any failure while walking the stored user info goes to the catch and yields false,
            // as does a null privilege list.
            List<String> privilegeList = PreferenceUtils.getUserInfoBean().getLogin_info().getUser().getPrivilege();

            if (privilegeList != null && privilegeList.contains(Add_Good_Privilege)) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    @Override
    public void onDestroy() {
        // Releases a connection still held if the fragment is destroyed before the service
        // connects.
        super.onDestroy();
        unBindService();
    }
}
