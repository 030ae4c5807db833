/*
 * Shows a popup at the top of the screen for an incoming one-to-one message: the sender's nickname
 * and a short text for the first element. It slides in from above when shown and slides out when
 * dismissed. The constructor starts a 5-second auto-dismiss timer on mHanler, and every tap
 * handler clears that handler. For a text message with quick responses enabled, a tip opens a list
 * of preset replies, and picking one sends it back to the sender as a C2C text message. Tapping
 * the message area or the other tip opens the chat screen.
 */
package com.android.jryghq.im.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jryghq.framework.ui.toast.YGFToastManager;
import com.android.jryghq.im.R;
import com.android.jryghq.im.YGIMManager;
import com.android.jryghq.im.adapters.QuickResponseItemAdapter;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;

public class YGIMNotificationPop extends PopupWindow {
    private Activity mContext;
    private TIMMessage message;
    private LinearLayout ll_quick_response_content;
    private TextView tv_quick_response_tip_click;
    //消息内容布局
    private RelativeLayout rl_message;

    private LinearLayout rootLL;
    private TextView tv_ygim_notification_nick;
    private TextView tv_ygim_notification_msg;
    private TextView tv_quick_response_other_tip_click;
    private ListView lv_quick_response;
    private View rootView;
    /**
     * Set to true only when the dismiss slide-out starts and cleared when it ends. showPop's
     * animation clears it at its end but never sets it.
     */
    private boolean isAnimating = false;
    /**
     * Created on the constructing thread. It holds the auto-dismiss runnable, and any
     * removeCallbacksAndMessages(null) call cancels that runnable.
     */
    private Handler mHanler = new Handler();

