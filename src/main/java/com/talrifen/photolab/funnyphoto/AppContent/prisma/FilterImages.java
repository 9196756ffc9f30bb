/*
 * Holds drawable ids for the art filters' thumbnails, ninety in all, plus one background picture;
 * an array index is a filter's position.
 */
package com.talrifen.photolab.funnyphoto.AppContent.prisma;

import com.talrifen.photolab.funnyphoto.R;

/**
 * Thumbnails of the art filters, one per filter name of AONE_ArtifactActivity and in the same
 * order, and the picture behind the art screen.
 */
public class FilterImages {
    /**
     * Index i holds artfilter_(i+1): index 0 is artfilter_1 and index 89 is artfilter_90.
     * Inserting or reordering entries shifts the thumbnail of every later filter, so entries must
     * keep their order, and the length of 90 is the number of thumbnails any list built from this
     * array shows.
     */
    public static final int[] filters = {
            R.drawable.artfilter_1, R.drawable.artfilter_2, R.drawable.artfilter_3, R.drawable.artfilter_4, R.drawable.artfilter_5, R.drawable.artfilter_6,
            R.drawable.artfilter_7, R.drawable.artfilter_8, R.drawable.artfilter_9, R.drawable.artfilter_10, R.drawable.artfilter_11, R.drawable.artfilter_12,
            R.drawable.artfilter_13, R.drawable.artfilter_14, R.drawable.artfilter_15, R.drawable.artfilter_16, R.drawable.artfilter_17, R.drawable.artfilter_18,
            R.drawable.artfilter_19, R.drawable.artfilter_20, R.drawable.artfilter_21, R.drawable.artfilter_22, R.drawable.artfilter_23, R.drawable.artfilter_24,
            R.drawable.artfilter_25, R.drawable.artfilter_26, R.drawable.artfilter_27, R.drawable.artfilter_28, R.drawable.artfilter_29, R.drawable.artfilter_30,
            R.drawable.artfilter_31, R.drawable.artfilter_32, R.drawable.artfilter_33, R.drawable.artfilter_34, R.drawable.artfilter_35, R.drawable.artfilter_36,
            R.drawable.artfilter_37, R.drawable.artfilter_38, R.drawable.artfilter_39, R.drawable.artfilter_40, R.drawable.artfilter_41, R.drawable.artfilter_42,
            R.drawable.artfilter_43, R.drawable.artfilter_44, R.drawable.artfilter_45, R.drawable.artfilter_46, R.drawable.artfilter_47, R.drawable.artfilter_48,
            R.drawable.artfilter_49, R.drawable.artfilter_50, R.drawable.artfilter_51, R.drawable.artfilter_52, R.drawable.artfilter_53, R.drawable.artfilter_54,
            R.drawable.artfilter_55, R.drawable.artfilter_56, R.drawable.artfilter_57, R.drawable.artfilter_58, R.drawable.artfilter_59, R.drawable.artfilter_60,
            R.drawable.artfilter_61, R.drawable.artfilter_62, R.drawable.artfilter_63, R.drawable.artfilter_64, R.drawable.artfilter_65, R.drawable.artfilter_66,
            R.drawable.artfilter_67, R.drawable.artfilter_68, R.drawable.artfilter_69, R.drawable.artfilter_70, R.drawable.artfilter_71, R.drawable.artfilter_72,
            R.drawable.artfilter_73, R.drawable.artfilter_74, R.drawable.artfilter_75, R.drawable.artfilter_76, R.drawable.artfilter_77, R.drawable.artfilter_78,
            R.drawable.artfilter_79, R.drawable.artfilter_80, R.drawable.artfilter_81, R.drawable.artfilter_82, R.drawable.artfilter_83, R.drawable.artfilter_84,
            R.drawable.artfilter_85, R.drawable.artfilter_86, R.drawable.artfilter_87, R.drawable.artfilter_88, R.drawable.artfilter_89, R.drawable.artfilter_90
    };
    /**
     * A single drawable id kept apart from the thumbnail array, so it never appears as a filter
     * thumbnail.
     */
    public static final int background = R.drawable.artfilter_bg;
}
