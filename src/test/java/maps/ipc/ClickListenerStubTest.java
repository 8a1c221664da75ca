package maps.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.maps.zzam;
import com.google.android.gms.internal.maps.zzap;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClickListenerStubTest {

    private static boolean send(IBinder stub, String descriptor, int code, IBinder shape, Parcel reply) throws Exception {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        data.writeStrongBinder(shape);
        data.setDataPosition(0);
        try {
            return stub.transact(code, data, reply, 0);
        } finally {
            data.recycle();
        }
    }

    @Test
    public void clickTransactionsReachTheListenerWithTheShapeAndOtherCodesStayUnhandled() throws Exception {
        List<zzam> polygons = new ArrayList<>();
        List<zzap> polylines = new ArrayList<>();
        OnPolygonClickListenerStub polygonStub = new OnPolygonClickListenerStub() {
            @Override
            public void onPolygonClick(zzam poly) {
                polygons.add(poly);
            }
        };
        OnPolylineClickListenerStub polylineStub = new OnPolylineClickListenerStub() {
            @Override
            public void onPolylineClick(zzap line) {
                polylines.add(line);
            }
        };
        IBinder polygon = new Binder();
        IBinder polyline = new Binder();
        Parcel reply = Parcel.obtain();
        assertTrue(send(polygonStub, "com.google.android.gms.maps.internal.IOnPolygonClickListener", 1, polygon, reply));
        assertTrue(send(polylineStub, "com.google.android.gms.maps.internal.IOnPolylineClickListener", 1, polyline, reply));
        assertEquals(1, polygons.size());
        assertSame(polygon, polygons.get(0).asBinder());
        assertSame(polyline, polylines.get(0).asBinder());
        reply.setDataPosition(0);
        reply.readException();

        assertFalse(send(polygonStub, "com.google.android.gms.maps.internal.IOnPolygonClickListener", 2, polygon, reply));
        assertEquals(1, polygons.size());
        reply.recycle();
    }
}