    public YGIMNotificationPop(Activity context, TIMMessage timMessage) {
        super();
        mContext = context;
        message = timMessage;
        rootView = LayoutInflater.from(context).inflate(R.layout.ygim_pop_notification, null);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A touch that reaches the root view itself dismisses the popup and consumes the event.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside-touchable, focusable and a non-null background together let a touch outside the
        // window close it through PopupWindow's own dismissal, which calls the overridden dismiss.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        initView();
        initData();
        initAction();

        //5秒自动消失
        mHanler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // For a finishing activity the window is closed directly through the superclass,
                // with no slide-out.
                if (mContext == null || mContext.isFinishing()) {
                    YGIMNotificationPop.super.dismiss();
                    return;
                }
                dismiss();
            }
        }, 5000);

    }

    private void initView() {
        rootLL = rootView.findViewById(R.id.root);
        tv_ygim_notification_nick = rootView.findViewById(R.id.tv_ygim_notification_nick);
        tv_ygim_notification_msg = rootView.findViewById(R.id.tv_ygim_notification_msg);
        tv_quick_response_tip_click = rootView.findViewById(R.id.tv_quick_response_tip_click);
        ll_quick_response_content = rootView.findViewById(R.id.ll_quick_response_content);
        tv_quick_response_other_tip_click = rootView.findViewById(R.id.tv_quick_response_other_tip_click);
        lv_quick_response = rootView.findViewById(R.id.lv_quick_response);
        rl_message = rootView.findViewById(R.id.rl_message);

    }

    private void initData() {
        // Without a message, all views keep their layout defaults.
        if (message == null) return;
        // When the sender has no profile, the nickname view keeps its layout text.
        if (message.getSenderProfile() != null) {
            tv_ygim_notification_nick.setText(message.getSenderProfile().getNickName());
        }
        // Only element 0 decides the text. Element types other than the four below leave the
        // message text and tip visibility as they are in the layout.
        if (message.getElementCount() <= 0) return;
        TIMElem timElem = message.getElement(0);

        if (timElem.getType() == TIMElemType.Text) {
            tv_ygim_notification_msg.setText(((TIMTextElem) timElem).getText());
            // The reply list always starts hidden. Only the tip's visibility depends on the
            // quick-response setting.
            if (YGIMManager.getInstance().showQuickResponseEnable()) {
                tv_quick_response_tip_click.setVisibility(View.VISIBLE);
                ll_quick_response_content.setVisibility(View.GONE);
            } else {
                tv_quick_response_tip_click.setVisibility(View.GONE);
                ll_quick_response_content.setVisibility(View.GONE);
            }
        } else if (timElem.getType() == TIMElemType.Sound) {
            tv_ygim_notification_msg.setText("发来一段语音");
            tv_quick_response_tip_click.setVisibility(View.GONE);
            ll_quick_response_content.setVisibility(View.GONE);
        } else if (timElem.getType() == TIMElemType.Image) {
            tv_ygim_notification_msg.setText("发来一张照片");
            tv_quick_response_tip_click.setVisibility(View.GONE);
            ll_quick_response_content.setVisibility(View.GONE);
        } else if (timElem.getType() == TIMElemType.Location){
            tv_ygim_notification_msg.setText("发来一个定位信息");
            tv_quick_response_tip_click.setVisibility(View.GONE);
            ll_quick_response_content.setVisibility(View.GONE);
        }
    }

    private void initAction() {
        lv_quick_response.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //构造快捷回复消息
                TIMMessage timMessage = new TIMMessage();
                TIMTextElem elem = new TIMTextElem();
                // position indexes getQuickStrs(), the same list the tip handler gives the
                // adapter, so each row maps to the string it shows.
                String strResponse = YGIMManager.getInstance().getQuickStrs().get(position);
                elem.setText(strResponse);
                // A non-zero return from addElement drops the reply without sending or notifying.
                if (timMessage.addElement(elem) != 0) {
                    return;
                }

                // The reply goes to a C2C conversation keyed by the original sender's id.
                TIMConversation con = TIMManager.getInstance().getConversation(TIMConversationType.C2C, message.getSender());
                con.sendMessage(timMessage, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int i, String s) {
                        // The popup stays open on failure, and the timer was already cancelled
                        // when the tip was tapped.
                        YGFToastManager.showToast("发送失败", mContext);
                    }

                    @Override
                    public void onSuccess(TIMMessage timMessage) {
                        dismiss();
                    }
                });
            }
        });

        tv_quick_response_tip_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling the timer keeps the popup up while a reply is chosen. A new adapter
                // is built on each tap.
                mHanler.removeCallbacksAndMessages(null);
                lv_quick_response.setAdapter(new QuickResponseItemAdapter(mContext, R.layout.ygim_item_quick_response, YGIMManager.getInstance().getQuickStrs()));
                ll_quick_response_content.setVisibility(View.VISIBLE);
            }
        });

        rl_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler cancels the timer and opens the chat, but it leaves the popup
                // showing, unlike the other tip's handler.
                mHanler.removeCallbacksAndMessages(null);
                // The chat title falls back to the sender id when there is no profile.
                YGIMChatActivity.navToChat(mContext, message.getSender(), TIMConversationType.C2C, message.getSenderProfile() != null ? message.getSenderProfile().getNickName() : message.getSender());
            }
        });
        tv_quick_response_other_tip_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHanler.removeCallbacksAndMessages(null);
                YGIMChatActivity.navToChat(mContext, message.getSender(), TIMConversationType.C2C, message.getSenderProfile() != null ? message.getSenderProfile().getNickName() : message.getSender());
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // The timer is cleared first, so a dismiss started by a tap or an outside touch leaves no
        // pending second dismiss.
        if (mHanler != null) {
            mHanler.removeCallbacksAndMessages(null);
        }
        if (mContext == null) return;
        // A call made while a slide-out is running is ignored, and the running animation closes
        // the window at its end.
        if (isAnimating) {
            return;
        }
        if (mContext.isFinishing()) {
            super.dismiss();
            return;
        }
        // Slides rootLL up by the root view's measured height. For example, a 300 px popup goes
        // from translationY 0 to -300 over 500 ms.
        Animator objectAnimator = ObjectAnimator.ofFloat(rootLL, "translationY", 0, -rootView.getMeasuredHeight());
        objectAnimator.setDuration(500);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Closes the window through the superclass, because calling this.dismiss would
                // start another slide-out.
                YGIMNotificationPop.super.dismiss();
                isAnimating = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isAnimating = true;
            }
        });

        animatorSet.play(objectAnimator);
        animatorSet.start();
    }

    /**
     * Slides the popup down to the top of the anchor's window. It returns without showing for a
     * null anchor, a null or finishing activity, or while a slide-out runs.
     */
    public void showPop(final View anchor) {
        if (anchor == null) return;
        if (mContext == null) return;
        if (isAnimating) {
            return;
        }
        if (mContext.isFinishing()) return;
        //首次显示前先测量，以获得滑入动画所需的高度
        if (rootView.getMeasuredHeight() == 0) {
            // AT_MOST with 1 << 29, a value that fits MeasureSpec's size bits, lets the view size
            // itself to its content.
            int measureSpecWidth = View.MeasureSpec.makeMeasureSpec(1 << 29, View.MeasureSpec.AT_MOST);
            int measureSpecHeight = View.MeasureSpec.makeMeasureSpec(1 << 29, View.MeasureSpec.AT_MOST);
            rootView.measure(measureSpecWidth, measureSpecHeight);
        }
        // Starts rootLL one full height above its place and ends at 0, the reverse of dismiss's
        // slide.
        Animator objectAnimator = ObjectAnimator.ofFloat(rootLL, "translationY", -rootView.getMeasuredHeight(), 0);
        objectAnimator.setDuration(500);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (mContext == null || mContext.isFinishing()) return;
                // The window is shown from the start callback, so it appears as the slide begins,
                // after a second check on the activity.
                showAtLocation(anchor, Gravity.TOP, 0, 0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Only clears the flag, so a dismiss issued during the slide-in is not blocked.
                isAnimating = false;
            }

        });

        animatorSet.play(objectAnimator);
        animatorSet.start();


    }
}
