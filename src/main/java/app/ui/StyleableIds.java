/*
 * Pairs fixed int arrays with int constants that name positions inside them, so other code can
 * pick one value out of a chosen array by position. Each groupNIndexK belongs only to groupNAttrs
 * with the same N, and its value always equals its K suffix. Index constants are declared in no
 * group order, and many positions, and some whole arrays, have no constant. The class holds only
 * static data, so there is no state to set up and no call order.
 */
package app.ui;

// Attribute id arrays (groupNAttrs) and the positions of single attributes within them (groupNIndexK).
public abstract class StyleableIds {
  /**
   * The group-to-array rule in use: group5Index2 is 2, so it picks the third element of
   * group5Attrs, 2130968691. A name and its value must change together, because callers trust the
   * suffix.
   */
  public static final int group5Index2 = 2;
  public static final int group14Index4 = 4;
  public static final int group29Index1 = 1;
  /**
   * group35Attrs has 17 entries, and the group35 constants cover every position from 0 to 16.
   */
  public static final int group35Index10 = 10;
  /**
   * group41Attrs has 29 entries; the constants name 0 and 2 through 28, leaving position 1 without
   * a name.
   */
  public static final int group41Index12 = 12;
  public static final int group5Index3 = 3;
  public static final int group14Index5 = 5;
  public static final int group29Index2 = 2;
  public static final int group35Index11 = 11;
  public static final int group41Index13 = 13;
  public static final int group5Index4 = 4;
  public static final int group14Index6 = 6;
  public static final int group29Index3 = 3;
  public static final int group35Index12 = 12;
  public static final int group41Index14 = 14;
  public static final int group5Index5 = 5;
  public static final int group14Index8 = 8;
  public static final int group29Index4 = 4;
  public static final int group35Index13 = 13;
  public static final int group41Index15 = 15;
  public static final int group14Index9 = 9;
  public static final int group29Index5 = 5;
  public static final int group35Index14 = 14;
  public static final int group41Index16 = 16;
  /**
   * These two constants cover both entries of group6Attrs.
   */
  public static final int group6Index0 = 0;
  public static final int group35Index15 = 15;
  public static final int group41Index17 = 17;
  public static final int group6Index1 = 1;
  /**
   * Only four kinds of position in the 121-entry group15Attrs are named: 0, 1, 80 and 110 through
   * 120.
   */
  public static final int group15Index0 = 0;
  public static final int group30Index0 = 0;
  public static final int group35Index16 = 16;
  public static final int group41Index18 = 18;
  public static final int group15Index1 = 1;
  public static final int group30Index1 = 1;
  public static final int group41Index19 = 19;
  /**
   * group7Index0 through group7Index7 cover all eight entries of group7Attrs.
   */
  public static final int group7Index0 = 0;
  /**
   * Worked lookup: the rows of group15Attrs hold eight values each, so position 80 is the first
   * value of the eleventh row, 2130968802.
   */
  public static final int group15Index80 = 80;
  public static final int group30Index2 = 2;
  public static final int group36Index0 = 0;
  public static final int group41Index20 = 20;
  public static final int group7Index1 = 1;
  /**
   * Position 110 falls in the fourteenth row (positions 104 to 111) at offset 6, which is
   * 2130968889; group15Index120 is the last entry, 2130968900.
   */
  public static final int group15Index110 = 110;
  public static final int group30Index3 = 3;
  public static final int group36Index1 = 1;
  public static final int group41Index21 = 21;
  public static final int group7Index2 = 2;
  public static final int group15Index111 = 111;
  public static final int group30Index4 = 4;
  public static final int group36Index2 = 2;
  public static final int group41Index22 = 22;
  public static final int group7Index3 = 3;
  public static final int group15Index112 = 112;
  public static final int group30Index5 = 5;
  public static final int group36Index3 = 3;
  public static final int group41Index23 = 23;
  public static final int group7Index4 = 4;
  public static final int group15Index113 = 113;
  public static final int group30Index6 = 6;
  public static final int group36Index4 = 4;
  public static final int group41Index24 = 24;
  public static final int group7Index5 = 5;
  public static final int group15Index114 = 114;
  public static final int group30Index7 = 7;
  public static final int group41Index25 = 25;
  public static final int group7Index6 = 6;
  public static final int group15Index115 = 115;
  public static final int group30Index8 = 8;
  public static final int group41Index26 = 26;
  public static final int group7Index7 = 7;
  public static final int group15Index116 = 116;
  public static final int group30Index9 = 9;
  public static final int group41Index27 = 27;
  public static final int group15Index117 = 117;
  public static final int group30Index10 = 10;
  /**
   * The group39 constants cover all fourteen positions, 0 through 13.
   */
  public static final int group39Index0 = 0;
  public static final int group41Index28 = 28;
  /**
   * The group8 constants cover all six entries of group8Attrs; group37Attrs holds the same six
   * values in the same order, so these positions pick equal values there too.
   */
  public static final int group8Index0 = 0;
  public static final int group15Index118 = 118;
  public static final int group30Index11 = 11;
  public static final int group39Index1 = 1;
  public static final int group8Index1 = 1;
  public static final int group15Index119 = 119;
  public static final int group30Index12 = 12;
  public static final int group39Index2 = 2;
  /**
   * Only the first and last of the five group42Attrs entries are named.
   */
  public static final int group42Index0 = 0;
  public static final int group8Index2 = 2;
  public static final int group15Index120 = 120;
  public static final int group30Index13 = 13;
  public static final int group39Index3 = 3;
  public static final int group42Index4 = 4;
  public static final int group8Index3 = 3;
  public static final int group30Index14 = 14;
  public static final int group39Index4 = 4;
  public static final int group8Index4 = 4;
  /**
   * group16Attrs has a single entry, so 0 is its only valid position.
   */
  public static final int group16Index0 = 0;
  public static final int group30Index15 = 15;
  public static final int group39Index5 = 5;
  /**
   * group43Index0 to group43Index2 cover all three entries of group43Attrs.
   */
  public static final int group43Index0 = 0;
  public static final int group8Index5 = 5;
  public static final int group30Index16 = 16;
  public static final int group39Index6 = 6;
  public static final int group43Index1 = 1;
  public static final int group30Index17 = 17;
  public static final int group39Index7 = 7;
  public static final int group43Index2 = 2;
  public static final int group9Index0 = 0;
  /**
   * The group18 constants cover all three entries of group18Attrs.
   */
  public static final int group18Index0 = 0;
  public static final int group30Index18 = 18;
  public static final int group39Index8 = 8;
  public static final int group9Index1 = 1;
  public static final int group18Index1 = 1;
  public static final int group30Index19 = 19;
  public static final int group39Index9 = 9;
  /**
   * The group44 constants cover all three entries of group44Attrs.
   */
  public static final int group44Index0 = 0;
  public static final int group18Index2 = 2;
  public static final int group30Index20 = 20;
  public static final int group39Index10 = 10;
  public static final int group44Index1 = 1;
  /**
   * group1Attrs has 29 entries, and only 0 to 3, 7, 9, 10, 12 to 15, 17, 20, 22 and 25 to 28 are
   * named. group1Index7 picks 2130968712; the same value sits at position 9 of group41Attrs, which
   * group41Index9 names. An index is therefore never portable between groups.
   */
  public static final int group1Index0 = 0;
  /**
   * The group10 constants cover all four entries of group10Attrs.
   */
  public static final int group10Index0 = 0;
  public static final int group30Index21 = 21;
  public static final int group39Index11 = 11;
  public static final int group44Index2 = 2;
  public static final int group1Index1 = 1;
  public static final int group10Index1 = 1;
  public static final int group30Index22 = 22;
  public static final int group39Index12 = 12;
  public static final int group1Index2 = 2;
  public static final int group10Index2 = 2;
  public static final int group39Index13 = 13;
  public static final int group1Index3 = 3;
  public static final int group10Index3 = 3;
  /**
   * Of the nine group31Attrs entries, only positions 1, 5, 7 and 8 are named.
   */
  public static final int group31Index1 = 1;
  public static final int group1Index7 = 7;
  public static final int group31Index5 = 5;
  /**
   * group40Attrs has 13 entries; the constants name 0 to 5 and 10 to 12, leaving 6 to 9 unnamed.
   */
  public static final int group40Index0 = 0;
  public static final int group1Index9 = 9;
  public static final int group11Index1 = 1;
  public static final int group31Index7 = 7;
  public static final int group40Index1 = 1;
  public static final int group1Index10 = 10;
  public static final int group11Index2 = 2;
  public static final int group31Index8 = 8;
  public static final int group40Index2 = 2;
  public static final int group1Index12 = 12;
  public static final int group11Index3 = 3;
  public static final int group40Index3 = 3;
  public static final int group1Index13 = 13;
  /**
   * The group26 constants cover all nine entries of group26Attrs.
   */
  public static final int group26Index0 = 0;
  /**
   * Only positions 0 and 2 of the three group32Attrs entries are named.
   */
  public static final int group32Index0 = 0;
  public static final int group40Index4 = 4;
  public static final int group1Index14 = 14;
  public static final int group12Index0 = 0;
  public static final int group26Index1 = 1;
  public static final int group32Index2 = 2;
  public static final int group40Index5 = 5;
  public static final int group1Index15 = 15;
  public static final int group12Index1 = 1;
  public static final int group26Index2 = 2;
  public static final int group40Index10 = 10;
  public static final int group1Index17 = 17;
  public static final int group12Index2 = 2;
  public static final int group26Index3 = 3;
  public static final int group40Index11 = 11;
  public static final int group1Index20 = 20;
  public static final int group12Index3 = 3;
  public static final int group26Index4 = 4;
  /**
   * These two constants cover both entries of group34Attrs.
   */
  public static final int group34Index0 = 0;
  public static final int group40Index12 = 12;
  public static final int group1Index22 = 22;
  public static final int group26Index5 = 5;
  public static final int group34Index1 = 1;
  public static final int group1Index25 = 25;
  /**
   * The group13 constants cover all seven entries of group13Attrs.
   */
  public static final int group13Index0 = 0;
  public static final int group26Index6 = 6;
  public static final int group41Index0 = 0;
  public static final int group1Index26 = 26;
  public static final int group13Index1 = 1;
  public static final int group26Index7 = 7;
  public static final int group35Index0 = 0;
  public static final int group41Index2 = 2;
  public static final int group1Index27 = 27;
  public static final int group13Index2 = 2;
  public static final int group26Index8 = 8;
  public static final int group35Index1 = 1;
  public static final int group41Index3 = 3;
  public static final int group1Index28 = 28;
  public static final int group13Index3 = 3;
  public static final int group35Index2 = 2;
  public static final int group41Index4 = 4;
  public static final int group13Index4 = 4;
  /**
   * Only positions 0 and 3 of the four group27Attrs entries are named.
   */
  public static final int group27Index0 = 0;
  public static final int group35Index3 = 3;
  public static final int group41Index5 = 5;
  /**
   * group2Attrs and group3Attrs each hold one value, so position 0 is their only valid index.
   */
  public static final int group2Index0 = 0;
  public static final int group13Index5 = 5;
  public static final int group27Index3 = 3;
  public static final int group35Index4 = 4;
  public static final int group41Index6 = 6;
  public static final int group13Index6 = 6;
  public static final int group35Index5 = 5;
  public static final int group41Index7 = 7;
  public static final int group3Index0 = 0;
  /**
   * These two constants cover both entries of group28Attrs.
   */
  public static final int group28Index0 = 0;
  public static final int group35Index6 = 6;
  public static final int group41Index8 = 8;
  /**
   * group14Attrs has 11 entries; its constants name 1 to 6, 8 and 9, leaving 0, 7 and 10 unnamed.
   */
  public static final int group14Index1 = 1;
  public static final int group28Index1 = 1;
  public static final int group35Index7 = 7;
  public static final int group41Index9 = 9;
  public static final int group14Index2 = 2;
  public static final int group35Index8 = 8;
  public static final int group41Index10 = 10;
  /**
   * group5 constants name 0 and 2 to 5; position 1 of group5Attrs has no constant.
   */
  public static final int group5Index0 = 0;
  public static final int group14Index3 = 3;
  /**
   * The group29 constants cover all six entries of group29Attrs.
   */
  public static final int group29Index0 = 0;
  public static final int group35Index9 = 9;
  public static final int group41Index11 = 11;
  /**
   * Values in every array here run in ascending order. Inserting or removing an element shifts
   * every later position, so each index constant of that group past the change must be renumbered.
   * The index constants are compile-time int constants, which Java copies into the classes that
   * use them, so callers need recompiling after any change. The arrays are read at run time.
   */
  public static final int[] group1Attrs = new int[] {
    2130968667, 2130968668, 2130968669, 2130968708, 2130968709, 2130968710, 2130968711, 2130968712,
    2130968713, 2130968716, 2130968721, 2130968722, 2130968733, 2130968750, 2130968751, 2130968752,
    2130968753, 2130968754, 2130968761, 2130968764, 2130968787, 2130968794, 2130968806, 2130968809,
    2130968810, 2130968840, 2130968843, 2130968870, 2130968879
  };
  /**
   * 16842931 also opens group20Attrs and group27Attrs, each time at position 0.
   */
  public static final int[] group2Attrs = new int[] { 16842931 };
  public static final int[] group3Attrs = new int[] { 16843071 };
  /**
   * group4Attrs has length 0 and no index constants; any index into it throws
   * ArrayIndexOutOfBoundsException.
   */
  public static final int[] group4Attrs = new int[] {  };
  public static final int[] group5Attrs = new int[] {
    2130968667, 2130968668, 2130968691, 2130968750, 2130968843, 2130968879
  };
  public static final int[] group6Attrs = new int[] { 2130968734, 2130968762 };
  public static final int[] group7Attrs = new int[] {
    16842994, 2130968680, 2130968681, 2130968778, 2130968779, 2130968791, 2130968829, 2130968830
  };
  /**
   * Same values, in the same order, as group37Attrs.
   */
  public static final int[] group8Attrs = new int[] {
    16843036, 16843156, 16843157, 16843158, 16843532, 16843533
  };
  /**
   * 16842960 sits at position 0 here, position 1 in group29Attrs, position 2 in group30Attrs and
   * position 0 in group44Attrs, so its index depends on the group.
   */
  public static final int[] group9Attrs = new int[] { 16842960, 16843161 };
  public static final int[] group10Attrs = new int[] {
    16843161, 16843849, 16843850, 16843851
  };
  public static final int[] group11Attrs = new int[] {
    16843033, 2130968835, 2130968868, 2130968869
  };
  public static final int[] group12Attrs = new int[] {
    16843074, 2130968865, 2130968866, 2130968867
  };
  public static final int[] group13Attrs = new int[] {
    16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
  };
  /**
   * 11 entries in four rows of 8 and 3, positions 0 to 10.
   */
  public static final int[] group14Attrs = new int[] {
    16842804, 2130968662, 2130968663, 2130968664, 2130968665, 2130968666, 2130968735, 2130968737,
    2130968767, 2130968775, 2130968849
  };
  /**
   * 121 entries: fifteen rows of eight plus one, giving positions 0 to 120.
   */
  public static final int[] group15Attrs = new int[] {
    16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581,
    2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590,
    2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598,
    2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
    2130968609, 2130968652, 2130968653, 2130968654, 2130968655, 2130968661, 2130968673, 2130968674,
    2130968675, 2130968676, 2130968677, 2130968678, 2130968683, 2130968684, 2130968687, 2130968688,
    2130968695, 2130968696, 2130968697, 2130968698, 2130968699, 2130968700, 2130968701, 2130968702,
    2130968703, 2130968705, 2130968714, 2130968718, 2130968719, 2130968720, 2130968723, 2130968725,
    2130968728, 2130968729, 2130968730, 2130968731, 2130968732, 2130968752, 2130968760, 2130968776,
    2130968777, 2130968780, 2130968781, 2130968782, 2130968783, 2130968784, 2130968785, 2130968786,
    2130968802, 2130968803, 2130968804, 2130968805, 2130968807, 2130968814, 2130968815, 2130968816,
    2130968817, 2130968821, 2130968822, 2130968823, 2130968824, 2130968832, 2130968833, 2130968847,
    2130968850, 2130968851, 2130968852, 2130968853, 2130968854, 2130968855, 2130968856, 2130968857,
    2130968858, 2130968859, 2130968880, 2130968881, 2130968882, 2130968883, 2130968889, 2130968891,
    2130968892, 2130968893, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130968899,
    2130968900
  };
  public static final int[] group16Attrs = new int[] { 2130968656 };
  /**
   * No index constants exist for groups 17 and 19 through 25, so positions in these arrays have no
   * names here.
   */
  public static final int[] group17Attrs = new int[] {
    16843173, 16843551, 16844359, 2130968657, 2130968766
  };
  public static final int[] group18Attrs = new int[] {
    16843015, 2130968685, 2130968686
  };
  public static final int[] group19Attrs = new int[] { 2130968765, 2130968837 };
  public static final int[] group20Attrs = new int[] {
    16842931, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773, 2130968774
  };
  public static final int[] group21Attrs = new int[] {
    2130968659, 2130968660, 2130968672, 2130968694, 2130968726, 2130968748, 2130968831, 2130968861
  };
  public static final int[] group22Attrs = new int[] {
    2130968738, 2130968739, 2130968740, 2130968741, 2130968742, 2130968743, 2130968744
  };
  public static final int[] group23Attrs = new int[] {
    16844082, 16844083, 16844095, 16844143, 16844144, 2130968736, 2130968745, 2130968746, 2130968747,
    2130968888
  };
  public static final int[] group24Attrs = new int[] {
    16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
    16844049, 16844050, 16844051
  };
  public static final int[] group25Attrs = new int[] {
    16843173, 16844052
  };
  public static final int[] group26Attrs = new int[] {
    16842927, 16842948, 16843046, 16843047, 16843048, 2130968722, 2130968724, 2130968790, 2130968827
  };
  public static final int[] group27Attrs = new int[] {
    16842931, 16842996, 16842997, 16843137
  };
  public static final int[] group28Attrs = new int[] {
    16843436, 16843437
  };
  public static final int[] group29Attrs = new int[] {
    16842766, 16842960, 16843156, 16843230, 16843231, 16843232
  };
  /**
   * 23 entries in rows of 9, 9 and 5; the group30 constants cover every position from 0 to 22.
   */
  public static final int[] group30Attrs = new int[] {
    16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
    16843235, 16843236, 16843237, 16843375, 2130968589, 2130968607, 2130968608, 2130968658, 2130968707,
    2130968755, 2130968756, 2130968796, 2130968826, 2130968884
  };
  /**
   * Nine entries, of which only positions 1, 5, 7 and 8 have constants.
   */
  public static final int[] group31Attrs = new int[] {
    16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130968808, 2130968838
  };
  public static final int[] group32Attrs = new int[] {
    16843126, 16843465, 2130968797
  };
  /**
   * This single-entry array has no index constant.
   */
  public static final int[] group33Attrs = new int[] { 2130968836 };
  public static final int[] group34Attrs = new int[] { 2130968798, 2130968801 };
  /**
   * 17 entries in rows of 8, 8 and 1, so positions run from 0 to 16.
   */
  public static final int[] group35Attrs = new int[] {
    16842970, 16843039, 16843296, 16843364, 2130968690, 2130968706, 2130968717, 2130968749,
    2130968757, 2130968768, 2130968811, 2130968812, 2130968819, 2130968820, 2130968839, 2130968844,
    2130968890
  };
  public static final int[] group36Attrs = new int[] {
    16842930, 16843126, 16843131, 16843362, 2130968806
  };
  /**
   * No group37 index constants exist; the group8 positions line up with these values.
   */
  public static final int[] group37Attrs = new int[] {
    16843036, 16843156, 16843157, 16843158, 16843532, 16843533
  };
  /**
   * The single value 16843161 also appears at position 1 of group9Attrs and position 0 of
   * group10Attrs.
   */
  public static final int[] group38Attrs = new int[] { 16843161 };
  public static final int[] group39Attrs = new int[] {
    16843044, 16843045, 16843074, 2130968828, 2130968834, 2130968845, 2130968846, 2130968848,
    2130968862, 2130968863, 2130968864, 2130968885, 2130968886, 2130968887
  };
  /**
   * 13 entries in rows of 9 and 4; positions 6 to 9 have no constants.
   */
  public static final int[] group40Attrs = new int[] {
    16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
    16843108, 16843692, 2130968737, 2130968849
  };
  /**
   * 29 entries in rows of 8, 8, 8 and 5, positions 0 to 28; position 9 holds 2130968712, matching
   * group1Index7's value in group1Attrs.
   */
  public static final int[] group41Attrs = new int[] {
    16842927, 16843072, 2130968679, 2130968692, 2130968693, 2130968708, 2130968709, 2130968710,
    2130968711, 2130968712, 2130968713, 2130968787, 2130968788, 2130968789, 2130968792, 2130968793,
    2130968806, 2130968840, 2130968841, 2130968842, 2130968870, 2130968871, 2130968872, 2130968873,
    2130968874, 2130968875, 2130968876, 2130968877, 2130968878
  };
  /**
   * Five entries; only position 0 (16842752) and position 4 (2130968860) are named.
   */
  public static final int[] group42Attrs = new int[] {
    16842752, 16842970, 2130968799, 2130968800, 2130968860
  };
  public static final int[] group43Attrs = new int[] {
    16842964, 2130968670, 2130968671
  };
  /**
   * Three entries at positions 0 to 2, all covered by the group44 constants, with 16842960 first.
   */
  public static final int[] group44Attrs = new int[] {
    16842960, 16842994, 16842995
  };
}
