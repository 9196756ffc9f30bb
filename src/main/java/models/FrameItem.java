package models;

/**
 * A list entry: the thumbnail shown in the list and the drawable it stands for.
 */
public class FrameItem {
    private final int thumbId;
    private final int resId;

    /**
     * The drawable serves as its own thumbnail here, so both ids are the same.
     */
    public FrameItem(int resId) {
        this(resId, resId);
    }

    public FrameItem(int thumbId, int resId) {
        this.thumbId = thumbId;
        this.resId = resId;
    }

    public int getThumbId() {
        return thumbId;
    }

    public int getResId() {
        return resId;
    }
}
