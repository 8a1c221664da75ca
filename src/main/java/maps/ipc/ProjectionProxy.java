/*
 * Binder client for the maps projection delegate. L2 writes a de.b_2 under code 1 and reads back a
 * LatLng. u2 writes a LatLng under code 2 and gets a binder-backed de.b_2. P2 takes no arguments
 * under code 3 and reads a VisibleRegion. Each method recycles its reply after reading.
 */
package maps.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

public final class ProjectionProxy extends oe.a_2 implements ue.d_2 {

  public ProjectionProxy(final IBinder __binder) {
    super(__binder, "com.google.android.gms.maps.internal.IProjectionDelegate");
  }

  @Override
  public final LatLng L2(final de.b_2 __arg0) throws RemoteException {
    final Parcel __data = S0();
    oe.r_2.d(__data, __arg0);
    final Parcel __reply = v(1, __data);
    // Parcelable results are read with their CREATOR through oe.r_2.a and cast to the expected
    // type.
    final LatLng __result = (LatLng) oe.r_2.a(__reply, LatLng.CREATOR);
    __reply.recycle();
    return __result;
  }

  @Override
  public final VisibleRegion P2() throws RemoteException {
    final Parcel __data = S0();
    final Parcel __reply = v(3, __data);
    final VisibleRegion __result = (VisibleRegion) oe.r_2.a(__reply, VisibleRegion.CREATOR);
    __reply.recycle();
    return __result;
  }

  @Override
  public final de.b_2 u2(final LatLng __arg0) throws RemoteException {
    final Parcel __data = S0();
    oe.r_2.c(__data, __arg0);
    final Parcel __reply = v(2, __data);
    final de.b_2 __result = de.b_2.a_2.S0(__reply.readStrongBinder());
    __reply.recycle();
    return __result;
  }
}
