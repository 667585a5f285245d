/*
 * One row of a linear constraint system: a basic variable, a constant, and the terms held in
 * arrayRow. The createRow methods set term signs and the constant from a margin. getPivotCandidate
 * picks the most negative slack or error term. setPivot makes a variable basic and divides the row
 * through by its coefficient. The update methods fold a known variable, or another row's
 * definition, into this row, and set changed and vg0.a when the row is left with no terms.
 */
package unnamed;

import androidx.constraintlayout.core.SolverVariable$Type;

import java.util.ArrayList;

public class LinearSystemRow {
    public final f9 arrayRow;
    public n71 basicVariable;
    public float constant;
    public boolean changed;
    public final ArrayList ignoredVariables;

    public LinearSystemRow(ServiceRegistrations serviceRegistrations) {
        this.basicVariable = null;
        this.constant = 0.0f;
        ArrayList arrayList = new ArrayList();
        this.ignoredVariables = arrayList;
        this.changed = false;
        this.arrayRow = new f9(this, serviceRegistrations);
    }

    /**
     * Calls j(i) on the system twice, passing the first result with coefficient 1 and the second
     * with -1.
     */
    public final void addSingleError(vg0 linearSystem, int i) {
        this.arrayRow.g(linearSystem.j(i), 1.0f);
        this.arrayRow.g(linearSystem.j(i), -1.0f);
    }

    /**
     * The margin's magnitude becomes the constant, and a negative margin flips every sign.
     * Example: i = -3 gives constant 3 and coefficients 1, -1, -1 for first, second and third. A
     * margin of 0 leaves the constant unchanged.
     */
    public final void createRowGreaterThan(n71 first, n71 second, n71 third, int i) {
        boolean negative = false;
        if (i != 0) {
            negative = i < 0;
            if (negative) {
                i *= -1;
            }
            this.constant = i;
        }
        if (!negative) {
            this.arrayRow.g(first, -1.0f);
            this.arrayRow.g(second, 1.0f);
            this.arrayRow.g(third, 1.0f);
        } else {
            this.arrayRow.g(first, 1.0f);
            this.arrayRow.g(second, -1.0f);
            this.arrayRow.g(third, -1.0f);
        }
    }

    /**
     * Same as createRowGreaterThan, except that third always takes the opposite sign to second.
     */
    public final void createRowLowerThan(n71 first, n71 second, n71 third, int i) {
        boolean negative = false;
        if (i != 0) {
            negative = i < 0;
            if (negative) {
                i *= -1;
            }
            this.constant = i;
        }
        if (!negative) {
            this.arrayRow.g(first, -1.0f);
            this.arrayRow.g(second, 1.0f);
            this.arrayRow.g(third, -1.0f);
        } else {
            this.arrayRow.g(first, 1.0f);
            this.arrayRow.g(second, -1.0f);
            this.arrayRow.g(third, 1.0f);
        }
    }

    public n71 pickPivot(boolean[] skipped) {
        return getPivotCandidate(skipped, null);
    }

    public boolean isEmpty() {
        return this.basicVariable == null && this.constant == 0.0f && this.arrayRow.d() == 0;
    }

    /**
     * Only negative coefficients of SLACK or ERROR variables qualify, and variables flagged in
     * skipped by their b index, or equal to exclude, are passed over. The most negative
     * coefficient wins, the first one wins on ties, and null means no candidate. Example: -2 on a
     * variable of another type and -1 on a slack variable picks the slack variable.
     */
    public final n71 getPivotCandidate(boolean[] skipped, n71 exclude) {
        f9 arrayRow = this.arrayRow;
        int count = arrayRow.d();
        float min = 0.0f;
        n71 candidate = null;
        for (int i = 0; i < count; i++) {
            float value = arrayRow.f(i);
            if (value < 0.0f) {
                n71 variable = arrayRow.e(i);
                if ((skipped == null || !skipped[variable.b]) && variable != exclude) {
                    SolverVariable$Type type = variable.i;
                    if (type == SolverVariable$Type.SLACK || type == SolverVariable$Type.ERROR) {
                        if (value < min) {
                            min = value;
                            candidate = variable;
                        }
                    }
                }
            }
        }
        return candidate;
    }

