/*
 * Builds lazily cached lists of hairstyle items from fixed tables of Android drawable resource
 * ids. There is one id table and one cache for each pairing of man or woman with placeholder or
 * drawable. Each getter checks its static cache, and when the cache is empty it wraps each id it
 * scans in an ItemVariantB with selected index 0 and empty text, appends it, and returns the cache
 * itself. Callers therefore share the same list objects across calls. No method here clears a
 * cache, and the four extra public lists start empty and are not used by any method in this class.
 */
package com.eltavik.changehaircut.hairstyle;

import com.eltavik.changehaircut.model.ItemBase;
import com.eltavik.changehaircut.model.ItemVariantB;
import com.eltavik.changehaircut.vivo.wm.R;

import java.util.ArrayList;
import java.util.List;

public class HairStyleCatalog {
    /**
     * Blank final lists assigned in the static block below. Each is filled by its matching getter
     * the first time it is found empty and is then handed back directly, so an item changed by one
     * caller stays changed for later callers.
     */
    public static final List<ItemBase> manDrawableCache;
    public static final List<ItemBase> manPlaceholderCache;
    public static final List<ItemBase> womanDrawableCache;
    public static final List<ItemBase> womanPlaceholderCache;
    /**
     * Created empty at class load and never read or written by the methods in this class. The
     * reference is final, but the contents are public and can be changed by any code that can see
     * the class.
     */
    public static final List<ItemBase> featuredHairs = new ArrayList<ItemBase>();
    public static final List<ItemBase> trendHairs = new ArrayList<ItemBase>();
    public static final List<ItemBase> savedHairs = new ArrayList<ItemBase>();
    public static final List<ItemBase> favoriteHairs = new ArrayList<ItemBase>();

    static {
        // Static initializers run in text order, so these assignments happen after the four lists
        // above are created and before the id arrays below. The getters read the arrays only when
        // called, so this order does not affect their results.
        manPlaceholderCache = new ArrayList<ItemBase>();
        manDrawableCache = new ArrayList<ItemBase>();
        womanPlaceholderCache = new ArrayList<ItemBase>();
        womanDrawableCache = new ArrayList<ItemBase>();
    }
    
