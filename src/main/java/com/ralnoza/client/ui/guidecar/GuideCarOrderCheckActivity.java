package com.ralnoza.client.ui.guidecar;

import com.google.gson.reflect.TypeToken;
import com.ralnoza.client.app.NavHelper;
import com.ralnoza.client.model.Guide;
import com.ralnoza.client.model.GuideCar;
import com.ralnoza.client.model.GuideCarOrderCheck;
import com.ralnoza.client.model.GuideOrder;
import com.ralnoza.client.model.GuideOrderCheck;
import com.ralnoza.client.model.GuideOrderCheckBySearchId;
import com.ralnoza.client.model.Search;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.DataGsonResult;
import com.ralnoza.client.network.volley.GsonResult;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.guide.GuideOrderCheckActivity;

/**
 * 司导+车订单确认: the guide order's check screen on the guide-car service. It opens with an
 * "OrderId", or with Search and Guide, and takes "HasCar" (1: the guide's own car), which goes with
 * every call and on to payment (order type 3).
 */
public class GuideCarOrderCheckActivity extends GuideOrderCheckActivity {

    private int hasCar;
    /**
     * The car of the check info; its service time goes with the commit.
     */
    private GuideCar guideCar;

    @Override
    public void initData() {
        hasCar = getIntent().getIntExtra("HasCar", 0);
        super.initData();
    }

    @Override
    public void onResponse(GsonResult response, RequestTag tag) {
        if (response instanceof GuideOrderCheckBySearchId) {
            guideCar = ((GuideOrderCheckBySearchId) response).getCarGuideModelOfCar();
        }
        super.onResponse(response, tag);
    }

    @Override
    protected void requestCheckInfo(RequestTag tag, String orderId) {
        tag.setDataType(new TypeToken<DataGsonResult<GuideCarOrderCheck>>() {
        }.getType());
        ApiRequests.getGuideOrderCarCheck(tag, orderId, hasCar, this, this);
    }

    @Override
    protected GuideOrderCheck checkInfo(GsonResult response) {
        GuideCarOrderCheck check = ((DataGsonResult<GuideCarOrderCheck>) response).getData();
        guideCar = check.getGuideCar();
        GuideOrderCheck info = new GuideOrderCheck();
        info.setGuide(check.getGuide());
        info.setGuideOrder(check.getGuideOrder());
        return info;
    }

    @Override
    protected void requestCheckInfo(RequestTag tag, Search search, Guide guide) {
        ApiRequests.getGuideCarOrderCheckBySearchIdAndGuideId(tag, search.getSearchId(), guide.getGuideId(), hasCar, this, this);
    }

    @Override
    protected void requestCreate(RequestTag tag, Search search, Guide guide, int isFreedom) {
        ApiRequests.createGuideCarOrder(tag, search.getSearchId(), guide.getGuideId(), hasCar, this, this);
    }

    @Override
    protected void requestCommit(RequestTag tag, String orderId, String couponCode, String address, double lat, double lng,
                                 String contactName, String contactMobile, int canChange) {
        String useTime = guideCar == null ? "" : guideCar.getUseTime();
        ApiRequests.commitGuideCarOrder(tag, orderId, couponCode, address, lat, lng, contactName, contactMobile, canChange,
                useTime, hasCar, this, this);
    }

    @Override
    protected void requestCancel(RequestTag tag, String orderId) {
        ApiRequests.cancelGuideCarOrder(tag, orderId, hasCar, this, this);
    }

    @Override
    protected void toPay(int orderId) {
        NavHelper.toPaytActivityForResult(this, orderId, 3, false, hasCar);
    }

    @Override
    protected int couponOrderType() {
        return 3;
    }

    @Override
    protected void toGuideDetailPage(Guide g, GuideOrder guideOrder) {
        if (g == null) {
            return;
        }
        NavHelper.toGuideDetailActivty(this, 1, new Search(guideOrder.getSearchId()), g, 0, hasCar, false);
    }
}
