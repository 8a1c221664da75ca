/*
 * Receiving side of the polygon click callback, registered under that listener's interface
 * descriptor. For transaction code 1 it rebuilds the polygon from the incoming binder and forwards
 * it to onPolygonClick.
 */
package maps.ipc;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class OnPolygonClickListenerStub extends com.google.android.gms.internal.maps.zzb
    implements OnPolygonClickListener {

  public OnPolygonClickListenerStub() {
    super("com.google.android.gms.maps.internal.IOnPolygonClickListener");
  }

  @Override
  public final boolean zza(
      final int code, final Parcel data, final Parcel reply, final int flags)
      throws RemoteException {
    switch (code) {
      case 1:
        final com.google.android.gms.internal.maps.zzam polygon = com.google.android.gms.internal.maps.zzal.zzb(data.readStrongBinder());
        com.google.android.gms.internal.maps.zzc.zzd(data);
        onPolygonClick(polygon);
        // Written only after onPolygonClick returns, so the caller sees success only when the
        // callback did not throw.
        reply.writeNoException();
        return true;
      default:
        // Any other code returns false, reporting it as not handled here.
        return false;
    }
  }
}
