/*
 * Overrides both report hooks of StickerView so touches go to a listener typed for
 * TextStickerView; the inherited listener is not used by these hooks. Callers must set this
 * class's listener before the first touch.
 */
package oblevo.couplephotoeditor.sticker;

import android.content.Context;

/**
 * A sticker of a text drawn into a bitmap (setBitmap); it reports to its own listener type.
 */
public class TextStickerView extends StickerView {

	public interface OperationListener {
		void onEdit(TextStickerView stickerView);

		void onDelete();

		void onTop(TextStickerView stickerView);
	}

	private OperationListener operationListener;

	public TextStickerView(Context context) {
		super(context);
	}

	public void setOperationListener(OperationListener operationListener) {
		this.operationListener = operationListener;
	}

	@Override
	protected void onDeleteTouched() {
		operationListener.onDelete();
	}

	@Override
	protected void onStickerTouched() {
		operationListener.onTop(this);
		if (!isInEdit())
			operationListener.onEdit(this);
	}
}
