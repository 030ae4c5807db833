/*
 * Builds a letter-indexed list with two header rows above it: a search box row, then a head row
 * holding the hot grid and, when there is data, a current-city grid. Subclasses supply the data,
 * the two grid adapters, a filledData step that prepares the main list, and the click handlers.
 * The main list is sorted with PinyinComparator and backs both SortAdapter and GPSideBar, whose
 * letters scroll the list. A tap on the search box slides this fragment up 45dp and asks the host
 * BaseIndexSelecterActivity to show its filter overlay. The activity later calls onHideFilterView
 * to slide it back.
 */
package com.ralnoza.client.view.indexselecter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.jryghq.framework.quickadapter.QuickAdapter;
import com.ralnoza.client.R;
import com.ralnoza.client.ui.base.BaseFragment;
import com.ralnoza.client.util.DensityUtil;
import com.ralnoza.client.view.indexselecter.adapter.SortAdapter;
import com.ralnoza.client.view.indexselecter.utils.CharacterParser;
import com.android.jryghq.usercenter.view.edittext.YGUClearEditText;
import com.ralnoza.client.view.indexselecter.utils.PinyinComparator;
import com.ralnoza.client.view.indexselecter.widget.GPSideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * E is the item type of the normal, hot and current-city lists.
 */
public abstract class BaseIndexSelecterFragment<E> extends BaseFragment {

    private GridView mGridView;
    protected CharacterParser characterParser;
    /**
     * Result of filledData, sorted in place by pinyin. It backs the SortAdapter and is what
     * getSortData returns.
     */
    private List<E> SourceDateList;
    private QuickAdapter mHotAdapter;

    private GPSideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;
    private YGUClearEditText mClearEditText;
    private PinyinComparator pinyinComparator;
    private ListView sortListView;
    private List<E> mNormalList;
    private List<E> mHotList;
    private View ll_search;
    /**
     * Read before starting the slide-up animation on a search box tap.
     */
    boolean isShowFilterView = false;
    private QuickAdapter currentCityAdapter;

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        pinyinComparator = new PinyinComparator();
        mNormalList = getNormalData();
        mHotList = getHotData();

        View headView = View.inflate(getActivity(), R.layout.head_city_list,
                null);
        mGridView = (GridView) headView.findViewById(R.id.id_gv_remen);
        mHotAdapter = getHotAdapter();
        mGridView.setAdapter(mHotAdapter);
        // A fully transparent selector, so grid cells show no press highlight.
        mGridView.setSelector(new ColorDrawable(0));

