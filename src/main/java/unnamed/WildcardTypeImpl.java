/*
 * Immutable WildcardType used with gson's type utilities, holding exactly one upper bound and at
 * most one lower bound. The constructor rejects other bound counts, null bounds and primitive
 * classes. A wildcard with a lower bound always has Object as its upper bound, so it prints as ?
 * super X; without one it prints as ? or ? extends X. Equality is delegated to $Gson$Types.equals,
 * so it can match any WildcardType implementation with the same bounds.
 */
package unnamed;

import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

public final class WildcardTypeImpl implements WildcardType {
    public final Type lowerBound;
    public final Type upperBound;

    public WildcardTypeImpl(Type[] upperBounds, Type[] lowerBounds) {
        // checkArgument(false) throws IllegalArgumentException, so the throw null after it only
        // marks the path as ending.
        if (lowerBounds.length > 1) {
            $Gson$Preconditions.checkArgument(false);
            throw null;
        }
        if (upperBounds.length != 1) {
            $Gson$Preconditions.checkArgument(false);
            throw null;
        }
        if (lowerBounds.length == 1) {
            // getClass() throws NullPointerException for a null bound before the primitive check.
            lowerBounds[0].getClass();
            $Gson$Preconditions.checkArgument(!(lowerBounds[0] instanceof Class) || !((Class) lowerBounds[0]).isPrimitive());
            // A lower bound requires the upper bound to be exactly Object.class, e.g. upper
            // [Object] and lower [Integer] gives ? super Integer.
            if (upperBounds[0] != Object.class) {
                $Gson$Preconditions.checkArgument(false);
                throw null;
            }
            this.lowerBound = lowerBounds[0];
            this.upperBound = Object.class;
            return;
        }
        upperBounds[0].getClass();
        $Gson$Preconditions.checkArgument(!(upperBounds[0] instanceof Class) || !((Class) upperBounds[0]).isPrimitive());
        this.lowerBound = null;
        this.upperBound = upperBounds[0];
    }

    @Override // java.lang.reflect.WildcardType
    public final Type[] getLowerBounds() {
        Type t = this.lowerBound;
        if (t != null) {
            return new Type[]{t};
        }
        // A fresh array on each call, empty when there is no lower bound.
        return new Type[0];
    }

    @Override // java.lang.reflect.WildcardType
    public final Type[] getUpperBounds() {
        return new Type[]{this.upperBound};
    }

    @Override
    public final int hashCode() {
        Type t = this.lowerBound;
        // With no lower bound the lower part is 1, which is then XORed with 31 plus the upper
        // bound's hash.
        int lowerHash = 1;
        if (t != null) {
            lowerHash = 31 + t.hashCode();
        }
        int result = lowerHash;
        return result ^ (31 + this.upperBound.hashCode());
    }

    @Override
    public final boolean equals(Object other) {
        return (other instanceof WildcardType) && $Gson$Types.equals(this, (WildcardType) other);
    }

    @Override
    public final String toString() {
        String str;
        Type t = this.lowerBound;
        if (t != null) {
            str = "? super " + $Gson$Types.typeToString(t);
        } else {
            str = "?";
        }
        Type t2 = this.upperBound;
        // A lower bound always comes with an Object upper bound, so ? super X returns here; ?
        // extends X arises only without a lower bound.
        if (t2 == Object.class) {
            return str;
        }
        return "? extends " + $Gson$Types.typeToString(t2);
    }
}
