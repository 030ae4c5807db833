package com.android.jryghq.framework.utils.image.zip;

import java.io.File;

public interface YGCImageZipOnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
