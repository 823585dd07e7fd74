/*
 * Records where a picture file lives and decodes it into a Bitmap the first time it is requested.
 */
package com.tordelin.electricity.icon;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tordelin.util.HttpUtil;

import java.io.Serializable;

/**
 * 图片的实体数据类
* @ClassName: PhotoMsg 
*
 */
public class PhotoMsg implements Serializable {

	private static final long serialVersionUID = 1549209416676502472L;
	
	public String path;          //图片的路径
	public String mac;
	public int iconVer = -1;
	
	private Bitmap bitmap;
	
	public PhotoMsg(String mac) {
		this.mac = mac;
		// Builds the default path SAVE_PATH/mac.png; iconVer stays at -1.
		this.path = HttpUtil.SAVE_PATH + "/" + mac + ".png";
	}
	
	public PhotoMsg(String path, String mac, int iconVer) {
		super();
		this.path = path;
		this.mac = mac;
		this.iconVer = iconVer;
	}
	
	public Bitmap getBitmap() {
		Bitmap temp = null;
		
		try {
			// Decodes once and caches the result. If decoding yields null, the next call tries
			// again. Any exception makes the call return null.
			if (bitmap == null) {
				bitmap = BitmapFactory.decodeFile(path);
			} 
			
			temp = bitmap;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return temp;
		
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
 	
}
