package com.android.jryghq.basicservice.entity.file;

import java.io.Serializable;

/**
 * The data of the file-upload answer.
 */
public class YGSUploadFileData implements Serializable {


}
