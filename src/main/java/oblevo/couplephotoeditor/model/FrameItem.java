/*
 * Immutable holder of one frame's image resource id; the frame grid shows it and reads it back
 * when a frame is tapped.
 */
package oblevo.couplephotoeditor.model;

/**
 * One frame of the frame picker: the image resource drawn over the photo.
 */
public class FrameItem {
    private final int imageResId;

    public FrameItem(int imageResId) {
        this.imageResId = imageResId;
    }

    public int getImageResId() {
        return imageResId;
    }
}
