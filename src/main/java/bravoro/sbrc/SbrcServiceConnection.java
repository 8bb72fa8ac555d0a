package bravoro.sbrc;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Hands the bound SBRC service to its {@link SbrcManager}, and takes it away when the service is
 * lost.
 */
final class SbrcServiceConnection implements ServiceConnection {
    private final SbrcManager manager;

    SbrcServiceConnection(SbrcManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        manager.service = SbrcService.Stub.asInterface(binder);
        manager.onServiceConnected();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        manager.clearService();
    }
}
