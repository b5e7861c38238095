/*
 * Abstract base that assembles a JSON body and sends it as a POST request, leaving subclasses to
 * supply a(), h() and extra fields through a(JSONObject). i() fills a JSONObject with up to three
 * identifier keys, each gated by a setting check on this.f, and then calls the subclass hook.
 * a(JSONObject, callback) builds a request from a(), h() and values read from this.f, and relays
 * both outcomes to the callback.
 */
package com.applovin.impl.sdk.e;

import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.impl.sdk.utils.StringUtils;

import org.json.JSONObject;

public abstract class y_2 extends a_2
{
    public y_2(final String tag, final com.applovin.impl.sdk.n_2 sdk) {
        super(tag, sdk);
    }
    
    public abstract String a();
    
    public JSONObject i() {
        final JSONObject jsonObject = new JSONObject();
        final String customUserId = this.f.n();
        // The custom user id is written only when both conditions hold: the dv setting check
        // passes and StringUtils.isValidString accepts the id.
        if (this.f.a(com.applovin.impl.sdk.c.b_2.dv) && StringUtils.isValidString(customUserId)) {
            JsonUtils.putString(jsonObject, "cuid", customUserId);
        }
        if (this.f.a(com.applovin.impl.sdk.c.b_2.dx)) {
            JsonUtils.putString(jsonObject, "compass_random_token", this.f.o());
        }
        if (this.f.a(com.applovin.impl.sdk.c.b_2.dz)) {
            JsonUtils.putString(jsonObject, "applovin_random_token", this.f.p());
        }
        // The subclass hook runs after the identifier keys are added, so any field it puts under
        // the same name replaces cuid or a token.
        this.a(jsonObject);
        return jsonObject;
    }
    
    public abstract void a(final JSONObject payload);
    
    public void a(final int code) {
        com.applovin.impl.sdk.utils.i_2.a(code, this.f);
    }
    
    public void a(final JSONObject jsonObject, final com.applovin.impl.sdk.network.b_2.c_2<JSONObject> callback) {
        // a() is read twice, once for each i_2 helper. The empty JSONObject passed to a(Object) is
        // a different value from jsonObject, which is set as the POST body.
        final com.applovin.impl.sdk.network.c_2 request = ((com.applovin.impl.sdk.network.c_2.a_2) com.applovin.impl.sdk.network.c_2.a(this.f).a(com.applovin.impl.sdk.utils.i_2.a(this.a(), this.f)).c(com.applovin.impl.sdk.utils.i_2.b(this.a(), this.f)).a(com.applovin.impl.sdk.utils.i_2.e(this.f)).b("POST").a(jsonObject).d(this.f.a(com.applovin.impl.sdk.c.b_2.eW))).a((Object) new JSONObject()).a(this.h()).a();
        // Both overrides only forward. The error path passes code, message and response unchanged,
        // and the success path passes the response and status code.
        final u_2<JSONObject> task = new u_2<JSONObject>(request, this.f) {
            @Override
            public void a(final int errorCode, final String errorMessage, final JSONObject response) {
                callback.a(errorCode, errorMessage, response);
            }
            
            @Override
            public void a(final JSONObject response, final int statusCode) {
                callback.a(response, statusCode);
            }
        };
        task.a(com.applovin.impl.sdk.c.b_2.aP);
        task.b(com.applovin.impl.sdk.c.b_2.aQ);
        // The task is submitted only here, after the aP and aQ settings have been applied to it.
        this.f.L().a(task);
    }
    
    public abstract int h();
}
