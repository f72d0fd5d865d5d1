/*
 * Holds the attribute id arrays that views hand to Android's styled-attribute reading, in two
 * forms: numbered attrGroup arrays written out as literal ints, and named fields that point at the
 * arrays in R.styleable. A reader passes one array, and the slot an id occupies in that array is
 * the index its value has in the returned TypedArray, so each array's order is what the indexing
 * code depends on. There are no methods and no instance state. Every field is set once by the
 * static initializer on first access, and all callers share the same array objects.
 */
package app.ids;

import com.hello.application.R;

// Attribute id arrays used when reading styled attributes.
public final class StyleableIds {
    /**
     * Twenty-nine ids, read at indices 0 to 28. Every non-empty array in this class lists its ids
     * in strictly ascending order with no repeats, so an id's index is the count of smaller ids in
     * the same array. For example, thirteen smaller ids precede 2130969075 here, so it is read at
     * index 13. Keep that order when adding an id. A new id at its sorted place moves every later
     * entry, and any index a caller holds for those entries, up by one.
     */
    public static final int[] attrGroup01 = new int[]{
            2130968648,
            2130968656,
            2130968657,
            2130968847,
            2130968848,
            2130968849,
            2130968850,
            2130968851,
            2130968852,
            2130968931,
            2130968952,
            2130968953,
            2130968980,
            2130969075,
            2130969083,
            2130969092,
            2130969093,
            2130969158,
            2130969187,
            2130969246,
            2130969369,
            2130969458,
            2130969518,
            2130969525,
            2130969526,
            2130969655,
            2130969659,
            2130969776,
            2130969788
    };
    /**
     * A one-entry array whose only id, 16842931, comes back at index 0. The same id also opens
     * attrGroup52 and attrGroup117, so it is read at index 0 in all three, but the other slots of
     * those arrays carry different ids.
     */
    public static final int[] attrGroup02 = new int[]{
            16842931
    };
    /**
     * Holds only 16843071, at index 0. The same id sits at index 0 of attrGroup30, at index 3 of
     * attrGroup192 and attrGroup195, and at index 11 of attrGroup45. An index that is right for
     * one array cannot be reused for another, even for the same id.
     */
    public static final int[] attrGroup03 = new int[]{
            16843071
    };
    /**
     * Empty, like attrGroup14, attrGroup20, attrGroup109, attrGroup110 and attrGroup111. Reading
     * with an empty array gives a TypedArray of length zero, so there is no index at which a value
     * can be fetched. Each new int[]{} still creates its own object, so these arrays are distinct
     * references even though Arrays.equals finds them equal.
     */
    public static final int[] attrGroup04 = new int[]{
    };
    /**
     * Six ids, five of which also appear in attrGroup01, but at other positions. 2130969075 is
     * index 3 here and 13 there, and 2130969659 is index 4 here and 26 there. The one id not in
     * attrGroup01, 2130968808, takes index 2 because two smaller ids precede it.
     */
    public static final int[] attrGroup05 = new int[]{
            2130968648,
            2130968656,
            2130968808,
            2130969075,
            2130969659,
            2130969788
    };
    public static final int[] attrGroup06 = new int[]{
            2130969002,
            2130969194
    };
    /**
     * Eight ids, with 16842994 at index 0 and seven larger ones after it. 16842994 sits at index 1
     * of attrGroup187 and attrGroup203, because each of those lists one smaller id first.
     */
    public static final int[] attrGroup07 = new int[]{
            16842994,
            2130968710,
            2130968711,
            2130969357,
            2130969358,
            2130969454,
            2130969602,
            2130969606
    };
    /**
     * Six ids, identical in content and order to attrGroup182. The two are separate objects, so
     * reference comparison tells them apart while Arrays.equals does not. final fixes only the
     * field's reference, not the values stored in its elements.
     */
    public static final int[] attrGroup08 = new int[]{
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533
    };
    /**
     * 16843161 is index 1 here, after the smaller 16842960. It is index 0 in attrGroup10 and
     * attrGroup183, where no smaller id is listed.
     */
    public static final int[] attrGroup09 = new int[]{
            16842960,
            16843161
    };
    /**
     * Four ids with 16843161 first. The other three run from 16843849 to 16843851 without a gap,
     * so they fall at indices 1, 2 and 3 in the order of their values.
     */
    public static final int[] attrGroup10 = new int[]{
            16843161,
            16843849,
            16843850,
            16843851
    };
    /**
     * Eight ids: three smaller ones at 0 to 2, then 2130968980 at 3. That id recurs in many arrays
     * at different slots. It is at index 12 in attrGroup01, index 1 in attrGroup25 and
     * attrGroup61, index 4 in attrGroup65 and index 9 in attrGroup125.
     */
    public static final int[] attrGroup11 = new int[]{
            16842964,
            16843919,
            16844096,
            2130968980,
            2130969003,
            2130969345,
            2130969346,
            2130969648
    };
    public static final int[] attrGroup12 = new int[]{
            2130969642,
            2130969643,
            2130969645,
            2130969646
    };
    public static final int[] attrGroup13 = new int[]{
            2130969342,
            2130969343
    };
    public static final int[] attrGroup14 = new int[]{
    };
    public static final int[] attrGroup15 = new int[]{
            16843033,
            2130969633,
            2130969772,
            2130969774
    };
    public static final int[] attrGroup16 = new int[]{
            16843074,
            2130969768,
            2130969769,
            2130969770
    };
    /**
     * Seven ids, all smaller than any id starting with 21309. 16842804 at index 0 also opens
     * attrGroup18, attrGroup34, attrGroup134, attrGroup193 and attrGroup195, so index 0 reads the
     * same id in all six arrays.
     */
    public static final int[] attrGroup17 = new int[]{
            16842804,
            16843117,
            16843118,
            16843119,
            16843120,
            16843666,
            16843667
    };
    /**
     * Twenty-two ids. After 16842804 at index 0, the consecutive ids 2130968642 to 2130968646 fill
     * indices 1 to 5. The run 2130968964 to 2130968967 then fills 6 to 9 and skips 2130968968, so
     * 2130968969 lands at index 10, not 11.
     */
    public static final int[] attrGroup18 = new int[]{
            16842804,
            2130968642,
            2130968643,
            2130968644,
            2130968645,
            2130968646,
            2130968964,
            2130968965,
            2130968966,
            2130968967,
            2130968969,
            2130968970,
            2130968971,
            2130968972,
            2130968983,
            2130969028,
            2130969051,
            2130969062,
            2130969268,
            2130969350,
            2130969708,
            2130969743
    };
    /**
     * The largest array here, 127 entries at indices 0 to 126. Long runs of consecutive ids make
     * an index look computable from the value, but the gaps break that. 2130968580 to 2130968592
     * fill indices 2 to 14, and 2130968593 is absent, so 2130968594 lands at 15 rather than 16.
     * Every later id is likewise shifted by each gap before it.
     */
    public static final int[] attrGroup19 = new int[]{
            16842839,
            16842926,
            2130968580,
            2130968581,
            2130968582,
            2130968583,
            2130968584,
            2130968585,
            2130968586,
            2130968587,
            2130968588,
            2130968589,
            2130968590,
            2130968591,
            2130968592,
            2130968594,
            2130968595,
            2130968596,
            2130968597,
            2130968598,
            2130968599,
            2130968600,
            2130968601,
            2130968602,
            2130968603,
            2130968604,
            2130968605,
            2130968606,
            2130968607,
            2130968608,
            2130968609,
            2130968610,
            2130968611,
            2130968612,
            2130968617,
            2130968618,
            2130968619,
            2130968620,
            2130968621,
            2130968641,
            2130968683,
            2130968703,
            2130968704,
            2130968705,
            2130968706,
            2130968707,
            2130968713,
            2130968714,
            2130968747,
            2130968756,
            2130968816,
            2130968817,
            2130968818,
            2130968819,
            2130968820,
            2130968821,
            2130968822,
            2130968829,
            2130968830,
            2130968837,
            2130968863,
            2130968948,
            2130968949,
            2130968950,
            2130968955,
            2130968957,
            2130968974,
            2130968975,
            2130968977,
            2130968978,
            2130968979,
            2130969092,
            2130969179,
            2130969353,
            2130969354,
            2130969355,
            2130969356,
            2130969359,
            2130969360,
            2130969361,
            2130969362,
            2130969363,
            2130969364,
            2130969365,
            2130969366,
            2130969367,
            2130969492,
            2130969493,
            2130969494,
            2130969517,
            2130969519,
            2130969533,
            2130969535,
            2130969536,
            2130969537,
            2130969566,
            2130969572,
            2130969574,
            2130969575,
            2130969623,
            2130969625,
            2130969674,
            2130969719,
            2130969721,
            2130969722,
            2130969723,
            2130969725,
            2130969726,
            2130969727,
            2130969728,
            2130969737,
            2130969738,
            2130969791,
            2130969792,
            2130969793,
            2130969794,
            2130969838,
            2130969854,
            2130969855,
            2130969856,
            2130969857,
            2130969858,
            2130969859,
            2130969860,
            2130969861,
            2130969862,
            2130969863
    };
    public static final int[] attrGroup20 = new int[]{
    };
    /**
     * Both ids also appear in attrGroup01, at indices 25 and 27, and in attrGroup194, at 18 and
     * 21; here they sit at 0 and 1. 2130969776 is also index 0 of attrGroup58 and index 16 of
     * attrGroup40.
     */
    public static final int[] attrGroup21 = new int[]{
            2130969655,
            2130969776
    };
    public static final int[] attrGroup22 = new int[]{
            2130968649,
            2130968660,
            2130968663,
            2130969094,
            2130969403,
            2130969471,
            2130969837
    };
    /**
     * Nine consecutive ids from 2130968777 to 2130968785 with no gap. Within this array, an id's
     * index equals its value minus 2130968777, so 2130968781 is read at index 4. That shortcut
     * holds only while the run stays unbroken.
     */
    public static final int[] attrGroup23 = new int[]{
            2130968777,
            2130968778,
            2130968779,
            2130968780,
            2130968781,
            2130968782,
            2130968783,
            2130968784,
            2130968785
    };
    public static final int[] attrGroup24 = new int[]{
            16843065,
            2130969080,
            2130969189,
            2130969415,
            2130969588,
            2130969591,
            2130969801,
            2130969804,
            2130969806
    };
    public static final int[] attrGroup25 = new int[]{
            2130968658,
            2130968980,
            2130969015,
            2130969016,
            2130969017,
            2130969018,
            2130969019,
            2130969084,
            2130969485,
            2130969487,
            2130969488
    };
    public static final int[] attrGroup26 = new int[]{
            2130969241
    };
    /**
     * Eighteen ids. The four ids of attrGroup106 appear here unchanged at indices 12 to 15, so an
     * index into attrGroup106 becomes an index here by adding 12. attrGroup25 holds three of those
     * four, at 8 to 10, and lacks 2130969491.
     */
    public static final int[] attrGroup27 = new int[]{
            16843039,
            16843840,
            2130968658,
            2130968670,
            2130968671,
            2130968672,
            2130968673,
            2130968674,
            2130968676,
            2130968677,
            2130968678,
            2130969069,
            2130969485,
            2130969487,
            2130969488,
            2130969491,
            2130969581,
            2130969584
    };
    public static final int[] attrGroup28 = new int[]{
            2130968623
    };
    public static final int[] attrGroup29 = new int[]{
            2130969532,
            2130969586
    };
    /**
     * Thirteen ids. It contains 2130968853, 2130968854, 2130968856, 2130968857 and 2130968859, but
     * not 2130968855 or 2130968858, which attrGroup174 has. The five shared ids therefore sit at 8
     * to 12 here and at 0, 1, 3, 4 and 6 in attrGroup174.
     */
    public static final int[] attrGroup30 = new int[]{
            16843071,
            16843072,
            2130968725,
            2130968726,
            2130968727,
            2130968729,
            2130968730,
            2130968731,
            2130968853,
            2130968854,
            2130968856,
            2130968857,
            2130968859
    };
    /**
     * Ten consecutive ids from 2130968733 to 2130968742. Across the whole array the index is the
     * value minus 2130968733, so 2130968742 is read at 9.
     */
    public static final int[] attrGroup31 = new int[]{
            2130968733,
            2130968734,
            2130968735,
            2130968736,
            2130968737,
            2130968738,
            2130968739,
            2130968740,
            2130968741,
            2130968742
    };
    public static final int[] attrGroup32 = new int[]{
            2130968954
    };
    public static final int[] attrGroup33 = new int[]{
            16843016,
            2130968744,
            2130968745,
            2130968746
    };
    /**
     * Forty-two ids at indices 0 to 41. The first seven are the smaller ids, from 16842804 to
     * 16843237, so 2130968750 opens the larger ones at index 7. The pair 2130969581 and 2130969584
     * sits at 37 and 38 here. That pair recurs in many arrays and makes up all of attrGroup132,
     * where it is read at 0 and 1.
     */
    public static final int[] attrGroup34 = new int[]{
            16842804,
            16842901,
            16842904,
            16842923,
            16843039,
            16843087,
            16843237,
            2130968750,
            2130968751,
            2130968754,
            2130968755,
            2130968757,
            2130968758,
            2130968759,
            2130968761,
            2130968762,
            2130968763,
            2130968764,
            2130968765,
            2130968766,
            2130968767,
            2130968772,
            2130968773,
            2130968774,
            2130968776,
            2130968801,
            2130968802,
            2130968803,
            2130968804,
            2130968805,
            2130968806,
            2130968807,
            2130968994,
            2130969082,
            2130969163,
            2130969169,
            2130969549,
            2130969581,
            2130969584,
            2130969595,
            2130969739,
            2130969749
    };
    /**
     * Seven ids. attrGroup126 holds 2130969576 and 2130969608 at 1 and 2, while here they sit at 4
     * and 6. Here, 2130968768 to 2130968770 come before them and 2130969607 sits between them.
     */
    public static final int[] attrGroup35 = new int[]{
            2130968749,
            2130968768,
            2130968769,
            2130968770,
            2130969576,
            2130969607,
            2130969608
    };
    public static final int[] attrGroup36 = new int[]{
            2130969154,
            2130969155,
            2130969156,
            2130969157
    };
    public static final int[] attrGroup37 = new int[]{
            2130969190,
            2130969192,
            2130969193
    };
    public static final int[] attrGroup38 = new int[]{
            2130968797,
            2130968800
    };
    public static final int[] attrGroup39 = new int[]{
            2130968798,
            2130969395,
            2130969577
    };
    /**
     * Twenty ids at 0 to 19. After 2130968861 at index 2 comes the run 2130969005 to 2130969011 at
     * 3 to 9. Because 2130969012 and 2130969013 are absent, 2130969014 follows at 10.
     */
    public static final int[] attrGroup40 = new int[]{
            2130968812,
            2130968813,
            2130968861,
            2130969005,
            2130969006,
            2130969007,
            2130969008,
            2130969009,
            2130969010,
            2130969011,
            2130969014,
            2130969064,
            2130969407,
            2130969559,
            2130969561,
            2130969649,
            2130969776,
            2130969778,
            2130969779,
            2130969790
    };
    public static final int[] attrGroup41 = new int[]{
            2130969280,
            2130969281
    };
    public static final int[] attrGroup42 = new int[]{
            2130969844
    };
    public static final int[] attrGroup43 = new int[]{
            16843173,
            16843551,
            2130968624
    };
    /**
     * Four ids, with 2130968715 at index 2. The same id opens attrGroup130 and attrGroup131 at
     * index 0.
     */
    public static final int[] attrGroup44 = new int[]{
            16843015,
            2130968708,
            2130968715,
            2130968716
    };
    /**
     * 123 ids at 0 to 122. It is close to attrGroup49 and attrGroup50 but not equal, so a shared
     * id rarely keeps its index. 2130968962 is index 35 here, 34 in attrGroup49 (which lacks
     * 2130968843), and 39 in attrGroup50 (which adds 16843189, 16843190, 2130968576 and 2130968947
     * before it). Indices worked out for one of these three cannot be used with another.
     */
    public static final int[] attrGroup45 = new int[]{
            16842948,
            16842960,
            16842972,
            16842996,
            16842997,
            16842999,
            16843000,
            16843001,
            16843002,
            16843039,
            16843040,
            16843071,
            16843072,
            16843551,
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843701,
            16843702,
            16843770,
            16843840,
            2130968628,
            2130968629,
            2130968665,
            2130968666,
            2130968667,
            2130968743,
            2130968842,
            2130968843,
            2130968962,
            2130969031,
            2130969032,
            2130969033,
            2130969034,
            2130969035,
            2130969036,
            2130969037,
            2130969038,
            2130969039,
            2130969040,
            2130969041,
            2130969042,
            2130969043,
            2130969045,
            2130969046,
            2130969047,
            2130969048,
            2130969049,
            2130969282,
            2130969283,
            2130969284,
            2130969285,
            2130969286,
            2130969287,
            2130969288,
            2130969289,
            2130969290,
            2130969291,
            2130969292,
            2130969293,
            2130969294,
            2130969295,
            2130969296,
            2130969297,
            2130969298,
            2130969299,
            2130969300,
            2130969301,
            2130969302,
            2130969303,
            2130969304,
            2130969305,
            2130969306,
            2130969307,
            2130969308,
            2130969309,
            2130969310,
            2130969311,
            2130969312,
            2130969313,
            2130969314,
            2130969315,
            2130969316,
            2130969317,
            2130969318,
            2130969319,
            2130969320,
            2130969321,
            2130969322,
            2130969323,
            2130969324,
            2130969325,
            2130969326,
            2130969327,
            2130969329,
            2130969330,
            2130969331,
            2130969332,
            2130969333,
            2130969334,
            2130969335,
            2130969336,
            2130969337,
            2130969340,
            2130969344,
            2130969448,
            2130969449,
            2130969502,
            2130969510,
            2130969515,
            2130969527,
            2130969528,
            2130969529,
            2130969809,
            2130969811,
            2130969813,
            2130969845
    };
    /**
     * 114 ids, whose first 25 are the smaller ids. That puts 2130968665 at index 25 here. The same
     * id is at 29 in attrGroup45 and attrGroup49, at 32 in attrGroup50 and at 9 in attrGroup115.
     */
    public static final int[] attrGroup46 = new int[]{
            16842948,
            16842965,
            16842966,
            16842967,
            16842968,
            16842969,
            16842972,
            16842996,
            16842997,
            16842998,
            16842999,
            16843000,
            16843001,
            16843002,
            16843039,
            16843040,
            16843071,
            16843072,
            16843699,
            16843700,
            16843701,
            16843702,
            16843840,
            16844091,
            16844092,
            2130968665,
            2130968666,
            2130968667,
            2130968743,
            2130968789,
            2130968790,
            2130968791,
            2130968792,
            2130968793,
            2130968839,
            2130968842,
            2130968843,
            2130969031,
            2130969032,
            2130969033,
            2130969034,
            2130969035,
            2130969036,
            2130969037,
            2130969038,
            2130969039,
            2130969040,
            2130969041,
            2130969042,
            2130969043,
            2130969045,
            2130969046,
            2130969047,
            2130969048,
            2130969049,
            2130969274,
            2130969282,
            2130969283,
            2130969284,
            2130969285,
            2130969286,
            2130969287,
            2130969288,
            2130969289,
            2130969290,
            2130969291,
            2130969292,
            2130969293,
            2130969294,
            2130969295,
            2130969296,
            2130969297,
            2130969298,
            2130969299,
            2130969300,
            2130969301,
            2130969302,
            2130969303,
            2130969304,
            2130969305,
            2130969306,
            2130969307,
            2130969308,
            2130969309,
            2130969310,
            2130969311,
            2130969312,
            2130969313,
            2130969314,
            2130969315,
            2130969316,
            2130969317,
            2130969318,
            2130969319,
            2130969320,
            2130969321,
            2130969322,
            2130969323,
            2130969324,
            2130969325,
            2130969326,
            2130969327,
            2130969329,
            2130969330,
            2130969331,
            2130969332,
            2130969333,
            2130969334,
            2130969335,
            2130969336,
            2130969337,
            2130969340,
            2130969341,
            2130969344
    };
    public static final int[] attrGroup47 = new int[]{
            2130969538,
            2130969539,
            2130969540,
            2130969541
    };
    public static final int[] attrGroup48 = new int[]{
            2130968845,
            2130969514
    };
    /**
     * 107 ids. Up to 2130968842 at index 33 it matches attrGroup45 slot for slot. After that it
     * skips 2130968843, drops ids such as 2130969285 to 2130969287, and adds 2130969450, so later
     * shared ids drift further from their attrGroup45 positions.
     */
    public static final int[] attrGroup49 = new int[]{
            16842948,
            16842960,
            16842972,
            16842996,
            16842997,
            16842999,
            16843000,
            16843001,
            16843002,
            16843039,
            16843040,
            16843071,
            16843072,
            16843551,
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843701,
            16843702,
            16843770,
            16843840,
            2130968628,
            2130968629,
            2130968665,
            2130968666,
            2130968667,
            2130968743,
            2130968842,
            2130968962,
            2130969031,
            2130969032,
            2130969033,
            2130969034,
            2130969035,
            2130969036,
            2130969037,
            2130969038,
            2130969039,
            2130969040,
            2130969041,
            2130969042,
            2130969043,
            2130969045,
            2130969046,
            2130969047,
            2130969048,
            2130969049,
            2130969282,
            2130969283,
            2130969284,
            2130969288,
            2130969292,
            2130969293,
            2130969294,
            2130969297,
            2130969298,
            2130969299,
            2130969300,
            2130969301,
            2130969302,
            2130969303,
            2130969304,
            2130969305,
            2130969306,
            2130969307,
            2130969308,
            2130969311,
            2130969316,
            2130969317,
            2130969320,
            2130969321,
            2130969322,
            2130969323,
            2130969324,
            2130969325,
            2130969326,
            2130969327,
            2130969329,
            2130969330,
            2130969331,
            2130969332,
            2130969333,
            2130969334,
            2130969335,
            2130969336,
            2130969337,
            2130969340,
            2130969344,
            2130969448,
            2130969449,
            2130969450,
            2130969502,
            2130969510,
            2130969515,
            2130969527,
            2130969528,
            2130969529,
            2130969809,
            2130969811,
            2130969813,
            2130969845
    };
    /**
     * 121 ids at 0 to 120. Twenty-nine smaller ids fill 0 to 28, and 2130968576 opens the larger
     * ones at 29. It lacks 2130969300 and 2130969323, which attrGroup45 holds, and it ends at
     * 2130969813 without 2130969845. Its tail therefore lines up with neither of the other two
     * large arrays.
     */
    public static final int[] attrGroup50 = new int[]{
            16842948,
            16842960,
            16842972,
            16842996,
            16842997,
            16842999,
            16843000,
            16843001,
            16843002,
            16843039,
            16843040,
            16843071,
            16843072,
            16843189,
            16843190,
            16843551,
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843701,
            16843702,
            16843770,
            16843840,
            2130968576,
            2130968628,
            2130968629,
            2130968665,
            2130968666,
            2130968667,
            2130968743,
            2130968842,
            2130968843,
            2130968947,
            2130968962,
            2130969031,
            2130969032,
            2130969033,
            2130969034,
            2130969035,
            2130969036,
            2130969037,
            2130969038,
            2130969039,
            2130969040,
            2130969041,
            2130969042,
            2130969043,
            2130969045,
            2130969046,
            2130969047,
            2130969048,
            2130969049,
            2130969282,
            2130969283,
            2130969284,
            2130969285,
            2130969286,
            2130969287,
            2130969288,
            2130969289,
            2130969290,
            2130969291,
            2130969292,
            2130969293,
            2130969294,
            2130969295,
            2130969296,
            2130969297,
            2130969298,
            2130969299,
            2130969301,
            2130969302,
            2130969303,
            2130969304,
            2130969305,
            2130969306,
            2130969307,
            2130969308,
            2130969309,
            2130969310,
            2130969311,
            2130969312,
            2130969313,
            2130969314,
            2130969315,
            2130969316,
            2130969317,
            2130969318,
            2130969319,
            2130969320,
            2130969321,
            2130969322,
            2130969324,
            2130969325,
            2130969326,
            2130969327,
            2130969329,
            2130969330,
            2130969331,
            2130969332,
            2130969333,
            2130969334,
            2130969335,
            2130969336,
            2130969337,
            2130969340,
            2130969344,
            2130969448,
            2130969449,
            2130969502,
            2130969510,
            2130969515,
            2130969529,
            2130969811,
            2130969813
    };
    public static final int[] attrGroup51 = new int[]{
            2130969264,
            2130969647
    };
    public static final int[] attrGroup52 = new int[]{
            16842931,
            2130969277,
            2130969278,
            2130969279,
            2130969328,
            2130969338,
            2130969339
    };
    public static final int[] attrGroup53 = new int[]{
            2130969111,
            2130969112
    };
    public static final int[] attrGroup54 = new int[]{
            2130968860,
            2130968881,
            2130968882,
            2130968958,
            2130969504,
            2130969557,
            2130969578,
            2130969818
    };
    /**
     * Thirty-three consecutive ids from 2130968889 to 2130968921 with no gaps. The index is the
     * value minus 2130968889, so 2130968905 comes back at 16 and the last id, 2130968921, at 32.
     */
    public static final int[] attrGroup55 = new int[]{
            2130968889,
            2130968890,
            2130968891,
            2130968892,
            2130968893,
            2130968894,
            2130968895,
            2130968896,
            2130968897,
            2130968898,
            2130968899,
            2130968900,
            2130968901,
            2130968902,
            2130968903,
            2130968904,
            2130968905,
            2130968906,
            2130968907,
            2130968908,
            2130968909,
            2130968910,
            2130968911,
            2130968912,
            2130968913,
            2130968914,
            2130968915,
            2130968916,
            2130968917,
            2130968918,
            2130968919,
            2130968920,
            2130968921
    };
    public static final int[] attrGroup56 = new int[]{
            2130969605
    };
    /**
     * Eleven ids. 2130968639 is at 0, followed by 2130968925 to 2130968930 at 1 to 6 and
     * 2130968932 to 2130968934 at 7 to 9. The run skips 2130968931, which appears in attrGroup01.
     * 2130969413 comes last, at 10.
     */
    public static final int[] attrGroup57 = new int[]{
            2130968639,
            2130968925,
            2130968926,
            2130968927,
            2130968928,
            2130968929,
            2130968930,
            2130968932,
            2130968933,
            2130968934,
            2130969413
    };
    public static final int[] attrGroup58 = new int[]{
            2130969776,
            2130969835
    };
    public static final int[] attrGroup59 = new int[]{
            2130968635,
            2130968636,
            2130968664,
            2130968815,
            2130968968,
            2130969068,
            2130969621,
            2130969756
    };
    public static final int[] attrGroup60 = new int[]{
            2130968631
    };
    public static final int[] attrGroup61 = new int[]{
            2130968811,
            2130968980,
            2130969012,
            2130969082,
            2130969595,
            2130969604
    };
    /**
     * 2130968668 is at index 0 here, as it is in the one-id attrGroup66. 2130968669 at index 1
     * exists only in this array of the two.
     */
    public static final int[] attrGroup62 = new int[]{
            2130968668,
            2130968669
    };
    public static final int[] attrGroup63 = new int[]{
            2130969495,
            2130969496
    };
    public static final int[] attrGroup64 = new int[]{
            2130968638,
            2130969029
    };
    /**
     * Twenty-four ids, with 16842766 at index 0, as in attrGroup137, attrGroup177 and
     * attrGroup192. In attrGroup138 it is at index 1, because 16842754 comes first. The run
     * 2130969203 to 2130969209 fills indices 10 to 16.
     */
    public static final int[] attrGroup65 = new int[]{
            16842766,
            2130968658,
            2130968659,
            2130968682,
            2130968980,
            2130968994,
            2130969020,
            2130969021,
            2130969082,
            2130969095,
            2130969203,
            2130969204,
            2130969205,
            2130969206,
            2130969207,
            2130969208,
            2130969209,
            2130969406,
            2130969524,
            2130969549,
            2130969581,
            2130969584,
            2130969595,
            2130969829
    };
    public static final int[] attrGroup66 = new int[]{
            2130968668
    };
    public static final int[] attrGroup67 = new int[]{
            2130969255,
            2130969351
    };
    /**
     * Seven consecutive ids from 2130969052 to 2130969058, so 2130969055 is read at index 3.
     */
    public static final int[] attrGroup68 = new int[]{
            2130969052,
            2130969053,
            2130969054,
            2130969055,
            2130969056,
            2130969057,
            2130969058
    };
    /**
     * Ten ids: five smaller ones at 0 to 4, then 2130969050, 2130969060, 2130969062, 2130969063
     * and 2130969819 at 5 to 9.
     */
    public static final int[] attrGroup69 = new int[]{
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130969050,
            2130969060,
            2130969062,
            2130969063,
            2130969819
    };
    public static final int[] attrGroup70 = new int[]{
            16843017,
            16843264,
            2130969066
    };
    public static final int[] attrGroup71 = new int[]{
            16842755,
            16842960,
            16842961
    };
    /**
     * Leaves out the 16842960 that attrGroup71 holds, so 16842961 is index 1 here and index 2
     * there, while 16842755 is index 0 in both.
     */
    public static final int[] attrGroup72 = new int[]{
            16842755,
            16842961
    };
    public static final int[] attrGroup73 = new int[]{
            2130968940,
            2130968941,
            2130968942,
            2130969562,
            2130969565,
            2130969580
    };
    public static final int[] attrGroup74 = new int[]{
            2130968622
    };
    public static final int[] attrGroup75 = new int[]{
            2130969567,
            2130969570
    };
    public static final int[] attrGroup76 = new int[]{
            16843165,
            16843166,
            16843169,
            16843170,
            16843171,
            16843172,
            16843265,
            16843275,
            16844048,
            16844049,
            16844050,
            16844051
    };
    /**
     * 16843173 is at index 0 here and in attrGroup43. 16844052 is at index 1 here only.
     */
    public static final int[] attrGroup77 = new int[]{
            16843173,
            16844052
    };
    /**
     * Nine ids: the run 2130968870 to 2130968875 at 0 to 5, 2130969071 at 6, then 2130969480 and
     * 2130969481. attrGroup93 holds all nine after five extra leading ids, so each id's index
     * there is its index here plus 5. For example, 2130969071 goes from 6 to 11.
     */
    public static final int[] attrGroup78 = new int[]{
            2130968870,
            2130968871,
            2130968872,
            2130968873,
            2130968874,
            2130968875,
            2130969071,
            2130969480,
            2130969481
    };
    /**
     * Shares five ids with attrGroup80 but starts with 2130968650. 2130969059 is index 1 here and
     * 0 there, while 2130969071 is index 3 in both, because attrGroup80 inserts 2130969065 before
     * it.
     */
    public static final int[] attrGroup79 = new int[]{
            2130968650,
            2130969059,
            2130969061,
            2130969071,
            2130969088,
            2130969736
    };
    public static final int[] attrGroup80 = new int[]{
            2130969059,
            2130969061,
            2130969065,
            2130969071,
            2130969088,
            2130969736
    };
    public static final int[] attrGroup81 = new int[]{
            2130968616,
            2130969166,
            2130969707
    };
    /**
     * First of six arrays that hold only 2130969071: this one, attrGroup84, attrGroup86,
     * attrGroup90, attrGroup94 and attrGroup96. Each is its own object and reads the id at index
     * 0. The id is at index 2 in attrGroup83, attrGroup89 and attrGroup95, and at index 3 in
     * attrGroup79, attrGroup80 and attrGroup97.
     */
    public static final int[] attrGroup82 = new int[]{
            2130969071
    };
    /**
     * The same ids as attrGroup89 and attrGroup95, plus 2130969603 between 2130969088 and
     * 2130969736. That pushes 2130969736 from index 4 in those arrays to index 5 here.
     */
    public static final int[] attrGroup83 = new int[]{
            2130969059,
            2130969061,
            2130969071,
            2130969088,
            2130969603,
            2130969736
    };
    public static final int[] attrGroup84 = new int[]{
            2130969071
    };
    /**
     * Seven ids. It shares 2130968650 with attrGroup79 (index 1 here, 0 there) and 2130969065 with
     * attrGroup80 (index 3 here, 2 there).
     */
    public static final int[] attrGroup85 = new int[]{
            2130968637,
            2130968650,
            2130968796,
            2130969065,
            2130969632,
            2130969773,
            2130969775
    };
    public static final int[] attrGroup86 = new int[]{
            2130969071
    };
    /**
     * Seven ids, with 2130969059 at 0 and 2130969736 at 6. 2130969707 at index 5 is shared with
     * attrGroup81, where it is index 2.
     */
    public static final int[] attrGroup87 = new int[]{
            2130969059,
            2130969160,
            2130969162,
            2130969622,
            2130969624,
            2130969707,
            2130969736
    };
    public static final int[] attrGroup88 = new int[]{
            2130968662,
            2130969071
    };
    /**
     * Same content and order as attrGroup95, but a separate array object.
     */
    public static final int[] attrGroup89 = new int[]{
            2130969059,
            2130969061,
            2130969071,
            2130969088,
            2130969736
    };
    public static final int[] attrGroup90 = new int[]{
            2130969071
    };
    public static final int[] attrGroup91 = new int[]{
            2130969071,
            2130969610
    };
    public static final int[] attrGroup92 = new int[]{
            16843087,
            2130969059,
            2130969061,
            2130969736
    };
    public static final int[] attrGroup93 = new int[]{
            16843840,
            2130968685,
            2130968686,
            2130968687,
            2130968724,
            2130968870,
            2130968871,
            2130968872,
            2130968873,
            2130968874,
            2130968875,
            2130969071,
            2130969480,
            2130969481
    };
    public static final int[] attrGroup94 = new int[]{
            2130969071
    };
    public static final int[] attrGroup95 = new int[]{
            2130969059,
            2130969061,
            2130969071,
            2130969088,
            2130969736
    };
    public static final int[] attrGroup96 = new int[]{
            2130969071
    };
    /**
     * attrGroup95 with 2130968951 added before it and 2130969775 after it. Each shared id's index
     * is therefore one higher here, as in 2130969071 at 3 instead of 2.
     */
    public static final int[] attrGroup97 = new int[]{
            2130968951,
            2130969059,
            2130969061,
            2130969071,
            2130969088,
            2130969736,
            2130969775
    };
    public static final int[] attrGroup98 = new int[]{
            2130969773
    };
    /**
     * Six ids that, together with the eight of attrGroup100, cover every value from 2130969096 to
     * 2130969109 exactly once, with no id in both. 2130969098 belongs to attrGroup100, so here
     * 2130969099 follows 2130969097 directly, at index 2.
     */
    public static final int[] attrGroup99 = new int[]{
            2130969096,
            2130969097,
            2130969099,
            2130969100,
            2130969101,
            2130969107
    };
    public static final int[] attrGroup100 = new int[]{
            2130969098,
            2130969102,
            2130969103,
            2130969104,
            2130969105,
            2130969106,
            2130969108,
            2130969109
    };
    public static final int[] attrGroup101 = new int[]{
            2130969405
    };
    public static final int[] attrGroup102 = new int[]{
            2130969195,
            2130969619,
            2130969789,
            2130969832,
            2130969833,
            2130969834
    };
    /**
     * Ten consecutive ids from 2130969128 to 2130969137, so index equals value minus 2130969128.
     */
    public static final int[] attrGroup103 = new int[]{
            2130969128,
            2130969129,
            2130969130,
            2130969131,
            2130969132,
            2130969133,
            2130969134,
            2130969135,
            2130969136,
            2130969137
    };
    public static final int[] attrGroup104 = new int[]{
            16842901,
            16842904,
            16842965,
            2130969213
    };
    public static final int[] attrGroup105 = new int[]{
            2130968626,
            2130968679,
            2130968702,
            2130968862,
            2130968922,
            2130969181,
            2130969182,
            2130969183,
            2130969184,
            2130969483,
            2130969551,
            2130969552,
            2130969553,
            2130969847
    };
    public static final int[] attrGroup106 = new int[]{
            2130969485,
            2130969487,
            2130969488,
            2130969491
    };
    /**
     * Nineteen ids. The ten ids 16843551 to 16843560 fill 0 to 9, then come 16843770 and 16843840,
     * with 2130968924 at 12. attrGroup108 and attrGroup113 drop 16843552 and 16843553, so in those
     * arrays 2130968924 is at index 10.
     */
    public static final int[] attrGroup107 = new int[]{
            16843551,
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840,
            2130968924,
            2130969067,
            2130969448,
            2130969450,
            2130969809,
            2130969811,
            2130969813
    };
    /**
     * Twenty-one ids with the same first sixteen as attrGroup113 but a different tail. Here
     * 2130969849 to 2130969853 fill 16 to 20, and there 2130969848 to 2130969852 do. So 2130969849
     * is index 16 here and 17 there.
     */
    public static final int[] attrGroup108 = new int[]{
            16843551,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840,
            2130968924,
            2130969067,
            2130969448,
            2130969450,
            2130969811,
            2130969813,
            2130969849,
            2130969850,
            2130969851,
            2130969852,
            2130969853
    };
    public static final int[] attrGroup109 = new int[]{
    };
    public static final int[] attrGroup110 = new int[]{
    };
    public static final int[] attrGroup111 = new int[]{
    };
    /**
     * Twelve ids starting at 2130968924. The run 2130969505 to 2130969508 fills indices 6 to 9,
     * and 2130969811 closes the array at 11.
     */
    public static final int[] attrGroup112 = new int[]{
            2130968924,
            2130968962,
            2130969067,
            2130969262,
            2130969450,
            2130969502,
            2130969505,
            2130969506,
            2130969507,
            2130969508,
            2130969609,
            2130969811
    };
    public static final int[] attrGroup113 = new int[]{
            16843551,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840,
            2130968924,
            2130969067,
            2130969448,
            2130969450,
            2130969811,
            2130969813,
            2130969848,
            2130969849,
            2130969850,
            2130969851,
            2130969852
    };
    public static final int[] attrGroup114 = new int[]{
            2130969067,
            2130969450,
            2130969451,
            2130969452,
            2130969473,
            2130969475,
            2130969476,
            2130969815,
            2130969816,
            2130969817,
            2130969841,
            2130969842,
            2130969843
    };
    /**
     * Seventy-five ids at 0 to 74, with nine smaller ids at 0 to 8. The long run from 2130969282
     * to 2130969337 skips 2130969316 and 2130969328. The array ends with 2130969404, 2130969409,
     * 2130969414 and 2130969418, none of which attrGroup45 contains.
     */
    public static final int[] attrGroup115 = new int[]{
            16842948,
            16842996,
            16842997,
            16842999,
            16843000,
            16843001,
            16843002,
            16843701,
            16843702,
            2130968665,
            2130968666,
            2130968667,
            2130968743,
            2130968842,
            2130968843,
            2130969282,
            2130969283,
            2130969284,
            2130969285,
            2130969286,
            2130969287,
            2130969288,
            2130969289,
            2130969290,
            2130969291,
            2130969292,
            2130969293,
            2130969294,
            2130969295,
            2130969296,
            2130969297,
            2130969298,
            2130969299,
            2130969300,
            2130969301,
            2130969302,
            2130969303,
            2130969304,
            2130969305,
            2130969306,
            2130969307,
            2130969308,
            2130969309,
            2130969310,
            2130969311,
            2130969312,
            2130969313,
            2130969314,
            2130969315,
            2130969317,
            2130969318,
            2130969319,
            2130969320,
            2130969321,
            2130969322,
            2130969323,
            2130969324,
            2130969325,
            2130969326,
            2130969327,
            2130969329,
            2130969330,
            2130969331,
            2130969332,
            2130969333,
            2130969334,
            2130969335,
            2130969336,
            2130969337,
            2130969340,
            2130969344,
            2130969404,
            2130969409,
            2130969414,
            2130969418
    };
    public static final int[] attrGroup116 = new int[]{
            16842927,
            16842948,
            16843046,
            16843047,
            16843048,
            2130968953,
            2130968956,
            2130969410,
            2130969592
    };
    public static final int[] attrGroup117 = new int[]{
            16842931,
            16842996,
            16842997,
            16843137
    };
    public static final int[] attrGroup118 = new int[]{
            2130969186,
            2130969191
    };
    public static final int[] attrGroup119 = new int[]{
            16843436,
            16843437
    };
    public static final int[] attrGroup120 = new int[]{
            2130968786,
            2130969177,
            2130969178
    };
    /**
     * Twenty-four ids. 2130968627 is at 0, the run 2130968717 to 2130968723 fills 1 to 7, and the
     * run 2130969820 to 2130969827 fills 14 to 21, before 2130969831 and 2130969867.
     */
    public static final int[] attrGroup121 = new int[]{
            2130968627,
            2130968717,
            2130968718,
            2130968719,
            2130968720,
            2130968721,
            2130968722,
            2130968723,
            2130969269,
            2130969270,
            2130969271,
            2130969272,
            2130969368,
            2130969371,
            2130969820,
            2130969821,
            2130969822,
            2130969823,
            2130969824,
            2130969825,
            2130969826,
            2130969827,
            2130969831,
            2130969867
    };
    public static final int[] attrGroup122 = new int[]{
            2130968651,
            2130968652,
            2130968653,
            2130968654
    };
    public static final int[] attrGroup123 = new int[]{
            2130969372,
            2130969373,
            2130969374,
            2130969375,
            2130969376
    };
    public static final int[] attrGroup124 = new int[]{
            16843296
    };
    /**
     * Twenty-one ids. 16843191 to 16843194 sit at indices 1 to 4 here and open attrGroup128 at 0
     * to 3, so an index into one for those four ids differs by one in the other.
     */
    public static final int[] attrGroup125 = new int[]{
            16842964,
            16843191,
            16843192,
            16843193,
            16843194,
            16843237,
            2130968658,
            2130968659,
            2130968870,
            2130968980,
            2130969158,
            2130969165,
            2130969167,
            2130969168,
            2130969171,
            2130969172,
            2130969549,
            2130969581,
            2130969584,
            2130969650,
            2130969651
    };
    public static final int[] attrGroup126 = new int[]{
            2130968748,
            2130969576,
            2130969608
    };
    public static final int[] attrGroup127 = new int[]{
            16843277,
            2130968935,
            2130968936,
            2130968937,
            2130968938,
            2130969463,
            2130969534,
            2130969864,
            2130969865,
            2130969866
    };
    public static final int[] attrGroup128 = new int[]{
            16843191,
            16843192,
            16843193,
            16843194,
            2130969239,
            2130969248,
            2130969249,
            2130969256,
            2130969257,
            2130969261
    };
    public static final int[] attrGroup129 = new int[]{
            16843237,
            2130968728,
            2130968750,
            2130968752,
            2130968753,
            2130968754,
            2130969549,
            2130969581,
            2130969584,
            2130969644,
            2130969650,
            2130969651
    };
    /**
     * Same two ids in the same order as attrGroup131, as a separate object. 2130969830 is index 1
     * in both, but index 0 in attrGroup186.
     */
    public static final int[] attrGroup130 = new int[]{
            2130968715,
            2130969830
    };
    public static final int[] attrGroup131 = new int[]{
            2130968715,
            2130969830
    };
    public static final int[] attrGroup132 = new int[]{
            2130969581,
            2130969584
    };
    /**
     * Differs from attrGroup134 only at index 0. Indices 1 and 2 read 16844159 and 2130969350 in
     * both arrays.
     */
    public static final int[] attrGroup133 = new int[]{
            16843958,
            16844159,
            2130969350
    };
    public static final int[] attrGroup134 = new int[]{
            16842804,
            16844159,
            2130969350
    };
    public static final int[] attrGroup135 = new int[]{
            2130968799,
            2130969263
    };
    public static final int[] attrGroup136 = new int[]{
            2130969457,
            2130969656,
            2130969777
    };
    /**
     * Six ids. Five of them reappear in attrGroup138 at other slots, for example 16843230 at index
     * 3 here and 5 there. 16843232 does not reappear, since attrGroup138 continues with 16843233
     * to 16843237.
     */
    public static final int[] attrGroup137 = new int[]{
            16842766,
            16842960,
            16843156,
            16843230,
            16843231,
            16843232
    };
    public static final int[] attrGroup138 = new int[]{
            16842754,
            16842766,
            16842960,
            16843014,
            16843156,
            16843230,
            16843231,
            16843233,
            16843234,
            16843235,
            16843236,
            16843237,
            16843375,
            2130968593,
            2130968613,
            2130968615,
            2130968625,
            2130968846,
            2130969171,
            2130969172,
            2130969472,
            2130969589,
            2130969796
    };
    public static final int[] attrGroup139 = new int[]{
            16842926,
            16843052,
            16843053,
            16843054,
            16843055,
            16843056,
            16843057,
            2130969523,
            2130969652
    };
    public static final int[] attrGroup140 = new int[]{
            2130969419,
            2130969420,
            2130969421,
            2130969422,
            2130969423,
            2130969424
    };
    public static final int[] attrGroup141 = new int[]{
            2130968628,
            2130968629,
            2130968962,
            2130969447,
            2130969449,
            2130969502,
            2130969527,
            2130969528,
            2130969529,
            2130969811
    };
    public static final int[] attrGroup142 = new int[]{
            2130969437,
            2130969438,
            2130969439,
            2130969440,
            2130969441,
            2130969442,
            2130969443,
            2130969444
    };
    public static final int[] attrGroup143 = new int[]{
            2130969474,
            2130969477
    };
    /**
     * Twenty-five ids, with nine smaller ones at 0 to 8. 2130969554 sits at 11, so the run
     * 2130969731 to 2130969735 fills 12 to 16, and 2130969753 ends the array at 24.
     */
    public static final int[] attrGroup144 = new int[]{
            16842901,
            16842902,
            16842903,
            16842904,
            16842927,
            16843087,
            16843108,
            16843692,
            16844085,
            2130968680,
            2130968681,
            2130969554,
            2130969731,
            2130969732,
            2130969733,
            2130969734,
            2130969735,
            2130969744,
            2130969745,
            2130969746,
            2130969747,
            2130969750,
            2130969751,
            2130969752,
            2130969753
    };
    public static final int[] attrGroup145 = new int[]{
            2130968633,
            2130968923,
            2130969274,
            2130969425,
            2130969448,
            2130969596
    };
    public static final int[] attrGroup146 = new int[]{
            2130968939,
            2130969275
    };
    public static final int[] attrGroup147 = new int[]{
            2130969704,
            2130969705,
            2130969706
    };
    public static final int[] attrGroup148 = new int[]{
            2130968658,
            2130968980,
            2130969238,
            2130969243,
            2130969244,
            2130969247,
            2130969259,
            2130969260,
            2130969261,
            2130969267,
            2130969411
    };
    public static final int[] attrGroup149 = new int[]{
            2130969074,
            2130969412
    };
    /**
     * Twenty-three ids. 2130969238 is index 5 here but 2 in attrGroup148, because attrGroup148 has
     * only 2130968658 and 2130968980 before it.
     */
    public static final int[] attrGroup150 = new int[]{
            16842964,
            16842973,
            16843039,
            2130968980,
            2130969074,
            2130969238,
            2130969240,
            2130969242,
            2130969243,
            2130969244,
            2130969245,
            2130969248,
            2130969249,
            2130969250,
            2130969251,
            2130969252,
            2130969253,
            2130969254,
            2130969258,
            2130969261,
            2130969411,
            2130969581,
            2130969584
    };
    public static final int[] attrGroup151 = new int[]{
            2130968579
    };
    public static final int[] attrGroup152 = new int[]{
            2130969159,
            2130969164,
            2130969180,
            2130969347,
            2130969348
    };
    public static final int[] attrGroup153 = new int[]{
            2130969465,
            2130969466,
            2130969467,
            2130969468,
            2130969469,
            2130969470
    };
    public static final int[] attrGroup154 = new int[]{
            2130968795,
            2130969703
    };
    public static final int[] attrGroup155 = new int[]{
            2130968640,
            2130968959,
            2130968960,
            2130968961,
            2130969349,
            2130969400,
            2130969408,
            2130969453,
            2130969461,
            2130969479,
            2130969550,
            2130969627,
            2130969628,
            2130969629,
            2130969630,
            2130969631,
            2130969797,
            2130969798,
            2130969799
    };
    public static final int[] attrGroup156 = new int[]{
            2130969839
    };
    public static final int[] attrGroup157 = new int[]{
            2130969085,
            2130969159,
            2130969161,
            2130969164,
            2130969170,
            2130969235,
            2130969347,
            2130969348,
            2130969598,
            2130969600
    };
    /**
     * Twenty-two ids. 2130969085 is index 2 here and 0 in attrGroup157. attrGroup157 holds
     * 2130969598, which this array does not, so neither array is a prefix or subset of the other.
     */
    public static final int[] attrGroup158 = new int[]{
            2130968984,
            2130969081,
            2130969085,
            2130969159,
            2130969161,
            2130969164,
            2130969170,
            2130969176,
            2130969235,
            2130969347,
            2130969348,
            2130969573,
            2130969587,
            2130969590,
            2130969593,
            2130969594,
            2130969599,
            2130969600,
            2130969612,
            2130969613,
            2130969614,
            2130969615
    };
    public static final int[] attrGroup159 = new int[]{
            16843126,
            16843465,
            2130969482
    };
    public static final int[] attrGroup160 = new int[]{
            2130969641
    };
    public static final int[] attrGroup161 = new int[]{
            2130969185,
            2130969555
    };
    public static final int[] attrGroup162 = new int[]{
            16842972,
            16843551,
            2130969316,
            2130969448,
            2130969845
    };
    public static final int[] attrGroup163 = new int[]{
            2130969395
    };
    public static final int[] attrGroup164 = new int[]{
            2130969416,
            2130969836
    };
    public static final int[] attrGroup165 = new int[]{
            2130969484,
            2130969490
    };
    public static final int[] attrGroup166 = new int[]{
            16842948,
            16842987,
            16842993,
            2130969022,
            2130969023,
            2130969024,
            2130969025,
            2130969026,
            2130969276,
            2130969548,
            2130969620,
            2130969634
    };
    public static final int[] attrGroup167 = new int[]{
            2130969196
    };
    public static final int[] attrGroup168 = new int[]{
            2130968675
    };
    public static final int[] attrGroup169 = new int[]{
            2130969086
    };
    public static final int[] attrGroup170 = new int[]{
            16842970,
            16843039,
            16843296,
            16843364,
            2130968801,
            2130968838,
            2130968943,
            2130969070,
            2130969173,
            2130969273,
            2130969530,
            2130969531,
            2130969563,
            2130969564,
            2130969653,
            2130969663,
            2130969846
    };
    public static final int[] attrGroup171 = new int[]{
            2130969188,
            2130969464,
            2130969556,
            2130969568,
            2130969569,
            2130969571,
            2130969654
    };
    public static final int[] attrGroup172 = new int[]{
            2130969027
    };
    public static final int[] attrGroup173 = new int[]{
            2130968865,
            2130968866,
            2130968867,
            2130968868,
            2130968869,
            2130968876,
            2130968877,
            2130968878,
            2130968879,
            2130968880
    };
    public static final int[] attrGroup174 = new int[]{
            2130968853,
            2130968854,
            2130968855,
            2130968856,
            2130968857,
            2130968858,
            2130968859,
            2130969581,
            2130969584,
            2130969650,
            2130969651
    };
    public static final int[] attrGroup175 = new int[]{
            2130968963,
            2130969748
    };
    public static final int[] attrGroup176 = new int[]{
            2130968712,
            2130968833,
            2130969558
    };
    public static final int[] attrGroup177 = new int[]{
            16842766,
            16842788,
            16843078,
            16843486,
            16843487,
            2130969072,
            2130969073,
            2130969265,
            2130969266,
            2130969757,
            2130969758,
            2130969759,
            2130969760,
            2130969761,
            2130969765,
            2130969766,
            2130969767,
            2130969771,
            2130969801,
            2130969802,
            2130969803,
            2130969805
    };
    public static final int[] attrGroup178 = new int[]{
            2130969616,
            2130969617,
            2130969618
    };
    public static final int[] attrGroup179 = new int[]{
            16843039,
            2130968614,
            2130968630,
            2130968655,
            2130968658,
            2130968659,
            2130968980,
            2130969401
    };
    public static final int[] attrGroup180 = new int[]{
            16842930,
            16843126,
            16843131,
            16843362,
            2130969518
    };
    public static final int[] attrGroup181 = new int[]{
            16842960,
            2130968844
    };
    /**
     * Same six ids in the same order as attrGroup08, as its own array object.
     */
    public static final int[] attrGroup182 = new int[]{
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533
    };
    public static final int[] attrGroup183 = new int[]{
            16843161
    };
    public static final int[] attrGroup184 = new int[]{
            2130968944
    };
    public static final int[] attrGroup185 = new int[]{
            16843044,
            16843045,
            16843074,
            2130969601,
            2130969626,
            2130969672,
            2130969673,
            2130969675,
            2130969762,
            2130969763,
            2130969764,
            2130969800,
            2130969807,
            2130969808
    };
    /**
     * Holds only 2130969830, read at index 0, whereas attrGroup130 and attrGroup131 read it at
     * index 1.
     */
    public static final int[] attrGroup186 = new int[]{
            2130969830
    };
    public static final int[] attrGroup187 = new int[]{
            16842754,
            16842994,
            16843087
    };
    /**
     * Twenty-six ids covering 2130969676 to 2130969702 except 2130969699. The index equals the
     * value minus 2130969676 up to 2130969698 at 22, and is one less after the gap. So 2130969700
     * is at 23 and 2130969702 at 25.
     */
    public static final int[] attrGroup188 = new int[]{
            2130969676,
            2130969677,
            2130969678,
            2130969679,
            2130969680,
            2130969681,
            2130969682,
            2130969683,
            2130969684,
            2130969685,
            2130969686,
            2130969687,
            2130969688,
            2130969689,
            2130969690,
            2130969691,
            2130969692,
            2130969693,
            2130969694,
            2130969695,
            2130969696,
            2130969697,
            2130969698,
            2130969700,
            2130969701,
            2130969702
    };
    /**
     * Sixteen ids: twelve smaller ones at 0 to 11, then 2130969051, 2130969062, 2130969708 and
     * 2130969743 at 12 to 15. attrGroup18 holds the same four at 16, 17, 20 and 21.
     */
    public static final int[] attrGroup189 = new int[]{
            16842901,
            16842902,
            16842903,
            16842904,
            16842906,
            16842907,
            16843105,
            16843106,
            16843107,
            16843108,
            16843692,
            16844165,
            2130969051,
            2130969062,
            2130969708,
            2130969743
    };
    public static final int[] attrGroup190 = new int[]{
            16842901,
            16842902,
            16842903,
            16843087,
            16843105,
            16843106,
            16843107,
            16843108,
            16843692,
            2130968680,
            2130968681,
            2130969740,
            2130969744,
            2130969745
    };
    public static final int[] attrGroup191 = new int[]{
            2130969741
    };
    /**
     * Sixty-five ids at 0 to 64, with five smaller ids at 0 to 4. Long runs follow, such as
     * 2130968691 to 2130968701 at 5 to 15 and 2130968883 to 2130968888 at 16 to 21.
     */
    public static final int[] attrGroup192 = new int[]{
            16842766,
            16842906,
            16843039,
            16843071,
            16843088,
            2130968691,
            2130968692,
            2130968693,
            2130968694,
            2130968695,
            2130968696,
            2130968697,
            2130968698,
            2130968699,
            2130968700,
            2130968701,
            2130968883,
            2130968884,
            2130968885,
            2130968886,
            2130968887,
            2130968888,
            2130968986,
            2130968987,
            2130968988,
            2130968989,
            2130968990,
            2130968991,
            2130968995,
            2130968996,
            2130968997,
            2130968998,
            2130968999,
            2130969000,
            2130969001,
            2130969004,
            2130969076,
            2130969077,
            2130969078,
            2130969079,
            2130969087,
            2130969089,
            2130969090,
            2130969091,
            2130969497,
            2130969498,
            2130969499,
            2130969500,
            2130969501,
            2130969511,
            2130969512,
            2130969513,
            2130969520,
            2130969521,
            2130969522,
            2130969581,
            2130969584,
            2130969636,
            2130969637,
            2130969638,
            2130969639,
            2130969640,
            2130969660,
            2130969661,
            2130969662
    };
    public static final int[] attrGroup193 = new int[]{
            16842804,
            2130968992,
            2130968993
    };
    /**
     * Thirty ids. 2130968847 to 2130968852 sit at 5 to 10 here and at 3 to 8 in attrGroup01, so
     * the shift between the two arrays for that run is 2.
     */
    public static final int[] attrGroup194 = new int[]{
            16842927,
            16843072,
            2130968709,
            2130968809,
            2130968810,
            2130968847,
            2130968848,
            2130968849,
            2130968850,
            2130968851,
            2130968852,
            2130969369,
            2130969370,
            2130969402,
            2130969411,
            2130969455,
            2130969456,
            2130969518,
            2130969655,
            2130969657,
            2130969658,
            2130969776,
            2130969780,
            2130969781,
            2130969782,
            2130969783,
            2130969784,
            2130969785,
            2130969786,
            2130969787
    };
    public static final int[] attrGroup195 = new int[]{
            16842804,
            16842965,
            16842998,
            16843071,
            16843072,
            16843087,
            2130968658
    };
    public static final int[] attrGroup196 = new int[]{
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840,
            2130969809
    };
    /**
     * Eleven ids sharing 16842960 at 0 and 2130968976 at 4 with attrGroup204. Later shared ids
     * diverge: 2130969502 is at 7 here and 10 there, and 2130969810 is at 9 here and 12 there.
     */
    public static final int[] attrGroup197 = new int[]{
            16842960,
            2130968647,
            2130968840,
            2130968841,
            2130968976,
            2130969275,
            2130969445,
            2130969502,
            2130969635,
            2130969810,
            2130969812
    };
    public static final int[] attrGroup198 = new int[]{
            2130969547,
            2130969593,
            2130969597,
            2130969868
    };
    public static final int[] attrGroup199 = new int[]{
            2130968844,
            2130969543,
            2130969544,
            2130969545,
            2130969546
    };
    public static final int[] attrGroup200 = new int[]{
            16842752,
            16842970,
            2130969486,
            2130969489,
            2130969754
    };
    public static final int[] attrGroup201 = new int[]{
            16842964,
            2130968658,
            2130968659
    };
    /**
     * Holds only 16842948. It is index 0 of attrGroup45, attrGroup46, attrGroup49, attrGroup50,
     * attrGroup115 and attrGroup166, but index 1 of attrGroup116, where 16842927 precedes it.
     */
    public static final int[] attrGroup202 = new int[]{
            16842948
    };
    public static final int[] attrGroup203 = new int[]{
            16842960,
            16842994,
            16842995
    };
    public static final int[] attrGroup204 = new int[]{
            16842960,
            2130968577,
            2130968578,
            2130968794,
            2130968976,
            2130969174,
            2130969175,
            2130969445,
            2130969450,
            2130969478,
            2130969502,
            2130969579,
            2130969810,
            2130969828,
            2130969840
    };
    /**
     * Holds only 2130968839, read at index 0. attrGroup46 holds the same id at index 34.
     */
    public static final int[] attrGroup205 = new int[]{
            2130968839
    };

