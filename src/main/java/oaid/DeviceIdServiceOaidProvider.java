/*
 * Gets the OAID by binding to an external device id service and calling it over Binder. getOaid
 * binds with a ServiceBinderQueue and blocks until the connection callback has queued the binder
 * or five seconds pass. It then calls getOaid on the stub and unbinds once binding has succeeded.
 * It returns null when binding fails, the wait times out or the remote call throws.
 */
package oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.samsung.android.deviceidservice.DeviceIdService;
import oaidapi.OaidProvider;

/**
 * Reads the OAID by binding to the system device id service.
 */
public class DeviceIdServiceOaidProvider implements OaidProvider {

    @Override
    public String getOaid(Context context) {
        ServiceBinderQueue connection = new ServiceBinderQueue();
        Intent intent = new Intent();
        intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
        // If bindService returns false there is nothing to unbind, so null is returned directly.
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            String oaid = null;
            try {
                DeviceIdService idInterface = DeviceIdService.Stub.asInterface(connection.takeBinder());
                oaid = idInterface.getOaid();
            } catch (Exception ignore) {
            } finally {
                // Unbinding in finally releases the connection even after a timeout or a failing
                // remote call.
                context.unbindService(connection);
            }
            return oaid;
        }
        return null;
    }

    /**
     * Hands over the binder received on connection; can be taken only once.
     */
    public static final class ServiceBinderQueue implements ServiceConnection {

        public boolean connected = false;
        public final LinkedBlockingQueue<IBinder> binders
                = new LinkedBlockingQueue<>();

        public IBinder takeBinder() throws InterruptedException {
            // A second take throws, so each queue serves a single binding.
            if (connected) throw new IllegalStateException();
            connected = true;
            // poll returns null after five seconds with no binder.
            return binders.poll(5, TimeUnit.SECONDS);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // The queue is unbounded, so put does not block.
                binders.put(service);
            } catch (InterruptedException ignore) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

}
