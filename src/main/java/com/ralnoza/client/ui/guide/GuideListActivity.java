/*
 * Shows a paged list of guides, car guides or free-practice guides, chosen by the "Type" extra,
 * and lets the user filter it, search it, open a detail screen, mark favorites and play each
 * guide's voice clip. Filter groups come from one request and become single-choice grids in a
 * sliding panel; the picked labels and the search word go with every page request from swipe
 * refresh or load-more. All list and favorite responses come back through onResponse or
 * onErrorResponse and are told apart by comparing the RequestTag instance. Voice playback uses one
 * record manager at a time plus one ticker thread that posts a message each second to a handler,
 * which advances the ring of the row last switched to. Shared flags (isRefresh, isLoadMore,
 * isChanging, isPauseGuideCar) carry state between the request methods, the click handlers and
 * these callbacks.
 */
package com.ralnoza.client.ui.guide;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.navi.view.SlidingUpPanelLayout;
import com.android.jryghq.basicservice.startactivity.YGSStartActivityManager;
import com.android.jryghq.framework.quickadapter.BaseAdapterHelper;
import com.android.jryghq.framework.quickadapter.QuickAdapter;
import com.android.jryghq.framework.utils.YGFViewUtil;
import com.android.jryghq.usercenter.store.YGUUserInfoStore;
import com.android.volley.VolleyError;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.ralnoza.client.R;
import com.ralnoza.client.app.NavHelper;
import com.ralnoza.client.manager.GuideListRecordManager;
import com.ralnoza.client.model.CarGuide;
import com.ralnoza.client.model.Guide;
import com.ralnoza.client.model.GuideFilterGroup;
import com.ralnoza.client.model.Search;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.DataGsonResult;
import com.ralnoza.client.network.volley.DataListGsonResult;
import com.ralnoza.client.network.volley.GsonResult;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseVolleyActivity;
import com.ralnoza.client.util.LogUtil;
import com.ralnoza.client.util.TextSpanBuilder;
import com.ralnoza.client.util.ToastUtil;
import com.ralnoza.client.view.ColorfulRingProgressView;
import com.ralnoza.client.view.DisScrollGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.util.TextUtils;

/**
 * The activity is its own listener for list item clicks, view clicks and swipe refresh and
 * load-more, and it passes itself to ApiRequests so list and favorite results arrive in the
 * overridden onResponse and onErrorResponse.
 */
