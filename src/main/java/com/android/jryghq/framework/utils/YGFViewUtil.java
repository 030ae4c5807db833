/*
 * Loads remote images into ImageViews with Picasso, using a bundled drawable for empty URLs and as
 * the placeholder and error image, and turns a numeric score into a half-star RatingBar value.
 * Each method is static and independent, with no shared state.
 */
package com.android.jryghq.framework.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.android.jryghq.framework.R;
import com.squareup.picasso.Picasso;

public class YGFViewUtil {

    /**
     * 设置用户头像
     *
     * @param headImageView
     * @param header
     */
    public static void setUserHead(Context context, ImageView headImageView, String header) {
        // A null or empty URL skips Picasso and shows the default drawable directly.
        if (!TextUtils.isEmpty(header)) {
            Picasso.with(context).load(header).placeholder(R.drawable.ic_detailed_head).error(R.drawable.ic_detailed_head)
                    .into(headImageView);
        } else {
            headImageView.setImageResource(R.drawable.ic_detailed_head);
        }
    }
    /**
     * 设置用户照片
     *
     * @param headImageView
     * @param pic
     */
    public static void setUserPic(Context context, ImageView headImageView, String pic) {
        if (!TextUtils.isEmpty(pic)) {
            Picasso.with(context).load(pic).placeholder(R.drawable.ic_pic_default).error(R.drawable.ic_pic_default)
                    .into(headImageView);
        } else {
            headImageView.setImageResource(R.drawable.ic_pic_default);
        }
    }

    /**
     * 设置用户相册照片
     *
     * @param picImageView
     * @param pic
     */
    public static void setUserAlbumPic(Context context, ImageView picImageView, String pic) {
        if (!TextUtils.isEmpty(pic)) {
            Picasso.with(context).load(pic).placeholder(R.drawable.ic_logo_sy).error(R.drawable.ic_logo_sy)
                    .into(picImageView);
        } else {
            picImageView.setImageResource(R.drawable.ic_logo_sy);
        }
    }

    /**
     * 设置用户车辆品牌照片
     *
     * @param picImageView
     * @param carLogo
     */
    public static void setUserCarLogo(Context context, ImageView picImageView, String carLogo) {
        // With no else branch, an empty logo leaves the view's current image unchanged.
        if (!TextUtils.isEmpty(carLogo)) {
            Picasso.with(context).load(carLogo).into(picImageView);
        }
    }

    public static void setUserScoreRating(RatingBar ratingBar, double score){
        // Splits the decimal text of the score, so 3.7 gives the fraction part "7" and 3.0 gives
        // "0".
        String[] dotNumber = String.valueOf(score).split("\\.");
        double rating = 0;
        // Any nonzero fraction counts as half a star: 3.7 and 3.2 both become 0.5 + floor 3 = 3.5,
        // while 3.0 stays 3.0.
        rating = dotNumber[1].equals("0") ? 0 : 0.5;
        rating += Math.floor(score);
        ratingBar.setRating((float) rating);
    }
}
