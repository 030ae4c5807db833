/*
 * Response wrapper that extends YGFBaseResult and carries one YGSUploadFileData payload in its
 * data field, read and written through plain accessors.
 */
package com.android.jryghq.basicservice.entity.file;

import com.android.jryghq.framework.network.entity.YGFBaseResult;

public class YGSUploadFileResult extends YGFBaseResult {

    private YGSUploadFileData data;

    public YGSUploadFileData getData() {
        return data;
    }

    public void setData(YGSUploadFileData data) {
        this.data = data;
    }
}
