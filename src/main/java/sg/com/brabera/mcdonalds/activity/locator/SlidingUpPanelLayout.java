package sg.com.brabera.mcdonalds.activity.locator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Layout whose second child is a panel at the bottom that slides up over the first child. Collapsed, only the
 * panel's first child (its header) shows; expanded, the whole panel shows and the content under it is covered with
 * the covered fade colour. Tapping the header expands or collapses the panel.
 */
public class SlidingUpPanelLayout extends FrameLayout {
	private boolean expanded;
	private int coveredFadeColor;

	public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		getHeader().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (expanded) {
					collapsePanel();
				} else {
					expandPanel();
				}
			}
		});
	}

	public void expandPanel() {
		expanded = true;
		slidePanel();
	}

	public void collapsePanel() {
		expanded = false;
		slidePanel();
	}

	public boolean isPanelExpanded() {
		return expanded;
	}

	public boolean isPanelOpen() {
		return expanded;
	}

	public void setCoveredFadeColor(int color) {
		coveredFadeColor = color;
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		slidePanel();
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean more = super.drawChild(canvas, child, drawingTime);
		if (expanded && child == getChildAt(0)) {
			canvas.drawColor(coveredFadeColor);
		}
		return more;
	}

	private View getHeader() {
		return ((ViewGroup) getChildAt(1)).getChildAt(0);
	}

	// Moves the panel down so that only its header shows, or up so that all of it shows
	private void slidePanel() {
		View panel = getChildAt(1);
		panel.setTranslationY(expanded ? 0 : panel.getHeight() - getHeader().getHeight());
		invalidate();
	}
}
