/*
 * Turns a captured ad request and response record into nested JSON, and also serves as a small
 * multi-interface helper. Its other methods create a KeyAgreement with an optional provider, call
 * l() on a pq0, return a fresh three-entry bg array, and read a value from the ra_2.w supplier
 * chain. The class has no fields, so the three static instances share no state and behave the
 * same.
 */
package app.signal;

import e3.p;
import e3.r_2;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.List;

import javax.crypto.KeyAgreement;

import k4.bg;
import k4.cg;
import k4.ch;
import k4.fh;
import k4.i71;
import k4.lg;
import k4.or;
import k4.pq0;
import k4.ps0;
import k4.r00;
import k4.yc0;

import org.json.JSONException;
import org.json.JSONObject;

import auth.reauth.fe;

import t4.ra_2;
import t4.sa_2;

import z4.a1_2;
import z4.y0_2;

public final class AdRequestJsonConverter implements cg, ps0, r00, fe, y0_2 {
    public static final AdRequestJsonConverter INSTANCE = new AdRequestJsonConverter();
    public static final AdRequestJsonConverter ALT_INSTANCE = new AdRequestJsonConverter();
    public static final AdRequestJsonConverter THIRD_INSTANCE = new AdRequestJsonConverter();

    @Override
    public JSONObject e(Object obj) throws JSONException {
        i71 data = (i71) obj;
        JSONObject json = new JSONObject();
        JSONObject request = new JSONObject();
        JSONObject response = new JSONObject();
        // Request URL and post body are only included when the flag is enabled
        if (((Boolean) r_2.d.c.a(or.B7)).booleanValue()) {
            request.put("ad_request_url", data.c.f);
            request.put("ad_request_post_body", data.c.c);
        }
        request.put("base_url", data.c.b);
        request.put("signals", data.b);
        response.put("body", data.a.c);
        response.put("headers", p.f.a.g(data.a.b));
        response.put("response_code", data.a.a);
        response.put("latency", data.a.d);
        json.put("request", request);
        json.put("response", response);
        json.put("flags", data.c.h);
        return json;
    }

    @Override
    public Object zza_2() {
        List list = a1_2.a;
        return ((sa_2) ra_2.w.v.zza_2()).a();
    }

    @Override
    public Object a(String algorithm, Provider provider) throws NoSuchAlgorithmException {
        // A null provider falls back to the default provider lookup; an unknown algorithm throws
        // NoSuchAlgorithmException either way.
        return provider == null ? KeyAgreement.getInstance(algorithm) : KeyAgreement.getInstance(algorithm, provider);
    }

    @Override
    public void d(Object obj) {
        ((pq0)obj).l();
    }

    @Override
    public bg[] zza() {
        int i = yc0.R;
        // A new array is built on each call, so a caller that changes it does not affect later
        // callers.
        bg[] entries = {new fh(), new lg(), new ch()};
        return entries;
    }
}
