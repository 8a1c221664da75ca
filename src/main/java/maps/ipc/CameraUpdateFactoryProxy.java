/*
 * Client side of the Google Maps camera-update factory Binder interface, bound under the
 * descriptor passed to the superclass. Each method fills the parcel returned by S0 with its
 * arguments, passes it to v with a fixed transaction code from 1 to 10, and converts the reply's
 * strong binder through de.b_2.a_2.S0. The codes and the order of writes must match what the
 * remote side reads, or values land in the wrong fields. Each reply is recycled once the result
 * has been read.
 */
package maps.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactoryProxy extends oe.a_2 implements ue.a_2 {

  public CameraUpdateFactoryProxy(final IBinder __binder) {
    super(__binder, "com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
  }

  @Override
  public final de.b_2 G4(final float __arg0) throws RemoteException {
    final Parcel __data = S0();
    __data.writeFloat(__arg0);
    // Code 4 with one float; n1 writes the same single float under code 5, so only the code tells
    // the two calls apart.
    final Parcel __reply = v(4, __data);
    final de.b_2 __result = de.b_2.a_2.S0(__reply.readStrongBinder());
    // Recycled only after readStrongBinder, because a recycled parcel may be reused by other
    // calls.
    __reply.recycle();
    return __result;
  }

  @Override
  public final de.b_2 J2() throws RemoteException {
    final Parcel __data = S0();
    // No arguments: the parcel from S0 goes to v unchanged with code 1; i8 does the same with code
    // 2.
    final Parcel __reply = v(1, __data);
    final de.b_2 __result = de.b_2.a_2.S0(__reply.readStrongBinder());
    __reply.recycle();
    return __result;
  }

  @Override
  public final de.b_2 L3(final CameraPosition __arg0)
      throws RemoteException {
    final Parcel __data = S0();
    // The CameraPosition is written through oe.r_2.c and sent with code 7.
    oe.r_2.c(__data, __arg0);
    final Parcel __reply = v(7, __data);
    final de.b_2 __result = de.b_2.a_2.S0(__reply.readStrongBinder());
    __reply.recycle();
    return __result;
  }

  @Override
  public final de.b_2 Q4(final LatLng __arg0, final float __arg1)
      throws RemoteException {
    final Parcel __data = S0();
    oe.r_2.c(__data, __arg0);
    __data.writeFloat(__arg1);
    final Parcel __reply = v(9, __data);
    final de.b_2 __result = de.b_2.a_2.S0(__reply.readStrongBinder());
    __reply.recycle();
    return __result;
  }

  @Override
  public final de.b_2 R4(final float __arg0, final float __arg1)
      throws RemoteException {
    final Parcel __data = S0();
    __data.writeFloat(__arg0);
    __data.writeFloat(__arg1);
    // Two floats, in parameter order, under code 3.
    final Parcel __reply = v(3, __data);
    final de.b_2 __result = de.b_2.a_2.S0(__reply.readStrongBinder());
    __reply.recycle();
    return __result;
  }

  @Override
  public final de.b_2 Y6(final float __arg0, final int __arg1, final int __arg2)
      throws RemoteException {
    final Parcel __data = S0();
    __data.writeFloat(__arg0);
    __data.writeInt(__arg1);
    __data.writeInt(__arg2);
    final Parcel __reply = v(6, __data);
    final de.b_2 __result = de.b_2.a_2.S0(__reply.readStrongBinder());
    __reply.recycle();
    return __result;
  }

  @Override
  public final de.b_2 i1(final LatLngBounds __arg0, final int __arg1)
      throws RemoteException {
    final Parcel __data = S0();
    // LatLngBounds followed by an int under code 10; Q4 pairs a LatLng with a float under code 9.
    oe.r_2.c(__data, __arg0);
    __data.writeInt(__arg1);
    final Parcel __reply = v(10, __data);
    final de.b_2 __result = de.b_2.a_2.S0(__reply.readStrongBinder());
    __reply.recycle();
    return __result;
  }

  @Override
  public final de.b_2 i8() throws RemoteException {
    final Parcel __data = S0();
    final Parcel __reply = v(2, __data);
    final de.b_2 __result = de.b_2.a_2.S0(__reply.readStrongBinder());
    __reply.recycle();
    return __result;
  }

  @Override
  public final de.b_2 l6(final LatLng __arg0) throws RemoteException {
    final Parcel __data = S0();
    oe.r_2.c(__data, __arg0);
    final Parcel __reply = v(8, __data);
    final de.b_2 __result = de.b_2.a_2.S0(__reply.readStrongBinder());
    __reply.recycle();
    return __result;
  }

  @Override
  public final de.b_2 n1(final float __arg0) throws RemoteException {
    final Parcel __data = S0();
    __data.writeFloat(__arg0);
    final Parcel __reply = v(5, __data);
    final de.b_2 __result = de.b_2.a_2.S0(__reply.readStrongBinder());
    __reply.recycle();
    return __result;
  }
}
