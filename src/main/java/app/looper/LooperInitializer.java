package app.looper;

import android.os.HandlerThread;
import android.os.Looper;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

// Starts the background thread whose looper LooperHolder hands out.
public final class LooperInitializer implements Function0<Looper> {
   @NotNull
   public static final LooperInitializer instance = new LooperInitializer();

   @Override
   public Looper invoke() {
      HandlerThread thread = new HandlerThread("looper-holder");
      thread.start();
      return thread.getLooper();
   }
}
