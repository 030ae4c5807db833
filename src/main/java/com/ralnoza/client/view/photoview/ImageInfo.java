package com.ralnoza.client.view.photoview;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a PhotoView's picture stood on the screen, so that the browser opened from it can show
 * the same picture.
 */
public class ImageInfo implements Parcelable {
    /** The view's rectangle in its window. */
    public final RectF rect;

    public ImageInfo(RectF rect) {
        this.rect = rect;
    }

    protected ImageInfo(Parcel in) {
        rect = in.readParcelable(RectF.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(rect, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel in) {
            return new ImageInfo(in);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };
}
