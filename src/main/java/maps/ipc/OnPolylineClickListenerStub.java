package maps.ipc;

import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side for polyline click callbacks arriving over binder.
 */
public abstract class OnPolylineClickListenerStub extends oe.q_2
    implements OnPolylineClickListener {

  public OnPolylineClickListenerStub() {
    super("com.google.android.gms.maps.internal.IOnPolylineClickListener");
  }

  @Override
  public final boolean v(
      final int code, final Parcel data, final Parcel reply, final int flags)
      throws RemoteException {
    // Only code 1 is handled. Other codes return false so they stay unhandled.
    switch (code) {
      case 1:
        final oe.j_2 polyline = oe.i_2.S0(data.readStrongBinder());
        oe.r_2.b(data);
        onPolylineClick(polyline);
        // The success reply follows the listener call, so a throwing listener leaves the reply
        // empty.
        reply.writeNoException();
        return true;
      default:
        return false;
    }
  }
}
