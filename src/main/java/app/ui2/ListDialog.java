/*
 * A dialog screen that lays out widget items in wrapping rows, clips them to a view rectangle and
 * scrolls them by drag with a decaying fling. When needsReload is set, getLevel fills items from
 * the subclass's reset(). hasGathered then computes item positions, view bounds and the scroll
 * limit, and refreshes the visible range. draw, update and onTouch only visit items from
 * firstVisible to lastVisible, which updateVisibleItems keeps in step with the scroll. Every
 * access to the list locks on the list itself.
 */
package app.ui2;

import static java.lang.Math.max;
import static java.lang.Math.min;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.graphics.MiscUtils;
import app.ui3.OutlinedText;
import app.ui3.Sprite;
import me.pou.apq.App;
import me.pou.apq.AppView;

abstract public class ListDialog extends Screen
{
	/**
	 * Raw list of Widget instances, also used as the lock for itemCount and the visible indices.
	 * itemCount must track items.size(), so each add or remove here adjusts both.
	 */
	protected ArrayList items;
	protected int itemCount;

	private int firstVisible, lastVisible;

	protected float viewLeft, viewTop, viewRight, viewBottom;
	protected float viewHeight;

	private boolean dragging;
	private float minScroll;
	private float dragStartScroll;
	/**
	 * Zero at the top of the content and negative when scrolled down. During a drag it may go past
	 * [minScroll, 0], and readers clamp it.
	 */
	private float scrollOffset;
	private float velocity;
	private float lastDragY;

	protected OutlinedText title;

	protected Sprite backButton;

	protected Sprite closeButton;

	protected float itemMargin;
	protected float margin;
	protected float itemGap;

	protected boolean needsReload;


	public ListDialog(App app, PetState state, AppView view, Screen parent, boolean closable, String titleText) {
		super(app, state, view, parent, true);
		title = new OutlinedText(titleText, 35F, Color.BLACK, 4F, Color.WHITE, app.font, 300F*scale);
		title.setAlign(Paint.Align.CENTER);

		if(parent != null) backButton = new Sprite(MiscUtils.loadAssetBitmap("dialog/back.png"));
		if(closable) closeButton = new Sprite(MiscUtils.loadAssetBitmap("dialog/close.png"));
		margin = itemMargin = 10F*scale;
		itemGap = 5F*scale;
		needsReload = true;
	}

	// Moves the first and last visible indices to match the current scroll position.
	private void updateVisibleItems() {
		synchronized(items) {
			if(itemCount == 0) return;

			// Clamps stale indices after removals have shortened the list.
			if(firstVisible >= itemCount) firstVisible = itemCount-1;
			if(lastVisible >= itemCount) lastVisible = itemCount-1;

			// The clamped scroll is negated to give how far down the content the view starts. For
			// example, scrollOffset -120 with minScroll -300 gives offset 120.
			float offset = -min(0F, max(scrollOffset, minScroll));

			Widget edgeItem = (Widget)items.get(firstVisible);

			// If the current first item is still visible, this walks backwards while earlier items
			// are visible. Otherwise it walks forward to the first item that is visible.
			if(isItemVisible(edgeItem, offset)) {
				for(int index = firstVisible-1; index >= 0; index--) {
					Widget item = (Widget)items.get(index);

					if(!isItemVisible(item, offset)) break;
					else {
						item.onHide();
						firstVisible = index;
					}
				}
			} else {
				edgeItem.onShow();

				for(int index = firstVisible+1; index < itemCount; index++) {
					Widget item = (Widget)items.get(index);

					if(isItemVisible(item, offset)) {
						firstVisible = index;
						break;
					}

					item.onShow();
				}
			}

			// The same search runs for the last index: forward while later items are visible, or
			// backward to the nearest visible one.
			edgeItem = (Widget)items.get(lastVisible);

			if(isItemVisible(edgeItem, offset)) {
				for(int index = lastVisible+1; index < itemCount; index++) {
					Widget item = (Widget)items.get(index);

					if(!isItemVisible(item, offset)) {
						break;
					} else {
						item.onHide();
						lastVisible = index;
					}
				}
			} else {
				edgeItem.onShow();

				for(int index = lastVisible-1; index >= 0; index--) {
					Widget item = (Widget)items.get(index);

					if(isItemVisible(item, offset)) {
						lastVisible = index;
						break;
					}

					item.onShow();
				}
			}
		}
	}

