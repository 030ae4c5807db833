// The server replacement: a stand-in for the app's backend. The users of the old API (/v1/...):
// codes, login, registration, password recovery and protection, profile, coupons, invoices, sharing.
package com.ralnoza.backend;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * The old API's side of the users that {@link UserApi} keeps. Its answers carry StatusCode (200 is
 * success, 500 a refusal whose Message the app shows, 801 a lost login) and Data. A code sent to a
 * phone or a mailbox is the state's one code for it, named by a CodeId, and used up by the call
 * that checks it. Passwords come as lower-case MD5. A request's user is the one of its token (header
 * Token, cookie token), as for the other APIs, else the one whose SecrectKey (handed out at login)
 * signed it. A new password that the server sets is sent by SMS:
 * {@link #lastSms(String)} reads it as the phone would. A user can invoice what he has paid for
 * trips ({@link #tripPaid(String, double)}) less what he has invoiced. Coupons are the state's;
 * exchange codes of the running promotions ({@link #PROMOTIONS}) give one each, once per user.
 */
public class OldUserApi implements Backend.Api {

    public static final int FAILED = 500;
    public static final int LOGIN_LOST = 801;
    /** The exchange codes of the running promotions and the worth (yuan) of the coupon each gives. */
    public static final Map<String, Integer> PROMOTIONS = new LinkedHashMap<>();

    static {
        PROMOTIONS.put("NEWUSER10", 10);
        PROMOTIONS.put("TRIP20", 20);
    }

    private static final String[] SEXES = {"", "男", "女"};
    private static OldUserApi running;

    private final Random random = new Random();
    /** The CodeId of the code last sent to a mobile or a mailbox. */
    private final Map<String, String> codeIds = new HashMap<>();
    private final Map<Integer, String> keys = new HashMap<>();
    private final Map<String, Integer> changeCodes = new HashMap<>();
    private final Map<Integer, Protection> protections = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>();
    private final Map<Integer, Double> paid = new HashMap<>();
    private final List<Invoice> invoices = new ArrayList<>();
    private final Map<Integer, Set<String>> redeemed = new HashMap<>();
    private final Map<Integer, byte[]> heads = new HashMap<>();
    private int lastId;

    /** A user's password protection: his identity card and his mailbox. */
    static class Protection {
        String realName;
        String cardNo;
        String email;
    }

    static class Invoice {
        int id;
        int userId;
        String createTime;
        double amount;
        String title;
        String content;
        String receiverName;
        String receiverPhone;
        String receiverAddress;
        String taxpayerNum;
    }

    /** The last SMS that the running server sent to the mobile, or null. */
    public static String lastSms(String mobile) {
        synchronized (running) {
            return running.sms.get(mobile);
        }
    }

    /** The user of the mobile has paid a trip's fare, which he may invoice. */
    public static void tripPaid(String mobile, double fare) {
        State.User user = user(Backend.state(), mobile);
        synchronized (running) {
            Double before = running.paid.get(user.id);
            running.paid.put(user.id, (before == null ? 0 : before) + fare);
        }
    }

    @Override
    public void register(Backend backend) {
        running = this;
        backend.route("/v1/Register/IsRegister", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                Map<String, Object> result = OldApi.result(State.OLD_SUCCESS, "");
                result.put("IsExist", user(call.state(), call.param("Mobile", "")) == null ? 0 : 1);
                return result;
            }
        });
        backend.route("/v1/Register/GetMobileSecurityCode", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                String mobile = call.param("Mobile", "");
                if (mobile.isEmpty()) {
                    return OldApi.result(FAILED, "请输入手机号");
                }
                State.User user = user(call.state(), mobile);
                if ("1".equals(call.param("IsRegister")) && user != null) {
                    return OldApi.result(FAILED, "该手机号已注册");
                }
                if ("3".equals(call.param("TypeId")) && user == null) {
                    return OldApi.result(FAILED, "该手机号未注册");
                }
                return codeSent(call.state(), mobile, "验证码已发送");
            }
        });
        backend.route("/v1/Register/GetCodeByEmail", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                String email = call.param("Email", "").trim();
                if (!email.contains("@")) {
                    return OldApi.result(FAILED, "请输入正确的邮箱");
                }
                return codeSent(call.state(), email, "验证码已发送至您的邮箱");
            }
        });
        backend.route("/v1/Member/Login", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                State.User user = user(call.state(), call.param("Mobile", ""));
                if (user == null) {
                    return OldApi.result(FAILED, "该手机号未注册");
                }
                if (!passwordIs(user, call.param("Password", ""))) {
                    return OldApi.result(FAILED, "手机号或密码错误");
                }
                return login(call.state(), user, "登录成功");
            }
        });
        backend.route("/v1/Member/LoginBySecurityCode", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                String mobile = call.param("Mobile", "");
                if (!useCode(call.state(), mobile, call.param("CodeId"), call.param("SecurityCode"))) {
                    return OldApi.result(FAILED, "验证码错误");
                }
                State.User user = user(call.state(), mobile);
                if (user == null) {
                    return OldApi.result(FAILED, "该手机号未注册");
                }
                return login(call.state(), user, "登录成功");
            }
        });
        backend.route("/v1/Member/Register", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                String mobile = call.param("Mobile", "");
                if (user(call.state(), mobile) != null) {
                    return OldApi.result(FAILED, "该手机号已注册");
                }
                if (!useCode(call.state(), mobile, call.param("CodeId"), call.param("SecurityCode"))) {
                    return OldApi.result(FAILED, "验证码错误");
                }
                State.User user = call.state().addUser(mobile, call.param("Password", ""), "");
                return login(call.state(), user, "注册成功");
            }
        });
        backend.route("/v1/WeiXinToken/RelateWeiXin", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                State.User user = user(call.state(), call.param("Mobile", ""));
                if (user == null || !passwordIs(user, call.param("Password", ""))) {
                    return OldApi.result(FAILED, "手机号或密码错误");
                }
                return login(call.state(), user, "关联成功");
            }
        });
        backend.route("/v1/Member/UpdateToken", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                State.User user = oldUser(call);
                if (user == null) {
                    return OldApi.result(FAILED, "请先登录");
                }
                user.pushId = call.param("Token");
                return OldApi.result(State.OLD_SUCCESS, "");
            }
        });
        backend.route("/v1/Member/LogOut", new Backend.Handler() {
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
                return OldApi.result(State.OLD_SUCCESS, "已退出登录");
            }
        });
        backend.route("/v1/Member/BaseInfoForApp", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                State.User user = byId(call.state(), call.intParam("LoginId", 0));
                if (user == null) {
                    return OldApi.result(FAILED, "用户不存在");
                }
                Map<String, Object> result = OldApi.result(State.OLD_SUCCESS, "");
                result.put("Data", userData(call.state(), user));
                return result;
            }
        });
        backend.route("/v1/Member/Update", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                State.User user = oldUser(call);
                if (user == null || user.id != call.intParam("LoginId", 0)) {
                    return lost();
                }
                String name = call.param("Name", "").trim();
                if (name.isEmpty()) {
                    return OldApi.result(FAILED, "姓名不能为空");
                }
                int sex = call.intParam("Gender", 0);
                synchronized (call.state()) {
                    user.name = name;
                    user.gender = sex > 0 && sex < SEXES.length ? SEXES[sex] : "";
                }
                return OldApi.result(State.OLD_SUCCESS, "修改成功");
            }
        });
        backend.route("/v1/Member/UploadHeadIcon", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                State.User user = oldUser(call);
                byte[] head = call.file("HeadIcon");
                if (user == null) {
                    return lost();
                }
                if (head == null || head.length == 0) {
                    return OldApi.result(FAILED, "请选择图片");
                }
                synchronized (OldUserApi.this) {
                    heads.put(user.id, head);
                }
                synchronized (call.state()) {
                    user.photoUrl = "http://" + call.header("Host") + "/v1/Member/HeadIcon?id=" + user.id
                            + "&v=" + head.length;
                }
                Map<String, Object> result = OldApi.result(State.OLD_SUCCESS, "头像上传成功");
                result.put("PicUrl", user.photoUrl);
                return result;
            }
        });
        backend.route("/v1/Member/HeadIcon", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                synchronized (OldUserApi.this) {
                    byte[] head = heads.get(call.intParam("id", 0));
                    if (head == null) {
                        call.status(404);
                        return OldApi.result(404, "no such picture");
                    }
                    return head;
                }
            }
        });
        backend.route("/v1/Common/GetCountryCodeList", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (State.AreaCode code : call.state().seed.areaCodes) {
                    Map<String, Object> country = new LinkedHashMap<>();
                    country.put("Name", code.name);
                    country.put("EnName", "");
                    country.put("Code", code.code);
                    country.put("MobileRex", code.mobileRex);
                    list.add(country);
                }
                Map<String, Object> result = OldApi.result(State.OLD_SUCCESS, "");
                result.put("Data", list);
                return result;
            }
        });
        backend.route("/v1/Common/AddAdvise", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                State.User user = oldUser(call);
                State.Feedback feedback = new State.Feedback();
                feedback.userId = user == null ? 0 : user.id;
                feedback.type = call.param("TypeName", "");
                feedback.content = call.param("Remark", "").trim();
                feedback.mobile = call.param("Contact", "");
                if (feedback.content.isEmpty()) {
                    return OldApi.result(FAILED, "请留下您宝贵的意见");
                }
                synchronized (call.state()) {
                    call.state().feedbacks.add(feedback);
                }
                return OldApi.result(State.OLD_SUCCESS, "提交成功");
            }
        });
        backend.route("/v1/system/GetShareInfo", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                Map<String, Object> share = new LinkedHashMap<>();
                share.put("title", "邀请好友乘车");
                share.put("description", "好友注册后，你们各得一张优惠券");
                share.put("icon", "");
                share.put("thumbnail", "");
                share.put("url", "http://m.example/other/AppClientShare.aspx?loginid=" + call.param("LoginId", ""));
                Map<String, Object> result = OldApi.result(State.OLD_SUCCESS, "");
                result.put("Data", share);
                return result;
            }
        });
        registerPasswords(backend);
        registerCoupons(backend);
        registerInvoices(backend);
    }

    /** Finding a lost password, changing it, and its protection (identity card, mailbox). */
    private void registerPasswords(Backend backend) {
        backend.route("/v1/Register/FoundPwdNew", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                String mobile = call.param("Mobile", "");
                if (!useCode(call.state(), mobile, call.param("CodeId"), call.param("SecurityCode"))) {
                    return OldApi.result(FAILED, "验证码错误");
                }
                State.User user = user(call.state(), mobile);
                if (user == null) {
                    return OldApi.result(FAILED, "该手机号未注册");
                }
                newPasswordBySms(call.state(), user);
                Protection protection = protection(user.id);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("PwdProtectType", protection.email != null ? 2 : protection.cardNo != null ? 1 : 0);
                data.put("Email", protection.email == null ? "" : masked(protection.email));
                data.put("LoginId", user.id);
                Map<String, Object> result = OldApi.result(State.OLD_SUCCESS, "密码已经发送到您的手机");
                result.put("Data", data);
                return result;
            }
        });
        backend.route("/v1/Register/FoundPwdByCardNo", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                State.User user = byId(call.state(), call.intParam("LoginId", 0));
                Protection protection = user == null ? null : protection(user.id);
                if (protection == null || protection.cardNo == null
                        || !protection.cardNo.equalsIgnoreCase(call.param("CardNo", "").trim())
                        || !protection.realName.equals(call.param("RealName", "").trim())) {
                    return OldApi.result(FAILED, "姓名或身份证号不正确");
                }
                newPasswordBySms(call.state(), user);
                return OldApi.result(State.OLD_SUCCESS, "重置密码已发送至您的手机");
            }
        });
        backend.route("/v1/Register/FoundPwdByImageCode", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                State.User user = byId(call.state(), call.intParam("LoginId", 0));
                if (user == null) {
                    return OldApi.result(FAILED, "用户不存在");
                }
                newPasswordBySms(call.state(), user);
                return OldApi.result(State.OLD_SUCCESS, "重置密码已发送至您的手机");
            }
        });
        backend.route("/v1/Register/FoundPwdByEmail", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                State.User user = byId(call.state(), call.intParam("LoginId", 0));
                Protection protection = user == null ? null : protection(user.id);
                if (protection == null || protection.email == null) {
                    return OldApi.result(FAILED, "您还没有绑定邮箱");
                }
                String password = newPassword();
                synchronized (call.state()) {
                    user.password = password;
                }
                synchronized (OldUserApi.this) {
                    sms.put(protection.email, "您的新密码是" + password);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("Email", masked(protection.email));
                Map<String, Object> result = OldApi.result(State.OLD_SUCCESS, "");
                result.put("Data", data);
                return result;
            }
        });
        backend.route("/v1/Member/ChangePwdCheck", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                String mobile = call.param("Mobile", "");
                if (!useCode(call.state(), mobile, call.param("CodeId"), call.param("SecurityCode"))) {
                    return OldApi.result(FAILED, "验证码错误");
                }
                State.User user = user(call.state(), mobile);
                if (user == null) {
                    return OldApi.result(FAILED, "该手机号未注册");
                }
                String changeCode = UUID.randomUUID().toString().replace("-", "");
                synchronized (OldUserApi.this) {
                    changeCodes.put(changeCode, user.id);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("changeCode", changeCode);
                data.put("loginId", String.valueOf(user.id));
                Map<String, Object> result = OldApi.result(State.OLD_SUCCESS, "");
                result.put("Data", data);
                return result;
            }
        });
        backend.route("/v1/Member/ChangePwd", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                Integer id;
                synchronized (OldUserApi.this) {
                    id = changeCodes.remove(call.param("ChangeCode", ""));
                }
                State.User user = byId(call.state(), call.intParam("LoginId", 0));
                if (id == null || user == null || id != user.id) {
                    return OldApi.result(FAILED, "验证已失效，请重新获取验证码");
                }
                synchronized (call.state()) {
                    user.password = call.param("Password", "");
                }
                return OldApi.result(State.OLD_SUCCESS, "密码修改成功");
            }
        });
        backend.route("/v1/Register/UpdatePassword", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                State.User user = oldUser(call);
                if (user == null) {
                    return lost();
                }
                if (!passwordIs(user, call.param("OldPassword", ""))) {
                    return OldApi.result(FAILED, "原密码不正确");
                }
                synchronized (call.state()) {
                    user.password = call.param("NewPassword", "");
                }
                return OldApi.result(State.OLD_SUCCESS, "密码修改成功");
            }
        });
        backend.route("/v1/Register/GetPwdProtect", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                State.User user = oldUser(call);
                if (user == null) {
                    return lost();
                }
                Protection protection = protection(user.id);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("Id", user.id);
                data.put("CardNo", protection.cardNo == null ? "" : masked(protection.cardNo));
                data.put("Email", protection.email == null ? "" : masked(protection.email));
                data.put("CardNoStatus", protection.cardNo == null ? 0 : 1);
                data.put("EmailStatus", protection.email == null ? 0 : 1);
                Map<String, Object> result = OldApi.result(State.OLD_SUCCESS, "");
                result.put("Data", data);
                return result;
            }
        });
        backend.route("/v1/Register/BindCardNo", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                State.User user = oldUser(call);
                if (user == null) {
                    return lost();
                }
                if (call.param("Password") != null && !passwordIs(user, call.param("Password"))) {
                    return OldApi.result(FAILED, "密码不正确");
                }
                String cardNo = call.param("CardNo", "").trim();
                if (!cardNo.matches("\\d{17}[\\dXx]")) {
                    return OldApi.result(FAILED, "请输入正确的身份证号");
                }
                Protection protection = protection(user.id);
                synchronized (OldUserApi.this) {
                    protection.realName = call.param("RealName", "").trim();
                    protection.cardNo = cardNo;
                }
                return OldApi.result(State.OLD_SUCCESS, "身份证密保设置成功");
            }
        });
        backend.route("/v1/Register/BindEmail", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                State.User user = oldUser(call);
                if (user == null) {
                    return lost();
                }
                if (call.param("Password") != null && !passwordIs(user, call.param("Password"))) {
                    return OldApi.result(FAILED, "密码不正确");
                }
                String email = call.param("Email", "").trim();
                if (!useCode(call.state(), email, call.param("CodeId"), call.param("SecurityCode"))) {
                    return OldApi.result(FAILED, "验证码错误");
                }
                Protection protection = protection(user.id);
                synchronized (OldUserApi.this) {
                    protection.email = email;
                }
                return OldApi.result(State.OLD_SUCCESS, "邮箱密保设置成功");
            }
        });
    }

    /** The user's coupons: the old list and exchange (/v1/coupon) and the instant-car API's (/coupon). */
    private void registerCoupons(Backend backend) {
        backend.route("/v1/coupon/CouPonNewList", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                State.User user = oldUser(call);
                if (user == null) {
                    return lost();
                }
                List<Map<String, Object>> list = new ArrayList<>();
                for (State.Coupon coupon : coupons(call.state(), user)) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("code", coupon.code);
                    item.put("name", "专车优惠券");
                    item.put("price", (int) coupon.money);
                    item.put("remark", "可抵扣" + (int) coupon.money + "元");
                    item.put("IsExpire", 1);
                    item.put("UseRoleMoney", 0);
                    list.add(item);
                }
                Map<String, Object> result = OldApi.result(State.OLD_SUCCESS, "");
                result.put("Data", list);
                return result;
            }
        });
        backend.route("/v1/coupon/Exchange", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                State.User user = oldUser(call);
                if (user == null) {
                    return lost();
                }
                String refusal = exchange(call.state(), user, call.param("Code", ""));
                return OldApi.result(refusal == null ? State.OLD_SUCCESS : FAILED, refusal == null ? "兑换成功" : refusal);
            }
        });
        Backend.Handler list = new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                State.User user = call.user();
                if (user == null) {
                    return instant(404, "请重新登录", null);
                }
                List<State.Coupon> coupons = coupons(call.state(), user);
                int size = call.intParam("pageSize", coupons.size());
                int from = Math.min(coupons.size(), (call.intParam("page", 1) - 1) * size);
                List<Map<String, Object>> page = new ArrayList<>();
                for (State.Coupon coupon : coupons.subList(from, Math.min(coupons.size(), from + size))) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", coupon.id);
                    item.put("couponCode", coupon.code);
                    item.put("title", "专车优惠券");
                    item.put("money", String.valueOf((int) coupon.money));
                    item.put("deductionMoney", coupon.money);
                    item.put("condition", "无门槛");
                    item.put("effectiveTime", "长期有效");
                    item.put("note", "可抵扣" + (int) coupon.money + "元");
                    page.add(item);
                }
                return instant(0, "", page);
            }
        };
        backend.route("/coupon/list", list);
        backend.route("/coupon/listForOrder", list);
        backend.route("/coupon/listBeforeOrder", list);
        backend.route("/coupon/exchange", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                State.User user = call.user();
                if (user == null) {
                    return instant(404, "请重新登录", null);
                }
                String refusal = exchange(call.state(), user, call.param("code", ""));
                return instant(refusal == null ? 0 : 1, refusal == null ? "兑换成功" : refusal, null);
            }
        });
    }

    /** Invoices of what the user has paid for trips. */
    private void registerInvoices(Backend backend) {
        backend.route("/v1/invoice/LastInfo", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                State.User user = oldUser(call);
                if (user == null) {
                    return lost();
                }
                Map<String, Object> info = new LinkedHashMap<>();
                synchronized (OldUserApi.this) {
                    Invoice last = null;
                    for (Invoice invoice : invoices) {
                        if (invoice.userId == user.id) {
                            last = invoice;
                        }
                    }
                    if (last != null) {
                        info.put("title", last.title);
                        info.put("content", last.content);
                        info.put("receiverName", last.receiverName);
                        info.put("receiverPhone", last.receiverPhone);
                        info.put("receiverAddress", last.receiverAddress);
                        info.put("taxpayerNum", last.taxpayerNum);
                    }
                    info.put("amount", invoiceable(user.id));
                }
                Map<String, Object> result = OldApi.result(State.OLD_SUCCESS, "");
                result.put("Data", info);
                return result;
            }
        });
        backend.route("/v1/invoice/Create", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                State.User user = oldUser(call);
                if (user == null) {
                    return lost();
                }
                double amount = call.doubleParam("Amount", 0);
                synchronized (OldUserApi.this) {
                    if (amount <= 0 || amount > invoiceable(user.id) + 0.005) {
                        return OldApi.result(FAILED, "开票金额超出可开发票额度");
                    }
                    Invoice invoice = new Invoice();
                    invoice.id = ++lastId;
                    invoice.userId = user.id;
                    invoice.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
                    invoice.amount = amount;
                    invoice.title = call.param("Title", "");
                    invoice.content = call.param("Content", "");
                    invoice.receiverName = call.param("ReceiverName", "");
                    invoice.receiverPhone = call.param("ReceiverPhone", "");
                    invoice.receiverAddress = call.param("ReceiverAddress", "");
                    invoice.taxpayerNum = call.param("TaxpayerNum", "");
                    invoices.add(invoice);
                }
                return OldApi.result(State.OLD_SUCCESS, "提交成功，我们会尽快为您开具发票");
            }
        });
        backend.route("/v1/invoice/list", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                State.User user = oldUser(call);
                if (user == null) {
                    return lost();
                }
                List<Map<String, Object>> list = new ArrayList<>();
                synchronized (OldUserApi.this) {
                    for (int i = invoices.size() - 1; i >= 0; i--) {
                        Invoice invoice = invoices.get(i);
                        if (invoice.userId == user.id) {
                            Map<String, Object> item = new LinkedHashMap<>();
                            item.put("id", invoice.id);
                            item.put("createTime", invoice.createTime);
                            item.put("amount", invoice.amount);
                            item.put("title", invoice.title);
                            item.put("status", "待开票");
                            list.add(item);
                        }
                    }
                }
                Map<String, Object> result = OldApi.result(State.OLD_SUCCESS, "");
                result.put("Data", list);
                return result;
            }
        });
        backend.route("/v1/invoice/detail", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                State.User user = oldUser(call);
                if (user == null) {
                    return lost();
                }
                synchronized (OldUserApi.this) {
                    for (Invoice invoice : invoices) {
                        if (invoice.userId == user.id && invoice.id == call.intParam("Id", 0)) {
                            Map<String, Object> detail = new LinkedHashMap<>();
                            detail.put("createTime", invoice.createTime);
                            detail.put("amount", invoice.amount);
                            detail.put("title", invoice.title);
                            detail.put("content", invoice.content);
                            detail.put("status", "待开票");
                            detail.put("receiverName", invoice.receiverName);
                            detail.put("receiverPhone", invoice.receiverPhone);
                            detail.put("receiverAddress", invoice.receiverAddress);
                            detail.put("expressCompany", "");
                            detail.put("expressNumber", "");
                            detail.put("taxpayerNum", invoice.taxpayerNum);
                            Map<String, Object> result = OldApi.result(State.OLD_SUCCESS, "");
                            result.put("Data", detail);
                            return result;
                        }
                    }
                }
                return OldApi.result(FAILED, "发票不存在");
            }
        });
    }

    /**
     * The user of an old API request: the one of its token, else the one whose SecrectKey signed
     * it (header Sig, the MD5 of uid, nid, timestamp, the key and the body's length).
     */
    private State.User oldUser(Call call) {
        State.User user = call.user();
        String sig = call.header("Sig");
        if (user != null || sig == null) {
            return user;
        }
        String signed = call.header("uid") + call.header("nid") + call.header("timestamp");
        int length = call.param("body", "").length();
        synchronized (this) {
            for (Map.Entry<Integer, String> key : keys.entrySet()) {
                if (sig.equalsIgnoreCase(md5(signed + key.getValue() + length))) {
                    return byId(call.state(), key.getKey());
                }
            }
        }
        return null;
    }

    /** What the user has paid and not invoiced yet. */
    private double invoiceable(int userId) {
        double total = paid.containsKey(userId) ? paid.get(userId) : 0;
        for (Invoice invoice : invoices) {
            if (invoice.userId == userId) {
                total -= invoice.amount;
            }
        }
        return Math.round(total * 100) / 100.0;
    }

    /** Sends a new code to the mobile or mailbox and answers its CodeId. */
    private Map<String, Object> codeSent(State state, String to, String message) {
        String code = String.format("%06d", random.nextInt(1000000));
        String codeId;
        synchronized (state) {
            state.codes.put(to, code);
        }
        synchronized (this) {
            codeId = String.valueOf(++lastId);
            codeIds.put(to, codeId);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("CodeId", codeId);
        Map<String, Object> result = OldApi.result(State.OLD_SUCCESS, message);
        result.put("Data", data);
        return result;
    }

    /** True when the code is the last one sent there, under that CodeId; it is then used up. */
    private boolean useCode(State state, String to, String codeId, String code) {
        synchronized (this) {
            if (codeId == null || !codeId.equals(codeIds.get(to))) {
                return false;
            }
        }
        synchronized (state) {
            if (code == null || !code.equals(state.codes.get(to))) {
                return false;
            }
            state.codes.remove(to);
        }
        return true;
    }

    /** The answer to a login: the user and a new token. */
    private Map<String, Object> login(State state, State.User user, String message) {
        Map<String, Object> result = OldApi.result(State.OLD_SUCCESS, message);
        result.put("Data", userData(state, user));
        result.put("Token", state.login(user).access);
        return result;
    }

    private Map<String, Object> userData(State state, State.User user) {
        String key;
        synchronized (this) {
            key = keys.get(user.id);
            if (key == null) {
                key = UUID.randomUUID().toString().replace("-", "");
                keys.put(user.id, key);
            }
        }
        Protection protection = protection(user.id);
        int couponPrice = 0;
        List<State.Coupon> coupons = coupons(state, user);
        for (State.Coupon coupon : coupons) {
            couponPrice += (int) coupon.money;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("LoginId", user.id);
        data.put("Name", user.name == null ? "" : user.name);
        data.put("Mobile", user.mobile);
        data.put("PicUrl", user.photoUrl == null ? "" : user.photoUrl);
        data.put("SecrectKey", key);
        data.put("Gender", "男".equals(user.gender) ? 1 : "女".equals(user.gender) ? 2 : 0);
        data.put("LoginStatus", 1);
        data.put("RealName", protection.realName == null ? "" : protection.realName);
        data.put("CardNo", protection.cardNo == null ? "" : masked(protection.cardNo));
        data.put("CouponCount", coupons.size());
        data.put("CouponView", 2);
        data.put("CouponPrice", couponPrice);
        return data;
    }

    /** Gives the user the coupon of a promotion's exchange code; the refusal, or null when given. */
    private String exchange(State state, State.User user, String code) {
        code = code.trim().toUpperCase();
        if (!PROMOTIONS.containsKey(code)) {
            return "兑换码不存在";
        }
        synchronized (this) {
            if (!redeemed.containsKey(user.id)) {
                redeemed.put(user.id, new HashSet<String>());
            }
            if (!redeemed.get(user.id).add(code)) {
                return "您已兑换过该优惠券";
            }
        }
        synchronized (state) {
            State.Coupon coupon = new State.Coupon();
            coupon.id = state.coupons.size() + 1;
            for (State.Coupon other : state.coupons) {
                coupon.id = Math.max(coupon.id, other.id + 1);
            }
            coupon.userId = user.id;
            coupon.code = code + "-" + coupon.id;
            coupon.money = PROMOTIONS.get(code);
            state.coupons.add(coupon);
        }
        return null;
    }

    private static List<State.Coupon> coupons(State state, State.User user) {
        List<State.Coupon> coupons = new ArrayList<>();
        synchronized (state) {
            for (State.Coupon coupon : state.coupons) {
                if (coupon.userId == user.id) {
                    coupons.add(coupon);
                }
            }
        }
        return coupons;
    }

    private void newPasswordBySms(State state, State.User user) {
        String password = newPassword();
        synchronized (state) {
            user.password = password;
        }
        synchronized (this) {
            sms.put(user.mobile, "您的新密码是" + password + "，请登录后尽快修改");
        }
    }

    private String newPassword() {
        String letters = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            password.append(letters.charAt(random.nextInt(letters.length())));
        }
        return password.toString();
    }

    private synchronized Protection protection(int userId) {
        if (!protections.containsKey(userId)) {
            protections.put(userId, new Protection());
        }
        return protections.get(userId);
    }

    /** Passwords come as MD5; the user's is kept as set (in clear by the v3 API, as MD5 by this one). */
    private static boolean passwordIs(State.User user, String md5) {
        return user.password != null && (md5(user.password).equals(md5) || user.password.equals(md5));
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A card number or mailbox shown with its middle hidden. */
    private static String masked(String text) {
        int at = text.indexOf('@');
        int end = at > 0 ? at : text.length();
        int keep = Math.min(3, end / 3);
        StringBuilder masked = new StringBuilder(text.substring(0, keep));
        for (int i = keep; i < end - keep; i++) {
            masked.append('*');
        }
        return masked.append(text.substring(end - keep)).toString();
    }

    private static Map<String, Object> lost() {
        return OldApi.result(LOGIN_LOST, "登录已失效，请重新登录");
    }

    /** An answer of the instant-car API (code 0 is success, 404 a lost login). */
    private static Map<String, Object> instant(int code, String message, Object data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("message", message);
        if (data != null) {
            result.put("data", data);
        }
        return result;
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

    private static State.User byId(State state, int id) {
        synchronized (state) {
            for (State.User user : state.users) {
                if (user.id == id) {
                    return user;
                }
            }
            return null;
        }
    }
}
