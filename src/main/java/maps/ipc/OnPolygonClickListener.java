/*
 * Binder-facing callback that receives the clicked polygon's remote object.
 */
package maps.ipc;

import android.os.IInterface;
import android.os.RemoteException;

public interface OnPolygonClickListener extends IInterface {

  public void onPolygonClick(com.google.android.gms.internal.maps.zzam poly) throws RemoteException;
}
