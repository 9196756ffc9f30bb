// Working replacement of the AndroidPhotoFilters library (not served by any registry): adds
// depth * factor to each colour channel (factors may be negative to take a colour away).
package com.zomato.photofilters.imageprocessors.subfilters;

public class ColorOverlaySubFilter extends ChannelSubFilter {
    private final int[] add;

    public ColorOverlaySubFilter(int depth, float red, float green, float blue) {
        add = new int[]{Math.round(depth * red), Math.round(depth * green), Math.round(depth * blue)};
    }

    @Override
    float apply(int value, int channel, float grey) {
        return value + add[channel];
    }
}
