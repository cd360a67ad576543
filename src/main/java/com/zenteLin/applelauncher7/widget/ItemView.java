/*
 * Draws one launcher cell, an app or a folder, straight onto a page's canvas and turns taps on it
 * into actions. A constructor takes an AppInfo (app mode) or a FolderInfo (shortcut mode) and
 * loads bitmaps that all instances share on first use. The draw methods centre the icon inside the
 * bounds they are given, with room for a label below it. They store those bounds and rewrite
 * hitRect, which handleTap, isDeleteHit and drawPressed read later, so an item must be drawn
 * before it can take taps. Wobble drawing steps back and forth over rotated frames that
 * renderFrame renders once and caches until recycleFrames.
 */
package com.zenteLin.applelauncher7.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.daasuu.ei.R;
import com.zenteLin.applelauncher7.LaucherApplication;
import com.zenteLin.applelauncher7.applesettings;
import com.zenteLin.applelauncher7.data.AppInfo;
import com.zenteLin.applelauncher7.data.FolderInfo;
import com.zenteLin.applelauncher7.utils.ScreenMetrics;
import com.zenteLin.applelauncher7.utils.SystemUtils;

public class ItemView {

	/**
	 * Flags set by callers through setSelected, setPressed and setDraggable; of these only pressed
	 * changes drawing, by choosing the plate alpha in drawPressed.
	 */
	protected boolean selected;
	protected boolean pressed;
	protected boolean draggable;
	/**
	 * 阴影层位图缓存
	 */
	protected static Bitmap shadowBitmap;
	/**
	 * Bitmap drawn at the icon's top-left corner; a tap on it requests uninstall.
	 */
	protected static Bitmap backgroundBitmap;
	/**
	 * Size of backgroundBitmap, cached with it on first construction; isDeleteHit uses it to
	 * rebuild where the delete mark was drawn.
	 */
	protected static int backgroundWidth;
	protected static int backgroundHeight;

	/**
	 * One of the MODE_ values; the constructors set only app or shortcut mode, and a copy takes
	 * its prototype's mode.
	 */
	protected int mode;
	protected static int MODE_APP = 1;
	protected static int MODE_SHORTCUT = 2;
	protected static int MODE_FOLDER = 3;
	protected static int MODE_WIDGET = 4;

	/**
	 * Above zero, a red badge with this number is drawn at the icon's top-right corner; zero or
	 * less draws none.
	 */
	protected int badgeCount;

	/**
	 * Icon rectangle in canvas coordinates from the most recent draw; it starts empty, so a launch
	 * tap before any draw hits nothing.
	 */
	protected Rect hitRect;

	/**
	 * Last rectangle passed to a draw method or setBounds; ellipsize and renderFrame measure
	 * against it, so it must be set before they run.
	 */
	protected Rect bounds;

	protected Context context;
	protected DragListener listener;
	protected SlidePageView view;
	protected AppInfo info;
	/**
	 * Set only in shortcut mode, where info is left null.
	 */
	protected FolderInfo shortcutInfo;

	protected String label;
	/**
	 * Label trimmed to the bounds width when first measured, then reused until setLabel clears it.
	 */
	protected String cachedLabel;

	protected Bitmap icon;


	protected boolean highlighted;

	/**
	 * Transition animation resources applied after a launch; both must be non-zero to take effect.
	 */
	protected int enterAnim;

	protected int exitAnim;

	protected Bitmap cache;

	/**
	 * Size of a drawable resource's bitmap, measured once by computeIconBounds and shared by all
	 * later calls.
	 */
	static int iconWidth;
	static int iconHeight;

