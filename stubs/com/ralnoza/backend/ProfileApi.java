// The server replacement: a stand-in for the app's backend. The logged-in user's profile: name and
// sex, avatar, feedback.
package com.ralnoza.backend;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Changes of the logged-in user's name and sex (the app sends the sex as its code, 1 man, 2 woman,
 * and reads it back as the word), the avatar upload (multipart part photoData), whose picture this
 * server keeps and serves at the URL that it answers, and feedback (from the H5 page also the URL
 * of a picture sent before), kept in {@link State#feedbacks}.
 */
public class ProfileApi implements Backend.Api {

    public static final int EMPTY_NAME = 10014;
    public static final int NO_PHOTO = 10015;
    public static final int EMPTY_FEEDBACK = 10016;
    private static final String[] SEXES = {"", "男", "女"};

    /** How many pictures each user has sent (so that a new one has a new URL); they are kept in State.photos. */
    private final Map<Integer, Integer> uploads = new HashMap<>();

    @Override
    public void register(Backend backend) {
        backend.route("/v3/user/profile", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                State.User user = call.user();
                if (user == null) {
                    return call.unauthorized();
                }
                String name = call.param("name", "").trim();
                if (name.isEmpty()) {
                    return Call.result(EMPTY_NAME, "姓名不能为空", null);
                }
                int sex = call.intParam("gender", 0);
                synchronized (call.state()) {
                    user.name = name;
                    user.gender = sex > 0 && sex < SEXES.length ? SEXES[sex] : "";
                }
                return Call.result(State.SUCCESS, "修改成功", null);
            }
        });
        backend.route("/v3/user/avatar", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                State.User user = call.user();
                if (user == null) {
                    return call.unauthorized();
                }
                byte[] photo = call.file("photoData");
                if (photo == null || photo.length == 0) {
                    return Call.result(NO_PHOTO, "请选择图片", null);
                }
                int version;
                synchronized (call.state()) {
                    call.state().photos.put(String.valueOf(user.id), photo);
                    version = uploads.containsKey(user.id) ? uploads.get(user.id) + 1 : 1;
                    uploads.put(user.id, version);
                }
                synchronized (call.state()) {
                    user.photoUrl = "http://" + call.header("Host") + "/v3/user/photo?id=" + user.id + "&v=" + version;
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("photo_url", user.photoUrl);
                return Call.result(State.SUCCESS, "上传成功", data);
            }
        });
        backend.route("/v3/user/photo", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                byte[] photo;
                synchronized (call.state()) {
                    photo = call.state().photos.get(call.param("id", ""));
                }
                if (photo == null) {
                    call.status(404);
                    return Call.result(404, "no such photo", null);
                }
                return photo;
            }
        });
        backend.route("/v3/user/feedback", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                State.User user = call.user();
                if (user == null) {
                    return call.unauthorized();
                }
                State.Feedback feedback = new State.Feedback();
                feedback.userId = user.id;
                feedback.type = call.param("type", "");
                feedback.content = call.param("content", "").trim();
                feedback.mobile = call.param("mobile", "");
                feedback.image = call.param("image", "");
                if (feedback.content.isEmpty()) {
                    return Call.result(EMPTY_FEEDBACK, "请留下您宝贵的意见", null);
                }
                synchronized (call.state()) {
                    call.state().feedbacks.add(feedback);
                }
                return Call.result(State.SUCCESS, "提交成功", null);
            }
        });
    }
}
