/*
 * Shows one guide's detail screen and lets the user favorite, share, book or phone about that
 * guide. initData reads the Guide, Search and "Type" extras, sets up the header for the type (0, 1
 * or 2) and sends one detail request. onResponse matches the returning RequestTag by reference. It
 * renders price, info, pictures, news, reviews, favorite state and, for type 1, car data into the
 * shared contentView. guideDetail or guideCarDetail, chosen by type, then backs sharing, the order
 * notice and the photo browser. A 502 response lets the user either go to the returned order or
 * cancel it and order again.
 */
package com.ralnoza.client.ui.guide;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jryghq.framework.quickadapter.BaseAdapterHelper;
import com.android.jryghq.framework.quickadapter.QuickAdapter;
import com.android.jryghq.framework.utils.YGFViewUtil;
import com.android.jryghq.usercenter.share.WeChatPay;
import com.android.jryghq.usercenter.store.YGUUserInfoStore;
import com.android.volley.VolleyError;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.google.gson.reflect.TypeToken;
import com.ralnoza.client.R;
import com.ralnoza.client.app.NavHelper;
import com.ralnoza.client.manager.RecordManager;
import com.ralnoza.client.model.FreedomGuideModel;
import com.ralnoza.client.model.Guide;
import com.ralnoza.client.model.GuideBookingContent;
import com.ralnoza.client.model.GuideBookingItem;
import com.ralnoza.client.model.GuideCar;
import com.ralnoza.client.model.GuideCarDetail;
import com.ralnoza.client.model.GuideCommon;
import com.ralnoza.client.model.GuideDetail;
import com.ralnoza.client.model.GuideNews;
import com.ralnoza.client.model.GuideOrderCheck;
import com.ralnoza.client.model.GuidePic;
import com.ralnoza.client.model.GuideReview;
import com.ralnoza.client.model.Search;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.DataGsonResult;
import com.ralnoza.client.network.volley.GsonResult;
import com.ralnoza.client.network.volley.OrderDataGsonResult;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseVolleyActivity;
import com.ralnoza.client.util.LogUtil;
import com.ralnoza.client.util.TextSpanBuilder;
import com.ralnoza.client.util.ToastUtil;
import com.ralnoza.client.view.AlertDialog;
import com.ralnoza.client.view.ConfirmDialog;
import com.ralnoza.client.view.DisScrollListView;
import com.ralnoza.client.view.HorizontalControl;
import com.ralnoza.client.view.OrderNoticeDialog;
import com.ralnoza.client.view.PullZoomView;
import com.ralnoza.client.view.ShareDialog;
import com.ralnoza.client.zeus.YGAApplication;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * 司导详情界面
 */
public class GuideDetailActivity extends BaseVolleyActivity implements View.OnClickListener, ShareDialog.OnShareListener {

    /**
     * Screen variant from the "Type" extra, default 0. Type 0 requests guide detail. Type 1
     * requests guide-with-car detail and shows the car block. Type 2 requests freedom detail,
     * shows the certificate block and makes the price label open a call dialog. Any other value
     * sends no request.
     */
    private int type;
    /**
     * From the "HasCar" extra, default 0. It is forwarded to the car detail, car order and car
     * cancel requests and the car order-check screen, and it picks which of the two car layouts
     * renderGuideCarView fills.
     */
    private int hasCar;
    private View toolbar;
    private View toolbar_line;
    private TextView toolbar_title;
    private ImageView toolbar_back;
    /**
     * Every request stores a fresh RequestTag in one of these fields. onResponse and
     * onErrorResponse choose their branch by reference equality with these fields, so a response
     * only reaches the branch whose field still holds its own tag.
     */
    private RequestTag getGuideDetailTag;
    private RequestTag getFreedomDetailTag;

    private RequestTag getGuideCarDetailTag;
    private RequestTag createGuideOrderTag;
    private RequestTag createGuideCarOrderTag;
    private RequestTag changeGuideFavoriteTag;
    private RequestTag guideOrderCancelTag;
    private RequestTag guideCarOrderCancelTag;
    private ImageView iv_guide_photo;
    private ImageView iv_guide_video;
    private GridView gv_picture;
    private TextView tv_create_order;
    private ImageView toolbar_guide_share;
    /**
     * Starts as the "Guide" extra and is replaced by the server's guide when a detail response
     * carries one. Later renders, voice preparation, video playback and order calls all read this
     * field, so they see server data once it has arrived.
     */
    private Guide guide;
    /**
     * Set by the type 0 and type 2 detail responses, while guideCarDetail is set by the type 1
     * response. Readers pick between the two by type, and both stay null until the first
     * successful detail response.
     */
    private GuideDetail guideDetail;
    private GuideCarDetail guideCarDetail;
    private Search search;

    private View zoomView, carView, voiceView, priceView;
    private ViewGroup contentView;
    private RecordManager mRecordManager;
    private TextView tv_voice_duration;
    private ImageView toolbar_guide_favorite;
    private OrderNoticeDialog orderNoticeDialog;
    private RoundedImageView zoom_guide_head;
    private ImageView zoom_user_gender;
    private QuickAdapter pictureAdapter;
    private RelativeLayout rl_logo, zoom_logo;
    private TextView tv_price_label;
    private View tv_price_label_line;
    /**
     * Holds the share Target in a field because Picasso keeps only a weak reference to targets.
     * Without it, the target could be collected before the bitmap arrives, and the share would
     * never be sent.
     */
    private Target shareTarget;

    private static final int SHARE_TO_WEIXIN_FRIEND = 1;
    private static final int SHARE_TO_WEIXIN_ZONE = 2;
    private static final int SHARE_TO_WEIBO = 3;
    private String videoUrl = "";
    /**
     * Set while a favorite toggle is in flight so a second tap is ignored. It is cleared in
     * onResponse whenever a result arrives for that tag, and in onErrorResponse.
     */
    private boolean isChanging = false;
    private LinearLayout ll_price_before;
    /**
     * From the "Days" extra, default 1, and passed on to renderGuidePriceView.
     */
    int days;
    private LinearLayout guideCertificateInformation;
    private TextView guide_card_number, registration_institution,valid_period_to;
    private TextView tour_level;

    PullZoomView pzv;
    /**
     * From the "showPriceBar" extra, default true. When false, the price bar is hidden once the
     * detail arrives.
     */
    boolean showPriceBar;