	/**
	 * Returns where an icon would sit inside bounds, using the same centring as the draw methods.
	 * It uses the cached drawable size and a default-size Paint for the label height, so the
	 * result can differ from what drawContent lays out for a given item.
	 */
	public static Rect computeIconBounds(Context context, Rect bounds) {
		Rect rect = new Rect();
		if (iconWidth == 0 || iconHeight == 0) {
			Bitmap b = ((BitmapDrawable) context.getResources().getDrawable(
					R.drawable.abc_ic_go_search_api_mtrl_alpha)).getBitmap();
			iconWidth = b.getWidth();
			iconHeight = b.getHeight();
		}
		Paint paint = new Paint();
		
		FontMetrics fm = paint.getFontMetrics();
		float fontSize = (float) Math.ceil(fm.descent - fm.ascent);
		
		int w = iconWidth;
		int h = iconHeight;
		
		int fontheight = (int) fontSize;
		
		int fontx = bounds.left + bounds.width() / 2;
		int fonty = (bounds.top + (bounds.height() - h - fontheight) / 2)
				+ h + fontheight / 2 + 20;

		int iconx = bounds.left + bounds.width() / 2 - w / 2;
		// Icon and label are centred vertically as one block: with bounds top 0 and height 250, a
		// 100-pixel icon and a 30-pixel label, the icon top is (250 - 100 - 30) / 2 = 60.
		int icony = bounds.top
				+ (bounds.height() - h - fontheight) / 2;

		rect.left = iconx;
		rect.top = icony;
		rect.right = rect.left + w;
		rect.bottom = rect.top + h;

		return rect;
	}

	/**
	 * Reads the label text size from a dimension resource on every call and loads the shadow
	 * bitmap once for all items. It reads this.context, so callers must assign that field first,
	 * as the constructors do.
	 */
	public void loadResources(Context context) {

		this.textSize = (int) context.getResources().getDimension(
				com.applelauncher.ilauncher.iphoneios10.R.dimen.item_text_height);
		
		if(shadowBitmap == null)
		shadowBitmap = ((BitmapDrawable) this.context.getResources().getDrawable(
				com.applelauncher.ilauncher.iphoneios10.R.drawable.wallpaper_icon_shadow)).getBitmap();
	
	}

	/**
	 * Builds an app item; label and icon are taken from info at construction, so later
	 * reassignments of info.title or info.icon are not seen.
	 */
	public ItemView(Context context, AppInfo info) {
		this.context = context;
		loadResources(context);
		this.info = info;
		label = info.title;
		icon = info.icon;
		mode = MODE_APP;

		// Loaded by whichever constructor runs first and then shared by every item, along with its
		// cached width and height.
		if (backgroundBitmap == null) {
			backgroundBitmap = ((BitmapDrawable) context.getResources()
					.getDrawable(R.drawable.abc_item_background_holo_dark))
					.getBitmap();
			backgroundWidth = backgroundBitmap.getWidth();
			backgroundHeight = backgroundBitmap.getHeight();
		}

		hitRect = new Rect();
	}
	
	/**
	 * Builds a folder item in shortcut mode; its position and page are then read from and written
	 * to this folder info.
	 */
	public ItemView(Context context, FolderInfo info) {
		this.context = context;
		loadResources(context);
		this.shortcutInfo = info;
		label = info.title;
		icon = info.icon;
		mode = MODE_SHORTCUT;

		if (backgroundBitmap == null) {
			backgroundBitmap = ((BitmapDrawable) context.getResources()
					.getDrawable(R.drawable.abc_item_background_holo_dark))
					.getBitmap();
			backgroundWidth = backgroundBitmap.getWidth();
			backgroundHeight = backgroundBitmap.getHeight();
		}

		hitRect = new Rect();
	}

	/**
	 * Label and icon come from prototype.info, so the prototype needs a non-null info. The frames
	 * array is shared, not copied, so recycleFrames on either view clears both.
	 */
	public ItemView(ItemView prototype) {
		context = prototype.context;
		loadResources(context);
		
		info = prototype.info;
		label = info.title;
		icon = info.icon;
		mode = prototype.mode;
		if (backgroundBitmap == null) {
			backgroundBitmap = ((BitmapDrawable) context.getResources()
					.getDrawable(R.drawable.abc_item_background_holo_dark))
					.getBitmap();
			backgroundWidth = backgroundBitmap.getWidth();
			backgroundHeight = backgroundBitmap.getHeight();
		}

		hitRect = new Rect();
		this.frames = prototype.frames;
	}

	/**
	 * Only affects later draws; wobble frames already cached keep the old image until
	 * recycleFrames.
	 */
	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	/**
	 * Draws the item 10 percent larger with a translucent icon. The icon, label size and delete
	 * mark are scaled by 1.1 and placed with the same centring as drawContent.
	 */
	public void drawEnlarged(Canvas c, Rect bounds) {

		this.bounds = bounds;

		int textSize = this.textSize;

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Align.CENTER);
		
