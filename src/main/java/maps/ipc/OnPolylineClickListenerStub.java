/*
 * Receiving side of the polyline click callback, registered under that listener's interface
 * descriptor. For transaction code 1 it rebuilds the polyline from the incoming binder and passes
 * it to onPolylineClick.
 */
package maps.ipc;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class OnPolylineClickListenerStub extends com.google.android.gms.internal.maps.zzb
    implements OnPolylineClickListener {

  public OnPolylineClickListenerStub() {
    super("com.google.android.gms.maps.internal.IOnPolylineClickListener");
  }

  @Override
  public final boolean zza(
      final int code, final Parcel data, final Parcel reply, final int flags)
      throws RemoteException {
    switch (code) {
      case 1:
        final com.google.android.gms.internal.maps.zzap polyline = com.google.android.gms.internal.maps.zzao.zzb(data.readStrongBinder());
        com.google.android.gms.internal.maps.zzc.zzd(data);
        onPolylineClick(polyline);
        // Written only after onPolylineClick returns, so a throwing callback never reports
        // success.
        reply.writeNoException();
        return true;
      default:
        // Any other code returns false, reporting it as not handled here.
        return false;
    }
  }
}
