/*
 * Singleton that sets up a customer-service chat SDK and opens its chat screen. init stores the
 * Application, initialises MoorUtils and loads emoji data on a background thread.
 * startOnlineService checks the network and can show a loading dialog. If IMChatManager.isKFSDK is
 * already true it goes straight to the schedule-config query; otherwise it first runs SDK init on
 * a new thread, and the init success callback sets the flag and continues the same way. The config
 * callback then opens ChatActivity for either a schedule entrance or a peer id. init must run
 * before startKFService, because startKFService passes the stored application to the SDK.
 */
package com.android.jryghq.imkfsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.jryghq.imkfsdk.view.CustomDialog;
import com.m7.imkfsdk.R;
import com.m7.imkfsdk.chat.ChatActivity;
import com.m7.imkfsdk.chat.Scheduledialog;
import com.m7.imkfsdk.utils.FaceConversionUtil;
import com.m7.imkfsdk.utils.ToastUtils;
import com.moor.imkf.GetGlobleConfigListen;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.InitListener;
import com.moor.imkf.model.entity.ScheduleConfig;
import com.moor.imkf.utils.LogUtils;
import com.moor.imkf.utils.MoorUtils;

import java.io.Serializable;

public class YGIOnlineServiceManagement {

    public static final int SERVICE_DEFUALT_TYPE = 0;//客服普通类型
    public static final int SERVICE_PACKAGE_CAR_TYPE = 1;//包车服务
    /**
     * Created lazily by getInstance under the class lock, so concurrent first calls still get one
     * instance.
     */
    static YGIOnlineServiceManagement instance;

    public static synchronized YGIOnlineServiceManagement getInstance() {
        if (instance == null) {
            instance = new YGIOnlineServiceManagement();
        }
        return instance;
    }

    /**
     * Null until init runs; startKFService hands it to IMChatManager.init, so starting the service
     * before init passes null.
     */
    Application application;

