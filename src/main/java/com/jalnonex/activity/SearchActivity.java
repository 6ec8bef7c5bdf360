/*
 * Runs a search screen. Text typed into an edit field either asks KeyWordsMatchPresenter for
 * suggestions or, when the field is empty, restores the start page with history tags and hot
 * labels. Submitting a query shows it in a two-tab ViewPager of post and user result fragments.
 * History is a String array stored with Hawk under KEY_HIS, newest first and at most ten entries.
 * The hot-label response is cached under HOT_LABEL_KEY and fetched through HotSearchPresenter only
 * when nothing is cached. Boolean flags are set before each programmatic setText so the
 * TextWatcher can tell those changes from typing, and EventBus events and the BaseApplication
 * no-result callback feed back into the cached hot list and the start page.
 */
package com.jalnonex.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnonex.POEventBus;
import com.jalnonex.R;
import com.jalnonex.adapter.SearchKeyMatchAdapter;
import com.jalnonex.adapter.SearchResultPagerAdapter;
import com.jalnonex.base.BaseAct;
import com.jalnonex.base.BaseApplication;
import com.jalnonex.base.EventConstant;
import com.jalnonex.contract.HotSearchContract;
import com.jalnonex.contract.KeyWorldsMatchContract;
import com.jalnonex.data.GoodsDetailBean;
import com.jalnonex.data.HotLabel;
import com.jalnonex.data.KeyWordsMatchResult;
import com.jalnonex.data.SearchHotResultBean;
import com.jalnonex.data.UserInfoBean;
import com.jalnonex.fragment.SearUserRefreshFragment;
import com.jalnonex.fragment.SearchPostRefreshFragment;
import com.jalnonex.presenter.HotSearchPresenter;
import com.jalnonex.presenter.KeyWordsMatchPresenter;
import com.jalnonex.rx.FilterObserver;
import com.jalnonex.swip.SwipeHelper;
import com.jalnonex.utils.BdStringUtils;
import com.jalnonex.utils.ExitUtils;
import com.jalnonex.utils.Router;
import com.jalnonex.utils.SoftUtils;
import com.jalnonex.utils.UIUtils;
import com.jalnonex.view.MaxLengthEditText;
import com.flyco.tablayout.SlidingTabLayout;
import com.library.flowlayout.FlowLayoutManager;
import com.library.flowlayout.SpaceItemDecoration;
import com.orhanobut.hawk.Hawk;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseAct implements HotSearchContract.View, KeyWorldsMatchContract.View,
        BaseApplication.SearchNoResultListener {

    /**
     * Tab labels given to the SlidingTabLayout in index order, one per ViewPager page; index 0 is
     * the tab showResultTab always selects.
     */
    String[] titles = {"帖子", "用户"};
    /**
     * Last history array read from or written to Hawk; showHisLabel also hands it to the
     * TagAdapter.
     */
    private String[] mVals2 = {};

    /**
     * Working copy of the history that addArray edits. It is a raw List of String, null until
     * showHisLabel finds stored history or addArray builds it from hisHis.
     */
    private List arrNowList = null;

    @BindView(R.id.imDeleteHs)
    ImageView imDeleteHs;
    @BindView(R.id.tgFlowHisSearch)
    TagFlowLayout tgFlowHisSearch;
    @BindView(R.id.imagLine)
    ImageView imagLine;

    @BindView(R.id.tvHisSearchPrompt)
    TextView tvHisSearchPrompt;

    @BindView(R.id.rvHotLabel)
    RecyclerView rvLabel;

    @BindView(R.id.rrlytSeartLabelBg)
    RelativeLayout rrlytSeartLabelBg;
    @BindView(R.id.tvHotSearchPrompt)
    TextView tvHotSearchPrompt;

    @BindView(R.id.divider2)
    View divider2;

    @BindView(R.id.imgSearchClean)
    ImageView imgSearchClean;

    @BindView(R.id.rrlytKeyMatchBg)
    RelativeLayout rrlytKeyMatchBg;
    @BindView(R.id.listKeyWordsMatch)
    ListView listKeyWordsMatch;


    @BindView(R.id.appEdSearch)
    MaxLengthEditText appEdSearch;

    @BindView(R.id.sldTbSearchR)
    SlidingTabLayout slidingTabLayout;

    @BindView(R.id.viewPagerSearch)
    ViewPager viewPagerSearch;

    /**
     * When the field text equals this value exactly, afterTextChanged calls
     * Router.enterSwitchUrlAct.
     */
    private String DEBUG_MODE = "开启调试模式9527";


    /**
     * Both presenters get this activity at construction; their results come back through
     * getHotLabelSuccess, getKeyWorldMatchSuccess and the empty Safe* handlers.
     */
    private HotSearchPresenter hotSearchPresenter = new HotSearchPresenter(this);
    private KeyWordsMatchPresenter keyWordsMatchPresenter = new KeyWordsMatchPresenter(this);

    /**
     * Holds a single Classify wrapping bean.hot. It is rebuilt in showHotResult and shared with
     * HotLabelAdapter.
     */
    protected List<HotLabel.Classify> classifies = new ArrayList<>();
    private SearchKeyMatchAdapter searchKeyMatchAdapter = null;

    private boolean isFirstEnter = true;
    /**
     * Set just before a suggestion click writes its text, so the next non-empty afterTextChanged
     * returns without requesting suggestions; that call clears it.
     */
    private boolean isOnItemLabel = false;

    /**
     * Same role for history-tag clicks; the afterTextChanged call that consumes it also clears
     * isSearching.
     */
    private boolean isOnItemHis = false;

    private static String KEY_HIS = "KEY_HIS";
    /**
     * Hint restored whenever the field is emptied, derived in showHotResult; it stays null until a
     * hot response, cached or fresh, is shown.
     */
    private String searchDefaultHint;

    public static String HOT_LABEL_KEY = "HOT_LABEL_KEY";
    public static final String SEARCH_NONE = "搜索";
    /**
     * Query submitted by goSearch when the field is empty; it stays empty unless
     * bean.common.keywords was non-empty.
     */
    private String hot_keywords = "";

    /**
     * False until the first requestSearch. After that, each new query is also pushed to the
     * fragments through BaseApplication, while the first query only sets the static fragment
     * fields before the pager is shown.
     */
    private boolean isSearched = false;

    /**
     * True from requestSearch until the next non-empty afterTextChanged. While true, suggestion
     * responses are dropped and emptying the field keeps searchContent1 and the hint colour.
     */
    private boolean isSearching = false;

    /**
     * Set by requestSearch and cleared by any non-empty text change that passes the early returns;
     * while set, getKeyWorldMatchSuccess discards responses.
     */
    private boolean requestSearch = false;
    /**
     * Becomes true in the 800 ms delayed runnable that opens the keyboard; history-tag clicks are
     * ignored before then.
     */
    private boolean softIsComplete=false;
    /**
     * Set by the IME search action so a late suggestion response is dropped; afterTextChanged
     * resets it when text is typed again.
     */
    private boolean goSearch =false;

    /**
     * Last submitted query, restored into the field by the first tap after a search; the clear
     * button empties it, and so does emptying the field while no search is active.
     */
    private String searchContent1 = "";

    private String TAG = "SearchActivity";

    /**
     * Marks the setText("") in requestSearch so afterTextChanged returns before it can show the
     * start page over the results.
     */
    private boolean requestSetTx = false;

    private boolean isSearClick = false; //搜索后点击输入框时恢复上次的搜索内容

    private boolean boResultBactClear = false; //判断搜索恢复是手动清空还是后退

    @Override
    protected int getContentViewId() {
        return R.layout.layout_search;
    }

    @Override
    protected void onInitView() {
        // Vertical list with one row per Classify; each row nests its own flow-laid RecyclerView.
        rvLabel.setLayoutManager(new LinearLayoutManager(this));
        // Registers for the no-result callback that ends in searchNoresultBack. The EventBus
        // registration is undone in onDestroy.
        BaseApplication.application.setSearchNoResultListener(this);
        EventBus.getDefault().register(this);
    }

    private List<String> hisHis = new ArrayList<>();

    @Override
    protected void onInitListener() {
        // History tags are drawn before the hot labels, which may still need a network round trip.
        showHisLabel();

        final SearchActivity activity =this;
        // The keyboard opens after an 800 ms delay, and softIsComplete flips in the same runnable,
        // gating history-tag clicks.
        appEdSearch.postDelayed(()->{
            SoftUtils.showSoft(activity, appEdSearch);
            activity.softIsComplete =true;
        }, 800);

        // Returning true consumes every editor action, not only IME_ACTION_SEARCH.
        appEdSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId ==  EditorInfo.IME_ACTION_SEARCH) {
                SoftUtils.hideSoft(activity, appEdSearch);
                activity.goSearch =true;
                goSearch();
            }

            return true;
        });

        appEdSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d(TAG, "191");
                if (TextUtils.isEmpty(s)) {
                    Log.d(TAG, "194");
                    matchKeyWordsGone();
                    return;
                }
            }


            @Override
            public void afterTextChanged(Editable s) {
                // Empty text caused by showBackPage only restores the hint. The flag is consumed
                // here so later emptiness takes the full path.
                if (BdStringUtils.isEmpty(s.toString()) && boResultBactClear) {
                    appEdSearch.setHint(searchDefaultHint);
                    boResultBactClear = false;
                    return;
                }
                // Empty text caused by requestSearch returns here, so the result tabs stay visible
                // while the query moves into the hint.
                if (BdStringUtils.isEmpty(s.toString()) && requestSetTx) {
                    requestSetTx = false;
                    return;
                }

                // Reaching here with empty text means the user or the clear button emptied the
                // field.
                Log.d(TAG, "205");
                //关键字hint为空的时候，在从其他界面撤回到搜搜首页时，或者键入回车搜索时
                if (BdStringUtils.isEmpty(s.toString())) {
                    Log.d(TAG, "208");
                    imgSearchClean.setVisibility(View.GONE);

                    appEdSearch.setHint(searchDefaultHint);
                    // While a search is active, searchContent1 and the darker hint colour set by
                    // requestSearch are kept.
                    if (!isSearching) {
                        searchContent1 = "";
                        Log.d(TAG, "211");
                        appEdSearch.setHintTextColor(UIUtils.getColor(R.color.search_input_text_hitnt_Color));
                    }
                } else {
                    Log.d(TAG, "217");
                    imgSearchClean.setVisibility(View.VISIBLE);
                }


                if (TextUtils.isEmpty(s.toString())) {
                    Log.d(TAG, "212");
                    //搜索恢复
                    showHisLabel();
                    // Switches back to the start page; the string argument only labels the log
                    // line.
                    showDefaultPage("afterTextChanged");
                } else {

                    //开启调试模式
                    if (!TextUtils.isEmpty(s.toString()) && s.toString().equals(DEBUG_MODE))
                        Router.enterSwitchUrlAct(SearchActivity.this);

                    Log.d(TAG, "onNext271");
                    // Any non-empty change reaching this point re-allows suggestion responses,
                    // unless one of the flags below returns first.
                    requestSearch = false;
                    // Each of the three flags below swallows one code-driven change. Example:
                    // clicking history tag "abc" sets isOnItemHis, setText("abc") lands here and
                    // returns, then requestSearch sets isSearching and empties the field, which
                    // returns at the requestSetTx check.
                    if (isOnItemLabel) {
                        Log.d(TAG, "onNext273");
                        isOnItemLabel = false;
                        return;
                    }

                    if (isOnItemHis) { //点击历史搜索
                        Log.d(TAG, "onNext279");
                        isOnItemHis = false;
                        isSearching = false;
                        return;
                    }

                    //切回搜索界面的时
                    if (isSearching) {
                        // Reached when a tap after a search restores searchContent1 into the
                        // field, so the restored query does not fetch suggestions.
                        Log.d(TAG, "onNext285");
                        isSearching = false;
                        return;
                    }

                    //输入回车后不在刷新匹配关键字
                    goSearch =false;

                    if (!TextUtils.isEmpty(s)) {
                        Log.d(TAG, "onNext293");
                        // Only typed text gets this far; the response arrives in
                        // getKeyWorldMatchSuccess.
                        keyWordsMatchPresenter.getKeyWorldMatct(s.toString());
                    }
                }
            }
        });

        // The pager adapter is attached before any search, so showResultTab only toggles
        // visibility.
        showSearchResult();
        // The cached hot response is applied at once; the network is asked only when nothing is
        // stored, and getHotLabelSuccess then caches the fresh result.
        SearchHotResultBean bean = (SearchHotResultBean) Hawk.get(HOT_LABEL_KEY);
        showHotResult(bean);
        if (bean == null) {
            Log.d("SearchHotResultBean", "searchResultBean:null");
            hotSearchPresenter.getHotLabel();
        }

        // With two tabs, a limit of one keeps both result fragments alive.
        viewPagerSearch.setOffscreenPageLimit(1);

        //放开光标
        appEdSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the click listener below still run.
                appEdSearch.setCursorVisible(true);
                return false;
            }
        });

        appEdSearch.setOnClickListener(view -> {
            // Only the first tap after a search restores the query; requestSearch sets
            // isSearClick, and this listener and showBackPage clear it.
            if(!BdStringUtils.isEmpty(searchContent1)&&isSearClick){
                isSearClick=false;
                appEdSearch.setText(searchContent1);
                appEdSearch.setSelection(searchContent1.length());
            }
        });

        appEdSearch.setOnMaxLengthListener(new MaxLengthEditText.OnMaxLengthListener() {
            @Override
            public void onMaxLength(int maxLength) {
                UIUtils.showToast("搜索字数最多为50字");
            }
        });
    }

    /**
     * Submits the trimmed text, falling back to hot_keywords. Example: an empty field with
     * hot_keywords "x" writes "x" into the field and searches "x"; with both empty it only shows a
     * toast.
     */
    private void goSearch(){
        String s = appEdSearch.getText().toString().trim();
        if(TextUtils.isEmpty(s)&&TextUtils.isEmpty(hot_keywords)){
            UIUtils.showToast("请输入搜索内容");
            return;
        }
        if(TextUtils.isEmpty(s)){
            s = hot_keywords;
            // This setText reaches afterTextChanged with no flag set and may send a suggestion
            // request; the isSearching and requestSearch flags set right after make
            // getKeyWorldMatchSuccess drop that response.
            appEdSearch.setText(hot_keywords);
        }
        matchKeyWordsGone();
        requestSearch(s);
    }

    //显示标签搜索之后的结果
    private void requestSearch(String searchContent) {

        // Moves the query from the text into the hint. requestSetTx must be set before
        // setText(""), otherwise afterTextChanged would treat the empty field as cleared and bring
        // the start page back.
        isSearching = true;

        requestSearch = true;

        searchContent1 = searchContent;
        appEdSearch.setCursorVisible(false);
        requestSetTx =true;
        appEdSearch.setText("");
        isSearClick =true;
        appEdSearch.setHint(searchContent);
        appEdSearch.setHintTextColor(UIUtils.getColor(R.color.search_input_textColor));

        // Static fields let fragments created later read the query; fragments already showing get
        // it through the BaseApplication calls once isSearched is true.
        SearUserRefreshFragment.searchContent = searchContent;
        SearchPostRefreshFragment.searchContent = searchContent;

        if (isSearched) {
            BaseApplication.application.sendContentToPostFragmen(searchContent);
            BaseApplication.application.sendContentToUsertFragmen(searchContent);
        }
        // History is updated and stored before switching to the results.
        addArray(searchContent);
        showResultTab();
        isSearched = true;
    }


    private void showResultTab() {
        slidingTabLayout.setVisibility(View.VISIBLE);
        viewPagerSearch.setVisibility(View.VISIBLE);
        viewPagerSearch.setCurrentItem(0);
        rrlytSeartLabelBg.setVisibility(View.GONE);
    }

    /**
     * Attaches a page listener that does nothing, creates the pager adapter and binds the tab
     * strip to it with titles.
     */
    private void showSearchResult() {

        viewPagerSearch.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) { }
        });

        //ViewPager的适配器
        SearchResultPagerAdapter searchResultPagerAdapter = new SearchResultPagerAdapter(getSupportFragmentManager());
        viewPagerSearch.setAdapter(searchResultPagerAdapter);
        slidingTabLayout.setViewPager(viewPagerSearch, titles);
    }


    /**
     * flowLayout 标签
     */
    private void showHisLabel() {

        // With nothing stored it returns before touching any view, so history views hidden by
        // hsViewGone stay hidden.
        mVals2 = Hawk.get(KEY_HIS);

        if (mVals2 == null) return;

        LayoutInflater mInflater = LayoutInflater.from(this);

        imagLine.setVisibility(View.VISIBLE);
        tvHisSearchPrompt.setVisibility(View.VISIBLE);
        imDeleteHs.setVisibility(View.VISIBLE);

        // Arrays.asList gives a fixed-size view of mVals2; arrNowList is a separate ArrayList so
        // addArray can insert and remove.
        hisHis = Arrays.asList(mVals2);

        arrNowList = new ArrayList<>(hisHis);

        tgFlowHisSearch.setMaxSelectCount(1);
        tgFlowHisSearch.setAdapter(new TagAdapter<String>(mVals2) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.hs_search_item_label,
                        tgFlowHisSearch, false);
                tv.setText(s);
                return tv;
            }
        });

        final SearchActivity activity =this;
        tgFlowHisSearch.setOnTagClickListener((view, position, parent) -> {
            // addArray keeps at most ten entries, so a stored history always passes this check.
            if (position < 10) {
                // Clicks before the delayed keyboard runnable return false without searching.
                if(!activity.softIsComplete)  return false;
                activity.isOnItemHis = true;
                activity.appEdSearch.setText(hisHis.get(position));
                activity.appEdSearch.setSelection(hisHis.get(position).length());

                activity.requestSearch(hisHis.get(position));

                return false;
            }
            return false;
        });

    }

    /**
     * Moves result to the front of the history, drops equal older entries, caps the list at ten
     * and stores it. Example: [a, b, c] with b gives [a, c], then [b, a, c]; an eleventh entry is
     * cut by subList(0, 10), losing the oldest.
     */
    private void addArray(String result) {

        if (arrNowList == null) {
            arrNowList = new ArrayList(hisHis);
        }

        // Walking backwards keeps remove(i) from shifting entries not yet visited. An empty result
        // skips removal but is still inserted.
        for (int i = arrNowList.size() - 1; i >= 0; i--) {
            String s = (String) arrNowList.get(i);
            if (!BdStringUtils.isEmpty(result)) {
                if (result.equals(s)) {
                    arrNowList.remove(i);
                }
            }
        }

        arrNowList.add(0, result);

        if (arrNowList.size() >= 11) {
            arrNowList = arrNowList.subList(0, 10);
        }

        mVals2 = new String[arrNowList.size()];
        // Copies the list into a fresh array in the same order for Hawk.
        for (int i = arrNowList.size() - 1; i >= 0; i--) {
            mVals2[i] = (String) arrNowList.get(i);
        }

        if (mVals2 == null) {
            mVals2 = new String[0];
        }

        Hawk.put(KEY_HIS, mVals2);
    }


    /**
     * Butter Knife routes clicks on these four view ids here.
     */
    @OnClick({R.id.imDeleteHs, R.id.rrlytSearchBg, R.id.imgSearchClean, R.id.tvSearchCancel})
    public void click(View view) {
        switch (view.getId()) {

            case R.id.imDeleteHs: //删除历史搜索
                final SearchActivity activity =this;
                new AlertDialog.Builder(this, R.style.AlertDialogExt)
                        .setMessage("确定清空历史搜索么?")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", (dialog, which) -> {

                            // Emptying arrNowList instead of nulling it stops addArray from
                            // rebuilding the history from the old hisHis.
                            boolean isRemove = Hawk.delete(KEY_HIS);
                            activity.arrNowList.clear();
                            Log.d("isRemove", "isRemove:" + isRemove);
                            activity.hsViewGone();
                        })
                        .show();
                break;

            case R.id.rrlytSearchBg:
                // Tapping the background only hides the keyboard and cursor.
                SoftUtils.hideSoft(this, appEdSearch);
                appEdSearch.setCursorVisible(false);
                break;

            case R.id.imgSearchClean: //清除输入框
                // searchContent1 is emptied before setText(""), and the hint colour is reset here
                // as well, because isSearching may still be true after a search, which makes
                // afterTextChanged keep the old colour.
                searchContent1 = "";
                appEdSearch.setText("");
                appEdSearch.setCursorVisible(true);
                appEdSearch.setHint(searchDefaultHint); //展示热搜词
                appEdSearch.setHintTextColor(UIUtils.getColor(R.color.search_input_text_hitnt_Color));
                //显示搜索历史
                showHisLabel();

                showDefaultPage("imgSearchClean");

                SoftUtils.showSoft(this, appEdSearch);

                break;

            case R.id.tvSearchCancel:
                finish();
                break;

        }
    }

    /**
     * Hides all four history views together; showHisLabel shows three of them again, and the tag
     * layout is shown again by showDefaultPage or showBackPage.
     */
    private void hsViewGone() {
        tgFlowHisSearch.setVisibility(View.GONE);
        tvHisSearchPrompt.setVisibility(View.GONE);
        imDeleteHs.setVisibility(View.GONE);
        imagLine.setVisibility(View.GONE);
    }

    /**
     * 输入框关键字监听的时候显示搜索开始的界面
     */
    private void showDefaultPage(String fromClass) {

        // Start page: hides tabs and pager and shows the label area; history tags are shown only
        // when history is stored.
        Log.d("showDefaultPage", "from:" + fromClass);

        slidingTabLayout.setVisibility(View.GONE);
        viewPagerSearch.setVisibility(View.GONE);

        rrlytSeartLabelBg.setVisibility(View.VISIBLE);
        rvLabel.setVisibility(View.VISIBLE);

        if (Hawk.get(KEY_HIS) != null)
            tgFlowHisSearch.setVisibility(View.VISIBLE);
    }

    /**
     * Resets to the start page after the no-result callback. boResultBactClear is set before
     * setText("") so afterTextChanged only restores the hint, and isSearClick is cleared so a tap
     * no longer restores the previous query.
     */
    private void showBackPage(String fromClass) {

        slidingTabLayout.setVisibility(View.GONE);
        viewPagerSearch.setVisibility(View.GONE);

        rrlytSeartLabelBg.setVisibility(View.VISIBLE);
        rvLabel.setVisibility(View.VISIBLE);

        if (Hawk.get(KEY_HIS) != null) {
            tgFlowHisSearch.setVisibility(View.VISIBLE);
            imDeleteHs.setVisibility(View.VISIBLE);
            tvHisSearchPrompt.setVisibility(View.VISIBLE);
            showHisLabel();
        }

        boResultBactClear = true;
        appEdSearch.setText("");
        appEdSearch.setHint("");
        isSearClick =false;
        appEdSearch.setHint(searchDefaultHint); //展示热搜词
        appEdSearch.setHintTextColor(UIUtils.getColor(R.color.search_input_text_hitnt_Color));

        Log.d("showBackPage", "from:" + fromClass);

        imgSearchClean.setVisibility(View.GONE);

        SoftUtils.showSoft(this, appEdSearch);
        appEdSearch.setCursorVisible(true);
    }




    /**
     * Besides the presenter, the two sync methods call this to redraw and re-store a cached bean
     * they edited.
     */
    @Override
    public void getHotLabelSuccess(SearchHotResultBean bean) {

        //缓存结果
        showHotResult(bean);
        Hawk.put(HOT_LABEL_KEY, bean);
    }

    /**
     * Hint rules: type "1" with keywords k gives search_hint + space + quoted k and sets
     * hot_keywords to k; empty keywords give SEARCH_NONE and leave hot_keywords unchanged;
     * otherwise the hint is bare k. Hot rows are rebuilt only for a non-empty hot list, but the
     * label area is shown even for a null bean.
     */
    private void showHotResult(SearchHotResultBean bean) {
        if (bean != null && bean.common != null) {
            //自动匹配显示
            if ("1".equals(bean.common.type) && !TextUtils.isEmpty(bean.common.keywords)) {
                searchDefaultHint = getResources().getString(R.string.search_hint) + " \"" + bean.common.keywords + "\"";
                appEdSearch.setHint(searchDefaultHint);
                hot_keywords = bean.common.keywords;
            } else if(TextUtils.isEmpty(bean.common.keywords)) {
                appEdSearch.setHint(SEARCH_NONE);
                searchDefaultHint = SEARCH_NONE;
            }else{
                appEdSearch.setHint(bean.common.keywords);
                searchDefaultHint = bean.common.keywords;
                hot_keywords = bean.common.keywords;
            }

        }
        if (bean != null && bean.hot != null && bean.hot.size() >= 1) {
            tvHotSearchPrompt.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
            rvLabel.setVisibility(View.VISIBLE);

            classifies.clear();
            // All hot items go under one Classify with an empty title.
            classifies.add(new HotLabel.Classify("", bean.hot));
            rvLabel.setAdapter(new HotLabelAdapter(this, classifies));
        }

        rrlytSeartLabelBg.setVisibility(View.VISIBLE);
    }

    @Override
    public void getKeyWorldMatchSuccess(KeyWordsMatchResult keyWordsMatchResults) {
        //避免将之前的异步网络请求结果，请求回来后又更改了本应已经隐藏了
        if (keyWordsMatchResults == null
                || keyWordsMatchResults.list == null
                || keyWordsMatchResults.list.size() <= 0
                || TextUtils.isEmpty(appEdSearch.getText())
                || isSearching
                || requestSearch
                || goSearch) { //不在搜索界面时
            // Any failed check also hides a panel left over from an earlier response.
            matchKeyWordsGone();
            return;
        }
        Log.d(TAG, "getKeyWorldMatchSuccess624");
        // The suggestion panel replaces the pager and hot labels while it is visible.
        rrlytKeyMatchBg.setVisibility(View.VISIBLE);
        viewPagerSearch.setVisibility(View.GONE);
        rvLabel.setVisibility(View.GONE);

        // The adapter is built once; later responses update it and pass the current text with each
        // list.
        if (searchKeyMatchAdapter == null) {
            searchKeyMatchAdapter = new SearchKeyMatchAdapter(keyWordsMatchResults.list, this);
            searchKeyMatchAdapter.setKeyWords(appEdSearch.getText().toString());
            listKeyWordsMatch.setAdapter(searchKeyMatchAdapter);
            final SearchActivity activity =this;
            // isOnItemLabel is set before setText so afterTextChanged skips the request; goSearch
            // then searches that text.
            listKeyWordsMatch.setOnItemClickListener((parent, clickedView, position, id) -> {
                    activity.matchKeyWordsGone();
                    activity.isOnItemLabel = true;
                    String s = (String) parent.getItemAtPosition(position);
                    activity.appEdSearch.setText(s);
                    activity.appEdSearch.setSelection(s.length());
                    activity.goSearch();
                });
        } else {
            searchKeyMatchAdapter.setKeyWords(appEdSearch.getText().toString());
            searchKeyMatchAdapter.updateAdapter(keyWordsMatchResults.list);
        }

    }

    private void matchKeyWordsGone() {
        Log.d(TAG, "643matchKeyWordsGone");
        rrlytKeyMatchBg.setVisibility(View.GONE);
    }


    /**
     * 热搜标签列表
     */
    public class HotLabelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * One row per Classify. Each row hosts a nested RecyclerView with a FlowLayoutManager and
         * a FlowAdapter over that Classify's items.
         */
        private List<HotLabel.Classify> classifies;
        private Context context;

        public HotLabelAdapter(Context context, List<HotLabel.Classify> classes) {
            this.context = context;
            this.classifies = classes;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            ProductHolder productHolder = new ProductHolder(View.inflate(context, R.layout.hot_label_item, null));

            return productHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ProductHolder productHolder = (ProductHolder) holder;
            HotLabel.Classify classify = classifies.get(position);
            FlowLayoutManager layoutManager = new FlowLayoutManager();
            productHolder.title.setText(classify.title);
            // The itemView tag marks a holder already decorated, so a recycled holder does not
            // stack another spacing decoration; the layout manager and adapter are replaced on
            // every bind.
            if (productHolder.itemView.getTag() == null) {
                productHolder.des.addItemDecoration(new SpaceItemDecoration(dp2px(10)));  //item间距
                productHolder.itemView.setTag("item");
            }
            productHolder.des.setLayoutManager(layoutManager);
            FlowAdapter flowAdapter = new FlowAdapter(classify.hotSearchItems);
            productHolder.des.setAdapter(flowAdapter);
        }

        public String getTitle(int position) {
            return classifies.get(position).title;
        }

        @Override
        public int getItemCount() {
            return classifies.size();
        }

        //需要传入上下文
        private int dp2px(float dpValue) {
            // Converts dp to pixels with the display density, truncating; for example 10 dp at
            // density 2.0 gives 20 px.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                    context.getResources().getDisplayMetrics());
        }

        /**
         * Caches the title and nested list views so binding does no lookups.
         */
        class ProductHolder extends RecyclerView.ViewHolder {
            private TextView title;
            private RecyclerView des;

            public ProductHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.title);
                des = (RecyclerView) itemView.findViewById(R.id.nestRv);
            }
        }

        /**
         * Shows each HotSearchItem as a tag whose click goes to startPage.
         */
        class FlowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

            private List<SearchHotResultBean.HotSearchItem> list;

            public FlowAdapter(List<SearchHotResultBean.HotSearchItem> list) {
                this.list = list;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new MyHolder(View.inflate(context, R.layout.hot_search_item_label, null));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

                final MyHolder myHolder = (MyHolder) holder;
                TextView tvLabelName = myHolder.tvLabelName;
                ImageView imageHotTag = myHolder.imageHotTag;
                LinearLayout llytLabelBg = myHolder.llytLabelBg;

                final SearchHotResultBean.HotSearchItem item = list.get(position);

                /**
                 * 热搜体跳转
                 */
                llytLabelBg.setOnClickListener((view) -> startPage(item));

                tvLabelName.setText(item.keywords);

                // The hot badge shows only when hot_flag is exactly "1".
                if (!TextUtils.isEmpty(item.hot_flag) && "1".equals(item.hot_flag)) {
                    imageHotTag.setVisibility(View.VISIBLE);
                } else {
                    imageHotTag.setVisibility(View.GONE);
                }

            }

            @Override
            public int getItemCount() {
                return list.size();
            }

            class MyHolder extends RecyclerView.ViewHolder {

                private TextView tvLabelName;
                private ImageView imageHotTag;
                private LinearLayout llytLabelBg;

                public MyHolder(View itemView) {

                    super(itemView);

                    tvLabelName = (TextView) itemView.findViewById(R.id.tvLabelName);
                    imageHotTag = (ImageView) itemView.findViewById(R.id.imageHotTag);
                    llytLabelBg = (LinearLayout) itemView.findViewById(R.id.llytLabelBg);
                }
            }
        }
    }


    /**
     * Dispatches on item.type: "1" writes the keywords into the field, a change afterTextChanged
     * handles like typing, without searching; "2" opens the post detail with item.info, 15 and the
     * keywords; "3" opens the user page; "4" opens item.url in a web view. Other values do
     * nothing, and a null type throws NullPointerException in the string switch.
     */
    private void startPage(SearchHotResultBean.HotSearchItem item) {

        if (item == null) {
            return;
        }

        switch (item.type) {
            case "1":
                //输入框显示当前之前的搜索(出现搜索轮询 异步处理)
                appEdSearch.setText(item.keywords);
                break;
            case "2":
                /**
                 * 展示post--详情页为编辑请求或者搜索请求标志
                 */
                if (item != null) {
                    Router.enterPostDetail(this, item.info, 15, item.keywords);
                }
                break;
            case "3":
                /**
                 * 人--用户详情页展示
                 */
                if (item != null && item.info != null) {
                    Router.enterPersonPage(this, item.info.user_id, "SearchActivity");
                }
                break;
            case "4":
                /**
                 * URL 地址跳转
                 */
                Router.enterWebView(this, item.url);
                break;
            default:
                break;


        }
    }




    /**
     * 判断该 fragment 是否为当前显示的结果页
     */
    public boolean fragmentVisiable(Fragment fragment) {
        // Compares references, so the result is true only if getItem returns the very instance
        // passed in.
        SearchResultPagerAdapter adapter = (SearchResultPagerAdapter) this.viewPagerSearch.getAdapter();
        return fragment == adapter.getItem(this.viewPagerSearch.getCurrentItem());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus registration made in onInitView and removes the activity from the
        // ExitUtils list.
        EventBus.getDefault().unregister(this);
        ExitUtils.getInstance().removeActivity(this);
    }

    @Override
    public void searchNoresultBack() {
        showBackPage("searchNoresultBack");
    }



    //失败
    @Override
    public void getKeyWorldMatchSafeApiException(FilterObserver.ApiException e) {

    }

    /**
     * Suggestion and hot-label errors leave the screen unchanged.
     */
    @Override
    public void getKeyWorldMatchSafeFail(Throwable e) {

    }

    @Override
    public void getHotLabelSafeApiException(FilterObserver.ApiException e) {

    }

    @Override
    public void getHotLabelSafeFail(Throwable e) {

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch anywhere hides the keyboard and cursor first; the field's own touch listener
        // then turns the cursor back on for touches on the field.
        SoftUtils.hideSoft(this, appEdSearch);
        appEdSearch.setCursorVisible(false);
        // When SwipeHelper consumes the event, child views never receive it.
        if (SwipeHelper.instance().processTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void finish() {
        super.finish();
        // The exit animation is set right after super.finish.
        overridePendingTransition(R.anim.bottom_silent, R.anim.fragment_right_out);
    }

    /************************************* 获取订阅事件(物品详情返回事件)******************************************/

    /**
     * 在主线程接收事件：20 为物品详情同步，21 为关注状态同步
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(POEventBus event) {
        // The object is cast by event id; a null object is ignored.
        Object object = event.getObject();
        if(event.getId()==EventConstant.GOOD_DETAIL_SYNC){
            if(object!=null){
                GoodsDetailBean bean = (GoodsDetailBean) object;
                syncGoodsDetailBean(bean);
            }
        }else if(event.getId() == EventConstant.ATTENTION_SYNC){
            if(object!=null) {
                UserInfoBean.LoginInfoBean.UserBean bean = (UserInfoBean.LoginInfoBean.UserBean) event.getObject();
                syncAttention(bean);
            }
        }
    }

    /**
     * Replaces info on cached hot items whose post id matches bean. It does nothing unless the
     * cache holds a non-empty hot list, then stores the bean and redraws through
     * getHotLabelSuccess.
     */
    public void syncGoodsDetailBean(GoodsDetailBean bean) {
        SearchHotResultBean searchBean = (SearchHotResultBean) Hawk.get(HOT_LABEL_KEY);
        if(searchBean!=null&&searchBean.hot!=null &&!searchBean.hot.isEmpty()){
            for (int i = 0; i < searchBean.hot.size(); i++) {
                SearchHotResultBean.HotSearchItem item = searchBean.hot.get(i);
                if(item.info!=null && item.info.getPost_id().equals(bean.getPost_id())){
                    item.info = bean;
                }
            }
            Hawk.put(HOT_LABEL_KEY,searchBean);
            getHotLabelSuccess(searchBean);
        }
    }

    /**
     * Sets the new user on cached hot items whose info user id matches. The list is then saved
     * and shown again.
     */
    public void syncAttention(UserInfoBean.LoginInfoBean.UserBean userBean) {
        SearchHotResultBean searchBean = (SearchHotResultBean) Hawk.get(HOT_LABEL_KEY);
        if(searchBean!=null&&searchBean.hot!=null && !searchBean.hot.isEmpty()){
            for (int i = 0; i < searchBean.hot.size(); i++) {
                SearchHotResultBean.HotSearchItem item = searchBean.hot.get(i);
                if(item.info!=null && item.info.getUser().getUser_id().equals(userBean.getUser_id())){
                    item.info.setUser(userBean);
                }
            }
            // Saving happens inside getHotLabelSuccess, which puts the bean under HOT_LABEL_KEY.
            getHotLabelSuccess(searchBean);
        }
    }

}
