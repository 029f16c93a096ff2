/*
 * Stores a value at the caller's used-slot count, growing the array first when it is full; the
 * caller must keep the returned array, since it may be a new one.
 */
package unnamed;

/**
 * Appends to arrays that grow as needed; the caller keeps the count of used slots.
 */
public final class ArrayUtils {

    public static int[] append(int[] array, int currentSize, int element) {
        if (currentSize + 1 > array.length) {
            // Doubles the length, with 4 as the floor: a full array of length 0 grows to 4, and
            // one of length 6 grows to 12.
            int[] grown = new int[Math.max(currentSize * 2, 4)];
            System.arraycopy(array, 0, grown, 0, currentSize);
            array = grown;
        }
        array[currentSize] = element;
        return array;
    }

    public static int[][] append(int[][] array, int currentSize, int[] element) {
        if (currentSize + 1 > array.length) {
            int[][] grown = new int[Math.max(currentSize * 2, 4)][];
            System.arraycopy(array, 0, grown, 0, currentSize);
            array = grown;
        }
        array[currentSize] = element;
        return array;
    }
}