    public void init(Application application) {
        this.application = application;
        MoorUtils.init(application);
        // Emoji parsing runs off the calling thread; the size check skips reloading when an
        // earlier init already filled the list.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (FaceConversionUtil.getInstace().emojis ==null||FaceConversionUtil.getInstace().emojis.size()==0){
                    FaceConversionUtil.getInstace().getFileText(application);
                }
            }
        }).start();

    }

    public Application getApplication() {
        return application;
    }

    public void startOnlineService(Context mContext, String user_id, String user_name, String peedId) {
        startOnlineService(mContext, user_id, user_name, true, peedId);
    }

    /**
     * bo only decides whether a loading dialog is shown; with no network, nothing but a toast
     * happens.
     */
    public void startOnlineService(Context mContext, String user_id, String user_name, boolean bo, String peedId) {
        if (MoorUtils.isNetWorkConnected(mContext)) {
            CustomDialog loadingDialog = null;
            if (bo) {
                loadingDialog = new CustomDialog(mContext);
                loadingDialog.show();
            }
            // isKFSDK is a static flag set by the init callbacks below, so after one successful
            // init later calls skip straight to the config query and drop the dialog at once.
            if (IMChatManager.isKFSDK) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                getIsGoSchedule(mContext, peedId);
            } else {
                startKFService(mContext, loadingDialog, user_id, user_name, peedId);
            }
        } else {
            Toast.makeText(mContext, "当前没有网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The SDK answers through exactly one of the two callbacks: getSchedule when a schedule is
     * configured, getPeers when a skill group is used.
     */
    private void getIsGoSchedule(final Context mContext, final String peedId) {
        IMChatManager.getInstance().getWebchatScheduleConfig(new GetGlobleConfigListen() {
            //            判断是否为日程
            @Override
            public void getSchedule(ScheduleConfig scheduleConfig) {
                LogUtils.aTag("MainActivity", "日程");
                // A config with an empty schedule or process id, or a missing entrance or
                // leave-message node, is treated as misconfigured and only shows a toast.
                if (scheduleConfig.getScheduleId().equals("") || scheduleConfig.getProcessId().equals("")
                        || scheduleConfig.getEntranceNode() == null || scheduleConfig.getLeavemsgNodes() == null) {
                    ToastUtils.showShort(R.string.sorryconfigurationiswrong);
                } else {
                    if (scheduleConfig.getEntranceNode().getEntrances().size() > 0) {
                        // With exactly one entrance, the chat opens directly; that entrance's
                        // processTo becomes the starting node id.
                        if (scheduleConfig.getEntranceNode().getEntrances().size() == 1) {
                            ScheduleConfig.EntranceNodeBean.EntrancesBean entrancesBean = scheduleConfig.getEntranceNode().getEntrances().get(0);
                            Intent intent = new Intent(mContext, ChatActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("type", "schedule");
                            intent.putExtra("scheduleId", scheduleConfig.getScheduleId());
                            intent.putExtra("processId", scheduleConfig.getProcessId());
                            intent.putExtra("currentNodeId", entrancesBean.getProcessTo());
                            intent.putExtra("processType", entrancesBean.getProcessType());
                            intent.putExtra("entranceId", entrancesBean.get_id());
                            mContext.startActivity(intent);
                        } else if (scheduleConfig.getEntranceNode().getEntrances().size() > 1) {
//                        如果接收的数据大于一组的时候，出现弹窗
                            Scheduledialog scheduledialog = new Scheduledialog();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("Schedules", (Serializable) scheduleConfig.getEntranceNode().getEntrances());
                            bundle.putString("scheduleId", scheduleConfig.getScheduleId());
                            bundle.putString("processId", scheduleConfig.getProcessId());
                            scheduledialog.setArguments(bundle);
                            scheduledialog.show(((Activity) mContext).getFragmentManager(), "");
                        }
                    } else {
                        ToastUtils.showShort(R.string.sorryconfigurationiswrong);
                    }

                }
            }

            //            判断是技能组
            @Override
            public void getPeers() {
                LogUtils.aTag("MainActivity", "技能组");
                // The peer id given to startOnlineService is forwarded unchanged as the chat
                // target.
                startChatActivity(peedId, mContext);
            }
        });
    }

    /**
     * The listener is registered before init is called so the outcome callback can reach it; both
     * outcomes dismiss the dialog if one was shown.
     */
    private void startKFService(final Context mContext, final CustomDialog loadingDialog, final String user_id, final String user_name, final String peedId) {

        new Thread() {
            @Override
            public void run() {
                IMChatManager.getInstance().setOnInitListener(new InitListener() {
                    @Override
                    public void oninitSuccess() {
                        if (loadingDialog != null)
                            loadingDialog.dismiss();
                        // Setting the flag here makes later startOnlineService calls skip SDK init
                        // entirely.
                        IMChatManager.isKFSDK = true;
                        getIsGoSchedule(mContext, peedId);
                        Log.d("MobileApplication", "sdk初始化成功");
                    }

                    @Override
                    public void onInitFailed() {
                        if (loadingDialog != null)
                            loadingDialog.dismiss();
                        // Clearing the flag on failure means the next startOnlineService call
                        // retries init.
                        IMChatManager.isKFSDK = false;
                        Toast.makeText(mContext, "客服初始化失败", Toast.LENGTH_SHORT).show();
                        Log.d("MobileApplication", "sdk初始化失败, 请填写正确的accessid");
                    }
                });
                // Arguments are the stored Application, a broadcast action name for new messages,
                // the access id, then user name and user id.
                IMChatManager.getInstance().init(application,
                        "com.ralnoza.client.imkfsdk.client.KEFU_NEW_MSG",
                        "YOUR_ACCESS_ID",
                        user_name,
                        user_id);
            }
        }.start();
    }


    /*
     * 跳转到指定的聊天界面
     */
    private void startChatActivity(String peerId, Context mContext) {
        Intent intent = new Intent(mContext, ChatActivity.class);
        // NEW_TASK lets the chat start from a non-Activity context; CLEAR_TOP brings back an
        // existing ChatActivity instead of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("PeerId", peerId);
        // The "type" extra tells ChatActivity which launch mode this is; the schedule path sends
        // "schedule" instead.
        intent.putExtra("type", "peedId");
        mContext.startActivity(intent);
    }

}
