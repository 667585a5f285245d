/*
 * Index-addressed array of object slots that grows when a write goes past its end; a read past the
 * end returns null instead of throwing. When it grows, the backing AtomicReferenceArray is
 * replaced as a whole, so a reader that already took the old reference sees the old array.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class GrowableArray{

    private volatile AtomicReferenceArray<Object> array;

    public GrowableArray(int initialCapacity){
        this.array = new AtomicReferenceArray<>(initialCapacity);
    }

    public final int length(){
        return this.array.length();
    }

    public final Object get(int index){
        AtomicReferenceArray<Object> array = this.array;
        if (index < array.length()){
            return array.get(index);
        }
        return null;
    }

    public final void set(int index,Object value){
        AtomicReferenceArray<Object> array = this.array;
        int oldLength = array.length();
        if (index < oldLength){
            array.set(index,value);
        }else{
            // grow to at least twice the old size
            int newLength = (index + 1 < oldLength * 2) ? oldLength * 2 : index + 1;
            AtomicReferenceArray<Object> newArray = new AtomicReferenceArray<>(newLength);
            for (int i = 0;i < oldLength;i++){
                newArray.set(i,array.get(i));
            }
            newArray.set(index,value);
            this.array = newArray;
        }
    }
}
