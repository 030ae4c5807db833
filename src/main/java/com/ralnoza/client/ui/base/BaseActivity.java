/*
 * Serves as the common parent of the app's screens. onCreate registers the activity with
 * YGFAppManager, sets the layout from setLayout, then runs the subclass hooks getSaveBundle,
 * initView, initData and setListener in that order. While resumed, the activity is subscribed to
 * EventBus, so push and message events reach the onEvent methods only between onResume and
 * onPause. Even then they are shown only if this activity's class is the top of the front task.
 * onStop records whether the app went to the background, and the next onResume calls onWeakUp if
 * it did. It also builds and tracks the message, confirm, share and loading dialogs, fills the
 * shared toolbar, and hides the keyboard when a touch lands outside the focused EditText.
 */
package com.ralnoza.client.ui.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.jryghq.framework.base.YGFAppManager;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.ui.loadingdialog.YGFLoadingDialogManager;
import com.android.jryghq.framework.ui.toast.YGFToastManager;
import com.ralnoza.client.R;
import com.ralnoza.client.app.NavHelper;
import com.ralnoza.client.event.MessageEvent;
import com.ralnoza.client.event.PushEvent;
import com.ralnoza.client.manager.PromptManager;
import com.ralnoza.client.model.PushModel;
import com.ralnoza.client.util.LogUtil;
import com.ralnoza.client.util.ToastUtil;
import com.ralnoza.client.view.ConfirmDialog;
import com.ralnoza.client.view.LoadingDialog;
import com.ralnoza.client.view.MessageAlertDialog;
import com.ralnoza.client.view.ShareDialog;
import com.ralnoza.socket.YGMPushService;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends FragmentActivity {

  /**
   * Uses the runtime class, so each subclass logs under its own simple name rather than
   * BaseActivity.
   */
  public final String    TAG                   = getClass().getSimpleName();

  protected LayoutInflater  mLayoutInflater;
  /**
   * Set to this in onCreate; isActive treats a null value as not yet created.
   */
  protected Activity     activity;
  /**
   * Holds the application context, not the activity, so it outlives this screen but cannot show
   * dialogs.
   */
  protected Context      context;
  // 加载框
  public YGFLoadingDialogManager mDialog;
  // 阴影提示框
  public MessageAlertDialog messageAlertDialog;
  /**
   * Holds only the most recent dialog built by getConfirmDialog, so onDestroy and onBackPressed
   * can dismiss that one and no earlier one.
   */
  public ConfirmDialog   confirmDialog;
  /**
   * Handed to YGFAppManager so the manager's list of open activities holds this screen without a
   * strong reference.
   */
  public WeakReference<Activity> mWeakReferenceAct;
  //分享图层
  private ShareDialog shareDialog;
  //标题布局控件
  private View backView;
  public TextView  toolbarTitle;

  //是否被唤醒
  private boolean isWeakUp;

  /**
   * Builds a new dialog on every call and overwrites the confirmDialog field with it.
   */
  public ConfirmDialog getConfirmDialog() {
    confirmDialog = new ConfirmDialog(this, R.style.dialog);
    return confirmDialog;
  }

  /**
   * Returns a fresh dialog without storing it; callers assign it to messageAlertDialog so it can
   * be dismissed later.
   */
  public MessageAlertDialog getMessageDialog() {
    return new MessageAlertDialog(this, R.style.dialog);
  }

  /**
   * Created lazily once and then reused, so every show and hide works on the same instance.
   */
  public ShareDialog getShareDialog() {
    if (shareDialog == null) {
      shareDialog = new ShareDialog(this, R.style.ygf_Guide_dialog_share);
    }
    return shareDialog;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mWeakReferenceAct = new WeakReference<>(this);
    YGFAppManager.getAppManager().addActivity(mWeakReferenceAct);
    // Read only for the log line; it is 0 when the intent has no such extra.
    int fragmentId = getIntent().getIntExtra("PAYTYPE", 0);
    LogUtil.d(TAG, "onCreate fragmentId=" + fragmentId);
    mLayoutInflater = LayoutInflater.from(this);
    // Must come before initView so that subclasses can find their views in the inflated layout.
    setContentView(setLayout());
    context = getApplicationContext();
    activity = this;
    // Receives null on a fresh start; it runs before initView so subclasses can restore state
    // before building views.
    getSaveBundle(savedInstanceState);
    // Created before the subclass hooks so that showLoading works from inside initView and
    // initData.
    mDialog = new YGFLoadingDialogManager();
    initView();
    initData();
    setListener();
  }


  /*
  * 收到推送后在前台被唤醒
  * */
  protected void onResume() {
    super.onResume();
    // Paired with the unregister in onPause. EventBus throws if the same subscriber registers
    // twice, so the two calls must stay balanced.
    EventBus.getDefault().register(this);
    // 所有 Activity resume 的时候，调下这个方法
    MobclickAgent.onResume(this);//umeng
    YGMPushService.actionPing(this);
    // isWeakUp is written only in onStop and stays as set until the next onStop, so onWeakUp runs
    // on resumes that follow a stop taken while the app was in the background.
    if(isWeakUp){
      onWeakUp();
    }
  }

  @Override protected void onStop() {
    super.onStop();
    //如果应用退到后台
    if(!YGFBaseApplication.getInstance().isCurrentRunningForeground){
      isWeakUp = true;
    }else{
      isWeakUp = false;
    }
    // Pending toasts are cancelled only when this activity is actually closing, not when it is
    // merely covered.
    if(isFinishing()){
      YGFToastManager.cancel();
    }
    // Closes the loading dialog on every stop so that it is not left showing over a hidden screen.
    if(mDialog != null){
      mDialog.dismiss();
    }
  }

  protected void onPause() {
    super.onPause();
    EventBus.getDefault().unregister(this);
    // 所有 Activity pause 的时候，调下这个方法
    MobclickAgent.onPause(this);
  }

  /**
   * 初始化标题布局
   */
  public void setupToolbar(boolean isVisible, @NonNull int resId) {
    // If the layout has no toolbar, nothing happens and toolbarTitle keeps its previous value.
    View toolbarLayout = findViewById(R.id.ygf_toolbar);
    if (toolbarLayout != null) {
      toolbarTitle = (TextView) toolbarLayout.findViewById(R.id.ygf_toolbar_title);
      // A resId of 0 leaves the title text as it is in the layout.
      if(toolbarTitle != null && resId != 0){
        toolbarTitle.setText(resId);
      }
      backView = toolbarLayout.findViewById(R.id.ygf_toolbar_back);
      if(backView != null){
        if(isVisible){
          backView.setVisibility(View.VISIBLE);
          // A click on the back view calls NavHelper.finish and then onBackPressed, in that order.
          backView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              NavHelper.finish(BaseActivity.this);
              onBackPressed();
            }
          });
        }else{
          backView.setVisibility(View.GONE);
          // Removing the listener as well as hiding the view stops a hidden back view from
          // reacting to clicks.
          backView.setOnClickListener(null);
        }
      }
    }
  }
  /**
   * 初始化标题布局
   */
  public void setupToolbar(boolean isVisible, @NonNull String title) {
    // Works like the resource-id overload, but with literal text; a null title leaves the existing
    // text unchanged.
    View toolbarLayout = findViewById(R.id.ygf_toolbar);
    if (toolbarLayout != null) {
      toolbarTitle = (TextView) toolbarLayout.findViewById(R.id.ygf_toolbar_title);
      if(toolbarTitle != null && title != null){
        toolbarTitle.setText(title);
      }
      backView = toolbarLayout.findViewById(R.id.ygf_toolbar_back);
      if(backView != null){
        if(isVisible){
          backView.setVisibility(View.VISIBLE);
          backView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              NavHelper.finish(BaseActivity.this);
              onBackPressed();
            }
          });
        }else{
          backView.setVisibility(View.GONE);
          backView.setOnClickListener(null);
        }
      }
    }
  }

  /**
   *
   * 推送事件回调
   * @param event
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(MessageEvent event) {
    // Several activities can receive the same event, so this check restricts the dialog to the
    // screen at the top of the task.
    if (isForeground(this, this.getClass().getName())){
      showMessageDialog(event.message);
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Removes this activity from the manager's list, which onCreate filled through the weak
    // reference.
    YGFAppManager.getAppManager().killActivity(this);
    if (messageAlertDialog != null && messageAlertDialog.isShowing()){
      messageAlertDialog.dismiss();
    }
    if (confirmDialog != null && confirmDialog.isShowing()){
      confirmDialog.dismiss();
    }
  }

  @Override public void onBackPressed() {
    // The default back handling runs first; the open message and confirm dialogs are closed
    // afterwards.
    super.onBackPressed();
    if (messageAlertDialog != null && messageAlertDialog.isShowing()){
      messageAlertDialog.dismiss();
    }
    if (confirmDialog != null && confirmDialog.isShowing()){
      confirmDialog.dismiss();
    }

  }

  /**
   * 用于判断当前所处的界面
   * @param context
   * @param activityName
   * @return
   */
  private boolean isForeground(Context context, String activityName) {
    // A null context or an empty name counts as not in front.
    if (context == null || TextUtils.isEmpty(activityName)) {
      return false;
    }

    ActivityManager am =
        (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    // Asking for one task returns at most the front task, and its top activity's full class name
    // is compared with the given name.
    List<ActivityManager.RunningTaskInfo> taskList =
        am.getRunningTasks(1);
    if (taskList != null && taskList.size() > 0) {
      if (activityName.equals(taskList.get(0).topActivity.getClassName())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Separate from mDialog; showLoading and dismissLoading use mDialog and never this dialog.
   */
  private LoadingDialog lodingDialog;

  public LoadingDialog getLodingDialog() {
    if (null == lodingDialog) {
      lodingDialog = new LoadingDialog(this, R.style.Guide_loading);
    }
    return lodingDialog;
  }

  /**
   * Loading框的显示隐藏
   */
  public void showLoading() {
    // Nothing is shown while the activity is finishing or before onCreate has set activity.
    if (this.isActive() && mDialog != null) {
      mDialog.show(activity);
    }
  }

  public void dismissLoading() {
    if (this.isActive() && mDialog != null) {
      mDialog.dismiss();
    }
  }

  public boolean isActive() {
    // True from the end of onCreate until finish is called.
    return !isFinishing() && activity != null;
  }

  /**
   * 提示框的显示隐藏
   */
  public void showMessageDialog(String msg) {
    // Closing any visible message dialog first keeps only one on screen from this overload.
    dismissMessageDialod();
    messageAlertDialog = getMessageDialog();
    // The dialog cannot be dismissed with the back key, so the user has to use its own button.
    messageAlertDialog.setCancelable(false);
    messageAlertDialog.setMessage(msg);
    messageAlertDialog.show(false);
  }

  public void showMessageDialog(String msg,String title) {
    messageAlertDialog = getMessageDialog();
    messageAlertDialog.setCancelable(false);
    messageAlertDialog.setMessage(msg);
    messageAlertDialog.setTitle(title);
    messageAlertDialog.show(false);
  }


  public void showMessageDialog(String msg,String title, String okText, MessageAlertDialog.OnConfirmListener listener) {
    messageAlertDialog = getMessageDialog();
    messageAlertDialog.setCancelable(false);
    messageAlertDialog.setMessage(msg);
    messageAlertDialog.setTitle(title);
    messageAlertDialog.setOnConfirmListener(listener);
    messageAlertDialog.setOkText(okText);
    messageAlertDialog.show(false);
  }

  public void showMessageDialog(String msg, MessageAlertDialog.OnConfirmListener listener) {
    messageAlertDialog = getMessageDialog();
    messageAlertDialog.setCancelable(false);
    messageAlertDialog.setMessage(msg);
    messageAlertDialog.setOnConfirmListener(listener);
    messageAlertDialog.show(false);
  }

  public void showMessageDialog(String msg, String okText, MessageAlertDialog.OnConfirmListener listener) {
    dismissMessageDialod();
    messageAlertDialog = getMessageDialog();
    messageAlertDialog.setCancelable(false);
    messageAlertDialog.setMessage(msg);
    messageAlertDialog.setOkText(okText);
    messageAlertDialog.setOnConfirmListener(listener);
    messageAlertDialog.show(false);
  }

  /**
   * Does nothing if no message dialog exists or if it is already hidden.
   */
  public void dismissMessageDialod() {
    if (messageAlertDialog != null && messageAlertDialog.isShowing()){
      messageAlertDialog.dismiss();
    }
  }

  /**
   * 二次确认弹框
   * @param msg
   * @param ok
   * @param cancel
   * @param onConfirmListener
   */
  public void showConfirmDialog(String msg, String ok, String cancel,
      ConfirmDialog.OnConfirmListener onConfirmListener) {
    // The new dialog replaces the field, so later dismiss calls only reach this one.
    confirmDialog = getConfirmDialog();
    confirmDialog.setCancelable(false);
    confirmDialog.setMessage(msg);
    confirmDialog.setConfirm(ok);
    confirmDialog.setCancel(cancel);
    confirmDialog.setOnConfirmistener(onConfirmListener);
    confirmDialog.show(false);
  }

  public void showConfirmDialog(String title,String msg, String ok, String cancel,
      ConfirmDialog.OnConfirmListener onConfirmListener) {
    confirmDialog = getConfirmDialog();
    confirmDialog.setCancelable(false);
    confirmDialog.setMessage(msg);
    confirmDialog.setTitle(title);
    confirmDialog.setConfirm(ok);
    confirmDialog.setCancel(cancel);
    confirmDialog.setOnConfirmistener(onConfirmListener);
    confirmDialog.show(false);
  }

  public void showConfirmDialog(String msg, String ok, String cancel,
      ConfirmDialog.OnConfirmListener onConfirmListener, ConfirmDialog.OnCancelListener onCancelListener) {
    // A visible confirm dialog is closed before the field is replaced, so it cannot be left on
    // screen with no reference to it.
    if (confirmDialog != null && confirmDialog.isShowing()){
      confirmDialog.dismiss();
    }
    confirmDialog = getConfirmDialog();
    confirmDialog.setCancelable(false);
    confirmDialog.setMessage(msg);
    confirmDialog.setConfirm(ok);
    confirmDialog.setCancel(cancel);
    confirmDialog.setOnConfirmistener(onConfirmListener);
    confirmDialog.setOnCancelListener(onCancelListener);
    confirmDialog.show(false);
  }

  /**
   * 分享框
   */
  public void showShareDialog(ShareDialog.OnShareListener shareListener){
    // Each call replaces the share listener on the single shared dialog, so only the most recent
    // listener gets callbacks.
    getShareDialog().setOnShareListener(shareListener);
    getShareDialog().show();
  }

  public void hideShareDialog() {
    getShareDialog().dismiss();
  }



  /**
   * Does nothing by default; override it to read the saved state before initView runs.
   */
  public void getSaveBundle(Bundle savedInstanceState) {
  }

  /**
   * Returns the layout resource that onCreate passes to setContentView.
   */
  public abstract int setLayout();

  public abstract void initView();

  public abstract void initData();

  public abstract void setListener();

  /**
   *
   * 推送回调 根据showType 显示不同实现框
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(final PushEvent event) {
    // The push is handled only when this screen is the top of the front task; otherwise the event
    // is ignored.
    if (isForeground(this, this.getClass().getName())) {
      final PushModel pushModel = event.pushModel;
      if (pushModel == null) return;
      // Pushes with an order id below 1 are dropped for every show type, including plain text
      // toasts.
      if (pushModel.getOrderId() < 1) return;
      // showType chooses the form: 0 gives a toast, 1 a plain message dialog, 2 a dialog whose
      // button leads to a page chosen by redirect, and 3 a two-button confirm. Any other value
      // shows nothing.
      if (pushModel.getShowType() == 0) {//仅显示文字
        ToastUtil.show(event.message);
      } else if (pushModel.getShowType() == 1) {//带确定按钮
        showMessageDialog(event.message);
      } else if (pushModel.getShowType() == 2) {//带点击跳转按钮
        switch (pushModel.getRedirect()) {
          case 1://司机行程页面
            showMessageDialog(event.message, "查看", new MessageAlertDialog.OnConfirmListener() {

              @Override
              public void onConfirm() {
                // Navigates with the application context rather than the activity, unlike the
                // other redirect cases.
                NavHelper.toSchedulingActivity(context);
              }
            });
            break;
          case 2://去支付页带orderId
            showMessageDialog(event.message, "查看", new MessageAlertDialog.OnConfirmListener() {
              @Override
              public void onConfirm() {
                // Only the boolean argument differs between the two branches. For example, type
                // 116 with order 42 calls toPaytActivity(this, 42, orderType, true, hasCar), while
                // any other type passes false.
                if (pushModel.getType() == 116) {
                  NavHelper.toPaytActivity(BaseActivity.this, pushModel.getOrderId(), pushModel.getOrderType(),
                      true,pushModel.getHasCar());
                } else {
                  NavHelper.toPaytActivity(BaseActivity.this, pushModel.getOrderId(), pushModel.getOrderType(),
                      false,pushModel.getHasCar());
                }
              }
            });
            break;
          case 3://订单详情页带orderId
            showMessageDialog(event.message, "查看", new MessageAlertDialog.OnConfirmListener() {
              @Override
              public void onConfirm() {
                // The numeric order id is turned into a string by concatenating it with an empty
                // string.
                NavHelper.toOrderCheckActivity(BaseActivity.this, pushModel.getOrderType(),"" +pushModel.getOrderId(),pushModel.getHasCar());
              }
            });
            break;
          case 4://引导页带orderId
            showMessageDialog(event.message, "查看", new MessageAlertDialog.OnConfirmListener() {
              @Override
              public void onConfirm() {
                NavHelper.toGuidRouteActivity(BaseActivity.this, pushModel.getOrderType(),"" +pushModel.getOrderId(),pushModel.getHasCar());
              }
            });
            break;
          case 5://路由到h5页面
            showMessageDialog(event.message, "查看", new MessageAlertDialog.OnConfirmListener() {
              @Override
              public void onConfirm() {
                // A null or empty URL gives a toast instead of opening the web page.
                if(!TextUtils.isEmpty(pushModel.getUrl())) {
                  NavHelper.toWebViewActivty(BaseActivity.this,pushModel.getUrl(),"");
                } else {
                  PromptManager.showToast(context,"未获取到推送链接");
                }
              }
            });
            break;

          default:
            break;
        }
      } else if (pushModel.getShowType() == 3) {//带确定和取消
        switch (pushModel.getRedirect()) {
          case 4://引导页带orderId
            // The confirm listener is null, so only the second button, handled by the cancel
            // listener, opens the route page. The first button just closes the dialog.
            showConfirmDialog(event.message, "稍后查看", "立即查看", null,
                new ConfirmDialog.OnCancelListener() {

                  @Override
                  public void onCancel(ConfirmDialog dialog) {
                    NavHelper.toGuidRouteActivity(BaseActivity.this, pushModel.getOrderType(),"" +pushModel.getOrderId(),pushModel.getHasCar());
                  }
                });
            break;

          default:
            break;
        }
      }
    }
  }

  /**
   * Does nothing by default; subclasses override it to refresh state when the app comes back from
   * the background.
   */
  public void onWeakUp(){

  }

  public void hideSoftInputView(View editText) {
    InputMethodManager inputMethodManager =
        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    // hideSoftInputFromWindow is called with flags 0, using the token of the given view's window.
    inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
  }

  public void showSoftInputView(View editText) {
    InputMethodManager inputMethodManager =
        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    inputMethodManager.showSoftInput(editText, 2);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // Only ACTION_DOWN is checked, and the event is always passed on, so views still receive the
    // touch.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      View v = getCurrentFocus();
      if (isShouldHideKeyboard(v, event)) {
        hideKeyboard(v.getWindowToken());
      }
    }
    return super.dispatchTouchEvent(event);
  }

  // 点击位置在输入框之外时需要收起键盘
  private boolean isShouldHideKeyboard(View v, MotionEvent event) {
    // Only a focused EditText counts; with any other focus, or no focus at all, the keyboard is
    // left alone.
    if ((v != null) && (v instanceof EditText)) {
      int[] l = { 0, 0 };
      v.getLocationInWindow(l);
      int left = l[0];
      int top = l[1];
      int bottom = top + v.getHeight();
      int right = left + v.getWidth();
      // The bounds are strict. For an EditText at (40, 300) that is 200 wide and 50 high, a touch
      // at (100, 320) is inside and returns false. A touch at (100, 400), or exactly on an edge
      // such as x = 40, returns true.
      return !((event.getX() > left) && (event.getX() < right) && (event.getY() > top) && (
          event.getY() < bottom));
    }
    return false;
  }

  private void hideKeyboard(IBinder token) {
    // A view that is not attached has no token, and then nothing is done.
    if (token != null) {
      InputMethodManager im =
          (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
      im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }


  /**
   * Resolves a color resource id through ContextCompat, which also works on older API levels.
   */
  public int getResColor(int color){
    return ContextCompat.getColor(this, color);
  }

}
