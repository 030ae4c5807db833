/*
 * Collects a guide-and-car search: a city, car model, language, dates, optional spots and guide
 * gender, each picked in a chooser screen started for a result or in a local gender picker.
 * onActivityResult stores each returned choice in a field and shows it in its label. It also saves
 * the car model, language and spots through SharePreferenceUtil, so that initData can restore them
 * later. Once a language, a car model and at least one day are all set, showPriceView shows an
 * estimate of (language base price + car price) × days. Both the search and the order buttons run
 * check and then send one request; the tag id records which button it was, so onResponse can open
 * either the guide list or the order screen.
 */
package com.ralnoza.client.ui.guidecar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.andexert.calendarlistview.library.CalendarDay;
import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.basicservice.storage.YGSCityDataManage;
import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.reflect.TypeToken;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalLocationCityStore;
import com.ralnoza.client.app.NavHelper;
import com.ralnoza.client.model.CarModel;
import com.ralnoza.client.model.City;
import com.ralnoza.client.model.GuideOrderCheck;
import com.ralnoza.client.model.Languages;
import com.ralnoza.client.model.Search;
import com.ralnoza.client.model.Spots;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.DataGsonResult;
import com.ralnoza.client.network.volley.GsonResult;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseVolleyActivity;
import com.ralnoza.client.ui.car.CarUtils;
import com.ralnoza.client.util.LogUtil;
import com.ralnoza.client.util.SharePreferenceUtil;
import com.ralnoza.client.util.StringUtil;
import com.ralnoza.client.util.TextSpanBuilder;
import com.ralnoza.client.util.ToastUtil;
import com.ralnoza.client.view.ConfirmDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 导游车搜索主界面,处理导游车搜索业务逻辑
 */