public class GuideListActivity extends BaseVolleyActivity
        implements AdapterView.OnItemClickListener, View.OnClickListener, OnLoadMoreListener, OnRefreshListener {

    /**
     * List kind from the "Type" extra: 0 guides, 1 car guides, 2 free-practice guides. It picks
     * the toolbar title, the filter set, the row adapter and the list endpoint.
     */
    private int type = 0;
    private SlidingUpPanelLayout mFilterLayout;
    private TextView tv_filter_commit;
    private TextView tv_filter_clear;
    private ListView mListView;
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Arrow on the filter toolbar item; it rotates each time the panel is toggled.
     */
    private ImageView iv_filter_arrow;

    /**
     * One single-choice grid per filter group, in the order the server sent the groups. It stays
     * null until the filter request succeeds, which is why clear and commit check it.
     */
    private List<DisScrollGridView> gridViewList;

    private QuickAdapter mAdapter;

    /**
     * Last page that actually returned rows. Load-more asks for page + 1 and advances this only
     * after rows arrive; refresh puts it back to 1.
     */
    private int page = 1;

    /**
     * Set by onRefresh and cleared when its response lands, so that response replaces the rows
     * instead of adding to them.
     */
    private boolean isRefresh = false;
    /**
     * Set by onLoadMore and cleared only when a non-empty page arrives or a list request fails.
     */
    private boolean isLoadMore = false;
    /**
     * Records which rotation ran last, so each toggle plays the other one.
     */
    private boolean rotated = false;

    private Animation rotateUp;
    private Animation rotateDown;

    /**
     * Ring of the row whose voice was last switched to; the handler advances only this ring.
     */
    private ColorfulRingProgressView crpv;
    /**
     * Single ticker thread, created on the first play in any row and reused for all later rows; it
     * is interrupted only in onDestroy.
     */
    private Thread thread = null;

    /**
     * Manager the click handlers and lifecycle methods act on. After a row switch it is the same
     * instance that getRecordManager keeps in mRecordManager.
     */
    private GuideListRecordManager recordManager;
    // 导游语音的播放管理者
    private GuideListRecordManager mRecordManager;
    // 当前点击语音的ID
    private int currentClickId;

    /**
     * 语音播放进度
     */
    private int currentTime;
    /**
     * Length of the prepared clip in whole seconds, set in onPrepared from a value in
     * milliseconds.
     */
    private int totlaTime;
    /**
     * Receives the ticker's once-a-second messages on the thread that created the activity, so the
     * ring is only touched from there.
     */
    Handler handler  = new Handler()
    {
        public void handleMessage(Message msg)
        {
            if(msg.what == 1)
            {
                // Each tick draws the ring and then adds one second. For example, with totlaTime
                // 40 and currentTime 10 the ring shows 10*100/40 = 25 and currentTime becomes 11;
                // at 40 of 40 the value 100 % 100 wraps to 0.
                crpv.setPercent(currentTime++*100/totlaTime % 100);
            }
        }
    };
    /**
     * Search context from the "Search" extra. Its id goes with every list request, and the object
     * is handed on to the detail screen.
     */
    private Search search;
    /**
     * Filter labels sent with every page request; replaced only when the user commits the panel.
     */
    private List<GuideFilterGroup.LabelArrayBean> lastLabelArrayBeanList;
    EditText et_guide_search;
    /**
     * Shows the condition summary the server returns (WhereStr) while the panel is closed; its
     * visibility swaps with the search box.
     */
    private TextView shai_xuan_tiao_jian;
    /**
     * Transparent overlay; a click on it toggles the panel and restores the closed-header state.
     */
    View view;
    /**
     * Favorite button of the row whose request is pending; its selected state is flipped when the
     * request succeeds.
     */
    private ImageView toolbar_guide_favorite;
    /** The guide of the row whose favorite button was tapped; it keeps the confirmed state. */
    private Guide favoriteGuide;
    /**
     * True while a favorite request is in flight, so further taps on any row are ignored until the
     * response or error callback clears it.
     */
    private boolean isChanging = false;
    /**
     * Identity of the current favorite request; both response callbacks compare tags by reference
     * against it.
     */
    private RequestTag changeGuideFavoriteTag;

    // 是否不播放语音
    private boolean isPauseGuideCar;

    @Override
    public int setLayout() {
        return R.layout.activity_guide_list;
    }

    @Override
    public void initView() {
        // Binds the views of the inflated layout; setLayout gives the layout, and these fields are
        // used by initData and setListener.
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        mListView = (ListView) findViewById(R.id.swipe_target);

        tv_filter_commit = (TextView) findViewById(R.id.tv_filter_commit);
        tv_filter_clear = (TextView) findViewById(R.id.tv_filter_clear);
        shai_xuan_tiao_jian = (TextView) findViewById(R.id.shai_xuan_tiao_jian);
        mFilterLayout = (SlidingUpPanelLayout) findViewById(R.id.layout_sliding);
        // With touch off the panel opens and closes only through toggleFilterPanel, which keeps
        // isBack, the header swap and the arrow in step with it.
        mFilterLayout.setTouchEnabled(false);
        iv_filter_arrow = (ImageView) findViewById(R.id.toolbar_filter_arrow);
        et_guide_search = (EditText) findViewById(R.id.et_guide_search);
        view = findViewById(R.id.view_transparent);
        // Both arrow rotations are loaded once and reused on every toggle.
        rotateUp = AnimationUtils.loadAnimation(this, R.anim.rotate_up);
        rotateDown = AnimationUtils.loadAnimation(this, R.anim.rotate_down);
    }

    @TargetApi(23)
    @Override
    public void initData() {
        // Without the extra the type is 0, the guide list.
        type = getIntent().getIntExtra("Type", 0);
        switch (type) {
            case 0:
                setupToolbar(true, R.string.toolbar_title_guide_list);
                break;
            case 1:
                setupToolbar(true, R.string.toolbar_title_car_guide_list);
                break;
            case 2:
                setupToolbar(true, R.string.toolbar_title_guide_list);
                break;
            // Any other type keeps the toolbar as it is.
            default:
                break;
        }
        // type % 2 sends filter set 0 for types 0 and 2 and set 1 for type 1, so the free-practice
        // list uses the guide filters.
        getGuideFilter(type % 2);
        // Starts in the closed-panel header: condition summary shown, search box hidden.
        isEditTextAndTextViewVisible();
        // The adapter must exist before any response arrives, because onResponse adds rows to it.
        mAdapter = getAdapter(type);
        mListView.setAdapter(mAdapter);
        search = (Search) getIntent().getSerializableExtra("Search");
        // Without a Search extra the method returns here and the filter list stays null until a
        // commit fills it.
        if (search == null) return;
        // 附加参数去搜索导游/车导列表
        lastLabelArrayBeanList = new ArrayList<>();
    }

    /**
     * Closed-panel header state; toggleFilterPanel and the overlay click both return to it.
     */
    private void isEditTextAndTextViewVisible() {
        et_guide_search.setVisibility(View.INVISIBLE);
        shai_xuan_tiao_jian.setVisibility(View.VISIBLE);
    }

    // 筛选条件栏箭头的反转效果
    private void setArrowAnim() {
        // clearAnimation stops a rotation that may still be running, so a quick second toggle
        // starts the other rotation from its beginning.
        if (!rotated) {
            iv_filter_arrow.clearAnimation();
            iv_filter_arrow.startAnimation(rotateUp);
            rotated = true;
        } else {
            iv_filter_arrow.clearAnimation();
            iv_filter_arrow.startAnimation(rotateDown);
            rotated = false;
        }
    }

    /**
     * 根据列表类型创建对应的适配器
     */
    private QuickAdapter getAdapter(int type) {
        // One adapter per list type. Rows are recycled, so each convert call sets every image,
        // text, selected state and ring value for the row it binds.
        QuickAdapter adapter = null;
        switch (type) {
            case 0:
                adapter = new QuickAdapter<Guide>(this, R.layout.item_guide_list) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, Guide item) {

                        ImageView iv_head = helper.getView(R.id.riv_user_head);
                        ImageView iv_pic = helper.getView(R.id.iv_guide_photo);
                        // 新增收藏按钮
                        final ImageView toolbar_guide_favorite = helper.getView(R.id.toolbar_guide_favorite);

                        // The small head uses getPicUrl and the large photo getBigPicUrl.
                        YGFViewUtil.setUserHead(GuideListActivity.this, iv_head, item.getPicUrl());
                        YGFViewUtil.setUserPic(GuideListActivity.this, iv_pic, item.getBigPicUrl());

                        // Gender id 1 shows the male icon; any other value shows the other icon.
                        helper.setImageResource(R.id.riv_user_gender, (item.getGenderId() == 1
                                ? R.drawable.ic_comment_male : R.drawable.ic_comment_woman));
                        helper.setText(R.id.tv_guide_name, item.getName());
                        helper.setText(R.id.tv_guide_ability, String.format("%s年经验 | %s",
                                item.getWorkYears(), item.getCompanyLevName()));

                        ImageView iv_guide_voice = helper.getView(R.id.iv_guide_voice);
                        // hasSoud = 1 显示语音图标，0 隐藏
                        int hasSoundFlag = item.getHasSound();
                        // hasSound 0 hides the voice icon; any other value shows it.
                        iv_guide_voice.setVisibility((hasSoundFlag == 0 ? View.GONE : View.VISIBLE));

                        // 收藏，需要登录状态, 需要Id
                        final int id = item.getGuideId();

                        // The button takes its state from the guide's flag on every bind, so a
                        // recycled button shows the state of its own guide.
                        if (item.getIsFavorites() == 1) {
                            toolbar_guide_favorite.setSelected(true);
                        } else {
                            toolbar_guide_favorite.setSelected(false);
                        }

                        // The listener captures the id, guide and button of this bind; the login
                        // check runs at tap time, not at bind time.
                        toolbar_guide_favorite.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // 如果已登录，能点收藏，否则跳登陆
                                if (YGUUserInfoStore.getInstance().isLogin()) {
                                    changeGuideFavorite(id, item, toolbar_guide_favorite);
                                } else {
                                    YGSStartActivityManager.startLoginActivity();
                                }
                            }
                        });


                        // The ring restarts at 0 on every bind, so the notifyDataSetChanged in the
                        // voice click clears the rings of all rows.
                        final ColorfulRingProgressView crpv = helper.getView(R.id.crpv);
                        crpv.setVisibility(item.getHasSound() == 0 ? View.GONE : View.VISIBLE);
                        crpv.setPercent(0f);

                        final String soundUrl = item.getSoundUrl();

                        // Only rows with a sound URL get a voice click listener here.
                        if (!TextUtils.isEmpty(soundUrl)) {
                            iv_guide_voice.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // Runs on the first click of a row and on every switch to
                                    // another row: the old clip stops, the ticker pauses and the
                                    // elapsed time restarts at 0.
                                    if (currentClickId != id) {
                                        // getRecordManager stops the previous clip and returns a
                                        // new manager that is not prepared, so the first click on
                                        // a row always goes to the prepare branch below.
                                        recordManager = getRecordManager();
                                        // From here on the handler ticks only this row's ring.
                                        GuideListActivity.this.crpv = crpv;
                                        // Rebinding every row puts all rings back to 0 before the
                                        // new clip starts.
                                        notifyDataSetChanged();
                                        // 只要点击的语音ID改变后，进度就暂停
                                        isPauseGuideCar = true;
                                        currentTime = 0;
                                        Toast.makeText(GuideListActivity.this, "正在下载音频,稍后点击播放", Toast.LENGTH_LONG).show();
                                    }
                                    // Stored after the switch check, so later clicks on the same
                                    // row go straight to the play-state cycle.
                                    currentClickId = id;
                                    // 判断有没有音频
                                    if (recordManager.isPrepared()) {
                                        // For a prepared clip, clicks cycle: idle → play, playing
                                        // → pause, paused → continue.
                                        if (recordManager.isPause()) {
                                            recordManager.continuePlay();
                                        } else {
                                            if (recordManager.isPlaying()) {
                                                recordManager.pause();
                                            } else {
                                                // Plays with the activity's listener, which pauses
                                                // and unpauses the ticker from the player's events.
                                                recordManager.play(mPlayListenerner);
                                                // Only the first play anywhere creates the ticker;
                                                // later plays reuse it and unpause it through the
                                                // flag below.
                                                if (thread == null) {
                                                    thread  = new Thread(new ThreadShow());
                                                    thread.start();
                                                }
                                                isPauseGuideCar = false;
                                            }
                                        }
                                    } else {
                                        // While the manager reports it is not prepared, each click
                                        // calls prepare again with the same URL.
                                        recordManager.prepare(soundUrl, new GuideListRecordManager.PrepareListener() {
                                            @Override
                                            public void onPrepared(int duration) {
                                                // Integer division keeps whole seconds; 45900 ms
                                                // becomes 45. This value is the divisor for the ring
                                                // percentage.
                                                totlaTime = duration / 1000;
                                            }
                                        });
                                    }
                                    // The icon is chosen after the state change: ic_lb_yp while
                                    // paused or not yet prepared, ic_lb_ypzt otherwise.
                                    if (recordManager.isPause() || !recordManager.isPrepared()) {
                                        // 点击播放紧接着点击中途暂停然而导游图标开始播放
                                        iv_guide_voice.setImageResource(R.drawable.ic_lb_yp);
                                    } else {
                                        // 点击播放紧接着点击中途继续播放然而导游图标停止播放
                                        iv_guide_voice.setImageResource(R.drawable.ic_lb_ypzt);
                                    }

                                }
                            });
                        }

                        int price = item.getPrice();

                        // For price 300, str is "￥300/天" and str_price is "￥300"; the spans below
                        // enlarge and color only the "￥300" part of the full text.
                        String str = String.format("￥%d/天", price);
                        String str_price = String.format("￥%d", price);

                        helper.setText(R.id.tv_guide_price,
                                new TextSpanBuilder()
                                .Builder(str)
                                .setAbsoluteSizeSpan(str_price, 23, 0)
                                .setColorSpan(str_price, getResources().getColor(R.color.primary_color), 0)
                                .build());

                    }
                };
                break;
            case 1:
                // Car guide rows: the same binding, favorite and voice flow as guide rows, plus a
                // car logo, a car badge and the car type name.
                adapter = new QuickAdapter<CarGuide>(this, R.layout.item_guide_car_list) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, CarGuide item) {

                        ImageView iv_user_head = helper.getView(R.id.riv_user_head);
                        ImageView iv_pic = helper.getView(R.id.iv_guide_photo);
                        ImageView iv_car_logo = helper.getView(R.id.iv_guide_car_logo);
                        // 新增收藏按钮
                        final ImageView toolbar_guide_favorite = helper.getView(R.id.toolbar_guide_favorite);

                        YGFViewUtil.setUserHead(GuideListActivity.this, iv_user_head, item.getPicUrl());
                        YGFViewUtil.setUserPic(GuideListActivity.this, iv_pic, item.getBigPicUrl());
                        // The car logo comes from getCarLogo and uses the same loader the
                        // free-practice rows use for their head image.
                        YGFViewUtil.setUserCarLogo(GuideListActivity.this, iv_car_logo, item.getCarLogo());

                        helper.setImageResource(R.id.riv_user_gender,
                                (item.getGenderId() == 1 ? R.drawable.ic_comment_male : R.drawable.ic_comment_woman));
                        helper.setText(R.id.tv_guide_name, item.getName());
                        // This format starts with a space, unlike the guide row's format.
                        helper.setText(R.id.tv_guide_ability, String.format(" %s年经验 | %s",
                                item.getWorkYears(), item.getCompanyLevName()));

                        // 需要id检测收藏
                        final int id = item.getGuideId();

                        if (item.getIsFavorites() == 1) {
                            toolbar_guide_favorite.setSelected(true);
                        } else {
                            toolbar_guide_favorite.setSelected(false);
                        }

                        toolbar_guide_favorite.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // 如果已登录，能点收藏，否则跳登陆
                                if (YGUUserInfoStore.getInstance().isLogin()) {
                                    changeGuideFavorite(id, item, toolbar_guide_favorite);
                                } else {
                                    YGSStartActivityManager.startLoginActivity();
                                }
                            }
                        });

                        ImageView iv_self_car = helper.getView(R.id.iv_is_self_car);
                        // hasCar 1 shows the ic_lb_zdc badge; any other value shows ic_lb_ptpc.
                        if (item.getHasCar() == 1)
                            iv_self_car.setImageResource(R.drawable.ic_lb_zdc);
                        else
                            iv_self_car.setImageResource(R.drawable.ic_lb_ptpc);

                        final ColorfulRingProgressView crpv = helper.getView(R.id.crpv);

                        ImageView iv_guide_voice = helper.getView(R.id.iv_guide_voice);
                        iv_guide_voice.setVisibility(item.getHasSound() == 0 ? View.GONE : View.VISIBLE);
                        // Icon and ring are shown or hidden together from hasSound; the ring
                        // restarts at 0 on each bind.
                        crpv.setVisibility(item.getHasSound() == 0 ? View.GONE : View.VISIBLE);
                        crpv.setPercent(0f);

                        final String soundUrl = item.getSoundUrl();

                        if (!TextUtils.isEmpty(soundUrl)) {
                            iv_guide_voice.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // 第一次点击和来回点击其他的导游语音不同步
                                    // 需要刷新页面
                                    if (currentClickId != id) {
                                        // Same row switch as in the guide adapter: new manager,
                                        // shared ring moved to this row, all rows rebound, ticker
                                        // paused.
                                        recordManager = getRecordManager();
                                        GuideListActivity.this.crpv = crpv;
                                        notifyDataSetChanged();
                                        // 只要点击的语音ID改变后，进度就暂停
                                        isPauseGuideCar = true;
                                        currentTime = 0;
                                        Toast.makeText(GuideListActivity.this, "正在下载音频,稍后点击播放", Toast.LENGTH_LONG).show();
                                    }
                                    currentClickId = id;
                                    // 判断有没有音频
                                    if (recordManager.isPrepared()) {
                                        if (recordManager.isPause()) {
                                            recordManager.continuePlay();
                                        } else {
                                            if (recordManager.isPlaying()) {
                                                recordManager.pause();
                                            } else {
                                                recordManager.play(mPlayListenerner);
                                                if (thread == null) {
                                                    thread  = new Thread(new ThreadShow());
                                                    thread.start();
                                                }
                                                isPauseGuideCar = false;
                                            }
                                        }
                                    } else {
                                        // Until the manager reports prepared, each click asks it
                                        // to prepare again.
                                        recordManager.prepare(soundUrl, new GuideListRecordManager.PrepareListener() {
                                            @Override
                                            public void onPrepared(int duration) {
                                                totlaTime = duration / 1000;
                                            }
                                        });
                                    }
                                    if (recordManager.isPause() || !recordManager.isPrepared()) {
                                        // 点击播放紧接着点击中途暂停然而导游图标开始播放
                                        iv_guide_voice.setImageResource(R.drawable.ic_lb_yp);
                                    } else {
                                        // 点击播放紧接着点击中途继续播放然而导游图标停止播放
                                        iv_guide_voice.setImageResource(R.drawable.ic_lb_ypzt);
                                    }

                                }
                            });
                        }

                        int price = item.getPrice();

                        String str = String.format("￥%d/天", price);
                        String str_price = String.format("￥%d", price);

                        helper.setText(R.id.tv_guide_price,
                                new TextSpanBuilder()
                                .Builder(str)
                                .setAbsoluteSizeSpan(str_price, 23, 0)
                                .setColorSpan(str_price, getResources().getColor(R.color.primary_color), 0)
                                .build());

                        // Set last, after the price; the car type name comes from getCarTypeName.
                        helper.setText(R.id.tv_guide_car_name, item.getCarTypeName());
                    }
                };
                break;
            case 2:
                // Free-practice rows have no favorite button and no voice playback; they show a
                // score, language, introduction and price.
                adapter = new QuickAdapter<Guide>(this, R.layout.item_free_practice_guide_list) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, Guide item) {

                        ImageView free_practice_guide_item_head_portrait = helper.getView(R.id.free_practice_guide_item_head_portrait);
                        // The head image is loaded with setUserCarLogo from getPicUrl.
                        YGFViewUtil.setUserCarLogo(GuideListActivity.this, free_practice_guide_item_head_portrait, item.getPicUrl());

                        helper.setImageResource(R.id.free_practice_guide_item_gender,
                                (item.getGenderId() == 1 ? R.drawable.ic_comment_male : R.drawable.ic_comment_woman));
                        helper.setText(R.id.free_practice_guide_item_name, item.getName());
                        // The score is followed by "分".
                        helper.setText(R.id.free_practice_guide_item_score, item.getScore() + "分");
                        // Shows language, years and level, for example "X | 5年 | Y".
                        helper.setText(R.id.free_practice_guide_item_ability, String.format("%s | %s年 | %s", item.getLanguageName(),
                                item.getWorkYears(), item.getCompanyLevName()));
                        helper.setText(R.id.free_practice_guide_item_introduction, item.getAboat());

                        int price = item.getPrice();

                        String str = String.format("￥%d/天", price);
                        String str_price = String.format("￥%d", price);

                        helper.setText(R.id.free_practice_guide_item_money,
                                new TextSpanBuilder()
                                .Builder(str)
                                .setAbsoluteSizeSpan(str_price, 23, 0)
                                .setColorSpan(str_price, getResources().getColor(R.color.primary_color), 0).build());

                    }
                };
                break;
            default:
                break;
        }
        // Any type other than 0, 1 or 2 returns null.
        return adapter;
    }

    /**
     * 收藏/取消收藏
     *
     * @param id 导游的id
     * @param guide 该行的导游
     * @param toolbar_guide_favorite 收藏按钮
     */
    private void changeGuideFavorite(int id, Guide guide, final ImageView toolbar_guide_favorite) {
        // Only one favorite request runs at a time; taps on any row during it are dropped.
        if (isChanging) return;
        changeGuideFavoriteTag = new RequestTag();
        changeGuideFavoriteTag.setCls(DataGsonResult.class);
        changeGuideFavoriteTag.setInfo("changeGuideFavorite");
        // Button and guide are kept for onResponse, which flips them only after the server accepts
        // the change.
        this.toolbar_guide_favorite = toolbar_guide_favorite;
        favoriteGuide = guide;
        ApiRequests.changeGuideFavorite(changeGuideFavoriteTag, id,
                toolbar_guide_favorite.isSelected() ? 0 : 1, this, this);
        // Cleared in onResponse for this tag and in onErrorResponse for any failure.
        isChanging = true;
    }

    class ThreadShow implements Runnable{
        @Override
        public void run() {
            while(true)
            {
                try {
                    // Fires once a second and posts a tick only while isPauseGuideCar is false.
                    // The loop ends only when the thread is interrupted, so pausing is done by the
                    // flag rather than by stopping the thread.
                    Thread.sleep(1000);
                    // A new Message is built each second but only sent while isPauseGuideCar is
                    // false.
                    Message msg = new  Message();
                    msg.what = 1;
                    if(!isPauseGuideCar)handler.sendMessage(msg);
                } catch (InterruptedException e) {
                    // Interruption during sleep, from onDestroy, ends run and so ends the thread.
                    return;
                } catch (Exception e) {
                    // Any other exception is printed and the loop goes on.
                    e.printStackTrace();
                }
            }           
        }
     }

    @Override
    protected void onPause() {
        // Playback is paused when the activity leaves the foreground; it resumes only on a later
        // voice click.
        super.onPause();
        if (recordManager != null) {
            recordManager.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the clip, ends the ticker and drops queued ticks, so no message reaches a ring
        // after the activity is gone.
        super.onDestroy();
        if (recordManager != null) {
            recordManager.stopPlay();
        }
        if (thread != null) {
            thread.interrupt();
        }
        // A null token removes every pending message and callback of this handler.
        handler.removeCallbacksAndMessages(null);
    }

    private GuideListRecordManager getRecordManager() {
        // Any earlier manager is stopped and dropped, so only one clip plays at a time.
        if (mRecordManager != null) {
            mRecordManager.stopPlay();
            mRecordManager = null;
        }
        // After the reset above this condition always holds, so every call returns a new manager.
        if (mRecordManager == null) {
            mRecordManager = new GuideListRecordManager(this);
        }
        return mRecordManager;
    }

    @Override
    public void setListener() {
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        // The filter button goes through NoDoubleClickListener, so taps less than 500 ms apart
        // toggle the panel only once.
        findViewById(R.id.ygf_toolbar_filter).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // isBack is flipped before the toggle: false while the panel is open, true once it
                // is closed.
                if (isBack) {
                    isBack = false;
                } else {
                    isBack = true;
                }
                toggleFilterPanel();
            }
        });
        findViewById(R.id.ygf_toolbar_back).setOnClickListener(this);
        tv_filter_clear.setOnClickListener(this);
        tv_filter_commit.setOnClickListener(this);
        view.setOnClickListener(this);
        // 网络数据请求前显示加载，
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    /**
     * True when the panel is closed and back leaves the screen; false while it is open and back
     * only closes the panel.
     */
    private boolean isBack = true;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ygf_toolbar_back:
                // With the panel open, back closes it and leaves the activity running.
                if (!isBack) {
                    toggleFilterPanel();
                    isBack = true;
                } else {
                    finish();
                }
                break;
            // Matches the debounced handler registered in setListener.
            case R.id.ygf_toolbar_filter:
                if (isBack) {
                    isBack = false;
                } else {
                    isBack = true;
                }
                toggleFilterPanel();
                break;
            case R.id.tv_filter_clear:
                // Resets the choices only; the list is not reloaded until commit.
                clearFilter();
                break;
            case R.id.tv_filter_commit:
                // Closes the open panel before the list reloads.
                toggleFilterPanel();
                // 那上一次选中的条件去刷新列表
                if (gridViewList != null) {
                    // Snapshots the checked label of every grid; later page requests reuse this
                    // list until the next commit.
                    lastLabelArrayBeanList = getGuideSelectFilter(gridViewList);
                }
                // Starts a reload from page 1 with the new filters.
                swipeToLoadLayout.setRefreshing(true);
                break;
            case R.id.view_transparent:
                // Toggles the panel and restores the closed header, so a tap outside the panel
                // dismisses it.
                toggleFilterPanel();
                isEditTextAndTextViewVisible();
                isBack = true;
                break;
            default:
                break;
        }
    }

    /**
     * 获取导游筛选项
     *
     * @param type 获取车导、导游列表
     */
    private void getGuideFilter(final int type) {

        // The tag is final because the callback logs its info on failure.
        final RequestTag requestTag = new RequestTag();

        requestTag.setCls(DataListGsonResult.class);
        requestTag.setInfo("getGuideFilter");
        // The cls names the raw result class and DataType gives the full generic type, so the
        // parser can fill a list of GuideFilterGroup.
        requestTag.setDataType(new TypeToken<DataListGsonResult<GuideFilterGroup>>(){}.getType());

        // Uses its own listener rather than the activity, so filter results never pass through the
        // list onResponse.
        ApiRequests.getGuideFilter(requestTag, type, new BaseListener() {
            @Override
            public void onResponse(Object o, RequestTag tag) {
                super.onResponse(o, tag);

                // A null body or a code other than 200 is only logged; gridViewList then stays
                // null and no filters are shown.
                if (o == null) {
                    LogUtil.d(GuideListActivity.this.TAG, String.format("%s 数据异常", requestTag.getInfo()));
                    return;
                }

                DataListGsonResult<GuideFilterGroup> listResult =
                        (DataListGsonResult<GuideFilterGroup>) o;

                if (listResult.getCode() == 200) {
                    List<GuideFilterGroup> list = listResult.getData();

                    ViewGroup viewGroup = (ViewGroup) findViewById(R.id.ll_filter_content);

                    LayoutInflater mInflater = LayoutInflater.from(GuideListActivity.this);

                    // Replaced, not added to, so the grids match this response's groups.
                    gridViewList = new ArrayList<>();

                    for (final GuideFilterGroup guideFilterGroup : list) {

                        // 直接获取用于添加
                        ViewGroup childContainerView = (ViewGroup) mInflater
                                                .inflate(R.layout.item_guide_list_filter, viewGroup, false);

                        DisScrollGridView mGridView = (DisScrollGridView) childContainerView.findViewById(R.id.dsg_filter);

                        gridViewList.add(mGridView);

                        ((TextView) childContainerView.findViewById(R.id.tv_filter_label))
                                .setText(guideFilterGroup.getTitle());

                        // Single choice means each grid reports one checked position, which
                        // getGuideSelectFilter reads.
                        mGridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);

                        QuickAdapter<GuideFilterGroup.LabelArrayBean> adapter =
                                new QuickAdapter<GuideFilterGroup.LabelArrayBean>(GuideListActivity.this, R.layout.item_guide_list_filter_grid) {
                                    @Override
                                    protected void convert(BaseAdapterHelper helper, GuideFilterGroup.LabelArrayBean item) {

                                        helper.setText(R.id.ctv_filter, item.getText());
                                        // 这样就把真正的类型放入其中
                                        item.setGroupName(guideFilterGroup.getTypeName());

                                    }
                                };

                        mGridView.setAdapter(adapter);

                        for (GuideFilterGroup.LabelArrayBean labelArrayBean :
                                guideFilterGroup.getLabelArray()) {
                            adapter.add(labelArrayBean);
                        }

                        // The first label of each group is preselected; clearFilter returns every
                        // grid to this default.
                        mGridView.setItemChecked(0, true);
                        // Blocks are added in server order, the same order as gridViewList.
                        viewGroup.addView(childContainerView);
                    }
                } else {
                    LogUtil.d(GuideListActivity.this.TAG, String.format("%s 数据异常", requestTag.getInfo()));
                }
            }
        });
    }

    /**
     * Returns one label per grid, in grid order: with checked positions 0, 2 and 1 in three grids,
     * it returns those three labels.
     */
    private List<GuideFilterGroup.LabelArrayBean> getGuideSelectFilter(
            List<DisScrollGridView> gridViewList) {
        List<GuideFilterGroup.LabelArrayBean> guideSelectFilterResultList = new ArrayList<>();

        for (GridView gridView : gridViewList) {
            int position = gridView.getCheckedItemPosition();
            guideSelectFilterResultList.add(
                    (GuideFilterGroup.LabelArrayBean) gridView.getAdapter().getItem(position));
        }

        return guideSelectFilterResultList;
    }


    @Override
    public void onErrorResponse(VolleyError volleyError, RequestTag requestTag) {
        // Any failure stops both indicators and releases the favorite lock.
        super.onErrorResponse(volleyError, requestTag);
        dismissLoading();
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        isChanging = false;
        // A failed favorite request leaves the paging flags alone; a failed list request clears
        // them so the next response is not taken as a refresh or load-more.
        if (requestTag != changeGuideFavoriteTag) {
            isRefresh = false;
            isLoadMore = false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Rows of every adapter are cast to Guide.
        Guide data = (Guide) mAdapter.getItem(position);

        // Trip length from the "Days" extra, 1 when it is absent; it goes to the detail screen
        // with the type, search and guide.
        int days = getIntent().getIntExtra("Days", 1);

        NavHelper.toGuideDetailActivty(this, type, search, data, days,
                data.getHasCar(), true);

    }

    private void toggleFilterPanel() {
        if (mFilterLayout != null) {
            // An expanded panel collapses and brings back the condition summary; any other state
            // expands it and shows the search box.
            if (mFilterLayout.getPanelState() == SlidingUpPanelLayout.PanelState.NAVI_SDK_EXPANDED) {
                isEditTextAndTextViewVisible();
                mFilterLayout.setPanelState(SlidingUpPanelLayout.PanelState.NAVI_SDK_COLLAPSED);
            } else {
                et_guide_search.setVisibility(View.VISIBLE);
                shai_xuan_tiao_jian.setVisibility(View.GONE);
                mFilterLayout.setPanelState(SlidingUpPanelLayout.PanelState.NAVI_SDK_EXPANDED);
            }

            // The arrow flips on every toggle, so it stays in step only while all open and close
            // actions go through this method.
            setArrowAnim();
        }
    }

    private void clearFilter() {
        if (gridViewList != null) {
            for (GridView gridView : gridViewList) {
                // Every grid goes back to its first label, the default set when the filters were
                // built.
                gridView.setItemChecked(0, true);
            }
        }

        et_guide_search.setText("");
    }

    @Override
    public void onLoadMore() {
        // The search word is trimmed and sent with the next page.
        String searchWord = et_guide_search.getText().toString().trim();
        isLoadMore = true;
        // Asks for the next page without changing page; onResponse advances it once rows come
        // back. With page 2 this requests 3, and page becomes 3 only if the result is not empty.
        getDataList(lastLabelArrayBeanList, page + 1, searchWord);
    }

    @Override
    public void onRefresh() {
        String searchWord = et_guide_search.getText().toString().trim();
        // Page goes back to 1 before the request, so a refresh always starts at the first page.
        page = 1;
        isRefresh = true;
        getDataList(lastLabelArrayBeanList, page, searchWord);
    }

    /**
     * 导游列表请求标记
     */
    private RequestTag requesGuidetTag = null;

    /**
     * 自由行导游列表请求标记
     */
    private RequestTag requesFreeGuidetTag = null;

    private void searchGuideList(List<GuideFilterGroup.LabelArrayBean> list, int p, String searchWord) {
        // A new tag for each request; onResponse accepts the response only if its tag is the
        // latest one stored here.
        requesGuidetTag = new RequestTag();
        requesGuidetTag.setInfo("searchGuideList");
        requesGuidetTag.setCls(DataListGsonResult.class);
        requesGuidetTag.setDataType(new TypeToken<DataListGsonResult<Guide>>(){}.getType());
        String GUIDE_LIST = "https://api.guideapp.example/v1/guide/ListForApp";
        String where = String.format(GUIDE_LIST);
        // The endpoint address is passed as the where argument, together with the search id, page,
        // word and filters.
        ApiRequests.filterGuideList(requesGuidetTag, where, search.getSearchId(), p, searchWord, list, this, this);
    }


    private RequestTag requesGuidetCarTag = null;

    private void searchFreeGuideList(List<GuideFilterGroup.LabelArrayBean> list, int p, String searchWord) {
        // The free-practice request is stored in requesGuidetTag with info "freedomList", so
        // onResponse handles it in the guide-list branch.
        requesGuidetTag = new RequestTag();
        requesGuidetTag.setInfo("freedomList");
        requesGuidetTag.setCls(DataListGsonResult.class);
        requesGuidetTag.setDataType(new TypeToken<DataListGsonResult<Guide>>(){}.getType());
        String GUIDE_LIST = "https://api.guideapp.example/v1/FreedomGuide/FreedomList";
        String where = String.format(GUIDE_LIST);
        ApiRequests.filterGuideList(requesGuidetTag, where, search.getSearchId(), p, searchWord, list, this, this);
    }

    private void searchGuideCarList(List<GuideFilterGroup.LabelArrayBean> list, int p, String searchWord) {
        // Car guide results are typed as CarGuide lists and matched by this tag in onResponse.
        requesGuidetCarTag = new RequestTag();
        requesGuidetCarTag.setInfo("searchGuideCarList");
        requesGuidetCarTag.setCls(DataListGsonResult.class);
        requesGuidetCarTag.setDataType(new TypeToken<DataListGsonResult<CarGuide>>(){}.getType());
        ApiRequests.filterGuideCarList(requesGuidetCarTag, search.getSearchId(), p,searchWord, list, this, this);
    }


    /**
     * 获取导游/车导的列表
     *
     * @param list 服务器需要的筛选群
     * @param p 页数
     * @param searchWord 筛选的关键词
     */
    private void getDataList(List<GuideFilterGroup.LabelArrayBean> list, int p, String searchWord) {
        // Dispatches on the list type; any other value sends no request.
        switch (type) {
            case 0:
                searchGuideList(list, p,searchWord);
                break;
            case 1:
                searchGuideCarList(list, p,searchWord);
                break;
            case 2:
                searchFreeGuideList(list, p,searchWord);
            break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(GsonResult o, RequestTag requestTag) {
        super.onResponse(o, requestTag);

        // Every response stops both indicators, whichever request it answers.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);

        dismissLoading();

        // A null body or a code other than 200 is logged and ignored; only the favorite lock is
        // released here, and the paging flags are kept.
        if (o == null || o.getCode() != 200) {
            if (requestTag == changeGuideFavoriteTag) {
                isChanging = false;
            }
            LogUtil.d(TAG, String.format("%s 数据异常", requestTag.getInfo()));
            return;
        }

        // On success the guide's flag and the button flip together. For example, a guide with
        // isFavorites 1 becomes 0 and its button is deselected.
        if (requestTag == changeGuideFavoriteTag) {
            isChanging = false;
            // The row's guide keeps the new state, and the rows are bound again from it, so a
            // recycled button shows its own guide's state.
            if (favoriteGuide.getIsFavorites() == 1) {
                favoriteGuide.setIsFavorites(0);
                toolbar_guide_favorite.setSelected(false);
                ToastUtil.show("已取消收藏");
            } else {
                favoriteGuide.setIsFavorites(1);
                toolbar_guide_favorite.setSelected(true);
                ToastUtil.show("已将导游添加到您的收藏夹，以后在您预订时，将优先向您推荐该导游！");
            }
            // Rebinds the rows from their guides' flags, so the state shown follows the data.
            mAdapter.notifyDataSetChanged();
            return;
        }

        List list = null;

        // Guide responses show the server's condition summary in the closed header.
        if (requestTag == requesGuidetTag || requestTag == requesFreeGuidetTag) {
            DataListGsonResult<Guide> dataListGsonResult = (DataListGsonResult<Guide>) o;
            list = dataListGsonResult.getData();
            // 这里替换筛选条件
            String where = dataListGsonResult.WhereStr;
            shai_xuan_tiao_jian.setText(where);
        }

        // Car guide responses update the same condition summary.
        if (requestTag == requesGuidetCarTag){
            DataListGsonResult<CarGuide> dataListGsonResult = (DataListGsonResult<CarGuide>) o;
            list = dataListGsonResult.getData();
            String where = dataListGsonResult.WhereStr;
            shai_xuan_tiao_jian.setText(where);
        }

        // A response with no data list leaves the rows and the paging flags as they were.
        if (list == null) return;

        // A refresh empties the adapter and sets it on the list again before the new rows are
        // added.
        if (isRefresh) {
            mAdapter.clear();
            mListView.setAdapter(mAdapter);
            isRefresh = false;
        } else if (isLoadMore && list.size() > 0) {
            page += 1;
            isLoadMore = false;
        }
        // Rows are added in server order after any clear above.
        mAdapter.addAll(list);

        // The empty message appears only when page 1 ends up with no rows.
        if (page == 1 && mAdapter.getCount() == 0) {
            showMessageDialog("未查找到相关导游");
        }
    }


    /**
     * Wraps a click listener so that clicks closer together than MIN_CLICK_DELAY_TIME are dropped.
     */
    public abstract class NoDoubleClickListener implements View.OnClickListener {

        public static final int MIN_CLICK_DELAY_TIME = 500;
        /**
         * Starts at 0, so the first click always passes.
         */
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // The gap must be strictly greater than 500 ms. With clicks at 1000 and 1400 the
            // second is dropped; a click at 1600 passes, because 600 is counted from the last
            // accepted click.
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onNoDoubleClick(v);
            }
        }

        public abstract void onNoDoubleClick(View v);
    }

    /** 语音监听 */
    private GuideListRecordManager.PlayListener mPlayListenerner = new GuideListRecordManager.PlayListener() {
        @Override
        public void onStart() {
            // Playback starting unpauses the ticker, so the ring moves only while the clip is
            // heard.
            isPauseGuideCar =false;
        }

        @Override
        public void onPlaying() {
        }

        @Override
        public void onPause() {
            // Playback pausing stops the ticks, and currentTime keeps its value so the ring
            // resumes where it was.
            isPauseGuideCar = true;
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onError() {

        }

        @Override
        public void onFinish() {
            // At the end of a clip the elapsed time restarts at 0 and the ticker pauses, so a
            // replay starts the ring from the beginning.
            currentTime = 0;
            isPauseGuideCar =true;
        }
    };

}