		paint.setTextSize(textSize * 1.1f);
		
		FontMetrics fm = paint.getFontMetrics();
		float fontSize = (float) Math.ceil(fm.descent - fm.ascent);
		
		int w = (int) (icon.getWidth() * 1.1f);
		int h = (int) (icon.getHeight() * 1.1f);
		int fontheight = (int) fontSize;
		int fontx = bounds.left + bounds.width() / 2;
		int fonty = (bounds.top + (bounds.height() - h - fontheight) / 2)
				+ h + fontheight / 2 + 20;

		int iconx = bounds.left + bounds.width() / 2 - w / 2;
		int icony = bounds.top
				+ (bounds.height() - h - fontheight) / 2;

		int bgw = (int) (backgroundBitmap.getWidth() * 1.1f);
		int bgh = (int) (backgroundBitmap.getHeight() * 1.1f);
		// The delete mark is centred on the icon's left edge and raised by a third of its height;
		// isDeleteHit assumes the unscaled form of this placement.
		int bgx = iconx - bgw / 2;
		int bgy = icony - bgh / 3;

		Matrix m = new Matrix();
		// Scaling comes before translating so the offset stays in canvas pixels and is not itself
		// scaled by 1.1.
		m.postScale(1.1f, 1.1f);
		m.postTranslate(iconx, icony);

		Paint paint2 = new Paint();
		paint2.setAntiAlias(true);
		paint2.setAlpha(180);
		c.drawBitmap(icon, m, paint2);

		paint.setColor(Color.WHITE);
		paint.setAlpha(180);

		String ellipsizeString = ellipsize(paint);
		
		applyTextColor(paint);
		
		c.drawText(ellipsizeString, fontx, fonty, paint);

		// Only items outside shortcut mode that are not system apps get the delete mark; info is
		// null for shortcuts, so the mode test must come first to short-circuit.
		if (mode != MODE_SHORTCUT && info.isSystem != 1)
			c.drawBitmap(
					backgroundBitmap,
					new Rect(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight()),
					new Rect(bgx, bgy, bgx + bgw, bgy + bgh),
					null);

		if (badgeCount > 0) {
			int w2 = backgroundBitmap.getWidth();
			int h2 = backgroundBitmap.getHeight();
			// With a 36-pixel mark bitmap the circle has radius 18, and its centre sits at x =
			// iconx + w, on the icon's right edge, and y = icony + 6, since -36/3 + 36/2 = 6.
			int x = iconx + w - w2 / 2;
			int y = icony - h2 / 3;

			{
				Paint paint3 = new Paint();
				paint3.setColor(Color.RED);
				paint3.setStyle(Style.FILL);
				c.drawCircle(x + w2 / 2, y + h2 / 2, w2 / 2, paint3);
			}

			{
				Paint paint3 = new Paint();
				paint3.setTextSize(12);
				paint3.setAntiAlias(true);
				paint3.setTextAlign(Align.CENTER);
				paint3.setColor(Color.WHITE);
				paint3.setStyle(Style.STROKE);
				FontMetrics fm3 = paint3.getFontMetrics();
				float fontSize3 = (float) Math.ceil(fm3.descent - fm3.ascent);

				paint.setColor(Color.WHITE);
				// Adding a third of the badge font height to the centre lowers the baseline so the
				// digits sit roughly centred in the circle.
				c.drawText(String.valueOf(badgeCount), x + w2 / 2, y + h2 / 2
						+ fontSize3 / 3, paint3);
			}
		}