	private boolean isItemVisible(Widget item, float offset) {
		// Strict comparisons mean an item that only touches a view edge counts as hidden. With
		// offset 120 and viewHeight 600, an item at posY 100 with height 50 is visible because 150
		// > 120 and 100 < 720.
		return(item.posY+item.height > offset && item.posY < offset+viewHeight);
	}

	protected abstract ArrayList reset();

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		title.draw(canvas);

		synchronized(items) {
			if(itemCount > 0) {
				canvas.save();
				canvas.clipRect(viewLeft, viewTop, viewRight, viewBottom);
				// Items are then drawn in content coordinates. The translation applies the clamped
				// scroll, and the clip hides rows outside the view.
				canvas.translate(viewLeft, viewTop+min(0F, max(scrollOffset, minScroll)));

				for(int index = firstVisible; index <= lastVisible; index++) {
					final Widget item = (Widget)items.get(index);
					canvas.save();
					canvas.translate(item.posX, item.posY);
					item.draw(canvas);
					canvas.restore();
				}

				canvas.restore();
			}
		}

		if(backButton != null) backButton.draw(canvas);
		if(closeButton != null) closeButton.draw(canvas);
	}

	@Override
	public void onResize(float x1, float y1, float x2, float y2) {
	}

	@Override
	public void onDrag(float x, float y) {
		if(!dragging) {
			// A drag only starts when the initial touch is inside the view band. The offset then
			// follows total finger travel from scrollOffset at the start.
			if(touchY > viewTop && touchY < viewBottom) {
				dragStartScroll = scrollOffset;
				dragging = true;
				lastDragY = 0;
			} else return;
		}

		float dy = y-touchY;
		scrollOffset = dragStartScroll+dy;
		// The velocity is the movement since the previous drag event, which update reuses as the
		// fling speed.
		velocity = dy-lastDragY;
		lastDragY = dy;
		updateVisibleItems();
	}

	@Override
	public void createChildren() {
		dragging = false;
		// Ends any drag and pulls scrollOffset back inside [minScroll, 0], since onDrag stores it
		// unclamped.
		scrollOffset = min(0F, max(scrollOffset, minScroll));
	}

	@Override
	public boolean onTouch(float x, float y)		{
		if(closeButton != null) if(closeButton.pressAt(x, y, false)) {
			app.musicPlayer.play(SoundPlayer.click);
			view.closeScreen();
			return true;
		}

		if(backButton != null) if(backButton.pressAt(x, y, false)) {
			updateChildren();
			app.musicPlayer.play(SoundPlayer.click);
			view.showScreen(parent);
			return true;
		}

		if(itemCount > 0 && x > viewLeft && x < viewRight && y > viewTop && y < viewBottom) {
			// The touch is converted to content coordinates by removing the view origin and
			// scrollOffset. The result is then hit-tested only against the visible items.
			float ty = y-viewTop-scrollOffset;
			float tx = x-viewLeft;

			for(int index = firstVisible; index <= lastVisible; index++) {
				Widget item = (Widget)items.get(index);
				if(tx > item.posX && tx < item.posX+item.width) {
					if(ty > item.posY && ty < item.posY+item.height) {
						item.onTap(tx-item.posX, ty-item.posY);
						return true;
					}
				}
			}
		}

		return false;
	}

	@Override
	public void getLevel() {
		super.getLevel();
		// reset() runs once per markDirty, and the flag is cleared before the rebuild.
		if(needsReload) {
			needsReload = false;
			items = reset();
			synchronized(items) {
				itemCount = items.size();
				if(itemCount > 0) ((Widget)items.get(0)).onHide();
			}
		}
	}

	@Override
	public void hasGathered() {
		super.hasGathered();
		if(backButton != null) backButton.teleportTo(left+padding, top+marginY);
		if(closeButton != null) closeButton.teleportTo(right-padding-closeButton.width, top+marginY);
		title.setPosition(centerX, top+marginY*5);

		synchronized(items) {
			final float maxRowWidth = right-left-padding*2F;
			float rowX = 0F;
			float rowY = 0F;
			float contentWidth = 0F;
			float contentHeight = 0F;
			Widget previous = null;

			// Lays the items out in rows that wrap at the available width.
			for(Object item : items) {
				Widget widget = (Widget)item;
				// No wrap happens before the first item. For example, with maxRowWidth 600, gap 5
				// and widths 200, items land at x 0, 205 and 410. A fourth would end at 815, so it
				// moves to a new row below the previous item's height plus the gap.
				if(previous != null) if(widget.width+rowX > maxRowWidth) {
					rowX = 0F;
					rowY += previous.height+itemGap;
				}

				widget.posX = rowX;
				widget.posY = rowY;
				if(rowX+widget.width > contentWidth) contentWidth = rowX+widget.width;
				if(rowY+widget.height > contentHeight) contentHeight = rowY+widget.height;
				rowX += widget.width+itemGap;
				previous = widget;
			}

			// The content width is halved so the view is centered on centerX.
			contentWidth /= 2F;
			viewLeft = centerX-contentWidth;
			viewRight = centerX+contentWidth;
			viewTop = top+scale*65F+margin;
			// The view is as tall as the content, capped so it stops itemMargin above the dialog
			// bottom.
			viewBottom = min(viewTop+contentHeight, bottom-itemMargin);
			viewHeight = viewBottom-viewTop;
			// This is the negative of the overflow. Content 900 with view 600 gives -300, and
			// content that fits gives 0, so there is no scroll.
			minScroll = -(contentHeight-viewHeight);
		}

		updateVisibleItems();
	}

	@Override
	public void update(double delta) {
		synchronized(items) {
			if(itemCount > 0) {
				for(int index = firstVisible; index <= lastVisible; index++) {
					((Widget)items.get(index)).update(delta);
				}
			}
		}

		// After a drag, each frame adds the velocity, cuts it by ten percent and clamps the scroll
		// so the fling stops at the ends.
		if(!dragging && velocity != 0) {
			scrollOffset += velocity;
			velocity *= .9F;
			scrollOffset = min(0F, max(scrollOffset, minScroll));
			updateVisibleItems();
		}
	}

	public void addItem(Widget item) {
		appendItem(item, true);
	}

	/**
	 * All items are appended first, and layout runs once for the whole batch.
	 */
	public void addItems(ArrayList list) {
		for(Object item : list) {
			appendItem((Widget)item, false);
		}

		hasGathered();
	}

	public void appendItem(Widget item, boolean relayout) {
		synchronized(items) {
			items.add(item);
			itemCount++;
			// The first item added to an empty list gets onHide, the same as the first item after
			// a reload.
			if(itemCount == 1) item.onHide();
		}

		if(relayout) hasGathered();
	}

	public void insertItemAt(Widget item, int index) {
		synchronized(items) {
			items.add(index, item);
			itemCount++;
			if(itemCount == 1) item.onHide();
		}

		hasGathered();
	}

	public void markDirty() {
		needsReload = true;
	}

	/**
	 * Visible indices left beyond the shorter list are clamped on the next updateVisibleItems,
	 * which hasGathered calls.
	 */
	public void removeItemAt(int index) {
		synchronized(items) {
			items.remove(index);
			itemCount--;
		}

		hasGathered();
	}

	protected void updateChildren() {
	}
}
