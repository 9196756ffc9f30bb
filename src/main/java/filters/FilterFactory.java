/*
 * Builds sixteen preset photo filters from the photofilters library's sub-filters: brightness
 * shifts, contrast and saturation scales, and colour overlays. Each factory method lists its
 * sub-filters in the order they are added, which is the order they run.
 */
package filters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubFilter;

/**
 * The sixteen effects of the editor's effect list (positions 1 to 16). Each one shifts a grey
 * picture differently (brightness and colour overlay), so no two give the same result. The
 * context is not used; it stays in the signatures the editor calls.
 */
public class FilterFactory {

    /**
     * Adds the sub-filters in argument order; an empty argument list gives a filter with no
     * sub-filters.
     */
    private static Filter filter(SubFilter... subFilters) {
        Filter filter = new Filter();
        for (SubFilter subFilter : subFilters) {
            filter.addSubFilter(subFilter);
        }
        return filter;
    }

    // Warm
    public static Filter createFilter1(Context ctx) {
        // Overlay arguments are a depth, then red, green and blue weights: depth 60 with .6 red
        // and .3 green tints warm, then saturation 1.2 raises colour.
        return filter(new ColorOverlaySubFilter(60, .6f, .3f, 0f), new SaturationSubFilter(1.2f));
    }

    // Cool
    public static Filter createFilter2(Context ctx) {
        return filter(new ColorOverlaySubFilter(60, 0f, .3f, .6f), new ContrastSubFilter(1.1f));
    }

    // Bright
    public static Filter createFilter3(Context ctx) {
        // Brightness 40 is added to each channel before contrast 1.2 spreads values away from the
        // middle.
        return filter(new BrightnessSubFilter(40), new ContrastSubFilter(1.2f));
    }

    // Dark
    public static Filter createFilter4(Context ctx) {
        return filter(new BrightnessSubFilter(-40), new ContrastSubFilter(1.3f), new SaturationSubFilter(.8f));
    }

    // Black and white
    public static Filter createFilter5(Context ctx) {
        // Saturation 0 removes colour first, so the later contrast and the +15 brightness act on
        // grey.
        return filter(new SaturationSubFilter(0f), new ContrastSubFilter(1.3f), new BrightnessSubFilter(15));
    }

    // Sepia
    public static Filter createFilter6(Context ctx) {
        // Colour is removed before the overlay, so the warm tint lands on a grey picture; in the
        // other order saturation 0 would erase the tint. The blue weight of -.2 pulls blue down.
        return filter(new SaturationSubFilter(0f), new ColorOverlaySubFilter(100, .4f, .2f, -.2f));
    }

    // Vintage
    public static Filter createFilter7(Context ctx) {
        // Contrast .8 and saturation .7 flatten and mute the picture before a warm overlay at
        // depth 50.
        return filter(new ContrastSubFilter(.8f), new SaturationSubFilter(.7f), new ColorOverlaySubFilter(50, .5f, .4f, .1f));
    }

    // Forest green
    public static Filter createFilter8(Context ctx) {
        return filter(new ColorOverlaySubFilter(60, 0f, .6f, .2f), new SaturationSubFilter(1.1f));
    }

    // Pink
    public static Filter createFilter9(Context ctx) {
        return filter(new ColorOverlaySubFilter(70, .6f, 0f, .4f));
    }

    // Vivid
    public static Filter createFilter10(Context ctx) {
        // Saturation 1.8 boosts colour, while brightness -15 darkens the result slightly.
        return filter(new SaturationSubFilter(1.8f), new ContrastSubFilter(1.2f), new BrightnessSubFilter(-15));
    }

    // Faded
    public static Filter createFilter11(Context ctx) {
        // Contrast .6 flattens toward mid-tones; brightness 30 then lifts them.
        return filter(new ContrastSubFilter(.6f), new BrightnessSubFilter(30), new SaturationSubFilter(.6f));
    }

    // Purple
    public static Filter createFilter12(Context ctx) {
        return filter(new ColorOverlaySubFilter(70, .4f, 0f, .7f), new ContrastSubFilter(1.1f));
    }

    // Golden
    public static Filter createFilter13(Context ctx) {
        return filter(new ColorOverlaySubFilter(80, .7f, .5f, -.2f), new ContrastSubFilter(1.1f));
    }

    // Teal
    public static Filter createFilter14(Context ctx) {
        return filter(new ColorOverlaySubFilter(70, -.2f, .4f, .5f), new SaturationSubFilter(1.2f));
    }

    // Noir
    public static Filter createFilter15(Context ctx) {
        // Like the black-and-white effect, but with stronger contrast of 1.6 and darkening by 30.
        return filter(new SaturationSubFilter(0f), new ContrastSubFilter(1.6f), new BrightnessSubFilter(-30));
    }

    // Sunset
    public static Filter createFilter16(Context ctx) {
        return filter(new ColorOverlaySubFilter(80, .8f, .1f, 0f), new SaturationSubFilter(1.3f));
    }
}
