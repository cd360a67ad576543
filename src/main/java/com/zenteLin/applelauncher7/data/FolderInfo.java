/*
 * Stores launcher folders (title, folder id, page, position and a PNG icon) through a content
 * provider and draws each folder's thumbnail. save writes or removes the row keyed by folderId and
 * clears other rows at the same slot, while loadFolders rebuilds instances from every row and
 * remembers where each started. renderIcon sorts the page-0 items by position, draws up to nine of
 * them in a 3x3 grid and scales that grid onto a rounded translucent background. addItem places an
 * app in the next free slot, and removeItemsByPackage drops an app's entries and redraws the icon.
 */
package com.zenteLin.applelauncher7.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zenteLin.applelauncher7.utils.AppConfig;
import com.zenteLin.applelauncher7.utils.ScreenMetrics;
import com.zenteLin.applelauncher7.widget.ItemView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class FolderInfo {
		
		/**
		 * Slot of the folder itself on the launcher grid, written by save and used as the delete
		 * key.
		 */
		public int page;
		public int position;
		/**
		 * Copies of page and position taken at load time, so later moves can be compared against
		 * where the folder was stored.
		 */
		public int originalPage;
		public int originalPosition;
		public Bitmap icon;
		public String title;
		/**
		 * Holds AppInfo entries; it stays null until addItem creates it, and loadFolders does not
		 * fill it.
		 */
		public ArrayList items;
		
		/**
		 * Rebuilt by sortItemsByPosition on every renderIcon call; it holds only the items whose
		 * page is 0.
		 */
		public ArrayList sortedItems = new ArrayList();
		/**
		 * Used by addItem to decide when a page is full and the next item starts a new page.
		 */
		public static int itemsPerPage = 9;
		public long folderId;
		
		private static String[] projection = new String[]{
			"_id",
			"folder_id",
			"title",
			"icon",
			"page",
			"position"
		};
		
		/**
		 * Seeds a time-based id for a new folder; loadFolders overwrites it with the stored id.
		 */
		public FolderInfo(){
			folderId = System.currentTimeMillis();
		}
		
		/**
		 * Insertion sort by ascending position. The strict comparison inserts before the first
		 * larger entry, so equal positions keep their list order: positions 4, 1, 4 come out as 1,
		 * 4, 4.
		 */
		private void sortItemsByPosition(){
			sortedItems.clear();
			for(Iterator itor = items.iterator(); itor.hasNext();){
				AppInfo app = (AppInfo)itor.next();
				if(app.page == 0){
					boolean add = false;
					for(int i=0; i<sortedItems.size(); i++){
							if(app.position < ((AppInfo)(sortedItems.get(i))).position){
								sortedItems.add(i, app);
								add = true;
								break;
							}
					}
					if(!add){
						sortedItems.add(app);
					}
				}
			}
		}
		
		/**
		 * Deletes every folder row at this page and position, whatever its folder id.
		 */
		public static void deleteAt(Context context, int page, int position){
			ContentResolver cr = context.getContentResolver();
			String selection = "page="
				+ page + " and position="
				+ position;
			cr.delete(Provider.FOLDER_INFO_URI, selection, null);
		}
		
		public static void save(Context context, FolderInfo info){
			if(info != null){
				ContentResolver cResolver = context.getContentResolver();
				
				// A folder with no items is not stored: only the row matching its slot and its own
				// id is removed.
				if(info.items == null || info.items.size() == 0){
					String selection = "page="
					+ info.page + " and position="
					+ info.position + " and folder_id="
					+ info.folderId;
					cResolver.delete(Provider.FOLDER_INFO_URI, selection, null);
				}else{
					ContentValues values = new ContentValues();
					values.put("title", info.title);
					values.put("folder_id", info.folderId);
					values.put("page", info.page);
					values.put("position", info.position);
					values.put("icon", bitmapToBytes(info.icon));
					// Looks up an existing row by folder id to choose between update and insert.
					Cursor cursor = cResolver.query(Provider.FOLDER_INFO_URI, projection,  
		    				"folder_id=" + info.folderId, null, null);
		    		
		    		// With no cursor the row is inserted, and the slot cleanup below is skipped.
		    		if(cursor == null){
		    			cResolver.insert(Provider.FOLDER_INFO_URI, values);
		    		}else{	
		    			if(cursor.getCount() != 0){
		    				cResolver.update(Provider.FOLDER_INFO_URI, values, 
		    						"folder_id=" + info.folderId, null);
		    			}else{
		    				cResolver.insert(Provider.FOLDER_INFO_URI, values);
		    			} 
		    			cursor.close();
		    			
		    			//SOME ITEM IN THE DB WHIT THE PAGE AND POSITION BUT THE FOLDER ID IS INCORRECT
		    			String selection = "page="
		    			+ info.page + " and position="
		    			+ info.position + " and folder_id"
		    			+ "!=" + info.folderId;
		    			cResolver.delete(Provider.FOLDER_INFO_URI, selection, null);
		    			
		    			// Also clears the AppInfo rows stored at the folder's slot, passing -1L as
		    			// the folder id argument.
		    			AppInfo.deleteItemsAt(context, info.page, info.position, -1L);
		    		}
				}				
			}
		}
		
		/**
		 * Needs a non-null bitmap, so a folder with items must have its icon set before save.
		 */
		private static byte[] bitmapToBytes(Bitmap b){
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			b.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] data = baos.toByteArray();
			try {
				baos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		    return data;
		}
		
		/**
		 * Returns null, not an empty list, when the query gives no cursor or no rows.
		 */
		public static ArrayList loadFolders(Context context){
			ArrayList result = null;
			Cursor cursor = context.getContentResolver().query(Provider.FOLDER_INFO_URI, 
					projection, null, null, null);
			if(cursor != null){
				if(!cursor.moveToFirst()){
					cursor.close();
				}else{
					result = new ArrayList();
					do{
						FolderInfo info = new FolderInfo();
						info.title = cursor.getString(cursor.getColumnIndex("title"));
						info.folderId = cursor.getLong(cursor.getColumnIndex("folder_id"));
						info.page = cursor.getInt(cursor.getColumnIndex("page"));
						info.position = cursor.getInt(cursor.getColumnIndex("position"));
						info.originalPage = info.page;
						info.originalPosition = info.position;

						// Icon bytes are the PNG written by bitmapToBytes and are decoded back
						// into a Bitmap.
						byte[] bytes = cursor.getBlob(cursor.getColumnIndex("icon"));
						info.icon = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
						result.add(info);
					}while(cursor.moveToNext());
					cursor.close();
				}
			}
			return result;
		}
		
		/**
		 * Draws into a folder-sized canvas first, then scales the whole canvas down to normal icon
		 * size. For example, with a content width of 300 and a bitmap width of 80, PADDING is
		 * (300-240)/4 = 15, PADDING_LEFT is 7 and each column spans 95.
		 */
		public Bitmap renderIcon(Context context){
			sortItemsByPosition();
			int width = ScreenMetrics.getFolderWidth();
			int height = ScreenMetrics.getFolderHeight();
			int width_high = ScreenMetrics.getFolderContentWidth(); 
			int height_high = ScreenMetrics.getFolderContentHeight();
			int width_normal = ScreenMetrics.getBitmapWidth();
			int height_normal = ScreenMetrics.getBitmapHeight();
			Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			c.setDrawFilter(new PaintFlagsDrawFilter  (0,
		            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			int PADDING = (width_high - width_normal*3)/4;
			int PADDING_LEFT = PADDING/2;
			int HORIZONTAL_ITEM_SPAN = width_normal + PADDING;
			for(int i=0; i<9 && i<sortedItems.size(); i++){
				AppInfo info = (AppInfo)sortedItems.get(i);
				Rect rect = new Rect();
				// (i - i/3*3) is the column and i/3 is the row; item 4 sits in column 1, row 1, so
				// its left edge is 95 + 7 = 102 in the example above.
				rect.left = (i - i/3*3) * HORIZONTAL_ITEM_SPAN + PADDING_LEFT;
				rect.right = rect.left + HORIZONTAL_ITEM_SPAN;
				int VERTICAL_ITEM_SPAN = height_high/3;
				// Centres the content area vertically inside the folder height, then steps down
				// one third of the content height per row.
				rect.top = height/2 - height_high/2 + i/3 * VERTICAL_ITEM_SPAN;
				rect.bottom = rect.top + VERTICAL_ITEM_SPAN;
				ItemView li = new ItemView(context, info);
				li.drawWithoutLabel(c, rect);
			}
			
			Bitmap newbmp = Bitmap.createBitmap(width_normal, height_normal, Bitmap.Config.ARGB_8888);
			Canvas newc = new Canvas(newbmp);
			newc.setDrawFilter(new PaintFlagsDrawFilter  (0,
		            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			Paint mPaint = new Paint();
			mPaint.setAntiAlias(true);
			mPaint.setColor(Color.WHITE);
			// The background is drawn first so the scaled grid lands on top of it; its alpha comes
			// from AppConfig.getPanelAlpha().
			mPaint.setAlpha(AppConfig.getPanelAlpha());
			final int rx = ScreenMetrics.getCornerRadius();
			newc.drawRoundRect(new RectF(0,0,width_normal,height_normal), rx, rx, mPaint);
			newc.drawBitmap(b,new Rect(0,0,width, height),
					new Rect(0,0,width_normal, height_normal),null);
			return newbmp;
		}
		
		/**
		 * Puts the item after the highest position on the highest page in use and does not fill
		 * gaps. A full page 0 (positions 0 to 8) gives position 9, which wraps to page 1, position
		 * 0. Items at page 1, positions 0 and 2, give page 1, position 3.
		 */
		public void addItem(AppInfo info){
			if(items == null){
				items = new ArrayList();
			}
			int page = 0;
			int position = 0;
			for(Iterator itor = items.iterator(); itor.hasNext();){
				AppInfo item = (AppInfo)itor.next();
				if(item.page > page){
					page = item.page;
					position = item.position + 1;
				}else if(item.page == page){
					if(position <= item.position){
						position = item.position + 1;
					}
				}
			}
			if(position >= FolderInfo.itemsPerPage){
				page ++;
				position = 0;
			}
			info.page = page;
			info.position = position;
			info.folderId = this.folderId;
			
			items.add(info);
		}

		/**
		 * Expects items to be non-null. Matches are collected first and removed afterwards, so the
		 * indexed loop never sees the list shrink. The icon is redrawn only if something was
		 * removed.
		 */
		public void removeItemsByPackage(String pkgName, Context mContext) {
			boolean b = false;
			ArrayList al = new ArrayList();
			for(int i = 0; i < items.size(); i++){
				AppInfo info = (AppInfo) items.get(i);
				if(info.packageName.equals(pkgName)){
					al.add(info);
					b = true;
				}
			}
			for(Iterator i = al.iterator(); i.hasNext();){
				AppInfo info = (AppInfo) i.next();
				items.remove(info);
			}
			if(b){
				this.icon = renderIcon(mContext);
			}
		}
}
