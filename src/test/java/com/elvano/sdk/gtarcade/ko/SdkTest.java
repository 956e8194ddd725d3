/*
 * Checks the configuration that the SDK init leaves in SdkConfig when the activity starts, using
 * the local GameServer from GameTestBase as the remote end. Each test begins after the activity's
 * first Unity message (id 1) has arrived.
 */
package com.elvano.sdk.gtarcade.ko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.elvano.sdk.gtarcade.ko.config.SdkConfig;
import com.elvano.sdk.gtarcade.ko.module.base.response.InitConfig;
import com.privolin.game.q5.GameTestBase;
import com.privolin.game.q5.Q5MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SdkTest extends GameTestBase {

    @Test
    public void initRoutesTheServersConfigAndSkipsUnknownKeys() {
        SdkConfig config = SdkConfig.getInstance();
        assertEquals(server.url() + "support", config.getSupportConfig().getValue());
        assertEquals(server.url() + "home", config.getH5UserHomeConfig().getValue());
        assertEquals("support@127.0.0.1", config.getSupportEmail().getValue());
        // Each of these eight other config getters must still return null after the init.
        for (InitConfig other : new InitConfig[] {config.getForgetPswConfig(), config.getRegisterProtocalConfig(),
                config.getLoginViewConfig(), config.getKoUserContract(), config.getKoPersonalInfoContract(),
                config.getKoMGamePlayContract(), config.getKoAdContract(), config.getPayPrivacyContract()}) {
            assertNull(other);
        }
    }

    @Test
    public void aFailedInitKeepsTheConfigItHad() throws Exception {
        InitConfig support = SdkConfig.getInstance().getSupportConfig();
        server.stop();
        // Clearing the log drops the first activity's id-1 message, so unity(1) below waits for
        // the second activity's init instead of returning the old one at once.
        ShadowLog.clear();
        Robolectric.buildActivity(Q5MainActivity.class).setup();
        assertEquals(-1, unity(1).getInt("code"));
        // assertSame requires the very object held before the failed init, not just an equal
        // value.
        assertSame(support, SdkConfig.getInstance().getSupportConfig());
    }

    @Test
    public void theServerRefusesAnUnknownToken() throws Exception {
        // No doLogin runs first here; phoneBindThenBindCheck logs in and gets code 0 with bindCode
        // 2 instead.
        activity.bindPhone();
        assertEquals(-1, unity(7).getInt("code"));
        assertEquals(1, unityData(7).getInt("bindCode"));
    }
}