        currentCityAdapter = getCurrentCityAdapter();
        // getCurrentCityData is called up to three times here, so it should return the same list
        // each time. With no adapter or an empty list, the current-city section is left as the
        // layout defines it.
        if (currentCityAdapter != null && getCurrentCityData() != null && getCurrentCityData().size() > 0) {
            headView.findViewById(R.id.current_city).setVisibility(View.VISIBLE);
            headView.findViewById(R.id.current_city_content_layout).setVisibility(View.VISIBLE);
            GridView currentCity = (GridView) headView.findViewById(R.id.current_city_content);
            currentCity.setAdapter(currentCityAdapter);
            currentCity.setSelector(new ColorDrawable(0));
            currentCityAdapter.addAll(getCurrentCityData());
            currentCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onCurrentCityItemClick(position);
                }
            });
        }
        sideBar = (GPSideBar) view.findViewById(R.id.sidrbar);
        dialog = (TextView) view.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        // This callback reads sortListView and adapter, which are assigned further down. It only
        // runs on a later touch, when both are already set.
        sideBar.setOnTouchingLetterChangedListener(new GPSideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                // 列表前有两个头部，位置相应往下偏移两项
                if (s.equals("搜")) {
                    // "搜" and "热" jump to the two header rows, at positions 0 and 1.
                    sortListView.setSelection(0);
                } else if (s.contentEquals("热")) {
                    sortListView.setSelection(1);
                } else {
                    // Any other letter maps to the first adapter row of its section, and the two
                    // headers shift that by two. A section starting at row 5 selects list position
                    // 7, while -1 (no such section) leaves the list where it is.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position + 2);
                    }
                }
            }
        });

        sortListView = (ListView) view.findViewById(R.id.country_lvcountry);
        View searchView = LayoutInflater.from(getActivity()).inflate(R.layout.head_select_filter,sortListView,false);
        ll_search = searchView.findViewById(R.id.ll_search);
        // Header order matters here: the search row becomes position 0 and the head view position
        // 1. The side bar jumps and the item click offset both rely on this.
        sortListView.addHeaderView(searchView);
        sortListView.addHeaderView(headView);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 are the headers, so subtracting 2 gives the index into the
                // sorted list. For example, a click at position 4 passes 2 to onNormalItemClick.
                if (position < 2) {
                    return;
                }
                // mClearEditText is assigned later in initView but is set by the time any click
                // arrives.
                hideSoftInput(mClearEditText.getWindowToken());
                onNormalItemClick(position - 2);
            }
        });


        // sideBar.setData is handed the same list object that Collections.sort then reorders in
        // place, and the adapter is built from the sorted order.
        SourceDateList = filledData(mNormalList);
        sideBar.setData((List) SourceDateList);

        mHotAdapter.addAll(mHotList);

        // 根据a-z进行排序源数据
        Collections.sort(SourceDateList, pinyinComparator);
        adapter = new SortAdapter<E>(getActivity(), SourceDateList);
        sortListView.setAdapter(adapter);

        mClearEditText = (YGUClearEditText) view.findViewById(R.id.filter_edit);
        mClearEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClearEditText.requestFocus();
                // The root view slides up 45dp in 300 ms, matching the host activity's top bar
                // animation. The host must be a BaseIndexSelecterActivity or the cast fails.
                if (!isShowFilterView) {
                    FragmentActivity activity = getActivity();
                    ObjectAnimator objectAnimator = ObjectAnimator
                            .ofFloat(view, "translationY", 0, -DensityUtil.dip2px(getContext(), 45))
                            .setDuration(300);
                    objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    objectAnimator.start();

                    ((BaseIndexSelecterActivity) activity).showFIlterView();
                }
            }
        });

        // 根据输入框输入值的改变刷新列表
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Runs on every keystroke, re-sorting and pushing a list to the adapter.
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                onHotItemClick(position);
            }
        });
    }

    protected abstract List<E> filledData(List<E> date);

    protected List<E> getSortData() {
        return SourceDateList;
    }


    /*按拼音排序后刷新列表**/
    private void filterData(String filterStr) {
        List<E> filterDateList = new ArrayList<>();

        // Empty input, including a cleared box, sorts SourceDateList itself in place and hands it
        // back to the adapter.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (E sortModel : SourceDateList) {
                filterDateList.add(sortModel);
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }

    /**
     * Reverses the search box slide, moving the root view from -45dp back to 0 over 300 ms. The
     * host activity calls this when its filter overlay closes.
     */
    public void onHideFilterView() {
        ObjectAnimator objectAnimator = ObjectAnimator
                .ofFloat(view, "translationY", -DensityUtil.dip2px(getContext(), 45), 0)
                .setDuration(300);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.start();
    }

    protected void hideSoftInput(IBinder token) {
        // A null token skips the call, and HIDE_NOT_ALWAYS leaves alone a keyboard that the user
        // opened explicitly.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * Receives the index within the hot grid; no header offset applies there.
     */
    protected abstract void onHotItemClick(int position);

    protected abstract void onCurrentCityItemClick(int position);

    /**
     * Receives the index into the sorted list, already corrected for the two header rows.
     */
    protected abstract void onNormalItemClick(int position);

    /**
     * Called once in initView, and its result goes through filledData before display.
     */
    protected abstract List<E> getNormalData();

    protected abstract List<E> getCurrentCityData();

    protected abstract List<E> getHotData();

    /**
     * Called once in initView. The adapter is then filled with the list from getHotData.
     */
    protected abstract QuickAdapter getHotAdapter();

    /**
     * May return null, in which case the current-city section is not set up.
     */
    protected abstract QuickAdapter getCurrentCityAdapter();

    @Override
    protected void setListener() {

    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_base_index_selecter;
    }

    /**
     * Returns the list obtained from getHotData in initView, or null before initView has run.
     */
    public List<E> getmHotList() {
        return mHotList;
    }
}
