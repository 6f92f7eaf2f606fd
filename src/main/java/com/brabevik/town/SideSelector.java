/*
 * Draws the 27 characters of LETTERS in equal horizontal bands down the view and maps a touch's y
 * to one band, passing that character, widened to its char code, to the adapter's SectionIndexer
 * and selecting the position it returns. setListView must be called after the list has its adapter
 * and before the first touch, because onTouchEvent uses both fields.
 */
package com.brabevik.town;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * The letter side bar: draws '#' and A-Z down its height, and a touch on one scrolls the list to
 * the position its adapter gives for that character's code.
 */
public class SideSelector extends View {

	private static final char[] LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ListView list;
	private SectionIndexer sectionIndexer;

	public SideSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setListView(ListView listView) {
		list = listView;
		// The adapter is read once and cast, so it must implement SectionIndexer; an adapter set
		// on the list later is never seen here.
		sectionIndexer = (SectionIndexer) listView.getAdapter();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Band index from y; with height 540 and y 300, 300 * 27 / 540 = 15, which is 'O'.
		int i = (int) (event.getY() * LETTERS.length / getHeight());
		// Touches above or below the view clamp to '#' or 'Z'.
		i = Math.max(0, Math.min(LETTERS.length - 1, i));
		int position = sectionIndexer.getPositionForSection(LETTERS[i]);
		if (position != -1) {
			list.setSelection(position);
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float step = (float) getHeight() / LETTERS.length;
		paint.setTextSize(step * 0.8f);
		for (int i = 0; i < LETTERS.length; i++) {
			// The baseline sits at 0.8 of each band, so the glyph, sized to 0.8 of the band, stays
			// inside it.
			canvas.drawText(String.valueOf(LETTERS[i]), getWidth() / 2f, step * (i + 0.8f), paint);
		}
	}
}