		// hitRect always reflects the latest draw. handleTap, isDeleteHit and drawPressed
		// depend on it.
		hitRect.left = iconx;
		hitRect.top = icony;
		hitRect.right = hitRect.left + w;
		hitRect.bottom = hitRect.top + h;
	}

	/**
	 * Shortens the label in proportion to how much wider its measured text is than bounds, then
	 * caches the result. Example: a 20-character label measuring 250 pixels in 100-pixel bounds
	 * gives 20 * 100 / 250 = 8, so the first 7 characters plus three dots are kept.
	 */
	public String ellipsize(Paint paint) {
		String ellipsizeString;
		// The cache ignores later changes to bounds or text size; only setLabel resets it.
		if (cachedLabel != null) {
			ellipsizeString = cachedLabel;
		} else {
			ellipsizeString = label;
			
			// ellipsize string smaller than label
			Rect rect = new Rect();
			paint.getTextBounds(ellipsizeString, 0,
					ellipsizeString.length(), rect);
			int bw = bounds.width();
			int cw = rect.width();
			if (bw < cw) {
				int less = ellipsizeString.length() * bounds.width()
						/ rect.width();
				// When the ratio rounds down to zero, the whole label is returned uncached and is
				// measured again on the next draw.
				if (less != 0) {
					// The predecrement drops one more character to leave room for the dots.
					ellipsizeString = ellipsizeString.substring(0, --less)
							+ "...";
					cachedLabel = ellipsizeString;
				}
			} else {
				cachedLabel = ellipsizeString;
			}
		}
		return ellipsizeString;
	}

	/**
	 * Handles a tap at the given point: opens a shortcut, asks to uninstall
	 * an app in edit mode, or launches the app.
	 */
	public void handleTap(int x, int y) {
		// Shortcut items open wherever the tap lands, as long as a listener and folder info exist.
		// The edit-mode test runs before the launch branch and calls listener, so any item not in
		// shortcut mode needs a listener set.
		if (mode == MODE_SHORTCUT) {
			if (listener != null && shortcutInfo != null) {
				listener.setSelectedItem(this);
				listener.openFolder(this);
			}
		} else if (listener.isEditMode() && mode == MODE_APP) {
			// System apps show no delete mark, so their corner asks for nothing.
			if (info.isSystem != 1 && isDeleteHit(x, y)) {
				// The uninstall prompt is started through the standard delete intent for the
				// package and then the listener is told; taps elsewhere on an app in edit mode do
				// nothing.
				Uri uri = Uri.parse("package:" + info.packageName);
				Intent intent = new Intent(Intent.ACTION_DELETE, uri);
				context.startActivity(intent);
				listener.onUninstallRequested(this);
			}
		} else if (info != null && hitRect.contains(x, y)) {
			// Launching needs a tap inside the icon rectangle from the last draw; the explicit
			// component comes from the stored package and activity names.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setClassName(info.packageName, info.activityName);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (intent != null) {
				context.startActivity(intent);
				// Custom transitions apply only when both resources are non-zero, and the cast
				// requires context to be an Activity.
				if (enterAnim != 0 && exitAnim != 0) {
					((Activity) context).overridePendingTransition(enterAnim, exitAnim);
				}
				listener.clearDragState(this);
			}
		}
	}

	/**
	 * Default label size; every constructor overwrites it through loadResources.
	 */
	protected int textSize = 27;

	/**
	 * Standard drawing: the icon at full size, optional darkening and badge, an optional label,
	 * then hitRect. It also resets frame, so the next drawWobble starts at a new random frame.
	 */
	public void drawContent(Canvas c, Rect bounds, boolean isText) {

		this.bounds = bounds;

		int textSize = this.textSize;

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Align.CENTER);
		paint.setTextSize(textSize);
		FontMetrics fm = paint.getFontMetrics();
		float fontSize = (float) Math.ceil(fm.descent - fm.ascent);
		paint.setColor(Color.WHITE);
		int w = icon.getWidth();
		int h = icon.getHeight();
		int fontheight = (int) fontSize;
		int fontx = bounds.left + bounds.width() / 2;
		int fonty = (bounds.top + (bounds.height() - h - fontheight) / 2)
				+ h + fontheight / 2 + 20;

		int iconx = bounds.left + bounds.width() / 2 - w / 2;
		int icony = bounds.top
				+ (bounds.height() - h - fontheight) / 2;

		c.drawBitmap(icon,
				new Rect(0, 0, w, h),
				new Rect(iconx, icony, iconx + w, icony + h),
				null);

		// Highlighting lays a black rectangle at alpha 100 over the icon, rounded with the corner
		// radius from ScreenMetrics.
		if (highlighted) {
			int radius = ScreenMetrics.getCornerRadius();
			Paint p = new Paint();
			p.setARGB(100, 0, 0, 0);
			RectF rect = new RectF(iconx, icony, iconx + w, icony + h);
			
			c.drawRoundRect(rect,  radius, radius, p);
		}

		if (badgeCount > 0) {
			int w2 = backgroundBitmap.getWidth();
			int h2 = backgroundBitmap.getHeight();
			int x = iconx + w - w2 / 2;
			int y = icony - h2 / 3;

			{
				Paint paint3 = new Paint();
				paint3.setColor(Color.RED);
				paint3.setStyle(Style.FILL);
				c.drawCircle(x + w2 / 2, y + h2 / 2, w2 / 2, paint3);
			}

			{
				Paint paint3 = new Paint();
				paint3.setTextSize(12);
				paint3.setAntiAlias(true);
				paint3.setTextAlign(Align.CENTER);
				paint3.setColor(Color.WHITE);
				paint3.setStyle(Style.STROKE);
				FontMetrics fm3 = paint3.getFontMetrics();
				float fontSize3 = (float) Math.ceil(fm3.descent - fm3.ascent);

				paint.setColor(Color.WHITE);
				c.drawText(String.valueOf(badgeCount), x + w2 / 2, y + h2 / 2
						+ fontSize3 / 3, paint3);
			}
			
			// The badge is darkened separately, with a same-size circle over it, so it matches the
			// dimmed icon.
			if (highlighted) {
				ScreenMetrics.getCornerRadius();
				Paint p = new Paint();
				p.setARGB(100, 0, 0, 0);
				
				c.drawCircle(x + w2 / 2, y + h2 / 2, w2 / 2, p);
			}
		}

		if (isText) {
			String ellipsizeString = ellipsize(paint);
			applyTextColor(paint);
			c.drawText(ellipsizeString, fontx, fonty, paint);
		}

		hitRect.left = iconx;
		hitRect.top = icony;
		hitRect.right = hitRect.left + w;
		hitRect.bottom = hitRect.top + h;

		frame = -1;

	}

	/**
	 * Stores bounds for later measuring without drawing; each draw method overwrites it.
	 */
	public void setBounds(Rect rect) {
		if (info != null) {
			if (info.activityName.equals("com.android.contacts.activities.TwelveKeyDialer")) {
			}
		}

		this.bounds = rect;
	}

	public void setView(SlidePageView view) {
		this.view = view;
	}

	public void setListener(DragListener listener) {
		this.listener = listener;
	}

	/**
	 * Clearing cachedLabel makes the next ellipsize measure the new label.
	 */
	public void setLabel(String label) {
		this.label = label;
		cachedLabel = null;
	}

	public void setDraggable(boolean draggable) {
		this.draggable = draggable;
	}

	/**
	 * The position is stored on whichever info object matches the mode.
	 */
	public void setPosition(int position) {
		if (isShortcut()) {
			this.shortcutInfo.position = position;
		} else {
			this.info.position = position;
		}
	}

	public void setTransitionAnimations(int enterAnim, int exitAnim) {
		this.enterAnim = enterAnim;
		this.exitAnim = exitAnim;
	}

	/**
	 * Draws only the icon, translucent at alpha 180 and at normal size, with no label, badge or
	 * delete mark, then updates hitRect. The draw filter set here stays on the canvas for whatever
	 * the caller draws next.
	 */
	public void drawIcon(Canvas c, Rect bounds) {
		this.bounds = bounds;
		PaintFlagsDrawFilter paintFlagDrawFilter =
				new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		c.setDrawFilter(paintFlagDrawFilter);
		
		int textSize = (int) (this.textSize * 1.0f);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Align.CENTER);
		paint.setTextSize(textSize);

		FontMetrics fm = paint.getFontMetrics();
		float fontSize = (float) Math.ceil(fm.descent - fm.ascent);

		int w = (int) (icon.getWidth() * 1.f);
		int h = (int) (icon.getHeight() * 1.f);
		int fontheight = (int) fontSize;
		int fontx = bounds.left + bounds.width() / 2;
		int fonty = (bounds.top + (bounds.height() - h - fontheight) / 2)
				+ h + fontheight / 2 + 20;

		int iconx = bounds.left + bounds.width() / 2 - w / 2;
		int icony = bounds.top
				+ (bounds.height() - h - fontheight) / 2;

		Matrix m = new Matrix();
		m.postScale(1.f, 1.f);
		m.postTranslate(iconx, icony);

		Paint paint2 = new Paint();
		paint2.setAntiAlias(true);
		paint2.setAlpha(180);
		c.drawBitmap(icon, m, paint2);

		paint.setColor(Color.WHITE);
		paint.setAlpha(180);

		hitRect.left = iconx;
		hitRect.top = icony;
		hitRect.right = hitRect.left + w;
		hitRect.bottom = hitRect.top + h;
	}
	
	/**
	 * Reads the text colour preference on every call, with COLOR_DARK as the default when it is
	 * unset. The light setting gives black text and any other value gives white; setColor also
	 * replaces any alpha set on the paint earlier.
	 */
	protected void applyTextColor(Paint p) {
		int color = SystemUtils.getPrefInt(LaucherApplication.getInstance(), applesettings.TEXT_COLOR_KEY, applesettings.COLOR_DARK);
		if (color == applesettings.COLOR_LIGHT) {
			p.setColor(Color.BLACK);
		} else {
			p.setColor(Color.WHITE);
		}
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * The page index is stored as page.
	 */
	public void setPageIndex(int page) {

		// Shortcut items write to their folder info and others to their app info, matching
		// getPageIndex.
		if (isShortcut()) {
			shortcutInfo.page = page;
		} else {
			info.page = page;
		}
	}

	public void drawWithoutLabel(Canvas c, Rect bounds) {
		drawContent(c, bounds, false);
	}

	public void setPressed(boolean pressed) {
		this.pressed = pressed;
	}

	/**
	 * Sets the number shown in the red badge.
	 * 
	 * @param badgeCount
	 */
	public void setBadgeCount(int badgeCount) {
		this.badgeCount = badgeCount;
	}

	public void drawWithLabel(Canvas c, Rect bounds) {
		drawContent(c, bounds, true);
	}

	/**
	 * When highlighted, the icon is drawn darkened; the view is redrawn.
	 * 
	 * @param highlighted
	 */
	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;

		if (this.view != null) {
			this.view.invalidate();
		}
	}

	public boolean isShortcut() {
		return mode == MODE_SHORTCUT;
	}

	/**
	 * Step of +1 or -1 through scales; drawWobble flips it at either end so the frames play back
	 * and forth.
	 */
	private int direction = 1;

	/**
	 * Index of the wobble frame last shown; -1 means none, and drawContent sets it so the next
	 * wobble restarts at random.
	 */
	protected int frame = -1;
	/**
	 * Rotation angles in degrees, one per wobble frame and one cached bitmap per entry.
	 */
	protected float[] scales = { 2f, 1f, 0f, -1f, -2f };

	/**
	 * Sized lazily to scales.length by renderFrame.
	 */
	protected Bitmap[] frames;

	/**
	 * Rebuilds the delete mark's rectangle from hitRect using the unscaled placement in
	 * renderFrame. Example: hitRect at (50, 60) and a 40 by 40 mark give a hit area of x in (30,
	 * 70) and y in (47, 87); edge points miss because the tests are strict.
	 */
	private boolean isDeleteHit(int x, int y) {

		int w = backgroundWidth;
		int h = backgroundHeight;
		int bgx = hitRect.left - w / 2;
		int bgy = hitRect.top - h / 3;

		return (x > bgx && x < bgx + w && y > bgy && y < bgy + h);
	}

	/**
	 * Advances one wobble step and draws the cached frame for it, centred in bounds; the label,
	 * badge and delete mark are part of the frame bitmap.
	 */
	public void drawWobble(Canvas c, Rect bounds) {

		this.bounds = bounds;
		if (frame == -1) {
			// The starting frame is random in 0 to scales.length - 2, which is 0 to 3 with five
			// angles, so items start at different angles.
			frame = (int) (Math.random() * (scales.length - 1));
		} else {

			// Bounce at the ends: at frame 4 moving up, 5 is out of range, so direction becomes -1
			// and frame 3 follows.
			if (frame + direction >= scales.length) {
				direction = -direction;
			} else if (frame + direction < 0) {
				direction = -direction;
			}

			frame += direction;
		}

		Bitmap bitmap = renderFrame(frame);

		int textSize = (int) (this.textSize * 1.f);

		Paint paint = new Paint();
		paint.setTextAlign(Align.CENTER);
		paint.setTextSize(textSize);
		FontMetrics fm = paint.getFontMetrics();
		float fontSize = (float) Math.ceil(fm.descent - fm.ascent);

		int w = icon.getWidth();
		int h = icon.getHeight();
		int fontheight = (int) fontSize;
		// These offsets are relative to bounds, so bounds.left and bounds.top are added back when
		// hitRect is set below.
		int fontx = bounds.width() / 2;
		int fonty = ((bounds.height() - h - fontheight) / 2) + h
				+ fontheight / 2 + 20;

		int iconx = bounds.width() / 2 - w / 2;
		int icony = (bounds.height() - h - fontheight) / 2;
		Paint paint2 = new Paint();
		paint2.setAntiAlias(true);
		paint2.setFilterBitmap(true);

		// The frame bitmap has the size bounds had at first render, so it covers bounds exactly
		// unless bounds has since changed size.
		int left = bounds.left + bounds.width() / 2 - bitmap.getWidth() / 2;
		int top = bounds.top + bounds.height() / 2 - bitmap.getHeight() / 2;

		c.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(),
				bitmap.getHeight()), new Rect(left, top, left
				+ bitmap.getWidth(), top + bitmap.getHeight()), paint2);

		hitRect.left = iconx + bounds.left;
		hitRect.top = icony + bounds.top;
		hitRect.right = hitRect.left + w;
		hitRect.bottom = hitRect.top + h;
	}

	/**
	 * Each frame is rendered once and cached. Its size is fixed by bounds at first render until
	 * recycleFrames clears the cache.
	 */
	protected Bitmap renderFrame(int index) {

		if (frames == null) {
			frames = new Bitmap[scales.length];
		}

		if (frames[index] != null)
			return frames[index];

		float scale = scales[index];

		Canvas c;
		// Frames are drawn in a local space the size of this.bounds, which must be set before the
		// first call.
		Rect bounds = new Rect(0, 0, this.bounds.width(), this.bounds.height());
		Config res = Bitmap.Config.ARGB_8888;
		final Rect rect = bounds;
		Bitmap bitmap = Bitmap.createBitmap(rect.width(), rect.height(), res);
		c = new Canvas(bitmap);
		// The new bitmap is cleared to transparent so only the item's pixels show over the page.
		c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

		PaintFlagsDrawFilter paintFlagDrawFilter =
				new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		c.setDrawFilter(paintFlagDrawFilter);

		float pivotX = 0, pivotY = 0;

		// pick a random rotation pivot once per item
		if (this.pivotX == 0 && this.pivotY == 0) {

			int w = rect.width();
			int h = rect.height();

			int rx = 0;
			int ry = 0;

			// The pivot falls in the middle half of the frame: for width 200, rx runs 0 to 99, so
			// pivotX runs 50 to 149.
			rx = (int) (w * Math.random() / 2);
			ry = (int) (h * Math.random() / 2);

			this.pivotX = rx + w / 4;
			this.pivotY = h / 4 + ry;
		}

		// recycleFrames keeps the pivot, so re-rendered frames turn around the same point.
		pivotX = this.pivotX;
		pivotY = this.pivotY;

		// The whole frame canvas is rotated by this entry's angle about the pivot, so icon, label
		// and marks tilt together.
		c.rotate(scale, pivotX, pivotY);

		int textSize = (int) (this.textSize * 1.f);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Align.CENTER);
		paint.setTextSize(textSize);

		FontMetrics fm = paint.getFontMetrics();
		float fontSize = (float) Math.ceil(fm.descent - fm.ascent);
		paint.setColor(Color.WHITE);

		int w = icon.getWidth();
		int h = icon.getHeight();
		int fontheight = (int) fontSize;
		int fontx = rect.width() / 2;
		int fonty = ((rect.height() - h - fontheight) / 2) + h
				+ fontheight / 2 + 20;

		int iconx = rect.width() / 2 - w / 2;
		int icony = (rect.height() - h - fontheight) / 2;

		int bgw = backgroundBitmap.getWidth();
		int bgh = backgroundBitmap.getHeight();

		int bgx = iconx - bgw / 2;
		int bgy = icony - bgh / 3;

		Matrix m = new Matrix();
		m.setRotate(scale, w / 2, h / 2);

		m.postTranslate(iconx, icony);

		Paint paint2 = new Paint();
		paint2.setAntiAlias(true);
		paint2.setFilterBitmap(true);
		c.drawBitmap(icon,
				new Rect(0, 0, w, h),
				new Rect(iconx, icony, iconx + w, icony + h),
				paint2);


		String ellipsizeString = ellipsize(paint);
		applyTextColor(paint);
		c.drawText(ellipsizeString, fontx, fonty, paint);

		// Same delete-mark rule as drawEnlarged but unscaled; isDeleteHit reproduces this
		// placement.
		if (this.mode != MODE_SHORTCUT && info.isSystem != 1)
			c.drawBitmap(backgroundBitmap, new Rect(0, 0, bgw, bgh),
					new Rect(bgx, bgy, bgx + bgw, bgy + bgh),
					null);

		if (badgeCount > 0) {

			int w2 = backgroundBitmap.getWidth();
			int h2 = backgroundBitmap.getHeight();
			int x = iconx + w - w2 / 2;
			int y = icony - h2 / 3;

			{
				Paint paint3 = new Paint();
				paint3.setColor(Color.RED);
				paint3.setStyle(Style.FILL);
				c.drawCircle(x + w2 / 2, y + h2 / 2, w2 / 2, paint3);
			}

			{
				Paint paint3 = new Paint();
				paint3.setTextSize(12);
				paint3.setAntiAlias(true);
				paint3.setTextAlign(Align.CENTER);
				paint3.setColor(Color.WHITE);
				paint3.setStyle(Style.STROKE);
				FontMetrics fm3 = paint3.getFontMetrics();
				float fontSize3 = (float) Math.ceil(fm3.descent - fm3.ascent);

				paint.setColor(Color.WHITE);

				c.drawText(String.valueOf(badgeCount), x + w2 / 2, y + h2 / 2
						+ fontSize3 / 3, paint3);
			}

		}

		// Storing the bitmap here lets later calls for this index skip all the drawing above.
		frames[index] = bitmap;

		return bitmap;

	}

	/**
	 * Rotation pivot inside the frame; both zero means not yet chosen.
	 */
	int pivotX;
	int pivotY;

	public SlidePageView getView() {
		return view;
	}

	public Rect getHitRect() {
		return hitRect;
	}

	public Rect getBounds() {

		if (info != null) {
			if (info.activityName.equals("com.android.contacts.activities.TwelveKeyDialer")) {
			}
		}

		return bounds;
	}

	public boolean isDraggable() {
		return draggable;
	}

	public boolean isSelected() {
		return selected;
	}

	public boolean isPressed() {
		return pressed;
	}

	public int getPosition() {
		return isShortcut() ? shortcutInfo.position : info.position;
	}

	public int getPageIndex() {
		return isShortcut() ? shortcutInfo.page : info.page;
	}

	public AppInfo getInfo() {
		return info;
	}

	public FolderInfo getShortcutInfo() {
		return shortcutInfo;
	}

	/**
	 * Releases every cached frame and empties its slot so renderFrame draws fresh frames at the
	 * current bounds size; the pivot and the frame index are kept.
	 */
	public void recycleFrames() {
		if (frames != null) {
			for (int i = 0; i < frames.length; i++) {
				if (frames[i] != null) {
					frames[i].recycle();
					frames[i] = null;
				}
			}

			if (cache != null) {
				cache.recycle();
				cache = null;
			}

		}
	}

	/**
	 * Draws a white rounded plate 20 percent larger than the icon, brighter while pressed, then
	 * the item on top without its label.
	 */
	public void drawPressed(Canvas c, Rect bounds) {

		this.bounds = bounds;

		// draw bg
		int w = (int) (icon.getWidth() * 1.2f);
		int h = (int) (icon.getHeight() * 1.2f);

		// The plate is centred on hitRect from the previous draw: a 100-pixel icon gives a
		// 120-pixel plate that starts 10 pixels left of and above it.
		int iconx = hitRect.left - (w - hitRect.width()) / 2;
		int icony = hitRect.top - (h - hitRect.height()) / 2;

		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(Color.WHITE);
		if (pressed)
			p.setAlpha(180);
		else
			p.setAlpha(100);

		RectF rect1 = new RectF(iconx, icony, iconx + w, icony + h);

		c.drawRoundRect(rect1, 30, 30, p);

		// drawContent runs last so the icon covers the plate and hitRect is refreshed for these
		// bounds.
		drawContent(c, bounds, false);
	}
}
