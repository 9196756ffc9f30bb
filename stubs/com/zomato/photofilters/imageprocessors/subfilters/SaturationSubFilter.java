// Working replacement of the AndroidPhotoFilters library (not served by any registry): moves each
// pixel away from (level > 1) or towards (level < 1) its grey value; 0 gives black and white.
package com.zomato.photofilters.imageprocessors.subfilters;

public class SaturationSubFilter extends ChannelSubFilter {
    private final float level;

    public SaturationSubFilter(float level) {
        this.level = level;
    }

    @Override
    float apply(int value, int channel, float grey) {
        return grey + (value - grey) * level;
    }
}