    /**
     * Empty, so getManPlaceholderItems computes a negative bound from it and builds nothing; see
     * the trace in that method.
     */
    public static final Integer[] manPlaceholderIds = new Integer[0];
    /**
     * Resource ids autoboxed from the int constants in R.drawable, and their order is the order of
     * items in the cache. Entries may repeat, and each occurrence becomes its own item because the
     * builder does not check for duplicates.
     */
    public static final Integer[] manDrawableIds = new Integer[] { R.drawable.big0_man_5, R.drawable.big0_man_1,
            R.drawable.big2_man_3, R.drawable.big0_man_11, R.drawable.big0_man_12, R.drawable.big2_man_18,
            R.drawable.big2_man_20, R.drawable.big3_man_3, R.drawable.big3_man_4, R.drawable.big3_man_9,
            R.drawable.big0_man_17, R.drawable.big0_man_29, R.drawable.big0_man_34, R.drawable.big1_man_1,
            R.drawable.big1_man_2, R.drawable.big3_man_12, R.drawable.big3_man_24, R.drawable.big3_man_25,
            R.drawable.big3_man_33, R.drawable.big4_man_1, R.drawable.big1_man_3, R.drawable.big1_man_4,
            R.drawable.big1_man_4, R.drawable.big2_man_6, R.drawable.big2_man_7, R.drawable.big4_man_14,
            R.drawable.big4_man_15, R.drawable.big4_man_18, R.drawable.big4_man_21, R.drawable.big0_man_6,
            R.drawable.big0_man_8, R.drawable.big0_man_20, R.drawable.big4_man_11, R.drawable.big3_man_14,
            R.drawable.big3_man_15, R.drawable.big4_man_3, R.drawable.big3_man_16, R.drawable.big3_man_17,
            R.drawable.big4_man_16, R.drawable.big0_man_24, R.drawable.big0_man_27, R.drawable.big0_man_28,
            R.drawable.big2_man_1, R.drawable.big2_man_9, R.drawable.big3_man_22, R.drawable.big3_man_34,
            R.drawable.big3_man_42, R.drawable.big4_man_2, R.drawable.big2_man_12, R.drawable.big2_man_13,
            R.drawable.big2_man_19, R.drawable.big2_man_21, R.drawable.big2_man_22, R.drawable.big4_man_4,
            R.drawable.big4_man_5, R.drawable.big4_man_6, R.drawable.big3_man_20, R.drawable.big0_man_7,
            R.drawable.big2_man_5, R.drawable.big3_man_2, R.drawable.big3_man_6, R.drawable.big3_man_11,
            R.drawable.big3_man_10, R.drawable.big0_man_19, R.drawable.big2_man_26, R.drawable.big3_man_8,
            R.drawable.big3_man_18, R.drawable.big3_man_19, R.drawable.big3_man_40, R.drawable.big3_man_41,
            R.drawable.big4_man_9, R.drawable.big4_man_13, R.drawable.big4_man_22, R.drawable.big2_man_8,
            R.drawable.big0_man_23, R.drawable.big0_man_3, R.drawable.big0_man_10, R.drawable.big3_man_1,
            R.drawable.big0_man_14, R.drawable.big0_man_16, R.drawable.big0_man_21, R.drawable.big0_man_30,
            R.drawable.big0_man_9, R.drawable.big3_man_38, R.drawable.big4_man_17, R.drawable.big4_man_27,
            R.drawable.big1_man_5, R.drawable.big1_man_6, R.drawable.big2_man_2, R.drawable.big3_man_27,
            R.drawable.big0_man_13, R.drawable.big3_man_32, R.drawable.big3_man_36, R.drawable.big3_man_37,
            R.drawable.big3_man_5, R.drawable.big3_man_8, R.drawable.big3_man_10, R.drawable.big2_man_26,
            R.drawable.big3_man_28, R.drawable.big3_man_30, R.drawable.big3_man_31, R.drawable.big0_man_2,
            R.drawable.big0_man_4, R.drawable.big0_man_15, R.drawable.big0_man_18, R.drawable.big0_man_22,
            R.drawable.big2_man_14, R.drawable.big2_man_15, R.drawable.big2_man_16, R.drawable.big2_man_17,
            R.drawable.big2_man_23, R.drawable.big0_man_25, R.drawable.big0_man_26, R.drawable.big0_man_31,
            R.drawable.big0_man_32, R.drawable.big0_man_33, R.drawable.big0_man_13, R.drawable.big3_man_32,
            R.drawable.big3_man_36, R.drawable.big3_man_37, R.drawable.big3_man_5, R.drawable.big2_man_24,
            R.drawable.big2_man_25, R.drawable.big3_man_7, R.drawable.big3_man_13, R.drawable.big3_man_23,
            R.drawable.big0_man_35, R.drawable.big0_man_36, R.drawable.big0_man_37, R.drawable.big0_man_38,
            R.drawable.big0_man_39, R.drawable.big3_man_26, R.drawable.big3_man_29, R.drawable.big3_man_35,
            R.drawable.big3_man_39, R.drawable.big4_man_7, R.drawable.big0_man_40, R.drawable.big2_man_5,
            R.drawable.big2_man_8, R.drawable.big2_man_10, R.drawable.big2_man_11, R.drawable.big4_man_8,
            R.drawable.big4_man_10, R.drawable.big4_man_20, R.drawable.big6_man_1, R.drawable.big6_man_2,
            R.drawable.big6_man_3, R.drawable.big6_man_4, R.drawable.big6_man_5, R.drawable.big6_man_6,
            R.drawable.big6_man_7, R.drawable.big6_man_8, R.drawable.big6_man_9, R.drawable.big6_man_10,
            R.drawable.big6_man_11, R.drawable.big6_man_12, R.drawable.big6_man_13, R.drawable.big6_man_14,
            R.drawable.big6_man_15, R.drawable.big6_man_16, R.drawable.big6_man_17, R.drawable.big6_man_18,
            R.drawable.big6_man_19, R.drawable.big6_man_20, R.drawable.new_man_1, R.drawable.new_man_2,
            R.drawable.new_man_3, R.drawable.new_man_4, R.drawable.new_man_5, R.drawable.new_man_6,
            R.drawable.new_man_7, R.drawable.new_man_8, R.drawable.new_man_9, R.drawable.new_man_10,
            R.drawable.new_man_11, R.drawable.new_man_12, R.drawable.new_man_13, R.drawable.new_man_14,
            R.drawable.new_man_15 };
    /**
     * Empty, so getWomanPlaceholderItems gets lastIndex = 0 - 1 = -1, skips its loop and returns
     * the empty cache.
     */
    public static final Integer[] womanPlaceholderIds = new Integer[0];
    /**
     * Turned into the woman drawable cache in this exact order, one item per entry, including any
     * entry that appears more than once.
     */
    public static final Integer[] womanDrawableIds = new Integer[] { R.drawable.big5_woman_21, R.drawable.big2_woman_14,
            R.drawable.big5_woman_22, R.drawable.big2_woman_12, R.drawable.big2_woman_46, R.drawable.big5_woman_23,
            R.drawable.big2_woman_25, R.drawable.big5_woman_24, R.drawable.big2_woman_21, R.drawable.big4_woman_22,
            R.drawable.big5_woman_25, R.drawable.big5_woman_26, R.drawable.big4_woman_9, R.drawable.big5_woman_27,
            R.drawable.big5_woman_15, R.drawable.big4_woman_44, R.drawable.big4_woman_14, R.drawable.big5_woman_28,
            R.drawable.big5_woman_29, R.drawable.big5_woman_30, R.drawable.big5_woman_31, R.drawable.big5_woman_32,
            R.drawable.big5_woman_33, R.drawable.big5_woman_34, R.drawable.big5_woman_35, R.drawable.big5_woman_36,
            R.drawable.big5_woman_37, R.drawable.big2_woman_4, R.drawable.big5_woman_6, R.drawable.big4_woman_13,
            R.drawable.big4_woman_5, R.drawable.big4_woman_22, R.drawable.big4_woman_24, R.drawable.big5_woman_7,
            R.drawable.big1_woman_21, R.drawable.big4_woman_2, R.drawable.big4_woman_46, R.drawable.big1_woman_55,
            R.drawable.big1_woman_1, R.drawable.big4_woman_6, R.drawable.big5_woman_8, R.drawable.big5_woman_9,
            R.drawable.big1_woman_51, R.drawable.big2_woman_6, R.drawable.big4_woman_19, R.drawable.big4_woman_17,
            R.drawable.big4_woman_27, R.drawable.big1_woman_15, R.drawable.big2_woman_23, R.drawable.big1_woman_18,
            R.drawable.big4_woman_4_, R.drawable.big4_woman_14_, R.drawable.big1_woman_10, R.drawable.big1_woman_14,
            R.drawable.big1_woman_43, R.drawable.big1_woman_29, R.drawable.big4_woman_25, R.drawable.big4_woman_31_,
            R.drawable.big1_woman_46, R.drawable.big3_woman_1, R.drawable.big1_woman_40, R.drawable.big4_woman_5_,
            R.drawable.big1_woman_25, R.drawable.big1_woman_30, R.drawable.big4_woman_53, R.drawable.big4_woman_54,
            R.drawable.big4_woman_62, R.drawable.big4_woman_51, R.drawable.big4_woman_52, R.drawable.big1_woman_19,
            R.drawable.big1_woman_34, R.drawable.big1_woman_44, R.drawable.big1_woman_6, R.drawable.big1_woman_41,
            R.drawable.big1_woman_42, R.drawable.big1_woman_31, R.drawable.big2_woman_39, R.drawable.big1_woman_20,
            R.drawable.big4_woman_32, R.drawable.big4_woman_40, R.drawable.big5_woman_16, R.drawable.big2_woman_19,
            R.drawable.big2_woman_1, R.drawable.big1_woman_54, R.drawable.big1_woman_2, R.drawable.big4_woman_47,
            R.drawable.big5_woman_17, R.drawable.big5_woman_18, R.drawable.big5_woman_19, R.drawable.big4_woman_30,
            R.drawable.big4_woman_11, R.drawable.big4_woman_16, R.drawable.big2_woman_17, R.drawable.big1_woman_7,
            R.drawable.big2_woman_41, R.drawable.big4_woman_38, R.drawable.big1_woman_26, R.drawable.big1_woman_23,
            R.drawable.big4_woman_11_, R.drawable.big2_woman_22, R.drawable.big2_woman_28, R.drawable.big2_woman_30,
            R.drawable.big4_woman_60, R.drawable.big4_woman_39, R.drawable.big4_woman_26, R.drawable.big4_woman_63,
            R.drawable.big4_woman_65, R.drawable.big4_woman_1, R.drawable.big2_woman_48, R.drawable.big4_woman_1_,
            R.drawable.big4_woman_9_, R.drawable.big4_woman_2_, R.drawable.big1_woman_47, R.drawable.big1_woman_52,
            R.drawable.big1_woman_24, R.drawable.big4_woman_3_, R.drawable.big4_woman_7_, R.drawable.big2_woman_38,
            R.drawable.big2_woman_42, R.drawable.big4_woman_58, R.drawable.big2_woman_33, R.drawable.big1_woman_12,
            R.drawable.big1_woman_13, R.drawable.big1_woman_16, R.drawable.big1_woman_17, R.drawable.big1_woman_48,
            R.drawable.big2_woman_32, R.drawable.big1_woman_50, R.drawable.big1_woman_27, R.drawable.big1_woman_32,
            R.drawable.big1_woman_33, R.drawable.big1_woman_45, R.drawable.big5_woman_1, R.drawable.big4_woman_12,
            R.drawable.big4_woman_3, R.drawable.big2_woman_11, R.drawable.big5_woman_2, R.drawable.big1_woman_38,
            R.drawable.big4_woman_12_, R.drawable.big4_woman_13_, R.drawable.big4_woman_61, R.drawable.big2_woman_5,
            R.drawable.big5_woman_3, R.drawable.big5_woman_5, R.drawable.big4_woman_45, R.drawable.big2_woman_44,
            R.drawable.big2_woman_2, R.drawable.big2_woman_10, R.drawable.big2_woman_24, R.drawable.big2_woman_43,
            R.drawable.big4_woman_4, R.drawable.big1_woman_39, R.drawable.big2_woman_18, R.drawable.big4_woman_57,
            R.drawable.big4_woman_31, R.drawable.big2_woman_7, R.drawable.big2_woman_3, R.drawable.big4_woman_15,
            R.drawable.big2_woman_34, R.drawable.big4_woman_21, R.drawable.big4_woman_55, R.drawable.big4_woman_8,
            R.drawable.big3_woman_2, R.drawable.big4_woman_50, R.drawable.big4_woman_43, R.drawable.big1_woman_35,
            R.drawable.big2_woman_9, R.drawable.big4_woman_28, R.drawable.big4_woman_20, R.drawable.big5_woman_20,
            R.drawable.big4_woman_36, R.drawable.big5_woman_10, R.drawable.big4_woman_10, R.drawable.big1_woman_36,
            R.drawable.big3_woman_5, R.drawable.big4_woman_56, R.drawable.big1_woman_4, R.drawable.big4_woman_18,
            R.drawable.big4_woman_59, R.drawable.big4_woman_7, R.drawable.big5_woman_11, R.drawable.big3_woman_12,
            R.drawable.big2_woman_8, R.drawable.big2_woman_13, R.drawable.big2_woman_16, R.drawable.big4_woman_34,
            R.drawable.big2_woman_47, R.drawable.big5_woman_12, R.drawable.big5_woman_13, R.drawable.big5_woman_14,
            R.drawable.big1_woman_9, R.drawable.big1_woman_11, R.drawable.big1_woman_53, R.drawable.big3_woman_14,
            R.drawable.big4_woman_8, R.drawable.big2_woman_26, R.drawable.big2_woman_29, R.drawable.big2_woman_37,
            R.drawable.big2_woman_45, R.drawable.big4_woman_64, R.drawable.big3_woman_15, R.drawable.big4_woman_23,
            R.drawable.big3_woman_6, R.drawable.big3_woman_7, R.drawable.big3_woman_11, R.drawable.big2_woman_49,
            R.drawable.big2_woman_50, R.drawable.big3_woman_3, R.drawable.big3_woman_4, R.drawable.big4_woman_41,
            R.drawable.big4_woman_42, R.drawable.big3_woman_9, R.drawable.big4_woman_29, R.drawable.big4_woman_33,
            R.drawable.big3_woman_8, R.drawable.big3_woman_39, R.drawable.big3_woman_38, R.drawable.big3_woman_30,
            R.drawable.big3_woman_31, R.drawable.big3_woman_32, R.drawable.big3_woman_33, R.drawable.big3_woman_34,
            R.drawable.big3_woman_36, R.drawable.big3_woman_37, R.drawable.big3_woman_45, R.drawable.big3_woman_40,
            R.drawable.big3_woman_44, R.drawable.big3_woman_42, R.drawable.big3_woman_19, R.drawable.big3_woman_29,
            R.drawable.big3_woman_35, R.drawable.big3_woman_43, R.drawable.big3_woman_41, R.drawable.big3_woman_20,
            R.drawable.big3_woman_21, R.drawable.big3_woman_22, R.drawable.big3_woman_23, R.drawable.big3_woman_24,
            R.drawable.big3_woman_13, R.drawable.big3_woman_27, R.drawable.big3_woman_28, R.drawable.big3_woman_17,
            R.drawable.big3_woman_25, R.drawable.big3_woman_26, R.drawable.big3_woman_18, R.drawable.big7_woman_1,
            R.drawable.big7_woman_2, R.drawable.big7_woman_3, R.drawable.big7_woman_4, R.drawable.big7_woman_5,
            R.drawable.big7_woman_6, R.drawable.big7_woman_7, R.drawable.big7_woman_8, R.drawable.big7_woman_9,
            R.drawable.big7_woman_10, R.drawable.big7_woman_11, R.drawable.big7_woman_12, R.drawable.big7_woman_13,
            R.drawable.big7_woman_14, R.drawable.big7_woman_15, R.drawable.big7_woman_16, R.drawable.big7_woman_17,
            R.drawable.big7_woman_18, R.drawable.big7_woman_19, R.drawable.big7_woman_20, R.drawable.big7_woman_21,
            R.drawable.big7_woman_22, R.drawable.big7_woman_23, R.drawable.new_woman_1, R.drawable.new_woman_2,
            R.drawable.new_woman_3, R.drawable.new_woman_4, R.drawable.new_woman_5, R.drawable.new_woman_6,
            R.drawable.new_woman_7, R.drawable.new_woman_8, R.drawable.new_woman_9, R.drawable.new_woman_10,
            R.drawable.new_woman_11, R.drawable.new_woman_13, R.drawable.new_woman_14, R.drawable.new_woman_15,
            R.drawable.new_woman_16, R.drawable.new_woman_17, R.drawable.new_woman_18 };
    
    
    /**
     * Returns the shared man placeholder cache, filling it on first use from manPlaceholderIds
     * minus its final nine entries. The fill only runs while the cache is empty, so a fill that
     * adds nothing leaves the cache empty and the loop is attempted again on the next call.
     */
    public static List<ItemBase> getManPlaceholderItems() {
        List<ItemBase> itemBases;
        // A non-empty cache is the only sign that it was built, so once any item is present the
        // ids are never read again, even if the cache is later shortened.
        if (HairStyleCatalog.manPlaceholderCache.size() > 0) {
            itemBases = HairStyleCatalog.manPlaceholderCache;
        } else {
            // The last nine ids are left out of this list
            int lastIndex = HairStyleCatalog.manPlaceholderIds.length - 1 - 9;
            // Worked trace: with 12 ids, lastIndex = 12 - 1 - 9 = 2 and indexes 0, 1 and 2 are
            // built. With fewer than ten ids the bound is negative and nothing is added; for the
            // current empty array it is 0 - 1 - 9 = -10.
            for (int i = 0; i <= lastIndex; i++) {
                // The third constructor argument is true in both placeholder builders and false in
                // both drawable builders, while the other arguments are the same in all four.
                ItemVariantB itemVariantB = new ItemVariantB(HairStyleCatalog.manPlaceholderIds[i], false, true, "");
                // These setters run after the constructor, so the values they set are what each
                // item holds when the cache is returned, whatever the constructor stored.
                itemVariantB.setSelectedIndex(0);
                itemVariantB.setChecked(false);
                itemVariantB.setText("");
                // Items are appended in loop order, so cache index i corresponds to id array index
                // i for every entry that was built.
                HairStyleCatalog.manPlaceholderCache.add(itemVariantB);
            }

            // The cache itself is returned, not a copy, so adding to or removing from the result
            // changes what every later call sees. Emptying it makes the next call rebuild from the
            // ids.
            itemBases = HairStyleCatalog.manPlaceholderCache;
        }

        return itemBases;
    }

