/*
 * Declares a streamed Retrofit GET whose URL is given per call, so the body is not buffered whole.
 */
package com.android.jryghq.framework.network.service.download;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

interface YGFDownloadService {

    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);
}
