/*
 * Robolectric tests of the OAID providers. DeviceIdServiceOaidProvider binds the DeviceIdService
 * component, and the shadow application answers that bind with a local Stub, or refuses it. The
 * answer is read on a separate thread while the test thread idles the main looper. The other five
 * providers are expected to return null, both with the application and with a null context.
 */
package oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.samsung.android.deviceidservice.DeviceIdService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import oaidapi.OaidProvider;

@RunWith(RobolectricTestRunner.class)
public class OaidProvidersTest {

    /**
     * The component whose bind the shadow application intercepts.
     */
    private static final ComponentName SERVICE = new ComponentName("com.samsung.android.deviceidservice",
            "com.samsung.android.deviceidservice.DeviceIdService");

    /** Asks off the main thread, as the provider blocks until the service connects. */
    private static String askInBackground(OaidProvider provider) throws InterruptedException {
        // "unanswered" tells a thread that has not finished apart from a provider that answered
        // null.
        AtomicReference<String> oaid = new AtomicReference<>("unanswered");
        Thread asker = new Thread(() -> oaid.set(provider.getOaid(RuntimeEnvironment.getApplication())));
        asker.start();
        // At most 250 × 20 ms, about 5 s. Idling the main looper delivers the service-connection
        // callback that releases the blocked thread.
        for (int i = 0; i < 250 && asker.isAlive(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // If the thread is still blocked, the result is "unanswered", so the assertion fails
        // instead of the test hanging.
        return oaid.get();
    }

    @Test
    public void theDeviceIdServiceProviderReadsTheBoundServicesOaidAndUnbinds() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Any bind with an intent for SERVICE connects to this Stub, whose getOaid returns the
        // fixed value.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(SERVICE), SERVICE,
                new DeviceIdService.Stub() {
                    @Override
                    public String getOaid() {
                        return "6f1c2a9e-oaid";
                    }
                });
        assertEquals("6f1c2a9e-oaid", askInBackground(new DeviceIdServiceOaidProvider()));
        // Exactly one unbound connection shows that the provider unbinds after reading.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void withoutTheServiceOrAVendorSdkTheProvidersHaveNoOaid() throws InterruptedException {
        // With the component unbindable, bindService reports failure, and the provider must answer
        // null rather than wait.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(SERVICE);
        assertNull(askInBackground(new DeviceIdServiceOaidProvider()));
        OaidProvider[] vendorProviders = {new BasicOaidProvider(), new ConfigOaidProvider(), new InitOnceOaidProvider(),
                new LibraryOaidProvider(), new ServiceOaidProvider()};
        for (OaidProvider provider : vendorProviders) {
            assertNull(provider.getOaid(RuntimeEnvironment.getApplication()));
            // A null context must also give null rather than throw.
            assertNull(provider.getOaid(null));
        }
    }
}
