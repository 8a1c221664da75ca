/*
 * Binder-facing callback that receives the clicked polyline's remote object.
 */
package maps.ipc;

import android.os.IInterface;
import android.os.RemoteException;

public interface OnPolylineClickListener extends IInterface {

  public void onPolylineClick(com.google.android.gms.internal.maps.zzap line) throws RemoteException;
}