public class GuideCarSearchActivity extends BaseVolleyActivity implements OptionsPickerView
        .OnOptionsSelectListener,View.OnClickListener{
    //导游车请求码1
    private static final int REQUEST_SEARCH_TYPE_1 = 1;
    //导游车请求码2
    private static final int REQUEST_SEARCH_TYPE_2 = 2;
    //搜索城市请求码
    private static final int REQUEST_SEARCH_CITY = 1;
    //搜索语种请求码
    private static final int REQUEST_SEARCH_LANGUAGE = 2;
    //搜索日期请求码
    private static final int REQUEST_SEARCH_DATE = 3;
    //搜索景点请求码
    private static final int REQUEST_SEARCH_PLACE = 4;
    //性别请求码
    private static final int REQUEST_SEARCH_GENDER = 5;
    //搜索车型请求码
   private static final int REQUEST_SEARCH_CAR = 6;


    /**
     * Labels that mirror the current selections; they are filled in initData and onActivityResult.
     */
    private TextView tv_search_city;
    private TextView tv_search_date;
    private TextView tv_search_language;
    private TextView tv_search_place;
    private TextView tv_search_gender;
    private TextView tv_guide_price;
    private TextView tv_guide_notice;
    private TextView tv_car_notice;
    private TextView tv_guide_search_car;
    /**
     * Container of the price estimate; showPriceView makes it visible and hidePriceView hides it
     * after a city change.
     */
    private View ll_price;

    /**
     * Gender picker; it is created in initView, so initData and setListener must run after
     * initView.
     */
    private OptionsPickerView op_guide_gender;
    /**
     * Picker rows in index order: all, female, male. onOptionsSelect uses the chosen index to pick
     * the label text.
     */
    private ArrayList<String> genderItems = new ArrayList<>();
    //记录当前所有选择的日期
    private ArrayList<CalendarDay> selectedDayList = new ArrayList<>();
    //记录用户选中的景点列表数据
    private ArrayList<Spots.DataBean> selectedPlaceList = new ArrayList<>();

    //导游车搜索页面用户选择的城市
    private City selectedCity = null ;

    //导游车搜索页面用户选择的语种
    private Languages.DataBean selectedLanguage = null;

    //导游车搜索页面用户选择的车型
    private CarModel selectedCarModel = null;

    //取消查询请求
    private RequestTag cancelGuideCarSearchTag;
    /**
     * Kept so onResponse can recognise the reply to cancelOrder by reference and then resend an
     * order request.
     */
    private RequestTag orderCancelTag;


    /**
     * The base activity inflates this layout; every findViewById in initView depends on its ids.
     */
    @Override
    public int setLayout() {
        return R.layout.activity_car_guide_search;
    }

    /**
     * Only binds views and creates the picker; the data is filled in later by initData.
     */
    @Override
    public void initView() {
        setupToolbar(true,R.string.toolbar_title_car_guide_search);

        op_guide_gender = new OptionsPickerView(this);
        tv_search_city = (TextView) findViewById(R.id.tv_guide_search_citv);
        tv_search_date = (TextView) findViewById(R.id.tv_guide_search_date);
        tv_search_language = (TextView) findViewById(R.id.tv_guide_search_language);
        tv_search_place = (TextView) findViewById(R.id.tv_guide_search_place);
        tv_search_gender = (TextView) findViewById(R.id.tv_guide_search_gender);
        tv_guide_price = (TextView) findViewById(R.id.tv_price);
        tv_guide_search_car = (TextView) findViewById(R.id.tv_guide_search_car);
        tv_guide_notice = (TextView)findViewById(R.id.tv_guide_notice);
        tv_car_notice = (TextView)findViewById(R.id.tv_car_notice);
        ll_price = findViewById(R.id.ll_price);

    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Fills the gender picker and restores earlier choices. The city comes from the global
     * location store, while the car model, language and spots come from preferences. Dates are not
     * restored, so selectedDayList is still empty here.
     */
    @Override
    public void initData() {
        genderItems.add(getString(R.string.option_gender_all));
        genderItems.add(getString(R.string.option_gender_female));
        genderItems.add(getString(R.string.option_gender_male));
        op_guide_gender.setPicker(genderItems);
        op_guide_gender.setCyclic(false);
        op_guide_gender.setCancelable(true);
        op_guide_gender.setTitle("性别");;
        // Index 0 ("all") is the default, and getGenderId turns its text into 0.
        tv_search_gender.setText(genderItems.get(0));

        //设置城市信息
        selectedCity = GlobalLocationCityStore.getInstance().getShowCity();
        selectedCarModel = SharePreferenceUtil.getInstance().getCarModel();
        selectedLanguage = SharePreferenceUtil.getInstance().getLanguage();


        //选择的景点信息
        if (selectedPlaceList!=null && SharePreferenceUtil.getInstance().getCarGuidePlaceList()!=null){
            selectedPlaceList.addAll(SharePreferenceUtil.getInstance().getCarGuidePlaceList());
            String placeStr = "";
            for (Spots.DataBean place : selectedPlaceList){
                placeStr = StringUtil.join(placeStr,place.Name);
                placeStr = StringUtil.join(placeStr," ");
            }
            tv_search_place.setText(placeStr.trim());
        }
        // This restores the price panel only when a span was saved earlier and days are chosen.
        // showPriceView then needs the restored language and car model.
        SpannableString spannableString = SharePreferenceUtil.getInstance().getSpannableString();
        if (spannableString!=null && selectedDayList.size()>0){
            showPriceView();
        }

        // Any value that is still null leaves its label at the layout default.
        if (selectedCity!=null)
        tv_search_city.setText(selectedCity.getName());
        if (selectedCarModel!=null)
        tv_guide_search_car.setText(selectedCarModel.getCarModelName());
        if (selectedLanguage!=null)
        tv_search_language.setText(selectedLanguage.Name);
    }

    /**
     * Every row and button shares this activity as its click listener, and onClick dispatches on
     * the view id.
     */
    @Override
    public void setListener() {
        op_guide_gender.setOnoptionsSelectListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.rl_search_city).setOnClickListener(this);
        findViewById(R.id.rl_search_language).setOnClickListener(this);
        findViewById(R.id.rl_search_date).setOnClickListener(this);
        findViewById(R.id.rl_search_place).setOnClickListener(this);
        findViewById(R.id.rl_search_gender).setOnClickListener(this);
        findViewById(R.id.rl_search_car).setOnClickListener(this);
        findViewById(R.id.tv_order).setOnClickListener(this);
    }

    /**
     * 选择性别
     */
    @Override
    public void onOptionsSelect(int option1, int option2, int options3) {
        // option1 is the row index into genderItems; the other two options are unused because the
        // picker has a single column.
        tv_search_gender.setText(genderItems.get(option1));
    }

    @Override
    public void onClick(View v) {
        // The search button and the order button differ only in the search type passed to
        // toSearch. That type comes back as the tag id in onResponse.
        switch (v.getId()){
            case R.id.rl_search_car:
                toChooseCar();
                break;
            case R.id.rl_search_city:
                toChooseCity();
                break;
            case R.id.rl_search_date:
                toChooseDate();
                break;
            case R.id.rl_search_gender:
                op_guide_gender.show();
                break;
            case R.id.rl_search_language:
                toChooseLanguage();
                break;
            case R.id.rl_search_place:
                toChooseSpot();
                break;
            case R.id.tv_order:
                toSearch(REQUEST_SEARCH_TYPE_2);
                break;
            case R.id.tv_search:
                toSearch(REQUEST_SEARCH_TYPE_1);
                break;
        }
    }

    //查询导游车订单之前选择城市
    private void toChooseCity() {
        // The "4" argument is passed through to the city chooser as given. Its result comes back
        // under REQUEST_SEARCH_CITY.
        NavHelper.toCityChooseActivty(this,REQUEST_SEARCH_CITY,"4");
    }

    //查询导游车订单之前选择车型
    private void toChooseCar() {
        // Car, language and spot choices all depend on the city, so each chooser refuses to open
        // until a city is set. cityModel also needs a non-null city.
        if (selectedCity==null){
            ToastUtil.show("请选择城市");
            return;
        }else{
            NavHelper.toGuideCarTypeChooseActivty(this,REQUEST_SEARCH_CAR,cityModel());
        }

    }

    //查询导游车订单之前选择语言
    private void toChooseLanguage() {
        if (selectedCity==null){
            ToastUtil.show("请选择城市");
            return;
        }else{
            NavHelper.toLanguageChooseActivtyForResult(this, REQUEST_SEARCH_LANGUAGE,0,cityModel());
        }

    }

    //查询导游车订单之前选择景点
    private void toChooseSpot() {
        if (selectedCity==null){
            ToastUtil.show("请选择城市");
            return;
        }else{
            // The current spot list goes to the chooser, so it opens with the earlier picks.
            NavHelper.toSpotChooseActivty(this,REQUEST_SEARCH_PLACE,cityModel(),this.selectedPlaceList);
        }
    }

    //查询导游车订单之前选择日期
    private void toChooseDate() {
        // The current dates go to the chooser, so it can show the earlier selection.
        NavHelper.toDateChooseActivtyForResult(this, REQUEST_SEARCH_DATE,selectedDayList);
    }

    /**
     * 查询导游车订单
     * @param searchType 1:搜索导游列表,2:直接下单
     */
    private void toSearch(final int searchType) {
        // check guarantees that selectedCity, selectedCarModel, selectedLanguage and at least one
        // day are set, which the call below relies on.
        if (check()) {
            showLoading();

            RequestTag requestTag = new RequestTag() ;
            requestTag.setInfo("getGuideSearchId");
            requestTag.setCls(DataGsonResult.class);
            // The search type becomes the tag id; onResponse compares it with
            // REQUEST_SEARCH_TYPE_1 and REQUEST_SEARCH_TYPE_2 to decide which screen to open.
            requestTag.setId(searchType);
            Type type = new TypeToken<DataGsonResult<Search>>(){}.getType();
            requestTag.setDataType(type);
            // The label text, with names separated by spaces, is sent as the remark rather than
            // the spot list itself.
            String remark = tv_search_place.getText().toString();
            String tempGender = tv_search_gender.getText().toString().trim();
            // Gender is read back from the label, not from the picker index.
            int genderId = getGenderId(tempGender);

            ApiRequests.getGuideCarSearchId(requestTag,cityModel(),selectedCarModel.getCarModelId(),selectedLanguage,genderId,remark,searchType,selectedDayList,this,this);
        }
    }

    /**
     * The chosen city as the choosers and the search take it.
     */
    private YGSCityModel cityModel() {
        // Looks up the city record by the selected city's id, so selectedCity must not be null.
        // Every caller first checks it or runs check.
        return YGSCityDataManage.getInstance().queryYGSCityModel(selectedCity.getId());
    }

    /**
     * Maps the gender label to the id the server expects: "女" gives 2, "男" gives 1, and any other
     * text gives 0.
     */
    private int getGenderId(String tempGender) {
        int genderId ;
        if (tempGender.equals("女")){
            genderId = 2 ;
        }
        else if (tempGender.equals("男")){
            genderId = 1 ;
        }else{
            genderId = 0 ;
        }
        return genderId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only confirmed results are handled; a cancelled chooser leaves every field and label
        // unchanged.
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case REQUEST_SEARCH_CITY:
                    if (data!=null){
                        City backCity = CarUtils.cityOf(data);
                            if (backCity!=null){
                               //当前真的发生了选择城市的变化
                                if (selectedCity!=null && selectedCity.getId()!=backCity.getId()){
                                    tv_search_language.setText(""); ;
                                    tv_search_place.setText("");
                                    selectedLanguage = null;
                                    selectedPlaceList.clear();
                                    SharePreferenceUtil.getInstance().setCarGuidePlaceList(selectedPlaceList);
                                    hidePriceView();
                                }
                               //无论怎么样都需要做的事情
                                selectedCity = backCity;
                                tv_search_city.setText(selectedCity.getName());
                                //改变用户选择城市
                                postMainPageChangeCity();
                            }
                    }
                    break;
                case REQUEST_SEARCH_LANGUAGE:
                    if (data!=null){
                        selectedLanguage = (Languages.DataBean)data.getSerializableExtra("language");
                        if (selectedLanguage!=null){
                            tv_search_language.setText(selectedLanguage.Name);
                            SharePreferenceUtil.getInstance().setLanguage(selectedLanguage);
                            // The estimate needs dates and a car model as well as the language,
                            // since calculatePrice reads all three.
                            if (selectedDayList!=null && selectedDayList.size()>0 && selectedCarModel!=null){
                                showPriceView();
                            }
                        }
                    }
                    break;
                case REQUEST_SEARCH_DATE:
                    if (data!=null){
                        List<CalendarDay> backList = (ArrayList<CalendarDay>)data.getSerializableExtra("Date");
                        // An empty or missing list leaves the earlier dates in place.
                        if (backList!=null && backList.size()!=0){
                            selectedDayList.clear();
                            selectedDayList.addAll(backList);
                            // The label shows the first returned day and the count; for three days
                            // it reads "<first date> 共3天".
                            tv_search_date.setText(String.format("%s 共%d天",selectedDayList.get(0).getDateStr(),selectedDayList.size()));

                            if (selectedLanguage!=null && selectedCarModel!=null && selectedDayList.size()>0){
                                showPriceView();
                            }
                        }
                    }
                    break;
                case REQUEST_SEARCH_PLACE:
                    if (data!=null){
                        List<Spots.DataBean> backList = (ArrayList<Spots.DataBean>)data.getSerializableExtra("spots");
                        // An empty or missing list keeps the earlier spots and their saved copy.
                        if (backList!=null && backList.size()!=0){

                            selectedPlaceList.clear();
                            selectedPlaceList.addAll(backList);

                            String placeStr = "";
                            for (Spots.DataBean place : selectedPlaceList){
                                placeStr = StringUtil.join(placeStr,place.Name);
                                placeStr = StringUtil.join(placeStr," ");
                            }
                            tv_search_place.setText(placeStr.trim());
                            // Saved so initData can restore the spots the next time the screen
                            // opens.
                            SharePreferenceUtil.getInstance().setCarGuidePlaceList(selectedPlaceList);
                        }
                    }
                    break;

                case REQUEST_SEARCH_CAR:
                    if (data!=null){
                        selectedCarModel  = (CarModel) data.getSerializableExtra("CarModel");
                        if (selectedCarModel!=null){
                            tv_guide_search_car.setText(selectedCarModel.getCarModelName());
                            // Saved, like the language, for initData to restore; the estimate
                            // appears only once a language and dates are also set.
                            SharePreferenceUtil.getInstance().setCarModel(selectedCarModel);
                            if (selectedLanguage!=null && selectedDayList!=null && selectedDayList.size()>0 && selectedDayList.size()>0){
                                showPriceView();
                            }
                            
                        }
                    }
                    break;
            }
        }

    }

    /**
     * Both prices are counted per day. For example, a base price of 300, a car price of 500 and 3
     * days give (300 + 500) × 3 = 2400. selectedLanguage, selectedCarModel and a non-empty day
     * list are required.
     */
    private int calculatePrice(){
        int totalPriceGuide = selectedLanguage.BasePrice;
        int totalPriceCar = selectedCarModel.getPrice();
        return (totalPriceGuide+totalPriceCar)*selectedDayList.size();
    }

    private void showPriceView(){
      int price  = calculatePrice();
      // The whole text is "预估费用: ￥2400起" for 2400. The "￥2400" substring is handed to the span
      // builder for a size span and a primary-colour span.
      String priceStr = String.format("预估费用: ￥%d起",price);
      String TagetStr = String.format("￥%d",price);
      SpannableString  spannableString =  new TextSpanBuilder().Builder(priceStr)
                .setAbsoluteSizeSpan(TagetStr,30,6)
                .setColorSpan(TagetStr,getResources().getColor(R.color.primary_color),6)
                .build();
        tv_guide_price.setText(spannableString);
        // The span is also saved in preferences; initData reads it back when the screen opens.
        SharePreferenceUtil.getInstance().setSpannableString(spannableString);
        ll_price.setVisibility(View.VISIBLE);
        // The guide line uses a fixed 9 hours a day plus the language's overtime price. The car
        // line formats the model's hours and kilometres as integers and its two rates to one
        // decimal place.
        String tempNoticeGuide = String.format("导游: 含%s小时/天, 超出按￥%d/时",9,selectedLanguage.OvertimePrice);
        String tempNoticeCar = String.format("车辆: 含%d小时%d公里/天, 超出按￥%.1f/分+￥%.1f/公里 ",selectedCarModel.getContainHour(),selectedCarModel.getContainKilometer(),selectedCarModel.getHourPrice(),selectedCarModel.getKilometerPrice());
        tv_guide_notice.setText(tempNoticeGuide);
        tv_car_notice.setText(tempNoticeCar);


    }

    private void hidePriceView(){
        // INVISIBLE rather than GONE, so the panel keeps its space in the layout.
        ll_price.setVisibility(View.INVISIBLE);
    }

    /**
     * 检查城市、车型、语种和日期是否都已选择
     */
    private boolean check(){
        // The checks run in order (city, car model, language, dates), and only the first missing
        // item is reported.
        if (selectedCity == null ){
           ToastUtil.show("请选择城市");
        }

       else if (selectedCarModel == null ){
            ToastUtil.show("请选择车型");
        }
        else   if (selectedLanguage == null ){
            ToastUtil.show("请选择语种");
        }
       else if (selectedDayList==null || selectedDayList.size() == 0){
            ToastUtil.show("请选择日期");
        }
        else{
            return true ;
        }

        return false ;
    }

    @Override
    public void onResponse(GsonResult response, RequestTag tag) {
        // The superclass handles the response first, and the loading state from toSearch is
        // cleared before the branch below runs.
        super.onResponse(response, tag);
        dismissLoading();
        if (response==null){
            LogUtil.d(TAG,String.format("%s 数据异常",tag.getInfo()));
        }else{
            // Code 503 opens a confirm dialog with the server's message. Confirming casts the
            // response to DataGsonResult<Search> and cancels that search by its id.
            if (response.getCode() == 503 ){
                showConfirmDialog(response.getMessage(),"再发一个", "不取消",new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(ConfirmDialog confirmDialog) {
                        DataGsonResult<Search> dataGsonResult = (DataGsonResult<Search>)response;
                        canceGuideCarlSearch(dataGsonResult.getData());
                    }
                });
            }
            // On code 200 the tag decides the next step; several branches are tested independently
            // rather than as an else-chain.
            if (response.getCode()==200){
              if (tag.getId()== REQUEST_SEARCH_TYPE_1) {
                  DataGsonResult<Search> dataGsonResult = (DataGsonResult<Search>) response;
                  // The guide list gets the returned search and the number of selected days.
                  NavHelper.toGuideListActivty(this, 1, dataGsonResult.getData(),selectedDayList.size());
              }
                if (tag.getId()== REQUEST_SEARCH_TYPE_2){
                    // The gender id is read again from the label, which reflects the label at
                    // reply time, not at request time.
                    String tempGender = tv_search_gender.getText().toString().trim();
                    int genderId = getGenderId(tempGender);
                    DataGsonResult<Search> dataGsonResult = (DataGsonResult<Search>) response;
                    NavHelper.toGuideCarOrderNowActivty(this,dataGsonResult.getData(),genderId);
                }
                // Cancel requests are matched by tag reference, not by id. After a successful
                // cancel, an order request (type 2) is sent again.
                if (tag == cancelGuideCarSearchTag){
                    toSearch(REQUEST_SEARCH_TYPE_2);
                }
                if(tag == orderCancelTag){
                    toSearch(REQUEST_SEARCH_TYPE_2);
                }
            }

        }
    }

    /**
     * Keeps the new tag in a field so onResponse can recognise its reply and resend the order
     * request.
     */
    private void canceGuideCarlSearch(Search search) {
        cancelGuideCarSearchTag =new RequestTag();
        cancelGuideCarSearchTag.setInfo("cancelGuideCarSearch");
        cancelGuideCarSearchTag.setCls(DataGsonResult.class);
        Type type = new TypeToken<DataGsonResult<GsonResult>>(){}.getType();
        cancelGuideCarSearchTag.setDataType(type);
        ApiRequests.cancelGuideCarSearch(cancelGuideCarSearchTag,search.getSearchId(),this,this);
    }
    /**
     * Builds orderCancelTag the same way for the order-cancel request; a successful reply also
     * leads to a new type-2 search.
     */
    private void cancelOrder(String orderId) {
        orderCancelTag = new RequestTag();
        orderCancelTag.setInfo("cancelOrder");
        orderCancelTag.setCls(DataGsonResult.class);
        Type type = new TypeToken<DataGsonResult<GuideOrderCheck>>() {
        }.getType();
        orderCancelTag.setDataType(type);
        ApiRequests.cancelGuideCarOrder(orderCancelTag, orderId, this, this);
    }

    /**
     * Saves the city in the global store before posting the event, so listeners that read the
     * store on the event see the new city.
     */
    private void postMainPageChangeCity() {
        GlobalLocationCityStore.getInstance().setShowCity(selectedCity);
        EventBus.getDefault().post(new GlobalLocationCityStore.CityChangeEvent());
    }
}
