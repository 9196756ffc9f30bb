// Working replacement of the AndroidPhotoFilters library (not served by any registry): adds an
// offset to each colour channel.
package com.zomato.photofilters.imageprocessors.subfilters;

public class BrightnessSubFilter extends ChannelSubFilter {
    private final int offset;

    public BrightnessSubFilter(int offset) {
        this.offset = offset;
    }

    @Override
    float apply(int value, int channel, float grey) {
        return value + offset;
    }
}
