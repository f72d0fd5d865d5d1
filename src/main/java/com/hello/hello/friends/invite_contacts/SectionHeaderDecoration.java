/*
 * Reserves a fixed band above list rows that the supplied SectionCallbacks mark as headers, and
 * paints a light gray background and bold title into it. getItemOffsets gives each marked row a
 * top offset of headerHeight pixels, and onDrawOver then walks the visible children and fills
 * exactly that gap, from headerHeight above the child's top down to the top itself. Both passes
 * ask the same isHeader callback with the child's adapter position, so the space and the drawing
 * stay in step.
 */
package com.hello.hello.friends.invite_contacts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.application.R;
import com.hello.hello.enums.CircularFont;
import com.hello.hello.enums.ThemeColor;

public class SectionHeaderDecoration extends RecyclerView.ItemDecoration {
	private TextPaint textPaint;
	/**
	 * In raw pixels, not scaled by density; the same value sizes the gap and the painted band.
	 */
	private int headerHeight = 160;
	private Paint.FontMetrics fontMetrics ;
	private SectionCallbacks callbacks;
	private Paint backgroundPaint;

	public SectionHeaderDecoration(Context context, SectionCallbacks callbacks) {
		Resources res = context.getResources();
		this.callbacks = callbacks;
		backgroundPaint = new Paint();
		backgroundPaint.setColor(res.getColor(R.color.hUltraLightGray));

		textPaint = new TextPaint();
		Typeface headerTypeface = CircularFont.BOLD.loadTypeface(context);
		textPaint.setTypeface(headerTypeface);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(res.getDimensionPixelSize(R.dimen.font_large));
		textPaint.setColor(ThemeColor.VIEW_TEXT.getColor(context));
		textPaint.getFontMetrics(fontMetrics);
		textPaint.setTextAlign(Paint.Align.LEFT);
		fontMetrics = new Paint.FontMetrics();
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		// A row being removed can report NO_POSITION (-1); the callbacks receive it unchanged.
		int pos = parent.getChildAdapterPosition(view);
		if (callbacks.isHeader(pos)) {
			outRect.top = headerHeight;
		} else {
			outRect.top = 0;
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		super.onDraw(c, parent, state);
	}


	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		super.onDrawOver(c, parent, state);

		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();
		final int childCount = parent.getChildCount();
		for (int layoutPos = 0; layoutPos < childCount; layoutPos++) {
			final View child = parent.getChildAt(layoutPos);
			int adapterPos = parent.getChildAdapterPosition(child);
			String headerTitle = "  " + callbacks.getHeaderTitle(adapterPos);
			if (callbacks.isHeader(adapterPos)) {
				float headerTop = child.getTop() - headerHeight;
				float headerBottom = child.getTop();
				c.drawRect(left, headerTop, right, headerBottom, backgroundPaint);
				// The y argument is the text baseline, so the title rests on the band's bottom
				// edge; the two leading spaces in headerTitle indent it from the left padding.
				c.drawText(headerTitle, left, headerBottom, textPaint);
			}
		}
	}

	public interface SectionCallbacks {
		boolean isHeader(int pos);

		String getHeaderTitle(int pos);
	}
}
