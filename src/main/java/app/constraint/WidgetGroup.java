/*
 * Maintains a tree of constraint widgets. A group owns a list of children, sets itself as their
 * parent, and passes solver-variable resets down to every child. Moving a widget between groups
 * goes through addChild, which detaches it from a previous WidgetGroup parent via removeChild;
 * that call also resets the moved widget.
 */
package app.constraint;

import androidx.constraintlayout.core.widgets.ConstraintWidget;

import androidx.constraintlayout.core.Cache;

import java.util.ArrayList;

public class WidgetGroup extends ConstraintWidget {
    public ArrayList<ConstraintWidget> children = new ArrayList<>();

    /**
     * The child is appended before it is detached. Any previous parent must be a WidgetGroup, or
     * the cast throws ClassCastException.
     */
    public void addChild(ConstraintWidget constraintWidget) {
        this.children.add(constraintWidget);
        // Detach the widget from its previous parent first
        if (constraintWidget.getParent() != null) {
            ((WidgetGroup) constraintWidget.getParent()).removeChild(constraintWidget);
        }
        constraintWidget.setParent(this);
    }

    public ArrayList<ConstraintWidget> getChildren() {
        return this.children;
    }

    public void updateChildren() {
        ArrayList<ConstraintWidget> arrayList = this.children;
        if (arrayList == null) {
            return;
        }
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            ConstraintWidget constraintWidget = this.children.get(i);
            if (constraintWidget instanceof WidgetGroup) {
                ((WidgetGroup) constraintWidget).updateChildren();
            }
        }
    }

    public void removeChild(ConstraintWidget constraintWidget) {
        this.children.remove(constraintWidget);
        // Resetting a child that is itself a WidgetGroup also clears that group's own children.
        constraintWidget.reset();
    }

    @Override // androidx.constraintlayout.core.widgets.ConstraintWidget
    public void reset() {
        this.children.clear();
        super.reset();
    }

    public void clearChildren() {
        this.children.clear();
    }

    @Override // androidx.constraintlayout.core.widgets.ConstraintWidget
    public void resetSolverVariables(Cache cache) {
        super.resetSolverVariables(cache);
        int size = this.children.size();
        for (int i = 0; i < size; i++) {
            this.children.get(i).resetSolverVariables(cache);
        }
    }
}
