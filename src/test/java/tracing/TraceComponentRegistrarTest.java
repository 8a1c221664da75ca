package tracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrace;

@RunWith(RobolectricTestRunner.class)
public class TraceComponentRegistrarTest {

    @Test
    public void namedComponentsAreCreatedInsideATraceSection() {
        ComponentRuntime runtime = ComponentRuntime.builder(Runnable::run)
                .addComponentRegistrar(() -> Arrays.asList(
                        Component.builder(String.class).name("greeting").factory(c -> "hello").build(),
                        Component.builder(Integer.class).factory(c -> 7).build()))
                .setProcessor(new TraceComponentRegistrar())
                .build();
        assertEquals("hello", runtime.get(String.class));
        assertEquals(Integer.valueOf(7), runtime.get(Integer.class));
        assertTrue(ShadowTrace.getPreviousSections().contains("greeting"));
        assertEquals(1, ShadowTrace.getPreviousSections().size());
        assertTrue(ShadowTrace.getCurrentSections().isEmpty());
    }
}
