/*
 * Orders positioned items by ascending position, using the difference of the two positions. For
 * example, 2 against 5 gives -3, so the item at 2 sorts first.
 */
package com.example.sansatbox.widget;

import java.util.Comparator;

class PositionComparator implements Comparator<PositionedItem>{
    @Override
    public int compare(PositionedItem lhs, PositionedItem rhs){
        return compareByPosition(lhs, rhs);
    }

    public int compareByPosition(PositionedItem lhs, PositionedItem rhs){
        return lhs.position - rhs.position;
    }
}