    ViewGroup ll_main;
    TextView tv_order_notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_guide_detail;
    }

    @Override
    public void initView() {
        setupToolbar(true, 0);

        type = getIntent().getIntExtra("Type", 0);
        hasCar = getIntent().getIntExtra("HasCar", 0);

        toolbar_title = (TextView) findViewById(R.id.ygf_toolbar_title);
        toolbar_back = (ImageView) findViewById(R.id.ygf_toolbar_back);
        toolbar_line= findViewById(R.id.toolbar_line);
        // The title, divider and white toolbar background start fully transparent, so they fade in
        // only through onHeaderScroll as the header is scrolled away.
        toolbar_line.setAlpha(0);
        toolbar_title.setAlpha(0);

        toolbar = findViewById(R.id.ygf_toolbar);
        toolbar.setBackgroundColor(Color.argb(0,255,255,255));
        ll_main = (ViewGroup) findViewById(R.id.ll_main);
        tv_create_order = (TextView) findViewById(R.id.tv_create_order);
        priceView = findViewById(R.id.rl_price);
        toolbar_guide_share = (ImageView) findViewById(R.id.toolbar_guide_share);
        toolbar_guide_favorite = (ImageView) findViewById(R.id.toolbar_guide_favorite);
        tv_order_notice = (TextView) findViewById( R.id.tv_order_notice );

        ll_price_before= (  LinearLayout)findViewById( R.id.ll_price_before );

        // The order notice stays disabled until a type 0 or 1 detail response with at least one
        // picture enables it. For type 2 it is never enabled here.
        tv_order_notice.setEnabled( false );



        Intent intent = getIntent();
        // The caller can tune the pull-zoom header. The defaults are sensitivity 1.5, zoom time
        // 500, parallax off and zoom on.
        float sensitive = intent.getFloatExtra("sensitive", 1.5f);
        int zoomTime = intent.getIntExtra("zoomTime", 500);
        boolean isParallax = intent.getBooleanExtra("isParallax", false);
        boolean isZoomEnable = intent.getBooleanExtra("isZoomEnable", true);

        pzv = (PullZoomView) findViewById(R.id.pzv);
        pzv.setIsParallax(isParallax);
        pzv.setIsZoomEnable(isZoomEnable);
        pzv.setSensitive(sensitive);
        pzv.setZoomTime(zoomTime);
        pzv.setOnScrollListener(new PullZoomView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY, int previousScrollY, int scrollYCount, int scrollYLimit) {
            }

            @Override
            public void onContentScroll(int scrollY, int previousScrollY, int scrollYCount, int scrollYLimit) {
            }

            @Override
            public void onHeaderScroll(int scrollY, int scrollYCount) {

                // Alpha rises from 0 toward 255 as scrollY nears scrollYCount. Example with
                // scrollYCount 400: scrollY 100 gives 300/400*255 = 191.25, truncated to 191, so
                // alpha is 64. scrollY 400 gives 0 and alpha 255, and scrollY 0 gives alpha 0.
                int alpha = 255 - (int) ((double) (scrollYCount - scrollY) / scrollYCount * 255);
                LogUtil.d("onHeaderScroll","alpha=" +alpha);
                toolbar.setBackgroundColor(Color.argb(alpha,255,255,255));
               toolbar_title.setAlpha(alpha / 255f);
                toolbar_title.setTextColor(Color.argb(alpha,0,0,0));
                toolbar_line.setAlpha(alpha / 255f);
                // Once alpha passes 128 (the toolbar is more than half opaque), the favorite,
                // share and back icons switch to the first drawable set, and at or below 128 to
                // the second. Example: scrollY 300 of 400 gives 255 - 63 = 192, so the first set.
                if(alpha> 128){
                    toolbar_guide_favorite.setImageResource( R.drawable.selector_btn_guide_detail_favorite_write);
                    toolbar_guide_share.setImageResource( R.drawable.ic_my_fxc );
                    toolbar_back.setImageResource( R.drawable.ygf_ic_return );
                }else{
                    toolbar_guide_favorite.setImageResource( R.drawable.selector_btn_guide_detail_favorite);
                    toolbar_guide_share.setImageResource( R.drawable.ic_my_fx );
                    toolbar_back.setImageResource( R.drawable.ic_my_jt );
                }


            }

        });
    }

    @Override
    public void initData() {

        // Reads the remaining extras. "Search" supplies the search id that every detail and order
        // request sends, and "Days" defaults to 1 when absent.
        guide = (Guide) getIntent().getSerializableExtra("Guide");
        search = (Search) getIntent().getSerializableExtra("Search");
        showPriceBar = getIntent().getBooleanExtra("showPriceBar", true);
        days = getIntent().getIntExtra("Days", 1);

        // Without a Guide extra, no header content is set up and no request is sent.
        if (guide == null) {
            return;
        }

        // Both views are inflated with pzv for layout params but not attached. contentView is
        // filled now and by each later render call, then appended to ll_main at the end of this
        // method.
        zoomView = LayoutInflater.from(this).inflate(R.layout.header_guide_detail_zoom, pzv, false);
        contentView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.header_guide_detail_content, pzv, false);
        carView = contentView.findViewById(R.id.ll_guide_car_info);

        guideCertificateInformation =(LinearLayout)contentView.findViewById( R.id.guide_certificate_information_layout );
        guide_card_number = (TextView)contentView.findViewById( R.id.guide_card_number );
        tour_level = (TextView)contentView.findViewById( R.id.tour_level );
        valid_period_to = (TextView)contentView.findViewById( R.id.valid_period_to );
        registration_institution = (TextView)contentView.findViewById( R.id.registration_institution );

        tv_voice_duration = (TextView) contentView.findViewById(R.id.tv_voice_duration);
        iv_guide_video = (ImageView) findViewById(R.id.iv_guide_video);
        iv_guide_photo = (ImageView) findViewById(R.id.iv_guide_photo);

        // The photo starts disabled. Taps reach showGuidePhotos only after setEnabled(true), which
        // happens once a type 0 or 1 detail with pictures has set guideDetail or guideCarDetail.
        iv_guide_photo.setEnabled( false );

        voiceView = contentView.findViewById(R.id.rl_guide_voice);


        rl_logo = (RelativeLayout) findViewById(R.id.rl_logo);
        zoom_logo = (RelativeLayout) findViewById(R.id.zoom_logo);


        zoom_guide_head = (RoundedImageView) findViewById(R.id.zoom_guide_head);
        YGFViewUtil.setUserHead(this, zoom_guide_head, guide.getPicUrl());
        zoom_user_gender = (ImageView) findViewById(R.id.zoom_user_gender);
        // Gender id 1 picks the male icon. Any other value, including 0, picks the woman icon.
        int gender = R.drawable.ic_comment_male;
        if (guide.getGenderId() == 1)
            gender = R.drawable.ic_comment_male;
        else
            gender = R.drawable.ic_comment_woman;
        zoom_user_gender.setImageResource(gender);

        tv_price_label = (TextView) findViewById(R.id.tv_price_label);
        tv_price_label_line = findViewById(R.id.tv_price_label_line);

        // Each branch sets the header photo, the visibility of the car, certificate and logo
        // blocks, and the price label before sending its request. Type 2 alone labels the price
        // "咨询" and registers that label for the call dialog in onClick.
        if (type == 0) {
            iv_guide_photo.setImageResource(R.drawable.ygf_img_pic_default);
            carView.setVisibility(View.GONE);
            guideCertificateInformation.setVisibility( View.GONE);
            zoom_logo.setVisibility(View.GONE);
            rl_logo.setVisibility(View.VISIBLE);
            tv_price_label_line.setVisibility(View.GONE);
            tv_price_label.setText("预计费用: ");
            getGuideDetail(search, guide);
        } else if (type == 1) {
            iv_guide_photo.setImageResource(R.drawable.ygf_img_pic_default);
            carView.setVisibility(View.VISIBLE);
            guideCertificateInformation.setVisibility( View.GONE);
            rl_logo.setVisibility(View.VISIBLE);
            zoom_logo.setVisibility(View.GONE);
            tv_price_label_line.setVisibility(View.GONE);
            tv_price_label.setText("预计费用: ");
            getGuideCarDetail(search, guide);
        }else if(type == 2){
            iv_guide_photo.setImageResource(R.drawable.guide_detail_bg);
            carView.setVisibility(View.GONE);
            rl_logo.setVisibility(View.GONE);
            guideCertificateInformation.setVisibility( View.VISIBLE);
            zoom_logo.setVisibility(View.VISIBLE);
            tv_price_label_line.setVisibility(View.VISIBLE);
            tv_price_label.setText("咨询");
            tv_price_label.setOnClickListener(this);
            getFreedomDetail(search, guide);
        }

        // Renders the intent's guide at once so the screen has content while the request runs. The
        // response branch renders again with the server's guide.
        renderGuideInfoView(guide, contentView);


        // contentView is attached here. Later render calls append their sections to it directly,
        // so they show up below the info block.
        ll_main.addView(contentView);
    }

    @Override
    public void setListener() {
        // All these views route to onClick, which dispatches on the view id.
        tv_create_order.setOnClickListener(this);
        toolbar_guide_share.setOnClickListener(this);
        toolbar_guide_favorite.setOnClickListener(this);
        iv_guide_video.setOnClickListener(this);
        zoomView.setOnClickListener(this);
        tv_order_notice.setOnClickListener(this);
    }


    /**
     * 渲染司导新闻
     *
     * @param newsList
     * @param container
     */
    private void renderGuideNewsView(List<GuideNews> newsList, ViewGroup container) {
        // The section is inflated against container for layout params, filled, and appended as the
        // last child of container.
        ViewGroup view = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_guide_detail_news, container, false);
        DisScrollListView dsl_news = (DisScrollListView) view.findViewById(R.id.dsl_news);

        // The footer "more" row opens the full news list for the current guide.
        ViewGroup footer = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.item_guide_detail_more, null);
        View tv_more = footer.findViewById(R.id.tv_detail_more);

        QuickAdapter<GuideNews> adapter = new QuickAdapter<GuideNews>(this, R.layout.item_guide_detail_news) {
            @Override
            protected void convert(BaseAdapterHelper helper, final GuideNews item) {
                helper.setText(R.id.tv_news_content, item.getContent());
                helper.setText(R.id.tv_news_time, item.getCreateTime());
                // Small URLs fill the grid, and big URLs go to the browser. Tapping the small
                // picture at index N opens bigPicUrls at N, so the two lists must be in the same
                // order.
                final ArrayList<String> bigPicUrls = item.getBigPicUrl();
                ArrayList<String> smallPicUrls = item.getSmallPicUrl();
                GridView gv = helper.getView(R.id.dsgv_news_picture);
                // A fresh inner adapter is built every time a news row is converted, so the grid
                // always shows that row's own pictures.
                QuickAdapter<String> qa = new QuickAdapter<String>(GuideDetailActivity.this, R.layout.item_guide_detail_picture) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, final String item) {
                        ImageView iv = helper.getView(R.id.iv_guide_pic);
                        YGFViewUtil.setUserAlbumPic(GuideDetailActivity.this, iv, item);
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This helper is the inner adapter's parameter, so the position is
                                // the picture's index within this news item, not the news row's
                                // index.
                                NavHelper.toImageBrowserActivty(GuideDetailActivity.this, bigPicUrls, helper.getPosition());
                            }
                        });
                    }
                };
                gv.setAdapter(qa);
                qa.addAll(smallPicUrls);
            }
        };

        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavHelper.toGuideNewsListlActivty(GuideDetailActivity.this, guide);
            }
        });
        dsl_news.addFooterView(footer);
        dsl_news.setAdapter(adapter);
        // Every entry of newsList is shown, without the caps used for reviews and pictures.
        adapter.addAll(newsList);

        container.addView(view);
    }

    /**
     * 渲染司导评论
     *
     * @param reviewList
     * @param container
     */
    private void renderGuideReviewView(List<GuideReview> reviewList, ViewGroup container) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_guide_detail_reviews, container, false);
        DisScrollListView dsl_reviews = (DisScrollListView) view.findViewById(R.id.dsl_reviews);

        ViewGroup footer = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.item_guide_detail_more, null);
        View tv_more = footer.findViewById(R.id.tv_detail_more);

        QuickAdapter<GuideReview> adapter = new QuickAdapter<GuideReview>(this, R.layout.item_guide_detail_reviews) {
            @Override
            protected void convert(BaseAdapterHelper helper, GuideReview item) {
                RoundedImageView iv_review_head = helper.getView(R.id.riv_review_head);
                YGFViewUtil.setUserHead(GuideDetailActivity.this, iv_review_head, item.getUserIcon());
                helper.setText(R.id.tv_review_phone, item.getMobile());
                helper.setText(R.id.tv_review_text, item.getContent());
                helper.setText(R.id.tv_review_time, item.getCreateTime());
                // Shows the score with one decimal and the "分" suffix, for example 4.75 becomes
                // "4.8分".
                helper.setText(R.id.tv_guide_score, String.format("%.1f分", item.getScore()));
            }
        };

        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The footer opens the full review list for the current guide.
                NavHelper.toGuideReviewListlActivty(GuideDetailActivity.this, guide);
            }
        });


        // Shows at most three reviews. Five reviews give subList(0, 3), two give subList(0, 2),
        // and an empty list stays empty.
        List<GuideReview> subList = reviewList.subList(0, reviewList.size() <= 3 ? reviewList.size() : 3);


        dsl_reviews.addFooterView(footer);
        dsl_reviews.setAdapter(adapter);
        container.addView(view);


        adapter.addAll(subList);
    }

    /**
     * 渲染司导图像
     *
     * @param guidePicList
     * @param container
     */
    private void renderGuidePicView(final ArrayList<GuidePic> guidePicList, ViewGroup container) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_guide_detail_photo, container, false);
        // gv_picture and pictureAdapter are overwritten on every call, so they refer to the most
        // recently rendered picture section.
        gv_picture = (GridView) view.findViewById(R.id.dsgv_picture);
        pictureAdapter = new QuickAdapter<GuidePic>(this, R.layout.item_guide_detail_picture) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final GuidePic item) {
                ImageView iv_pic = helper.getView(R.id.iv_guide_pic);
                ImageView iv_arraw = helper.getView(R.id.iv_arrow);
                YGFViewUtil.setUserAlbumPic(GuideDetailActivity.this, iv_pic, item.getThumbPicUrl());
                // The sixth cell (position 5) shows an arrow and opens the album with the whole
                // list. Other cells open the image browser at their own index over the full-size
                // URLs of every picture. Example: with 10 pictures, 6 cells show, and tapping the
                // sixth opens the album of all 10.
                if (helper.getPosition() == 5) {
                    iv_arraw.setVisibility(View.VISIBLE);
                    iv_pic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavHelper.toGuideAlbumActivty(GuideDetailActivity.this, guide, guidePicList);
                        }
                    });
                } else {
                    iv_arraw.setVisibility(View.GONE);
                    iv_pic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> list = new ArrayList<>();
                            for (GuidePic pic : guidePicList) {
                                list.add(pic.getPicUrl());
                            }
                            NavHelper.toImageBrowserActivty(GuideDetailActivity.this, list, helper.getPosition());
                        }
                    });
                }
            }
        };
        gv_picture.setAdapter(pictureAdapter);


        // Caps the grid at six cells. For example, 10 pictures become subList(0, 6), and 4
        // pictures become subList(0, 4).
        int size = guidePicList.size() <= 6 ? guidePicList.size() : 6;

        pictureAdapter.addAll(guidePicList.subList(0, size));

        container.addView(view);
    }


    /**
     * 渲染价格
     *
     * @param showPriceBar
     * @param guide
     * @param days
     */
    private void renderGuidePriceView(boolean showPriceBar, Guide guide, int days) {
        // With the bar turned off, nothing else in the price view is touched.
        if (!showPriceBar) {
            priceView.setVisibility(View.GONE);
        } else {
            priceView.setVisibility(View.VISIBLE);

            int price = guide.getPrice();
            TextView tv_price_price = (TextView) priceView.findViewById(R.id.tv_price_price);
            TextView tv_price_before = (TextView) priceView.findViewById(R.id.tv_price_before);

            int denomination = guide.getDenomination();
            int afterPrice = guide.getAfterPrice();
            // A denomination of 0 means a single price: the struck-through "before" row is hidden
            // and price is shown. Otherwise price is shown struck through and afterPrice is shown
            // as current. For example, price 500 and afterPrice 450 show a crossed-out "￥500"
            // beside "￥450".
            if (denomination == 0) {
                ll_price_before.setVisibility( View.GONE );
                tv_price_price.setText(price + "");
                tv_price_price.setText(String.format("￥%d", price));

            } else {
                ll_price_before.setVisibility( View.VISIBLE );
                tv_price_before.setText( String.format("￥%d", price) );
                tv_price_before.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tv_price_price.setText( String.format( "￥%d", afterPrice ) );
            }
        }
    }

    /**
     * 渲染司导信息
     *
     * @param guide
     * @param container
     */
    private void renderGuideInfoView(Guide guide, ViewGroup container) {

        // Within each pair the later call decides. The voice row and video button show only when
        // their URL is non-empty, whatever getHasSound or getHasVideo returns.
        voiceView.setVisibility(guide.getHasSound() == 0 ? View.GONE : View.VISIBLE);
        voiceView.setVisibility(TextUtils.isEmpty(guide.getSoundUrl()) ? View.GONE : View.VISIBLE);

        iv_guide_video.setVisibility(guide.getHasVideo() == 0 ? View.GONE : View.VISIBLE);
        iv_guide_video.setVisibility(TextUtils.isEmpty(guide.getVideoUrl()) ? View.GONE : View.VISIBLE);


        TextView tv_guide_name = (TextView) container.findViewById(R.id.tv_guide_name);
        TextView tv_guide_ability = (TextView) container.findViewById(R.id.tv_guide_ability);
        HorizontalControl guide_detail_hc = (HorizontalControl) container.findViewById(R.id.guide_detail_hc);
        TextView tv_guide_sig = (TextView) container.findViewById(R.id.tv_guide_sig);
        TextView tv_guide_about = (TextView) container.findViewById(R.id.tv_guide_about);
        TextView score = (TextView) container.findViewById(R.id.tv_guide_score);

        // The head and gender views are looked up in the activity, not in container. They are
        // updated only while rl_logo is visible (types 0 and 1), since type 2 shows zoom_logo
        // instead.
        RoundedImageView iv_guide_head = (RoundedImageView) findViewById(R.id.riv_guide_head);
        ImageView iv_guide_voice = (ImageView) container.findViewById(R.id.iv_guide_voice);

        ImageView iv_guide_gender = (ImageView) findViewById(R.id.riv_user_gender);

        if (rl_logo.getVisibility() == View.VISIBLE) {
            YGFViewUtil.setUserHead(GuideDetailActivity.this, iv_guide_head, guide.getPicUrl());
            int gender = guide.getGenderId() == 1 ? R.drawable.ic_comment_male : R.drawable.ic_comment_woman;
            iv_guide_gender.setImageResource(gender);
        }

        // The voice icon's drawable must be an AnimationDrawable for this cast. The field is
        // replaced on each render and is what mPlayListenerner animates, and stop() resets it to
        // idle.
        voiceAnimationDrawable = (AnimationDrawable) iv_guide_voice.getDrawable();
        voiceAnimationDrawable.stop();

        // Joins language, work years and company level with " | ". %s prints any argument type, so
        // a numeric years value appears as is.
        String tv_guide_ability_str = String.format("%s导游 | %s年经验 | %s", guide.getLanguageName(), guide.getWorkYears(), guide.getCompanyLevName());
        String tv_guide_sig_str = String.format("个性签名: %s", guide.getSignature());
        String tv_guide_sig_span = String.format("个性签名: ");
        // Colors the "个性签名: " prefix black through TextSpanBuilder. The prefix string passed to
        // setColorSpan must match the start of the full text.
        SpannableString tv_guide_sig_span_str = new TextSpanBuilder().Builder(tv_guide_sig_str).setColorSpan(tv_guide_sig_span, getResources().getColor(R.color.black), 0).build();
        // A null self-introduction becomes an empty string, so the line then shows only the black
        // "自我介绍: " prefix.
        String tv_guide_ab_str = String.format("自我介绍: %s", guide.getAboat() == null ? "" : guide.getAboat());
        String tv_guide_ab_span = String.format("自我介绍: ");
        SpannableString tv_guide_ab_str_span = new TextSpanBuilder().Builder(tv_guide_ab_str).setColorSpan(tv_guide_ab_span, getResources().getColor(R.color.black), 0).build();

        tv_guide_name.setText(guide.getName());
        tv_guide_ability.setText(tv_guide_ability_str);

        // The label strip shows only for a non-null, non-empty label array and is hidden
        // otherwise.
        if (guide.getGuideLabelArray() != null && guide.getGuideLabelArray().length > 0) {
            guide_detail_hc.setVisibility(View.VISIBLE);
            guide_detail_hc.setData(guide.getGuideLabelArray());
        } else {
            guide_detail_hc.setVisibility(View.GONE);
        }

        tv_guide_sig.setText(tv_guide_sig_span_str);
        tv_guide_about.setText(tv_guide_ab_str_span);
        score.setText(String.format("%.1f分", guide.getScore()));


        // A tap on the voice row cycles playback. A paused clip resumes, a playing clip pauses,
        // and otherwise playVoice starts from the beginning. Each render replaces this listener.
        voiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getRecordManager().isPause()) {
                    getRecordManager().continuePlay();
                } else if (getRecordManager().isPlaying()) {
                    getRecordManager().pause();
                } else {
                    playVoice();
                }
            }
        });

        // The photo's taps go through onClick, but they only arrive after the detail response
        // enables the view.
        iv_guide_photo.setOnClickListener(this);
    }

    /**
     * 渲染公共信息
     *
     * @param guideCommon
     */
    private void renderGuideCommonView(GuideCommon guideCommon) {
        // The favorite button is selected only when the value is exactly 1. Its selected state
        // then drives the next toggle request and the toast shown after it.
        if (guideCommon.getIsFavorites() == 1) {
            toolbar_guide_favorite.setSelected(true);
        } else {
            toolbar_guide_favorite.setSelected(false);

        }
    }

    /**
     * 渲染司导车辆
     *
     * @param gcDetail
     */
    private void renderGuideCarView(GuideCarDetail gcDetail) {
        GuideCar guideCar = gcDetail.getGuideCar();
        Guide guide = gcDetail.getGuide();
        // The method returns without touching carView when there is no car, carTypeId is 0, or
        // there is no guide.
        if (guideCar == null || guideCar.getCarTypeId() == 0 || guide == null) {
            return;
        }
        RelativeLayout r_na_car = (RelativeLayout) carView.findViewById(R.id.rr_che_no_dao_dai_che);
        RelativeLayout r_has_car = (RelativeLayout) carView.findViewById(R.id.rl_car_dao_dai_che);

        // For hasCar 0, the layout is filled with car type, type remark, remarks, seat and trunk
        // limits, and the car picture from GuideCar. For any other value, the other layout shows
        // the guide's own car picture with the remarks and limits.
        if (hasCar == 0) {
            r_na_car.setVisibility(View.VISIBLE);
            r_has_car.setVisibility(View.GONE);


            ImageView iv_guide_car_logo = (ImageView) carView.findViewById(R.id.iv_guide_car_logo);
            TextView tv_guide_car_type = (TextView) carView.findViewById(R.id.tv_guide_car_type);
            TextView tv_guide_car_type_remark = (TextView) carView.findViewById(R.id.tv_guide_car_type_remark);
            TextView tv_guide_car_remark = (TextView) carView.findViewById(R.id.tv_guide_car_remark);
            TextView maxSeats = (TextView) carView.findViewById(R.id.tv_maxSeats);
            TextView maxBags = (TextView) carView.findViewById(R.id.tv_maxBags);

            tv_guide_car_type.setText(guideCar.getCarTypeName());
            tv_guide_car_type_remark.setText(guideCar.getCarTypeRemark());

            // A "|" in the remark marks a line break, so "A|B|C" displays as three lines. A remark
            // without "|" is shown unchanged.
            if (!TextUtils.isEmpty(guideCar.getCarRemark()) && guideCar.getCarRemark().contains("|")) {
                tv_guide_car_remark.setText(guideCar.getCarRemark().replace("|", "\n"));
            } else {
                tv_guide_car_remark.setText(guideCar.getCarRemark());
            }


            // Shows the limits as upper bounds, for example a seat maximum of 4 shows " ≤ 4人".
            maxSeats.setText(String.format(" ≤ %d人", guideCar.getSeatMaxNum()));
            maxBags.setText(String.format("  ≤ %d件", guideCar.getTrunkMaxNum()));

            YGFViewUtil.setUserCarLogo(this, iv_guide_car_logo, guideCar.getCarPicUrl());
        } else {
            r_na_car.setVisibility(View.GONE);
            r_has_car.setVisibility(View.VISIBLE);


            ImageView iv_guide_car_logo = (ImageView) carView.findViewById(R.id.iv_guide_car_logo_dao_dai_che);
            TextView tv_guide_car_remark = (TextView) carView.findViewById(R.id.tv_guide_car_remark_dao_dai_che);
            TextView maxSeats = (TextView) carView.findViewById(R.id.tv_maxSeats_dao_dai_che);
            TextView maxBags = (TextView) carView.findViewById(R.id.tv_maxBags_dao_dai_che);


            YGFViewUtil.setUserCarLogo(this, iv_guide_car_logo, guide.getCarPicUrl());

            if (!TextUtils.isEmpty(guideCar.getCarRemark()) && guideCar.getCarRemark().contains("|")) {
                tv_guide_car_remark.setText(guideCar.getCarRemark().replace("|", "\n"));
            } else {
                tv_guide_car_remark.setText(guideCar.getCarRemark());
            }


            maxSeats.setText(String.format(" ≤ %d人", guideCar.getSeatMaxNum()));
            maxBags.setText(String.format("  ≤ %d件", guideCar.getTrunkMaxNum()));

        }


    }


    /**
     * 获取司导详情
     *
     * @param search
     * @param guide
     */
    private void getGuideDetail(Search search, Guide guide) {

        // Each showLoading here is balanced by the dismissLoading in onResponse or
        // onErrorResponse.
        showLoading();

        getGuideDetailTag = new RequestTag();
        // The class and TypeToken together make the result parse as DataGsonResult<GuideDetail>,
        // which the detail branch of onResponse casts back.
        getGuideDetailTag.setCls(DataGsonResult.class);
        getGuideDetailTag.setInfo("getGuideDetail");
        getGuideDetailTag.setDataType(new TypeToken<DataGsonResult<GuideDetail>>() {
        }.getType());

        // Passing this as both listeners routes the result to onResponse or onErrorResponse
        // together with this tag.
        ApiRequests.getGuideDetail(getGuideDetailTag, search.getSearchId(), guide.getGuideId(), this, this);
    }

    private void getFreedomDetail(Search search, Guide guide) {

        showLoading();

        getFreedomDetailTag = new RequestTag();
        getFreedomDetailTag.setCls(DataGsonResult.class);
        getFreedomDetailTag.setInfo("getFreedomDetail");
        // Freedom detail parses into the same GuideDetail type, so onResponse handles it in the
        // shared detail branch and then adds the certificate fields.
        getFreedomDetailTag.setDataType(new TypeToken<DataGsonResult<GuideDetail>>() {
        }.getType());

        ApiRequests.getFreedomDetail(getFreedomDetailTag, search.getSearchId(), guide.getGuideId(), this, this);
    }
    /**
     * 获取司兼车导详情
     *
     * @param search
     * @param guide
     */
    private void getGuideCarDetail(Search search, Guide guide) {
        showLoading();

        getGuideCarDetailTag = new RequestTag();
        getGuideCarDetailTag.setCls(DataGsonResult.class);
        getGuideCarDetailTag.setInfo("getGuideCarDetailTag");
        getGuideCarDetailTag.setDataType(new TypeToken<DataGsonResult<GuideCarDetail>>() {
        }.getType());

        // Unlike the guide-only request, this one also sends hasCar.
        ApiRequests.getGuideCarDetail(getGuideCarDetailTag, search.getSearchId(), guide.getGuideId(), hasCar, this, this);

    }

    /**
     * 只下单司导服务
     *
     * @param search
     * @param guide
     */
    private void createGuideOrder(Search search, Guide guide, int couponType) {

        showLoading();

        // No data type is set. onResponse only reads getOrderId from the OrderDataGsonResult and
        // opens the order-check screen with it.
        createGuideOrderTag = new RequestTag();
        createGuideOrderTag.setCls(OrderDataGsonResult.class);
        createGuideOrderTag.setInfo("createGuideOrder");
        ApiRequests.createGuideOrder(createGuideOrderTag, search.getSearchId(), guide.getGuideId(), couponType, this, this);
    }

    /**
     * 下单司兼车导服务
     *
     * @param search
     * @param guide
     */
    private void createGuideCarOrder(Search search, Guide guide) {
        showLoading();

        // The car order request also sends hasCar, and its success opens the car order-check
        // screen with the returned order id.
        createGuideCarOrderTag = new RequestTag();
        createGuideCarOrderTag.setCls(OrderDataGsonResult.class);
        createGuideCarOrderTag.setInfo("createGuideCarOrder");
        ApiRequests.createGuideCarOrder(createGuideCarOrderTag, search.getSearchId(), guide.getGuideId(), hasCar, this, this);
    }


    /**
     * 改变司导是否收藏
     */
    private void changeGuideFavorite() {

        // Returns at once while a previous toggle is still in flight.
        if (isChanging) {

            return;
        }
        changeGuideFavoriteTag = new RequestTag();
        changeGuideFavoriteTag.setCls(DataGsonResult.class);
        changeGuideFavoriteTag.setInfo("changeGuideFavorite");
        GuideCommon guideCommon = type == 0||type == 2 ? (guideDetail != null ? guideDetail.getGuideCommon() : null) : (guideCarDetail != null ? guideCarDetail.getGuideCommon() : null);
        showLoading();
        // Asks for the opposite of the current state: a selected button sends 0, an unselected one
        // sends 1. The button only flips when a 200 response for this tag arrives.
        ApiRequests.changeGuideFavorite(changeGuideFavoriteTag, guide.getGuideId(), toolbar_guide_favorite.isSelected() ? 0 : 1, this, this);
        isChanging = true;
    }


    private void cancelGuideOrder(String orderId) {
        showLoading();
        // This cancel is reached only from the 502 dialog for types 0 and 2. Its 200 response
        // places the guide order again.
        guideOrderCancelTag = new RequestTag();
        guideOrderCancelTag.setInfo("cancelGuideOrder");
        guideOrderCancelTag.setCls(DataGsonResult.class);
        guideOrderCancelTag.setDataType(new TypeToken<DataGsonResult<GuideOrderCheck>>() {
        }.getType());

        ApiRequests.cancelGuideOrder(guideOrderCancelTag, orderId, this, this);
    }

    private void cancelGuideCarOrder(String orderId) {
        showLoading();
        // The car variant sends hasCar too. Its 200 response places the car order again.
        guideCarOrderCancelTag = new RequestTag();
        guideCarOrderCancelTag.setInfo("cancelGuideCarOrder");
        guideCarOrderCancelTag.setCls(DataGsonResult.class);
        guideCarOrderCancelTag.setDataType(new TypeToken<DataGsonResult<GuideOrderCheck>>() {
        }.getType());

        ApiRequests.cancelGuideCarOrder(guideCarOrderCancelTag, orderId, hasCar,this, this);
    }


    @Override
    public void onResponse(final GsonResult response, RequestTag tag) {

        super.onResponse(response, tag);

        // The loading indicator is dismissed for every response, whatever the tag or code.
        dismissLoading();

        // The flag is cleared before the null and code checks, so a null or failed favorite
        // response still allows the next tap.
        if (tag == changeGuideFavoriteTag) {
            isChanging = false;
        }

        if (response == null) {
            return;
        }

        // A 502 carries an order id. Confirm opens that order's check screen, and cancel cancels
        // it so the cancel response can order again. Both branches cast to OrderDataGsonResult,
        // which only the create-order tags declare as their class.
        if (response.getCode() == 502) {
            showConfirmDialog(response.getMessage(), "去支付", "重新订", new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm(ConfirmDialog dialog) {

                    OrderDataGsonResult result = (OrderDataGsonResult) response;

                    if (type == 0||type == 2) {
                        NavHelper.toGuideOrderCheckActivty(GuideDetailActivity.this, result.getOrderId());
                    } else {
                        NavHelper.toGuideCarOrderCheckActivty(GuideDetailActivity.this, result.getOrderId(), hasCar);
                    }
                }
            }, new ConfirmDialog.OnCancelListener() {
                @Override
                public void onCancel(ConfirmDialog dialog) {

                    OrderDataGsonResult result = (OrderDataGsonResult) response;

                    if (type == 0||type == 2) {
                        cancelGuideOrder(result.getOrderId());
                    } else {
                        cancelGuideCarOrder(result.getOrderId());
                    }

                }
            });

            return;
        }

        // Any other code below or above 200 ends handling here with no message.
        if (response.getCode() != 200) {
            return;
        }


        // The guide and freedom detail tags share one branch, because both parse into GuideDetail.
        if (tag == getGuideDetailTag || tag == getFreedomDetailTag) {
            guideDetail = ((DataGsonResult<GuideDetail>) response).getData();
            if (guideDetail.getGuide() != null) {
                guide = guideDetail.getGuide();
                int afterPrice = guide.getAfterPrice();
                // Detail-level labels replace the guide's labels only when non-empty, so an empty
                // array keeps whatever the server guide carried.
                if (guideDetail.getGuideLabelArray() != null && guideDetail.getGuideLabelArray().length > 0) {
                    guide.setGuideLabelArray(guideDetail.getGuideLabelArray());
                }
            }

            renderGuidePriceView(showPriceBar, guide, days);

            // Type 2 sets the header from the background URL and leaves the notice and photo
            // disabled. Other types use the first picture and only then enable both views.
            if (type == 2) {
                YGFViewUtil.setUserPic(this, iv_guide_photo, guide.getBackgroundUrl());
            } else {
                if (guideDetail.getGuidePicList() != null && guideDetail.getGuidePicList().size() > 0) {
                    String picUrl = guideDetail.getGuidePicList().get(0).getPicUrl();
                    YGFViewUtil.setUserPic(this, iv_guide_photo, picUrl);

                    tv_order_notice.setEnabled(true);
                    iv_guide_photo.setEnabled(true);
                }
            }

            renderGuideInfoView(guide, contentView);
            // Sections are appended below the info block in this order: pictures (when the list is
            // non-null), news, then reviews.
            if (guideDetail.getGuidePicList() != null) {
                renderGuidePicView(guideDetail.getGuidePicList(), contentView);
            }

            renderGuideNewsView(guideDetail.getGuideNewsList(), contentView);
            renderGuideReviewView(guideDetail.getGuideReviewList(), contentView);

            renderGuideCommonView(guideDetail.getGuideCommon());

            // prepareVoice runs after guide is replaced, so it prepares the server's sound URL.
            prepareVoice();
            // Certificate fields are filled only for the freedom tag and only when a
            // FreedomGuideModel is present. Otherwise the block keeps its layout text.
            if (tag == getFreedomDetailTag) {
                if(guideDetail.getFreedomGuideModel()!=null) {
                    FreedomGuideModel guideModel = guideDetail.getFreedomGuideModel();
                    guide_card_number.setText(guideModel.getTourguideCertId());
                    tour_level.setText(guideModel.getGuideLevel());
                    valid_period_to.setText(guideModel.getValidityEnd());
                    registration_institution.setText(guideModel.getRegistrationAuthority());

                }
            }
        }

        if (tag == getGuideCarDetailTag) {

            // Mirrors the detail branch with GuideCarDetail and finishes with the car block.
            guideCarDetail = ((DataGsonResult<GuideCarDetail>) response).getData();
            if (guideCarDetail.getGuide() != null) {
                guide = guideCarDetail.getGuide();
                if (guideCarDetail.getGuideLabelArray() != null && guideCarDetail.getGuideLabelArray().length > 0) {
                    guide.setGuideLabelArray(guideCarDetail.getGuideLabelArray());
                }
            }
            renderGuidePriceView(showPriceBar, guide, days);

            if (guideCarDetail.getGuidePicList() != null && guideCarDetail.getGuidePicList().size() > 0) {
                String picUrl = guideCarDetail.getGuidePicList().get(0).getPicUrl();
                YGFViewUtil.setUserPic(this, iv_guide_photo, picUrl);

                tv_order_notice.setEnabled(true);
                iv_guide_photo.setEnabled( true );
            }

            renderGuideInfoView(guide, contentView);
            if (guideCarDetail.getGuidePicList() != null) {
                renderGuidePicView(guideCarDetail.getGuidePicList(), contentView);
            }
            renderGuideNewsView(guideCarDetail.getGuideNewsList(), contentView);
            renderGuideReviewView(guideCarDetail.getGuideReviewList(), contentView);
            renderGuideCommonView(guideCarDetail.getGuideCommon());
            renderGuideCarView(guideCarDetail);

            prepareVoice();
        }

        if (tag == createGuideOrderTag) {
            // A 200 order response opens the check screen for the created order.
            NavHelper.toGuideOrderCheckActivty(this, ((OrderDataGsonResult) response).getOrderId());

        }

        if (tag == createGuideCarOrderTag) {
            NavHelper.toGuideCarOrderCheckActivty(this, ((OrderDataGsonResult) response).getOrderId(), hasCar);
        }

        // On success, the button flips and the matching toast is shown. Removal gives a short
        // notice, and adding explains that the guide will be recommended first in later bookings.
        if (tag == changeGuideFavoriteTag) {
            isChanging = false;
            if (toolbar_guide_favorite.isSelected()) {
                toolbar_guide_favorite.setSelected(false);
                ToastUtil.show("已取消收藏");
            } else {
                toolbar_guide_favorite.setSelected(true);
                ToastUtil.show("已将导游添加到您的收藏夹，以后在您预订时，将优先向您推荐该导游！");
            }
        }

        // After a successful cancel, the order is placed again with couponType 1 for type 2, or 0
        // otherwise.
        if (tag == guideOrderCancelTag) {

            if(type == 2){

                createGuideOrder(search, guide,1);
            }else {
                createGuideOrder(search, guide,0);
            }
        }

        if (tag == guideCarOrderCancelTag) {
            createGuideCarOrder(search, guide);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, RequestTag tag) {
        // Errors only dismiss the loading indicator and unlock the favorite toggle, beyond
        // whatever the base class does.
        super.onErrorResponse(error, tag);

        dismissLoading();

        if (tag == changeGuideFavoriteTag) {
            isChanging = false;
        }
    }

    private void prepareVoice() {
        // Nothing is prepared when there is no guide or no sound URL, so the duration text keeps
        // its layout value.
        if (guide == null || TextUtils.isEmpty(guide.getSoundUrl())) {
            return;
        }
        getRecordManager().prepare(guide.getSoundUrl(), new RecordManager.PrepareListener() {
            @Override
            public void onPrepared(int duration) {
                // Converts milliseconds to whole seconds by integer division. For example, 65400
                // becomes 65 and shows "65'".
                duration /= 1000;
                tv_voice_duration.setText(String.format("%d'", duration));
            }
        });
    }


    /**
     * 播放音频
     */
    private void playVoice() {
        // Shows a toast instead of starting playback when no sound URL is available.
        if (guide == null || TextUtils.isEmpty(guide.getSoundUrl())) {

            ToastUtil.show("找不到该音频");
            return;
        }
        // The listener's callbacks start and stop the voice icon's animation.
        getRecordManager().play(mPlayListenerner);

    }

    /**
     * onStart runs the frame animation. onStop and onFinish rewind it to frame 0 before stopping,
     * so the icon rests on its first frame.
     */
    private RecordManager.PlayListener mPlayListenerner = new RecordManager.PlayListener() {
        @Override
        public void onStart() {
            voiceAnimationDrawable.start();
        }

        @Override
        public void onStop() {
            voiceAnimationDrawable.selectDrawable(0);
            voiceAnimationDrawable.stop();

        }

        @Override
        public void onFinish() {
            voiceAnimationDrawable.selectDrawable(0);
            voiceAnimationDrawable.stop();
        }

        @Override
        public void onError() {

        }

        @Override
        public void onPlaying() {

        }
    };

    AnimationDrawable voiceAnimationDrawable;


    /**
     * Created on first use and shared by prepare, play, pause, resume and stop. onPause and
     * onDestroy will create one if none exists yet.
     */
    private RecordManager getRecordManager() {
        if (mRecordManager == null) {
            mRecordManager = new RecordManager(this);
        }
        return mRecordManager;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen pauses playback. A later tap on the voice row then resumes it through
        // isPause and continuePlay.
        getRecordManager().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getRecordManager().stopPlay();
        // Stops playback and asks the application instance to cancel outstanding requests.
        YGAApplication.getAppInstance().cancelAllRequest();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_guide_share:
                showShareDialog(this);
                break;
            case R.id.toolbar_guide_favorite:
                changeGuideFavorite();
                break;
            case R.id.iv_guide_photo:
                showGuidePhotos();
                break;
            case R.id.iv_guide_video:
                playVideo();
                break;
            case R.id.tv_create_order:
                // Ordering requires a login, and check has already opened the login screen when it
                // returns false.
                if (!check()) {
                    return;
                }
                // Types 0 and 2 share the guide order-check route and pass type along. Any other
                // type goes to the car order-check route with hasCar.
                if (type == 0) {
                    NavHelper.toGuideOrderCheckActivty(this, type, search, guide);
                } else if(type == 2){
                    NavHelper.toGuideOrderCheckActivty(this, type, search, guide);
                }else {
                    NavHelper.toGuideCarOrderCheckActivty(this, search, guide, hasCar);
                }
                break;
            case R.id.tv_order_notice:
                showOrderNoticeDialog();
                break;

            case R.id.tv_price_label:
                // Only type 2 registers this label. The dialog shows the number and offers to call
                // it.
                new AlertDialog(this).builder().setMsg("400-555-0199")
                        .setPositiveButton("呼叫", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-555-0199"));
                                // ACTION_CALL requires CALL_PHONE. Without the granted permission
                                // the tap asks for it, and a later tap starts the call.
                                if (ActivityCompat.checkSelfPermission(GuideDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(GuideDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                                    return;
                                }
                                startActivity(intent);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
        }
    }

    private boolean check() {
        // When not logged in, the method opens the login screen and returns false. Otherwise it
        // returns true.
        if (!YGUUserInfoStore.getInstance().isLogin()) {
            NavHelper.toLoginRegisterActivity(this);
            return false;
        }
        return true;
    }

    private void showGuidePhotos() {
        // Picks the picture list by type and maps it to full-size URLs. The photo view is enabled
        // only after the matching detail with pictures has arrived.
        ArrayList<GuidePic> pics = type == 0||type == 2 ? guideDetail.getGuidePicList() : guideCarDetail.getGuidePicList();
        ArrayList<String> imges = new ArrayList<>();
        for (GuidePic pic : pics) {
            imges.add(pic.getPicUrl());
        }
        // The browser opens at the first picture.
        NavHelper.toImageBrowserActivty(this, imges, 0);
    }

    private void playVideo() {


        // The URL is read from the current guide, which the loaded detail replaces. An empty URL
        // shows a toast instead of launching a player.
        String url = guide.getVideoUrl();
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show("没有找到该视频");
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            intent.setDataAndType(uri, "video/*");
            startActivity(intent);
        }
    }

    private OrderNoticeDialog getOrderNoticeDialog() {
        // Created once and reused, so each show refreshes the same dialog with new booking items.
        if (orderNoticeDialog == null) {
            orderNoticeDialog = new OrderNoticeDialog(this, R.style.ygf_Guide_order_notice);
        }
        return orderNoticeDialog;
    }

    private void showOrderNoticeDialog() {
        // itemList stays null when the detail is not loaded or has no booking content, and the
        // dialog is then given null.
        List<GuideBookingItem> itemList = null;
        if (type == 0 || type == 2) {

            if (guideDetail != null) {
                if (guideDetail.getBookingContentList() != null && guideDetail.getBookingContentList().size() > 0) {
                    // Only the first booking content group's items are shown.
                    GuideBookingContent guideBookingContent = guideDetail.getBookingContentList().get(0);
                    itemList = guideBookingContent.getItemList();
                }
            }

        } else {
            if (type == 1 && guideCarDetail != null) {

                if (guideCarDetail.getBookingContentList() != null && guideCarDetail.getBookingContentList().size() > 0) {
                    GuideBookingContent guideBookingContent = guideCarDetail.getBookingContentList().get(0);
                    itemList = guideBookingContent.getItemList();
                }
            }
        }
        getOrderNoticeDialog().setBookingContentList(itemList);
        getOrderNoticeDialog().show();
    }

    @Override
    public void onWeixinFriendShare() {
        shareGuide(SHARE_TO_WEIXIN_FRIEND);
    }

    @Override
    public void onWeixinZoneShare() {
        shareGuide(SHARE_TO_WEIXIN_ZONE);
    }

    private void shareGuide(final int to_weixin_type) {
        // The share dialog is hidden before anything else, even when the share then returns early.
        hideShareDialog();
        GuideCommon guideCommon = null;
        if ((type == 0 || type == 2) && guideDetail != null) {
            guideCommon = guideDetail.getGuideCommon();
        } else {
            if (type == 1 && guideCarDetail != null) {
                guideCommon = guideCarDetail.getGuideCommon();
            }
        }

        // Nothing is shared before a detail response has supplied GuideCommon.
        if (guideCommon == null) {
            return;
        }

        String shareImgUrl = guideCommon.getShareImgUrl();
        // With no share image URL, the share is sent right away without a bitmap.
        if (TextUtils.isEmpty(shareImgUrl)) {
            new WeChatPay(this).sendshare(guideCommon.getShareUrl(), guideCommon.getShareTitle(), guideCommon.getShareContent(), null, to_weixin_type);
        } else {

            final GuideCommon finalGuideCommon = guideCommon;
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    new WeChatPay(GuideDetailActivity.this).sendshare(finalGuideCommon.getShareUrl(), finalGuideCommon.getShareTitle(), finalGuideCommon.getShareContent(), bitmap, to_weixin_type);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    new WeChatPay(GuideDetailActivity.this).sendshare(finalGuideCommon.getShareUrl(), finalGuideCommon.getShareTitle(), finalGuideCommon.getShareContent(), null, to_weixin_type);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };

            // The reference is kept in shareTarget, which keeps the target reachable while Picasso
            // loads.
            shareTarget = target;
            // Loads a 128 by 128 thumbnail. Success shares with the bitmap, and failure still
            // shares, without it.
            Picasso.with(this)
                    .load(shareImgUrl)
                    .resize(128, 128)
                    .into(target);


        }
    }

    /**
     * Reads this package's targetSdkVersion from PackageManager and returns 0 when the package
     * lookup throws NameNotFoundException.
     */
    private int getSDKVersion() {
        int sdkVersion = 0;
        String pkName = this.getPackageName();
        try {
            PackageInfo pinfo = this.getPackageManager().getPackageInfo(pkName, 0);
            sdkVersion = pinfo.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return sdkVersion;
    }
}
