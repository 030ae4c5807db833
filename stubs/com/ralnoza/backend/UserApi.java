// The server replacement: a stand-in for the app's backend. The user API (/v3/user/...).
package com.ralnoza.backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * Users, their login and tokens. Verification codes are six digits, one per mobile (the last one
 * sent), used up by the call that checks them; {@link #lastCode(String)} reads one as the phone
 * would receive it. WeChat's account lookup keeps each WeChat account by its wx_id in
 * {@link State#wechats}, with a nickname made from the wx_id and a head image served at
 * /v3/user/photo; an account that no user is bound to answers 10013 until a registration or a
 * login binds it.
 */
public class UserApi implements Backend.Api {

    public static final int EMPTY_MOBILE = 10001;
    public static final int WRONG_CODE = 10002;
    public static final int WRONG_PASSWORD = 10003;
    public static final int NO_REGISTER = 10008;
    public static final int REGISTERED = 10009;
    public static final int WECHAT_UNBOUND = 10013;
    /** Verification code types: registration and password reset (102 is login). */
    static final int TYPE_REGISTER = 101;
    static final int TYPE_RESET = 103;

    private final Random random = new Random();

    /** The last code sent to the mobile by the running server, or null. */
    public static String lastCode(String mobile) {
        State state = Backend.state();
        synchronized (state) {
            return state.codes.get(mobile);
        }
    }

    @Override
    public void register(Backend backend) {
        backend.route("/v3/user/refresh-token", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                State.Token token = call.state().refresh(call.param("refresh_token", ""));
                if (token == null) {
                    return call.unauthorized();
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("access_token", token.access);
                data.put("refresh_token", token.refresh);
                return Call.ok(data);
            }
        });
        backend.route("/v3/user/push-id", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                State.User user = call.user();
                if (user == null) {
                    return call.unauthorized();
                }
                user.pushId = call.param("registration_id");
                return Call.ok(null);
            }
        });
        // what the app reports of its use (its start, a push): kept, with the user when logged in
        backend.route("/v3/data/collect", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                State.User user = call.user();
                State.Collected collected = new State.Collected();
                collected.userId = user == null ? 0 : user.id;
                collected.dataType = call.intParam("data_type", 0);
                collected.optType = call.intParam("opt_type", 0);
                synchronized (call.state()) {
                    call.state().collected.add(collected);
                }
                return Call.ok(null);
            }
        });
        backend.route("/v3/user/verify-code", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                String mobile = call.param("mobile", "");
                int type = call.intParam("type", 0);
                if (mobile.isEmpty()) {
                    return Call.result(EMPTY_MOBILE, "请输入手机号", null);
                }
                State.User user = user(call.state(), mobile);
                if (type == TYPE_REGISTER && user != null) {
                    return Call.result(REGISTERED, "该手机号已注册", null);
                }
                if (type == TYPE_RESET && user == null) {
                    return Call.result(NO_REGISTER, "该手机号未注册", null);
                }
                String code = String.format("%06d", random.nextInt(1000000));
                synchronized (call.state()) {
                    call.state().codes.put(mobile, code);
                }
                return Call.result(State.SUCCESS, "验证码已发送", null);
            }
        });
        backend.route("/v3/user/login-password", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                State.User user = user(call.state(), call.param("mobile", ""));
                if (user == null) {
                    return Call.result(NO_REGISTER, "该手机号未注册", null);
                }
                if (!user.password.equals(call.param("password"))) {
                    return Call.result(WRONG_PASSWORD, "手机号或密码错误", null);
                }
                return Call.ok(login(call.state(), user, null));
            }
        });
        backend.route("/v3/user/login-sms", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                String mobile = call.param("mobile", "");
                if (!useCode(call.state(), mobile, call.param("sms_code"))) {
                    return Call.result(WRONG_CODE, "验证码错误", null);
                }
                State.User user = user(call.state(), mobile);
                if (user == null) {
                    return Call.result(NO_REGISTER, "该手机号未注册", null);
                }
                return Call.ok(login(call.state(), user, null));
            }
        });
        backend.route("/v3/user/register", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                String mobile = call.param("mobile", "");
                if (user(call.state(), mobile) != null) {
                    return Call.result(REGISTERED, "该手机号已注册", null);
                }
                if (!useCode(call.state(), mobile, call.param("sms_code"))) {
                    return Call.result(WRONG_CODE, "验证码错误", null);
                }
                State.User user = call.state().addUser(mobile, call.param("password", ""), "");
                return Call.ok(login(call.state(), user, call.param("wx_id")));
            }
        });
        backend.route("/v3/user/reset-password", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                String mobile = call.param("mobile", "");
                State.User user = user(call.state(), mobile);
                if (user == null) {
                    return Call.result(NO_REGISTER, "该手机号未注册", null);
                }
                if (!useCode(call.state(), mobile, call.param("sms_code"))) {
                    return Call.result(WRONG_CODE, "验证码错误", null);
                }
                user.password = call.param("password", "");
                return Call.result(State.SUCCESS, "密码重置成功", null);
            }
        });
        backend.route("/v3/user/info", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                State.User user = call.user();
                return user == null ? call.unauthorized() : Call.ok(userInfo(call.state(), user));
            }
        });
        backend.route("/v3/user/logout", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                State state = call.state();
                synchronized (state) {
                    for (int i = state.tokens.size() - 1; i >= 0; i--) {
                        if (state.tokens.get(i).access.equals(call.token())) {
                            state.tokens.remove(i);
                        }
                    }
                }
                return Call.ok(null);
            }
        });
        backend.route("/v3/user/wechat/login", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                String wxId = call.param("wx_id", "");
                State state = call.state();
                State.WeChat account;
                State.User user;
                synchronized (state) {
                    account = state.wechats.get(wxId);
                    if (account == null) {
                        String photoId = "wx" + (state.wechats.size() + 1);
                        account = new State.WeChat();
                        account.name = "wx_" + wxId;
                        account.photoUrl = "http://" + call.header("Host") + "/v3/user/photo?id=" + photoId;
                        state.photos.put(photoId, BookOrderApi.png(96, 96, wxId.hashCode()));
                        state.wechats.put(wxId, account);
                    }
                    user = account.user;
                }
                if (user != null) {
                    return Call.ok(login(state, user, null));
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("wechat_basic_info", wechatInfo(account, "0"));
                return Call.result(WECHAT_UNBOUND, "请关联手机号", data);
            }
        });
        backend.route("/v3/user/wechat/bind", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                State.User user = user(call.state(), call.param("mobile", ""));
                if (user == null) {
                    return Call.result(NO_REGISTER, "该手机号未注册", null);
                }
                if (!user.password.equals(call.param("password"))) {
                    return Call.result(WRONG_PASSWORD, "手机号或密码错误", null);
                }
                return Call.result(State.SUCCESS, "关联成功", login(call.state(), user, call.param("wx_id")));
            }
        });
    }

    private static State.User user(State state, String mobile) {
        synchronized (state) {
            for (State.User user : state.users) {
                if (user.mobile.equals(mobile)) {
                    return user;
                }
            }
            return null;
        }
    }

    /** True when the code is the last one sent to the mobile; it is then used up. */
    private static boolean useCode(State state, String mobile, String code) {
        synchronized (state) {
            if (code == null || !code.equals(state.codes.get(mobile))) {
                return false;
            }
            state.codes.remove(mobile);
            return true;
        }
    }

    /** A new login of the user, binding to it the WeChat account of the code, when one is given. */
    private Map<String, Object> login(State state, State.User user, String wxId) {
        State.WeChat bound = null;
        synchronized (state) {
            if (wxId != null && state.wechats.containsKey(wxId)) {
                state.wechats.get(wxId).user = user;
            }
            for (State.WeChat account : state.wechats.values()) {
                if (account.user == user) {
                    bound = account;
                }
            }
        }
        State.Token token = state.login(user);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_info", userInfo(state, user));
        data.put("access_token", token.access);
        data.put("refresh_token", token.refresh);
        data.put("login_id", user.id);
        if (bound != null) {
            data.put("wechat_basic_info", wechatInfo(bound, "1"));
        }
        return data;
    }

    private static Map<String, Object> userInfo(State state, State.User user) {
        int coupons = 0;
        synchronized (state) {
            for (State.Coupon coupon : state.coupons) {
                if (coupon.userId == user.id) {
                    coupons++;
                }
            }
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("name", user.name);
        info.put("mobile", user.mobile);
        info.put("photo_url", user.photoUrl == null ? "" : user.photoUrl);
        info.put("gender", user.gender == null ? "" : user.gender);
        info.put("coupon_count", coupons);
        info.put("coupon_view", true);
        info.put("no_complete", user.name == null || user.name.isEmpty());
        return info;
    }

    private static Map<String, Object> wechatInfo(State.WeChat account, String bindStatus) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("wechat_name", account.name);
        info.put("wechat_photo_url", account.photoUrl);
        info.put("login_bind_status", bindStatus);
        return info;
    }
}
