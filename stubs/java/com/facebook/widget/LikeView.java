package com.facebook.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * Stand-in for the Facebook SDK's like button: a "Like" button for the object it is given, placed
 * by its horizontal alignment.
 */
public class LikeView extends FrameLayout {
	public enum Style {
		BOX_COUNT
	}

	public enum AuxiliaryViewPosition {
		INLINE
	}

	public enum HorizontalAlignment {
		CENTER
	}

	private final Button button;

	public LikeView(Context context) {
		super(context);
		button = new Button(context);
		button.setText("Like");
		button.setTextColor(Color.WHITE);
		button.setBackgroundColor(0xFF3B5998);
		addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
	}

	public void setObjectId(String objectId) {
		button.setContentDescription("Like " + objectId);
	}

	/**
	 * Style and auxiliary position are ignored in this stub, while the SDK's LikeView redraws with
	 * them.
	 */
	public void setLikeViewStyle(Style style) {
	}

	public void setAuxiliaryViewPosition(AuxiliaryViewPosition position) {
	}

	public void setHorizontalAlignment(HorizontalAlignment alignment) {
		((LayoutParams) button.getLayoutParams()).gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
	}
}
