package sticker;

/** Takes the sticker that is being edited out of edit mode. */
public interface EditStateClearer {
    void clearEditState();
}
