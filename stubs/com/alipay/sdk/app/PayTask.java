// Stand-in for Alipay's PayTask (com.alipay.sdk.app, not served): a billing service that is not
// rebuilt. Every payment answers "not paid" (resultStatus 6001, cancelled by the user), unless a
// test's own call has set the next result with setNextResultForTest.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static Map<String, String> nextResult;

    public PayTask(Activity activity) {
    }

    /** For tests only: the result of the next payment, e.g. {resultStatus=9000, result=..., memo=...}. */
    public static synchronized void setNextResultForTest(Map<String, String> result) {
        nextResult = result;
    }

    private static synchronized Map<String, String> takeResult() {
        Map<String, String> result = nextResult;
        nextResult = null;
        if (result == null) {
            result = new HashMap<>();
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户取消");
        }
        return result;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        return takeResult();
    }

    /** The result as "resultStatus={..};memo={..};result={..}". */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = takeResult();
        return "resultStatus={" + result.get("resultStatus") + "};memo={" + result.get("memo")
                + "};result={" + result.get("result") + "}";
    }

    public String getVersion() {
        return "stand-in";
    }
}
