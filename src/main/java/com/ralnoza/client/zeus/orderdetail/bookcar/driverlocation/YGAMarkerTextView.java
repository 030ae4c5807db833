/*
 * Renders a text label with a colored outline and a point icon, snapshots it into a bitmap and
 * wraps that bitmap in map MarkerOptions at a given coordinate. The constructor takes fill and
 * outline colors. onDraw paints the text twice, outline first and then fill, by switching the
 * shared TextPaint and the private text color between passes. bindData must run to produce the
 * options that getMarker returns. A separate static helper adds a short-lived pulsing marker to an
 * AMap that removes itself when its animation ends.
 */
package com.ralnoza.client.zeus.orderdetail.bookcar.driverlocation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.AnimationSet;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.android.jryghq.framework.ui.loadingdialog.view.YGFSizeUtils;
import com.android.jryghq.framework.utils.YGFUiUtils;
import com.ralnoza.client.R;

import java.lang.reflect.Field;

@SuppressLint("AppCompatCustomView")
public class YGAMarkerTextView extends TextView{

    /**
     * The view's own paint from getPaint, so style changes made on it are what super.onDraw draws
     * with.
     */
    TextPaint m_TextPaint;
    int mOuterColor; // 描边颜色
    int mInnerColor; // 内层的颜色
    private Context context;
    private MarkerOptions marker;
    /**
     * Used as the title of every marker built by bindData.
     */
    public static final String Marker_Tag = "recommend_marker_tag";
    public YGAMarkerTextView(Context context, int innerColor,int outerColor) {
        super(context);
        this.context = context;
        this.m_TextPaint = getPaint();
        this.mInnerColor = innerColor;
        this.mOuterColor = outerColor;
        initView();
    }

    public void initView(){
        // Padding is in raw pixels, not dp.
        int mPadding=2;
        this.setPadding(mPadding,mPadding,mPadding,mPadding);
        this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        this.setMaxLines(2);
        this.setMaxEms(8);
        // valueOf("END") resolves to TruncateAt.END. With 2 lines and 8 ems, longer text is cut
        // with an ellipsis at the end.
        this.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        this.setGravity(Gravity.CENTER_VERTICAL);
    }
    /**
     * Order matters here: text and compound drawable are set before the bitmap snapshot, because
     * the icon is captured from this view's current state.
     */
    public void bindData(String content, boolean LR,double latitude,double lontitude ) {
        // LR: 图标在文字左侧为 true，在右侧为 false
        this.setText(content);
        if(LR){
            this.setCompoundDrawablesWithIntrinsicBounds(R.drawable.recommand_point, 0,0,0);
        }else{
            this.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.recommand_point,0);
        }
        // 4 dp gap between icon and text, converted to pixels.
        this.setCompoundDrawablePadding(YGFSizeUtils.dip2px(context,4));

        marker=new MarkerOptions()
                .position(new LatLng(latitude,lontitude))
                .draggable(false)
                .icon(BitmapDescriptorFactory.fromBitmap(YGFUiUtils.loadBitmapFromView(this)))
                .title(Marker_Tag)
                .zIndex(5f);
        // Anchor x sits near the icon's edge, 3.5% from the left when it is on the left or 96.5%
        // when on the right, so the icon lands on the coordinate. y of 0.57 is just below the
        // vertical middle.
        if(LR){
            marker.anchor(0.035f, 0.57f);
        }else{
            marker.anchor(0.965f, 0.57f);
        }
    }

    /**
     * Draws twice on one canvas: a 5 px stroke pass in the outer color, then a fill pass in the
     * inner color on top, leaving an outline band around each glyph. Fake bold is on in both
     * passes, and shadows are cleared.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // 先绘制外部描边的颜色
        // 外部描边所以先设置文字显示模式为描边类型
        setTextColorUseReflection(mOuterColor);
        m_TextPaint.setStrokeWidth(5f);
        m_TextPaint.setStyle(Paint.Style.STROKE);
        m_TextPaint.setFakeBoldText(true);
        m_TextPaint.setShadowLayer(0, 0, 0, 0);
        super.onDraw(canvas);

        // 绘制内层内容了
        setTextColorUseReflection(mInnerColor);
        m_TextPaint.setStrokeWidth(0); // 画笔宽度
        m_TextPaint.setFakeBoldText(true); // 内部填充的是否为粗体
        m_TextPaint.setStyle(Paint.Style.FILL);
        m_TextPaint.setShadowLayer(0, 0, 0, 0); // 内部填充也无需处理阴影
        super.onDraw(canvas);
    }

    /**
     * 反射机制改变私有变量mCurTextColor，修改内部TextView里面内容的颜色
     */
    private void setTextColorUseReflection(int color) {
        // Writes TextView's private mCurTextColor directly instead of calling setTextColor. Any
        // reflection failure is only printed, and the paint color below is still set.
        Field textColor;
        try {
            textColor = TextView.class.getDeclaredField("mCurTextColor");
            textColor.setAccessible(true);
            textColor.set(this, color);// 修改了当前控件字体颜色
            textColor.setAccessible(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        m_TextPaint.setColor(color);
    }

    /**
     * Null until bindData has run.
     */
    public MarkerOptions getMarker() {
        return marker;
    }

    public void setMarker(MarkerOptions marker) {
        this.marker = marker;
    }

    /**
     * Adds a wave marker centered on the point at zIndex 6, above labels at 5. It then runs a 1 s
     * linear fade from opaque to clear together with a 1x to 15x scale, and the end callback
     * destroys the marker.
     */
    public static void startWaveAnim(AMap aMap,double lat,double lng){
        final Marker marker = aMap.addMarker(new MarkerOptions()
                .position(new LatLng(lat, lng))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_wave))
                .anchor(0.5f, 0.5f)
                .zIndex(6f)
                .draggable(false));

        AnimationSet animationSet = new AnimationSet(true);

        AlphaAnimation alphaAnimation;
        alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(1000L);
        alphaAnimation.setInterpolator(new LinearInterpolator());

        ScaleAnimation scaleAnimation;
        scaleAnimation = new ScaleAnimation(1.0f,15.0f,1.0f,15.0f);
        scaleAnimation.setDuration(1000L);
        scaleAnimation.setInterpolator(new LinearInterpolator());

        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                if(marker!=null){
                    marker.destroy();
                }
            }
        });
        marker.setAnimation(animationSet);
        marker.startAnimation();
    }

}
