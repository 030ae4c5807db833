// The server replacement: a stand-in for the app's backend. The user API (/v3/user/...).
package com.ralnoza.backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Users, their login and tokens.
 */
public class UserApi implements Backend.Api {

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
    }
}