    /**
     * Returns the shared man drawable cache, building one item per entry of manDrawableIds on the
     * first call that finds it empty. Unlike the man placeholder getter it walks the whole array:
     * for n ids, lastIndex = n - 1 and indexes 0 through n - 1 are built.
     */
    public static List<ItemBase> getManDrawableItems() {
        List<ItemBase> itemBases;
        if (HairStyleCatalog.manDrawableCache.size() > 0) {
            itemBases = HairStyleCatalog.manDrawableCache;
        } else {
            int lastIndex = HairStyleCatalog.manDrawableIds.length - 1;
            for (int i = 0; i <= lastIndex; i++) {
                // Built with false as the third argument, as in the woman drawable builder. No
                // setChecked call follows, so the checked state is whatever the constructor
                // leaves.
                ItemVariantB itemVariantB = new ItemVariantB(HairStyleCatalog.manDrawableIds[i], false, false, "");
                itemVariantB.setSelectedIndex(0);
                itemVariantB.setText("");
                // Appending keeps cache order equal to manDrawableIds order, so a position in the
                // returned list can be mapped back to the same position in the array.
                HairStyleCatalog.manDrawableCache.add(itemVariantB);
            }

            // Returned as the live shared list; later calls skip the loop and return this same
            // object while it holds any items.
            itemBases = HairStyleCatalog.manDrawableCache;
        }

        return itemBases;
    }

