package maps.ipc;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback invoked for each polyline click.
 */
public interface OnPolylineClickListener extends IInterface {

  public void onPolylineClick(oe.j_2 line) throws RemoteException;
}
