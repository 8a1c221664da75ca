package app.constraint;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;
import androidx.constraintlayout.core.widgets.Helper;
import androidx.constraintlayout.core.widgets.analyzer.Grouping;
import androidx.constraintlayout.core.widgets.analyzer.WidgetGroup;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds up to widgetCount widgets in a growable array. Slots from widgetCount onward are null
 * after removeAllIds() or were never filled.
 */
public class HelperWidget extends ConstraintWidget implements Helper {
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
    public void removeAllIds() {
        this.widgetCount = 0;
        // Capacity is kept, and the old slots are nulled so removed widgets are no longer
        // referenced.
        Arrays.fill(this.widgets, null);
    }

    @Override
    public void updateConstraints(ConstraintWidgetContainer container) {
    }

    public void analyzeWidgets(ArrayList<WidgetGroup> arrayList, int i, WidgetGroup group) {
        // Every widget is added to group before the first h_2.a call runs.
        for (int i2 = 0; i2 < this.widgetCount; i2++) {
            group.add(this.widgets[i2]);
        }
        for (int i3 = 0; i3 < this.widgetCount; i3++) {
            Grouping.findDependents(this.widgets[i3], i, arrayList, group);
        }
    }

    /**
     * Orientation 0 reads horizontalGroup and 1 reads verticalGroup. The first widget with a value other than -1 wins. Any
     * other orientation, or an empty helper, gives -1.
     */
    public int resolveOrientation(int i) {
        for (int i2 = 0; i2 < this.widgetCount; i2++) {
            ConstraintWidget constraintWidget = this.widgets[i2];
            if (i == 0 && constraintWidget.horizontalGroup != -1) {
                return constraintWidget.horizontalGroup;
            }
            if (i == 1 && constraintWidget.verticalGroup != -1) {
                return constraintWidget.verticalGroup;
            }
        }
        return -1;
    }
}