    /**
     * Follows the man placeholder getter's pattern but walks the whole array without dropping nine
     * entries. With womanPlaceholderIds empty, it returns the empty cache and re-enters the loop
     * check on every call.
     */
    public static List<ItemBase> getWomanPlaceholderItems() {
        List<ItemBase> itemBases;
        if (HairStyleCatalog.womanPlaceholderCache.size() > 0) {
            itemBases = HairStyleCatalog.womanPlaceholderCache;
        } else {
            int lastIndex = HairStyleCatalog.womanPlaceholderIds.length - 1;
            for (int i = 0; i <= lastIndex; i++) {
                ItemVariantB itemVariantB = new ItemVariantB(HairStyleCatalog.womanPlaceholderIds[i], false, true, "");
                // Same post-construction setup as the man placeholder items: selected index 0,
                // unchecked, empty text.
                itemVariantB.setSelectedIndex(0);
                itemVariantB.setChecked(false);
                itemVariantB.setText("");
                // Appended in array order into the shared woman placeholder cache that is returned
                // below.
                HairStyleCatalog.womanPlaceholderCache.add(itemVariantB);
            }

            itemBases = HairStyleCatalog.womanPlaceholderCache;
        }

        return itemBases;
    }

    /**
     * Builds and returns the shared woman drawable cache the same way getManDrawableItems does,
     * one item per id in womanDrawableIds order, over the full array.
     */
    public static List<ItemBase> getWomanDrawableItems() {
        List<ItemBase> itemBases;
        if (HairStyleCatalog.womanDrawableCache.size() > 0) {
            itemBases = HairStyleCatalog.womanDrawableCache;
        } else {
            int lastIndex = HairStyleCatalog.womanDrawableIds.length - 1;
            for (int i = 0; i <= lastIndex; i++) {
                // Third argument false, with no setChecked call afterwards, matching the man
                // drawable builder rather than the placeholder builders.
                ItemVariantB itemVariantB = new ItemVariantB(HairStyleCatalog.womanDrawableIds[i], false, false,"");
                itemVariantB.setSelectedIndex(0);
                itemVariantB.setText("");
                HairStyleCatalog.womanDrawableCache.add(itemVariantB);
            }

            // The live cache is returned, so callers that reorder or edit this list change what
            // every later caller of this getter receives.
            itemBases = HairStyleCatalog.womanDrawableCache;
        }

        return itemBases;
    }

}
