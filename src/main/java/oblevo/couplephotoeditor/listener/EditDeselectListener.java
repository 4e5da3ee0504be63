/*
 * Lets the photo's touch handling clear sticker selection without knowing about the stickers.
 */
package oblevo.couplephotoeditor.listener;

/**
 * Takes every sticker of the editor out of edit mode.
 */
public interface EditDeselectListener {
    void deselectAll();
}
