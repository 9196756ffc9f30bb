// Working replacement of the AndroidPhotoFilters library (not served by any registry): scales each
// colour channel's distance from mid-grey (128) by a factor.
package com.zomato.photofilters.imageprocessors.subfilters;

public class ContrastSubFilter extends ChannelSubFilter {
    private final float factor;

    public ContrastSubFilter(float factor) {
        this.factor = factor;
    }

    @Override
    float apply(int value, int channel, float grey) {
        return (value - 128) * factor + 128;
    }
}
