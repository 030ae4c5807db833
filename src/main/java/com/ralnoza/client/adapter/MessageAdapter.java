/*
 * Binds a list of message records to reusable row views, showing each message's title, brief, send
 * time, an optional picture, an optional detail link row and an unread marker. The constructor
 * fixes image-loading options shared by every row. getView inflates a row only when none is
 * recycled, caches its child views in a ViewHolder stored as the view tag, and rebinds all of them
 * on every call.
 */
package com.ralnoza.client.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnoza.client.R;
import com.ralnoza.client.model.MessageData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied, so changes the caller makes to this list show up only after
	 * the adapter is told its data changed.
	 */
	private List<MessageData> listData;
	private Context mContext;
	private DisplayImageOptions options;  
	
	public MessageAdapter (Context mContext,List<MessageData> listData){
		this.listData = listData;
		this.mContext = mContext;
		// One options object serves all rows: images are cached in memory and on disk and rotated
		// according to their EXIF orientation.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never asked for a position in that case.
		return listData == null ? 0 : listData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null; 
		// Without a recycled view the row is inflated and its child lookups are done once, then
		// kept in the tag for later calls.
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.layout_message, null);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.iv_new = (ImageView) convertView.findViewById(R.id.iv_new);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_message = (TextView) convertView.findViewById(R.id.tv_message);
			holder.view_line = convertView.findViewById(R.id.view_line);
			holder.tv_look_detail = (TextView) convertView.findViewById(R.id.tv_look_detail);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		MessageData data = listData.get(position);
		
		// Each visibility below is set in both branches because a recycled row may still show the
		// state of a different message.
		if(TextUtils.isEmpty(data.imageUrl)) {//如果没有配图路径 则不显示控件
			holder.iv_pic.setVisibility(View.GONE);
		}else {
			holder.iv_pic.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(data.imageUrl, holder.iv_pic, options);//配图
		}
		
		holder.tv_title.setText(data.title);//标题
		holder.tv_message.setText(data.brief);//内容
		holder.tv_time.setText(data.sendTime);
		
		if(TextUtils.isEmpty(data.url)) {//没有跳转地址 则不显示
			holder.view_line.setVisibility(View.GONE);
			holder.tv_look_detail.setVisibility(View.GONE);
		}else {
			holder.view_line.setVisibility(View.VISIBLE);
			holder.tv_look_detail.setVisibility(View.VISIBLE);
		}
		
		if(data.readed){
			holder.iv_new.setVisibility(View.GONE);//已读则隐藏红点
		}else {
			holder.iv_new.setVisibility(View.VISIBLE);
		}
		
		
		return convertView;
	}
	
	public static class ViewHolder {
		public ImageView iv_pic;
		public ImageView iv_new;
		public TextView tv_title;
		public TextView tv_message;
		public View view_line;
		public TextView tv_look_detail;
		public TextView tv_time;
	}
	
}
