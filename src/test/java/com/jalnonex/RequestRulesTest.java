package com.jalnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.jalnonex.activity.LoginActivityStep1;
import com.jalnonex.data.UserInfoBean;
import com.jalnonex.net.api.ApiService;
import com.jalnonex.net.interceptors.BasicParamsInterceptor;
import com.jalnonex.rx.RetrofitManager;
import com.jalnonex.utils.PreferenceUtils;

import org.junit.Test;

import java.util.Map;
import java.util.TreeMap;

/** What the request rules decide for the jobs: common parameters and sign, token, login state, 3001. */
public class RequestRulesTest extends AppTestBase {

    /** The common parameters reach a normal request, signed in key order; a SkipCommonParamer one gets none but
     *  still the token, which stops with PreferenceUtils.unLogin(). */
    @Test
    public void commonParamsSignedUnlessSkippedTokenUntilUnLogin() {
        loginAs("13090000001");
        String other = account("13090000002").getLogin_info().getUser().getUser_id();
        ApiService api = RetrofitManager.getmApiService();
        assertEquals(1, api.getUserBindStatus().blockingFirst().ret);
        TreeMap<String, String> common = new TreeMap<>(server.lastQuery("api/user/get_bind_info"));
        String sign = common.remove("sign");
        assertTrue(common.toString(), common.containsKey("os") && common.get("sign_t").matches("\\d{10}"));
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : common.entrySet()) {
            signed.append(signed.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        assertEquals(BasicParamsInterceptor.buildSign(signed.toString()), sign);

        assertEquals(1, api.setAttention(other, 1).blockingFirst().ret);
        Map<String, String> skipped = server.lastQuery("api/user/attention_set");
        assertEquals(skipped.toString(), 2, skipped.size()); // user_id and type only

        PreferenceUtils.unLogin();
        assertEquals(3001, api.setAttention(other, 1).blockingFirst().code);
    }

    /** A token the backend no longer knows: the start's request answers 3001 and FilterObserver logs the app out
     *  through BaseAct.loginOut, opening the login screen. */
    @Test
    public void expiredTokenLogsOutToLogin() {
        UserInfoBean me = loginAs("13090000011");
        call(me, "api/user/logout", null);
        startApp();
        waitFor("logged out", () -> !PreferenceUtils.isLogin());
        assertNull(PreferenceUtils.getUserInfoBean());
        waitFor("login screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(LoginActivityStep1.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }
}
