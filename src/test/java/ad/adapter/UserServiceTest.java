/*
 * Robolectric test that starts the stub server and logs in through SdkConfig. It then updates the
 * digital union id through OverseasAccountService and checks the user JSON that comes back. The
 * login callback is asserted to run on the main looper, and waitFor idles that looper in a loop
 * until each result is stored.
 */
package ad.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obraren.sceneadsdk.adcore.core.SdkConfig;
import com.obraren.sceneadsdk.base.beans.wx.UserLoginResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UserServiceTest {

    @Before
    public void startServer() {
        // Runs before each test, so the stub server is up before any login request.
        StubServer.start();
    }

    @Test
    public void updatedFieldIsKeptForTheUser() throws Exception {
        long userId = login().getAccountDto().getUserId();
        OverseasAccountService accounts = new OverseasAccountService(SdkConfig.getContext());
        AtomicReference<JSONObject> user = new AtomicReference<>();
        // The error callback ignores failures, so a failed update shows only as the 20-second
        // timeout in waitFor.
        accounts.updateDigitalUnionId("union-1", user::set, error -> { });
        waitFor(() -> user.get() != null);
        // The user id in the update's answer must equal the id from login, tying the change to the
        // logged-in account.
        assertEquals(userId, user.get().getLong("userId"));
        assertEquals("union-1", user.get().getString("digitalUnionId"));
    }

    private static UserLoginResult login() {
        AtomicReference<UserLoginResult> result = new AtomicReference<>();
        SdkConfig.login(answer -> {
            assertTrue(Looper.getMainLooper().isCurrentThread());
            result.set(answer);
        });
        waitFor(() -> result.get() != null);
        return result.get();
    }

    /**
     * Runs the main looper until the condition holds, as the app's main thread would.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idle runs every task queued on the main looper so far; the short sleep gives
            // background threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
