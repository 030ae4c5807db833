// The server replacement: a stand-in for the app's backend. The H5 pages that the app's web screen
// opens (asap-price.html and its routes) and the IM identity of the logged-in user.
package com.ralnoza.backend;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The H5 pages are one plain HTML page whose script shows the section of the route after # and
 * whose links make the app's scheme calls (jryg://web.app/...: share, righttext, phone, image,
 * Login, finish, openOnlineService). A section that needs the user offers the login call when the
 * request carries no valid token. The feedback section's form posts the text, the mobile of the
 * page's address and the picture that upload() got to the feedback endpoint (ProfileApi).
 */
public class WebApi implements Backend.Api {

    public static final String PAGE = "/asap-price.html";
    public static final String SERVICE_PHONE = "4006000000";

    /** An answer that goes out as an HTML page, not as JSON. */
    public static class Page {
        public final String html;

        Page(String html) {
            this.html = html;
        }
    }

    @Override
    public void register(Backend backend) {
        backend.route(PAGE, new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                return new Page(page(call));
            }
        });
        backend.route("/v3/im/user-info", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                State.User user = call.user();
                if (user == null) {
                    return call.unauthorized();
                }
                String identifier = "passenger_" + user.id;
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("identifier", identifier);
                data.put("userSig", Integer.toHexString((identifier + ":" + call.token()).hashCode()));
                return Call.ok(data);
            }
        });
    }

    private static String page(Call call) {
        State.User user = call.user();
        String self = "http://" + (call.originalHost().isEmpty() ? call.header("Host") : call.originalHost()) + PAGE;
        String share = "{\"msgShareOpenType\":\"web\",\"msgTitle\":\"我的行程\",\"msgDescription\":\"我正在用车，点击查看我的行程与安全信息\","
                + "\"webpageUrl\":\"" + self + "#/security/center\"}";
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title></title>\n<script>\n"
                + "function upload(url){document.getElementById('photo').src=url;document.getElementById('image').value=url;}\n"
                + "function show(){var r=location.hash.replace(/^#/,'').split('?')[0];var s=document.querySelectorAll('section');"
                + "for(var i=0;i<s.length;i++){var on=s[i].getAttribute('data-route')==r;s[i].style.display=on?'block':'none';"
                + "if(on){document.title=s[i].getAttribute('data-title');var a=s[i].querySelector('a[data-onload]');if(a)location.href=a.href;}}}\n"
                + "window.onload=show;window.onhashchange=show;\n</script></head><body>\n");
        section(html, "/service", "在线客服", "有问题请联系在线客服，或拨打客服电话。",
                link("jryg://web.app/openOnlineService?peerId=10000", "在线客服"),
                link("jryg://web.app/phone?phoneNumber=" + SERVICE_PHONE, "拨打客服电话"));
        section(html, "/detail", "费用明细", "订单费用按实际行驶里程和时长计算。", finish());
        section(html, "/coupon", "使用规则", "每单限用一张优惠券，优惠券不找零、不兑现。", finish());
        section(html, "/predict", "预估价格", "预估价格按当前路况估算，实际以行程结束时为准。", finish());
        section(html, "/problem", "包车常见问题", "包车按时长计费，超时按分钟加收。", finish());
        section(html, "/cancelRules", "取消规则", "司机接单后超过3分钟取消，将收取取消费。", finish());
        section(html, "/feedback", "意见反馈", "请描述您遇到的问题，可附上图片。<img id=\"photo\" alt=\"\">",
                link("jryg://web.app/image", "上传图片"),
                "<form method=\"post\" action=\"/v3/user/feedback\" onsubmit=\"this.mobile.value=(location.hash.match(/mobile=([^&]*)/)||['',''])[1]\">"
                        + "<textarea name=\"content\"></textarea><input type=\"hidden\" name=\"mobile\">"
                        + "<input type=\"hidden\" name=\"image\" id=\"image\"><button>提交</button></form>", finish());
        section(html, "/driving-rules", "乘车须知", "请系好安全带，勿催促司机超速行驶。", finish());
        section(html, "/bookOrder-carType", "空间说明", "经济型可乘4人，商务型可乘6人。", finish());
        section(html, "/bookOrder-priceDetail", "价格明细", "含起步价、里程费和时长费。", finish());
        section(html, "/bookOrder-carTypePrice", "预估价格详情", "按所选车型和预估里程计算。", finish());
        section(html, "/security/center", "安全中心", "行程中遇到危险可一键报警，或把行程分享给亲友。",
                "<a data-onload href=\"" + encodeQuery("jryg://web.app/righttext?righttextkey=分享&rightType=share&custom=", share) + "\"></a>",
                link("#/security/setting-contact", "紧急联系人"), link("#/security/call-police", "一键报警"));
        section(html, "/security/setting-contact", "紧急联系人",
                user == null ? "登录后可设置紧急联系人。" : "紧急联系人会在您报警时收到行程短信。",
                user == null ? link("jryg://web.app/Login", "去登录") : finish());
        section(html, "/security/call-police", "一键报警", "紧急情况请立即报警。", link("jryg://web.app/phone?phoneNumber=110", "拨打110"));
        section(html, "/security/price-rules", "服务规范", "司机须按规定路线行驶，不得议价。", finish());
        section(html, "/privacy-policy-rules", "相关法律条款及隐私政策", "我们仅在提供服务所需的范围内使用您的信息。", finish());
        return html.append("</body></html>\n").toString();
    }

    private static void section(StringBuilder html, String route, String title, String text, String... links) {
        html.append("<section data-route=\"").append(route).append("\" data-title=\"").append(title)
                .append("\" style=\"display:none\"><h3>").append(title).append("</h3><p>").append(text).append("</p>");
        for (String link : links) {
            html.append("<p>").append(link).append("</p>");
        }
        html.append("</section>\n");
    }

    private static String link(String href, String text) {
        return "<a href=\"" + href + "\">" + text + "</a>";
    }

    private static String finish() {
        return link("jryg://web.app/finish", "关闭");
    }

    private static String encodeQuery(String prefix, String value) {
        try {
            return prefix + URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
