package app.constraint;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.analyzer.h_2;
import androidx.constraintlayout.core.widgets.analyzer.n_2;
import androidx.constraintlayout.core.widgets.d_2;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds up to widgetCount widgets in a growable array. Slots from widgetCount onward are null
 * after clear() or were never filled.
 */
public class HelperWidget extends ConstraintWidget implements WidgetVisitor {
    public ConstraintWidget[] widgets = new ConstraintWidget[4];
    public int widgetCount = 0;

    @Override
    public void add(ConstraintWidget widget) {
        // Adding the helper to itself or adding null is ignored, so neither is ever stored or
        // counted.
        if (widget == this || widget == null) {
            return;
        }
        int i = this.widgetCount + 1;
        ConstraintWidget[] constraintWidgetArr = this.widgets;
        // Double the capacity when the array is full
        if (i > constraintWidgetArr.length) {
            // The array only ever needs one more slot here, so doubling is always enough. For
            // example, the fifth add grows 4 slots to 8.
            this.widgets = Arrays.copyOf(constraintWidgetArr, constraintWidgetArr.length * 2);
        }
        ConstraintWidget[] constraintWidgetArr2 = this.widgets;
        int i2 = this.widgetCount;
        constraintWidgetArr2[i2] = widget;
        this.widgetCount = i2 + 1;
    }

    @Override
    public void clear() {
        this.widgetCount = 0;
        // Capacity is kept, and the old slots are nulled so removed widgets are no longer
        // referenced.
        Arrays.fill(this.widgets, (Object) null);
    }

    @Override
    public void analyze(d_2 container) {
    }

    public void analyzeWidgets(ArrayList<n_2> arrayList, int i, n_2 group) {
        // Every widget is added to group before the first h_2.a call runs.
        for (int i2 = 0; i2 < this.widgetCount; i2++) {
            group.a(this.widgets[i2]);
        }
        for (int i3 = 0; i3 < this.widgetCount; i3++) {
            h_2.a(this.widgets[i3], i, arrayList, group);
        }
    }

    /**
     * Orientation 0 reads I0 and 1 reads J0. The first widget with a value other than -1 wins. Any
     * other orientation, or an empty helper, gives -1.
     */
    public int resolveOrientation(int i) {
        for (int i2 = 0; i2 < this.widgetCount; i2++) {
            ConstraintWidget constraintWidget = this.widgets[i2];
            if (i == 0 && constraintWidget.I0 != -1) {
                return constraintWidget.I0;
            }
            if (i == 1 && constraintWidget.J0 != -1) {
                return constraintWidget.J0;
            }
        }
        return -1;
    }
}