    // The attribute arrays that the views read by name: the ones aapt writes for their declare-styleable.
    public static final int[] ArrowCell = R.styleable.ArrowCell;
    /**
     * The named fields take their arrays from R.styleable when this class initializes, which also
     * initializes R.styleable. Java assigns the reference, so each named field and its R.styleable
     * counterpart are one array object. The attrGroup arrays are different: their literal ids stay
     * as written here whatever ids a build assigns.
     */
    public static final int[] ChatTimeDividerCell = R.styleable.ChatTimeDividerCell;
    public static final int[] DiscreteSeekBarCell = R.styleable.DiscreteSeekBarCell;
    public static final int[] FixedAspectFrameLayout = R.styleable.FixedAspectFrameLayout;
    public static final int[] HArchFrameLayout = R.styleable.HArchFrameLayout;
    public static final int[] HButton = R.styleable.HButton;
    public static final int[] HCardView = R.styleable.HCardView;
    public static final int[] HCheckBox = R.styleable.HCheckBox;
    public static final int[] HConstraintLayout = R.styleable.HConstraintLayout;
    public static final int[] HImageView = R.styleable.HImageView;
    public static final int[] HNewBadge = R.styleable.HNewBadge;
    public static final int[] HRelativeLayout = R.styleable.HRelativeLayout;
    public static final int[] HScrollView = R.styleable.HScrollView;
    public static final int[] HTextView = R.styleable.HTextView;
    public static final int[] NewMyAchievementTupleCell = R.styleable.NewMyAchievementTupleCell;
    public static final int[] NewSelectableImage = R.styleable.NewSelectableImage;
    /**
     * SEARCH_BAR_VIEW_ATTRS and the next field come from two different R.styleable names. Nothing
     * in this class links them, so each must be paired with the indices that belong to its own
     * name.
     */
    public static final int[] SEARCH_BAR_VIEW_ATTRS = R.styleable.SEARCH_BAR_VIEW_ATTRS;
    public static final int[] SearchBarView = R.styleable.SearchBarView;
    public static final int[] backgroundColorAttrs = R.styleable.backgroundColorAttrs;
    public static final int[] compoundButtonAttrs = R.styleable.compoundButtonAttrs;
    public static final int[] editTextAttrs = R.styleable.editTextAttrs;
    public static final int[] frameLayoutAttrs = R.styleable.frameLayoutAttrs;
    public static final int[] heartToggleView = R.styleable.heartToggleView;
    public static final int[] linearLayoutAttrs = R.styleable.linearLayoutAttrs;
    public static final int[] loadingIndicatorAttrs = R.styleable.loadingIndicatorAttrs;
    public static final int[] personasViewAttrs = R.styleable.personasViewAttrs;
    public static final int[] radioButtonAttrs = R.styleable.radioButtonAttrs;
    public static final int[] recyclerViewAttrs = R.styleable.recyclerViewAttrs;
}
