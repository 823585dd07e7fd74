/*
 * Binds either a device list or a group list to rows of device_item_layout, and isGroup chooses
 * which list getCount, getItem and getView read. Each update method swaps the list, sets the mode
 * and calls notifyDataSetChanged, so the host view asks again for count and rows. In group mode,
 * one extra position after the last group shows an add-group icon. Tapping a row's icon reports
 * its position to the GalleryOnItemClick set on the adapter.
 */
package com.tordelin.electricity.activity.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordelin.electricity.R;
import com.valrirex.protocol.app.object.GroupInfo;
import com.valrirex.protocol.app.object.JSONObject;
import com.valrirex.protocol.common.device.CommonDevice;

import ixranex.bean.TransDevice;

import java.io.File;
import java.util.List;

public class DeviceAdapter extends BaseAdapter {

	/**
	 * Only updateGroupAdapter turns group mode on; the constructor and updateDeviceAdapter turn it
	 * off.
	 */
	private boolean isGroup = false;
	private List<CommonDevice> devices;
	private List<GroupInfo> groups;
	private Context mContext;
	HolderView holderView;
	private GalleryOnItemClick onItemClick;

	public DeviceAdapter(Context context, List<CommonDevice> dlist) {

		devices = dlist;
		mContext = context;
		isGroup = false;

	}
	
	/**
	 * 设置gallery的点击事件
	* @Title: setGalleryOnItemClick 
	*
	* @param onItemClick
	 */
	public void setGalleryOnItemClick(GalleryOnItemClick onItemClick) {
		this.onItemClick = onItemClick;
	}
	
	public void updateDeviceAdapter(List<CommonDevice> list){
		devices = list;
		isGroup = false;
		notifyDataSetChanged();
	}
	
	/**
	 * 更新组适配器
	* @Title: updateGroupAdapter 
	*
	* @param list
	 */
	public void updateGroupAdapter(List<GroupInfo> list) {
		groups = list;
		isGroup = true;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (isGroup) {
			// The +1 is the add-group cell, so a null or empty group list still shows one cell.
			return groups!=null?groups.size()+1:1;
		}
		return devices!=null?devices.size():0;
	}

	@Override
	public Object getItem(int i) {
		JSONObject object=null;
		if (isGroup) {
			if(groups!=null){
				object = groups.get(i);
			}
		} else {
			if(devices!=null){
				object = devices.get(i);
			}
		}
		return object;
	}

	@Override
	public long getItemId(int i) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		// Rows are recycled. A new view caches its child views in a HolderView stored as its tag,
		// and a reused view takes them back from that tag.
		if (view == null) {
			view = LinearLayout.inflate(mContext, R.layout.device_item_layout,
					null);
			holderView = new HolderView();
			holderView.item_icon = (ImageView) view
					.findViewById(R.id.item_icon);
			holderView.item_name = (TextView) view
					.findViewById(R.id.item_name);
			holderView.item_id = (TextView) view
					.findViewById(R.id.item_id);
			view.setTag(holderView);
		} else {
			holderView = (HolderView) view.getTag();
		}
		if (isGroup) {
			if(i < groups.size()){
				//显示组的样式
				GroupInfo groupInfo = groups.get(i);
				// The group picture is read from the external storage root, named as the group ID
				// followed by "group.jpg"; if the file is absent, a default drawable is used.
				File f = new File(Environment.getExternalStorageDirectory(),
						groupInfo.getGroupId()+"group.jpg");
				if (f.exists()) {
					Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
					holderView.item_icon
							.setImageBitmap(ImageHelper.toRoundBitmap(bitmap));
				} else {
					// Clears any bitmap left by a recycled row so it does not cover the background
					// resource.
					holderView.item_icon.setImageDrawable(null);
					holderView.item_icon.setBackgroundResource(R.drawable.group);
				}
				
				holderView.item_name.setText(groupInfo.getGroupName());
				holderView.item_id.setText(groupInfo.getGroupId());
			}else{
				//添加默认的图标
				holderView.item_icon.setImageDrawable(null);
				holderView.item_icon.setBackgroundResource(R.drawable.add_group);//设置添加组
				holderView.item_name.setText("");
				holderView.item_id.setText("");
			}
		} else {
			//设备样式
			TransDevice entity = (TransDevice) devices.get(i);
			// Every element of the device list must be a TransDevice or the cast above throws. A
			// null element leaves the recycled row's previous content in place.
			if(entity !=null){
				// The device picture is the device ID plus ".jpg" at the external storage root.
				File f = new File(Environment.getExternalStorageDirectory(),
						entity.getId() + ".jpg");
				if (f.exists()) {
					Bitmap bitmap = BitmapFactory.decodeFile(Environment
							.getExternalStorageDirectory()
							+ "/"
							+ entity.getId() + ".jpg");
					holderView.item_icon
							.setImageBitmap(ImageHelper.toRoundBitmap(bitmap));
				} else {
					holderView.item_icon.setImageDrawable(null);
					holderView.item_icon
							.setBackgroundResource(R.drawable.defalut_header);
				}
				holderView.item_name.setText(entity.getName());
				holderView.item_id.setText(entity.getId());
			}
		}
		// The position is captured each time the row is bound, so a reused view reports the row it
		// currently shows. onItemClick must be set before any icon is tapped.
		holderView.item_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				onItemClick.OnItemClick(i);
			}
		});

		return view;
	}

	class HolderView {
		ImageView item_icon;
		TextView item_name;
		TextView item_id;

	}

	/**
	 * 点击
	* @ClassName: GalleryOnItemClick 
	*
	 */
	public interface GalleryOnItemClick {
		
		/**
		 * item 点击
		* @Title: OnItemClick 
		*
		* @param position
		 */
		public void OnItemClick(int position);
	}

}
