/*
 * Gallery subclass with only the layout constructor, so it can be declared in XML and filled from
 * any adapter.
 */
package oblevo.couplephotoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * One horizontally scrolling row of an adapter's views; a tap on an item calls the
 * OnItemClickListener with its position.
 */
public class HorizontalListView extends Gallery {

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
