/*
 * Lets the user complain about an order: it loads complaint reasons for the order type, shows them
 * as toggleable tiles in a two-column grid, and submits the selected reason ids with free text.
 * Both requests pass the activity as success and error listener, and onResponse tells them apart
 * by comparing the tag object with the stored tag fields. listData is shared by the adapter and
 * the click handlers. A tile tap flips a model's selected flag and redraws the grid. A successful
 * submit shows the server message and closes the screen. A dialog offers a call to customer
 * service and asks for CALL_PHONE first when needed.
 */
package com.ralnoza.client.ui.complaint;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ralnoza.client.R;
import com.ralnoza.client.model.ComplaintsReasonBean;
import com.ralnoza.client.model.ComplaintsReasonModel;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.GsonResult;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseVolleyActivity;
import com.ralnoza.client.util.LogUtil;
import com.ralnoza.client.util.ToastUtil;
import com.ralnoza.client.view.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class ComplaintActivity extends BaseVolleyActivity implements View.OnClickListener {

    /**
     * Request code sent with the CALL_PHONE permission request.
     */
    private static final int REQUEST_CALL_PHONE = 1;

    private int orderId;
    /**
     * The initial 1 is replaced in initData, where a missing extra gives 0.
     */
    private int orderType = 1;

    private RecyclerView recyclerView;
    private EditText editText;
    private ComplaintAdapter complaintAdapter;
    /**
     * Filled only by the reasons response; the adapter reads it for count and binding, and the
     * handlers flip its flags.
     */
    private List<ComplaintsReasonModel> listData = new ArrayList<>();
    /**
     * Both tags are kept as fields so onResponse can match a reply to its request by reference.
     */
    private RequestTag complaintsReasonRequestTag;
    private RequestTag orderComplaintsRequestTag;

    @Override
    public int setLayout() {
        return R.layout.activity_complaint;
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.complaint_recyclerView);
        findViewById(R.id.item_complaint_customer_service).setOnClickListener(this);
        editText = (EditText) findViewById(R.id.item_complaint_edit);
        findViewById(R.id.item_complaint_btn).setOnClickListener(this);
    }

    @Override
    public void initData() {
        setupToolbar(true, R.string.complaint);
        orderId = getIntent().getIntExtra("OrderId", 0);
        orderType = getIntent().getIntExtra("OrderType", 0);
        complaintAdapter = new ComplaintAdapter();

        // Two columns laid out vertically.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(complaintAdapter);

        complaintAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Toggles the flag in place and redraws every tile, since the adapter reads
                // selected on each bind.
                listData.get(position).selected = !listData.get(position).selected;
                complaintAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void setListener() {
        // Loading the reasons starts from this hook; the request uses the orderType field set in
        // initData.
        complaintsReason();
    }

    private void complaintsReason() {
        complaintsReasonRequestTag = new RequestTag();
        complaintsReasonRequestTag.setInfo("complaintsReasonModel");
        complaintsReasonRequestTag.setCls(ComplaintsReasonBean.class);
        ApiRequests.complaintsReason(complaintsReasonRequestTag, orderType, this, this);
    }


    /**
     * 多个网络请求时在这里区分，进入下面的逻辑，进行界面显示
     */
    @Override
    public void onResponse(GsonResult response, RequestTag requestTag) {
        super.onResponse(response, requestTag);
        // A null or non-200 reply for either request is only logged with the tag's info text.
        if (response == null || response.getCode() != 200) {
            LogUtil.d(TAG, String.format("%s 数据异常", requestTag.getInfo()));
            return;
        }

        // Compared with ==, so only the exact tag object stored in the field matches; each submit
        // makes a new one.
        if (requestTag == complaintsReasonRequestTag) {
            // The cast relies on the tag's class being set to ComplaintsReasonBean in
            // complaintsReason.
            ComplaintsReasonBean bean = (ComplaintsReasonBean) response;
            listData.addAll(bean.Data);
            complaintAdapter.notifyDataSetChanged();
        }

        if (requestTag == orderComplaintsRequestTag) {
            // Already true here, since non-200 replies returned above.
            if (response.getCode() == 200) {
                ToastUtil.show(response.getMessage());
                finish();
            }
        }

    }

    /**
     * 请求出错时在这里处理
     */
    @Override
    public void onErrorResponse(VolleyError volleyError, RequestTag requestTag) {
        // Errors get only the base class handling.
        super.onErrorResponse(volleyError, requestTag);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_complaint_customer_service://拨打客服
                showCallDialog();
                break;
            case R.id.item_complaint_btn://提交
                submit();
                break;
        }
    }


    private void showCallDialog() {
        final String telPhone = "400-555-0100";
        new AlertDialog(this).builder().setMsg(telPhone)
                .setPositiveButton("呼叫", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_CALL places the call without showing the dialer.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telPhone));
                        // Without CALL_PHONE permission the tap asks for it, and the call is made
                        // on a later tap once it is granted.
                        if (ActivityCompat.checkSelfPermission(ComplaintActivity.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(ComplaintActivity.this,
                                    new String[]{android.Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
                            return;
                        }
                        startActivity(intent);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            // The cancel button has no action of its own.
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    private void submit() {
        String selectId = getSelectId();
        // Blocks only when the text is empty and no reason is selected; either one alone lets the
        // submit go ahead, and the text is not trimmed, so spaces count.
        if (TextUtils.isEmpty(editText.getText()) && (TextUtils.isEmpty(selectId) || selectId.length() == 0)) {
            ToastUtil.show("请选择或添写投诉原因！");
            return;
        }
        // content is the comma-separated id list, possibly null, and remark is the raw text.
        orderComplaints(selectId, editText.getText().toString());
    }

    /**
     * Builds the ids of selected reasons joined by commas, e.g. ids 3 and 7 give "3,7," and the
     * trailing comma is cut to "3,7"; one id "5," is length 2 and gives "5"; nothing selected
     * leaves length 0 and returns null.
     */
    private String getSelectId() {
        StringBuilder stringBuilder = new StringBuilder();
        for (ComplaintsReasonModel model : listData) {
            if (model.selected) {
                stringBuilder.append(model.ComplaintsId);
                stringBuilder.append(",");
            }
        }
        if (stringBuilder.length() > 1) {
            return stringBuilder.subSequence(0, stringBuilder.length() - 1).toString();
        } else {
            return null;
        }

    }


    /**
     * A fresh tag per submit is stored so onResponse can recognise this reply.
     */
    private void orderComplaints(String content, String remark) {
        orderComplaintsRequestTag = new RequestTag();
        orderComplaintsRequestTag.setInfo("orderComplaints");
        orderComplaintsRequestTag.setCls(GsonResult.class);
        ApiRequests.orderComplaints(orderComplaintsRequestTag, orderId, orderType, content, remark, this, this);
    }


    /* 投诉项 数据类型  */
    public class ComplaintAdapter extends RecyclerView.Adapter {
        /**
         * May stay null; the ViewHolder checks before calling it.
         */
        RecyclerViewOnItemClickListener recyclerViewOnItemClickListener;

        public void setOnItemClickListener(RecyclerViewOnItemClickListener l) {
            this.recyclerViewOnItemClickListener = l;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_complaint, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates this ViewHolder type.
            ViewHolder viewHolder = (ViewHolder) holder;
            ComplaintsReasonModel complaintsReasonModel = listData.get(position);
            viewHolder.txt.setText(complaintsReasonModel.ComplaintsInfo);
            // A selected tile shows the check image, the primary text color and the first
            // background; an unselected one hides the image and uses the other color and
            // background.
            if (complaintsReasonModel.selected) {
                viewHolder.image.setVisibility(View.VISIBLE);
                viewHolder.txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.primary_color));
                viewHolder.layout.setBackgroundResource(R.drawable.bg_complaint_itme1);
            } else {
                viewHolder.image.setVisibility(View.INVISIBLE);
                viewHolder.txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.primary_textcolor2));
                viewHolder.layout.setBackgroundResource(R.drawable.ygu_bg_complaint_itme2);
            }

        }

        @Override
        public int getItemCount() {
            // The count follows listData directly, so appends show after notifyDataSetChanged.
            return listData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public RelativeLayout layout;
            public ImageView image;
            public TextView txt;

            public ViewHolder(View v) {
                super(v);

                this.layout = (RelativeLayout) v.findViewById(R.id.item_complaint_layout);
                // The click is bound to the inner layout, so taps outside it inside the item view
                // do not toggle.
                this.layout.setOnClickListener(this);
                this.image = (ImageView) v.findViewById(R.id.item_complaint_image);
                this.txt = (TextView) v.findViewById(R.id.item_complaint_txt);
            }

            @Override
            public void onClick(View v) {
                if (recyclerViewOnItemClickListener != null) {
                    // getPosition gives the row position at tap time, which the activity's
                    // listener uses to index listData.
                    recyclerViewOnItemClickListener.onItemClick(v, this.getPosition());
                }
            }
        }
    }

    /* 定义一个点击回调接口  */
    public interface RecyclerViewOnItemClickListener {
        /**
         * position is an index into listData.
         */
        void onItemClick(View view, int position);
    }

}
