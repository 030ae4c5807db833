// The server replacement: a stand-in for the app's backend. The old API (/v1/...), whose answers
// carry StatusCode (200 is success), Message and Data.
package com.ralnoza.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The evaluation labels, the pictures and the version check of the old API.
 */
public class OldApi implements Backend.Api {

    /** An answer of the old API. */
    public static Map<String, Object> result(int statusCode, String message) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("StatusCode", statusCode);
        result.put("Message", message);
        return result;
    }

    @Override
    public void register(Backend backend) {
        backend.route("/v1/Reviews/CarLabels", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                return labels(call.state(), 2, call.intParam("Score", 0));
            }
        });
        backend.route("/v1/Reviews/labels", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                return labels(call.state(), call.intParam("producttype", 1), call.intParam("Score", 0));
            }
        });
        backend.route("/v1/Activity/AlertPic", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                // the ads of the server's data, as the start page's event pop-ups, each shown at
                // most three times
                List<Map<String, Object>> events = new ArrayList<>();
                List<State.Ad> ads = call.state().seed.ads;
                for (int i = 0; i < ads.size(); i++) {
                    Map<String, Object> event = new LinkedHashMap<>();
                    event.put("EventId", i + 1);
                    event.put("Title", ads.get(i).title);
                    event.put("ActPicStr", ads.get(i).imgurl);
                    event.put("ActReturnStr", ads.get(i).contenturl);
                    event.put("H5Return", ads.get(i).contenturl);
                    event.put("AlertCount", 3);
                    events.add(event);
                }
                Map<String, Object> result = result(State.OLD_SUCCESS, "");
                result.put("Data", events);
                return result;
            }
        });
        backend.route("/v1/System/GetNewAdvPicList", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                // the ads of the server's data, as the older home page's scrolling pictures
                List<Map<String, Object>> pictures = new ArrayList<>();
                List<State.Ad> ads = call.state().seed.ads;
                for (int i = 0; i < ads.size(); i++) {
                    Map<String, Object> picture = new LinkedHashMap<>();
                    picture.put("PicUrl", ads.get(i).imgurl);
                    picture.put("Title", ads.get(i).title);
                    picture.put("Href", ads.get(i).contenturl);
                    picture.put("Sort", i + 1);
                    pictures.add(picture);
                }
                Map<String, Object> result = result(State.OLD_SUCCESS, "");
                result.put("ScollPicArray", pictures);
                return result;
            }
        });
        backend.route("/v1/Common/CheckVersion", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                State.Release release = call.state().seed.release;
                Map<String, Object> result = result(State.OLD_SUCCESS, "");
                result.put("Version", release.version);
                result.put("VersionCode", release.versionCode);
                result.put("Url", release.url);
                result.put("Content", release.content);
                result.put("IsMustUpdate", release.mustUpdate ? "1" : "0");
                result.put("IsNotice", "1");
                return result;
            }
        });
    }

    /** The labels of a product type for a star score; score 0 gives those of every score. */
    private static Map<String, Object> labels(State state, int productType, int score) {
        List<State.Label> labels = new ArrayList<>();
        for (State.Label label : state.seed.labels) {
            if (label.productType == productType && (score == 0 || label.score == score)) {
                labels.add(label);
            }
        }
        Map<String, Object> result = result(State.OLD_SUCCESS, "");
        result.put("Data", labels);
        return result;
    }
}