    public final void setPivot(n71 solverVariable) {
        n71 previous = this.basicVariable;
        f9 arrayRow = this.arrayRow;
        // The old basic variable goes back into the terms with coefficient -1, and its c is reset
        // to -1 before the new variable replaces it.
        if (previous != null) {
            arrayRow.g(previous, -1.0f);
            this.basicVariable.c = -1;
            this.basicVariable = null;
        }
        // The divisor is the value h returns for the new variable, negated. The constant and each
        // stored value are divided by it, and a divisor of 1 skips this step. Example: a divisor
        // of 2 turns constant 6 into 3.
        float h = arrayRow.h(solverVariable, true) * (-1.0f);
        this.basicVariable = solverVariable;
        if (h == 1.0f) {
            return;
        }
        this.constant /= h;
        int i = arrayRow.h;
        int visited = 0;
        // Follows the linked entries from arrayRow.h through arrayRow.f until reaching -1,
        // stopping after at most arrayRow.a steps.
        while (i != -1 && visited < arrayRow.a) {
            float[] values = arrayRow.g;
            values[i] = values[i] / h;
            i = arrayRow.f[i];
            visited++;
        }
    }

    public final void updateFromSolverVariable(vg0 linearSystem, n71 solverVariable, boolean z) {
        // Only variables with f set are folded in. The constant gains e times the variable's
        // coefficient, and when z is set, b is called on the variable with this row.
        if (solverVariable.f) {
            f9 arrayRow = this.arrayRow;
            float c = arrayRow.c(solverVariable);
            this.constant += solverVariable.e * c;
            arrayRow.h(solverVariable, z);
            if (z) {
                solverVariable.b(this);
            }
            // Unlike updateFromRow, this sets the flags even when the row has no basic variable.
            if (arrayRow.d() == 0) {
                this.changed = true;
                linearSystem.a = true;
            }
        }
    }

    public void updateFromRow(vg0 linearSystem, LinearSystemRow linearSystemRow, boolean z) {
        f9 arrayRow = this.arrayRow;
        // Replaces the other row's basic variable with that row's contents. Example: with c = 2
        // and other constant 3, the constant rises by 6, and each of the other row's terms is
        // added scaled by 2.
        float c = arrayRow.c(linearSystemRow.basicVariable);
        arrayRow.h(linearSystemRow.basicVariable, z);
        f9 otherRow = linearSystemRow.arrayRow;
        int count = otherRow.d();
        for (int i = 0; i < count; i++) {
            n71 variable = otherRow.e(i);
            arrayRow.a(variable, otherRow.c(variable) * c, z);
        }
        this.constant += linearSystemRow.constant * c;
        if (z) {
            linearSystemRow.basicVariable.b(this);
        }
        if (this.basicVariable != null && arrayRow.d() == 0) {
            this.changed = true;
            linearSystem.a = true;
        }
    }

    @Override
    public String toString() {
        // Example: basic x, constant 4 and terms 2y and -z print as "x = 4.0 + 2.0 y - z". With no
        // constant, a leading negative term prints as "- y", and a row with nothing in it prints
        // "0 = 0.0".
        String concat = (this.basicVariable == null ? "0" : "" + this.basicVariable).concat(" = ");
        int i = 0;
        boolean hasTerms = this.constant != 0.0f;
        if (hasTerms) {
            concat = concat + this.constant;
        }
        f9 arrayRow = this.arrayRow;
        int count = arrayRow.d();
        while (i < count) {
            n71 variable = arrayRow.e(i);
            if (variable != null) {
                float coefficient = arrayRow.f(i);
                if (coefficient != 0.0f) {
                    String name = variable.toString();
                    if (!hasTerms) {
                        if (coefficient < 0.0f) {
                            concat = concat.concat("- ");
                            coefficient *= -1.0f;
                        }
                    } else if (coefficient > 0.0f) {
                        concat = concat.concat(" + ");
                    } else {
                        concat = concat.concat(" - ");
                        coefficient *= -1.0f;
                    }
                    if (coefficient == 1.0f) {
                        concat = concat.concat(name);
                    } else {
                        concat = concat + coefficient + " " + name;
                    }
                    hasTerms = true;
                }
            }
            i++;
        }
        if (!hasTerms) {
            return concat.concat("0.0");
        }
        return concat;
    }
}
