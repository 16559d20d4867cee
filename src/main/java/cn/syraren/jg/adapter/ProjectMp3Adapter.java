/*
 * Lists Mp3 records: an icon chosen by getLx, zj and bj with labels, sc, and getA formatted as a
 * date. Tapping a row's state icon plays that record's getMp3 path through one shared
 * BaseVoicePlayer. Tapping the same path again toggles stop and start. Tapping a different path
 * releases the current player and creates a new one, whose VoicePlayListener is bound to the
 * tapped row's holder and record. The listener shows and dismisses a buffering dialog on the
 * ProjectMp3Activity context and updates that row's state icon and sc text. The owning screen
 * calls release to end playback.
 */
package cn.syraren.jg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import base.frame.fileload.BaseFileDownLoader;

import cn.syraren.jg.BaseUtil;
import cn.syraren.jg.R;
import cn.syraren.jg.activity.ProjectMp3Activity;
import cn.syraren.jg.model.Mp3;
import cn.syraren.jg.view.BaseVoicePlayer;

import com.pelvelor.frameWork.ThreeAdapter;

import java.util.ArrayList;

public class ProjectMp3Adapter extends ThreeAdapter implements View.OnClickListener {

	private ArrayList<Mp3> mp3s;
	public ProjectMp3Adapter(Context mContext, ArrayList<Mp3> mp3s) {
		super(mContext);
		this.mp3s = mp3s;
	}

	@Override
	public int getCount() {
		int count = (mp3s == null ? 0 : mp3s.size());
		// A null or empty list still yields one row, which getView fills with the empty view.
		return count == 0 ? 1 : mp3s.size();
	}

	@Override
	public boolean isEmpty() {
		int count = (mp3s == null ? 0 : mp3s.size());
		return count == 0;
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
		if (isEmpty()) {
			return getEmptyView(parent);
		} else {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.listitem_project_mp3, null);
				holder = new ViewHolder();
				findView(convertView, holder);
				convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
			} else {
				holder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
			}
			Mp3 mp3 = mp3s.get(position);
			setData(holder,mp3);
		}
		return convertView;
	}

	private void setData(ViewHolder holder,Mp3 mp3) {
		
		// lx "1" gets the zhujiao icon; every other value, null included, gets beijiao.
		if("1".equals(mp3.getLx())){
			holder.iv_type.setImageResource(R.drawable.zhujiao);
		}else{
			holder.iv_type.setImageResource(R.drawable.beijiao);
		}
		holder.zj.setText("主叫:"+mp3.getZj());
		holder.bj.setText("被叫:"+mp3.getBj());
		holder.sc.setText(mp3.getSc());
		holder.date.setText(BaseUtil.timeStamp2Date(mp3.getA(), "yyyy-MM-dd HH:mm"));
		holder.state.setOnClickListener(this);
		holder.state.setTag(R.id.TAG, mp3);
		// The holder is tagged on the state icon next to the record, so the player listener can
		// update the views of the row that was tapped.
		holder.state.setTag(R.id.TAG_VIEWHOLDER, holder);
		
	}

	private void findView(View view, ViewHolder holder) {
		holder.iv_type = view.findViewById(R.id.iv_type);
		holder.zj = view.findViewById(R.id.zj);
		holder.bj = view.findViewById(R.id.bj);
		holder.sc = view.findViewById(R.id.sc);
		// date is bound to the view with id a, matching the getA field it shows.
		holder.date = view.findViewById(R.id.a);
		holder.state = view.findViewById(R.id.state);
	}

	private static class ViewHolder {
		
		ImageView iv_type,state;
		TextView zj,bj, sc,date;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.state:
			Mp3 mp3 = (Mp3) v.getTag(R.id.TAG);
			String file = mp3.getMp3();
			log_e("file1"+file);
			ViewHolder holder = (ViewHolder) v.getTag(R.id.TAG_VIEWHOLDER);
			voicePlay(file,holder,mp3);
			break;
		}
	}
	
	/**
	 * Only one player exists at a time; it is created on the first tap and replaced when another
	 * path is chosen.
	 */
	private BaseVoicePlayer voicePlayer;
	
	/** Ends playback and download for good; the screen calls it when it is destroyed. */
	public void release() {
		if (voicePlayer != null) {
			voicePlayer.release();
		}
	}

	private void voicePlay(String path, ViewHolder holder, Mp3 mp3) {
		// Taps whose path isNull rejects start nothing and leave any current player alone.
		if (!isNull(path)){
			if (voicePlayer != null){
				String oldPath = voicePlayer.getPath();
				// E.g. tap row A and A's player starts; tap A again while it plays and it stops;
				// tap A once more and it starts again; tap row B and A's player is released before
				// B's is built.
				if (path.equals(oldPath)) {
					if (voicePlayer.isPlaying()){
						voicePlayer.stop();
					}else{
						voicePlayer.start();
					}
				}else{
					// The old player is released before it is replaced, so two recordings never
					// play at once.
					voicePlayer.release();  
					voicePlayer = new BaseVoicePlayer(mContext, path);
					voicePlayer.setBaseVoicePlayListener(new VoicePlayListener(holder,mp3));
					voicePlayer.start();
				}
			}else{
				voicePlayer = new BaseVoicePlayer(mContext, path);
				voicePlayer.setBaseVoicePlayListener(new VoicePlayListener(holder,mp3));
				voicePlayer.start();
			}
		}
	}

	private class VoicePlayListener implements BaseVoicePlayer.BaseVoicePlayListener{
		
		ViewHolder holder;
		Mp3 mp3;
		public VoicePlayListener(ViewHolder holder,Mp3 mp3) {
			super();
			this.holder = holder;
			this.mp3 = mp3;
		}

		/**
		 * loadStart shows the buffering dialog; it, loadSuccess and loadFailed cast the context to
		 * ProjectMp3Activity.
		 */
		@Override
		public void loadStart(BaseVoicePlayer player, BaseFileDownLoader loader) {
			((ProjectMp3Activity)mContext).showProgressDialog("正在缓冲");
		}

		@Override
		public void loading(BaseVoicePlayer player, BaseFileDownLoader loader) {
			
		}

		/**
		 * loadSuccess closes the dialog and starts the player, so playback begins once the
		 * download finishes.
		 */
		@Override
		public void loadSuccess(BaseVoicePlayer player, BaseFileDownLoader loader) {
			((ProjectMp3Activity)mContext).cancelProgressDialog();
			player.start();
		}

		@Override
		public void loadFailed(BaseVoicePlayer player, BaseFileDownLoader loader) {
			((ProjectMp3Activity)mContext).cancelProgressDialog();
		}

		@Override
		public void onStart(BaseVoicePlayer player) {
			holder.state.setImageResource(R.drawable.bofang);
		}

		/**
		 * onPause, onStop, onComplete and onError all restore the zanting icon and the record's
		 * own sc text.
		 */
		@Override
		public void onPause(BaseVoicePlayer player) {
			holder.state.setImageResource(R.drawable.zanting);
			holder.sc.setText(mp3.getSc());
		}

		@Override
		public void onPlaying(BaseVoicePlayer player) {
			holder.state.setImageResource(R.drawable.bofang);
			// Elapsed time is whole seconds from the millisecond position; e.g. 65400 ms shows as
			// 65''.
			int current = player.getCurrentPosition();
			int s = current / 1000;
			holder.sc.setText( s + "''");
		}

		@Override
		public void onStop(BaseVoicePlayer player) {
			holder.state.setImageResource(R.drawable.zanting);
			holder.sc.setText(mp3.getSc());
		}

		@Override
		public void onComplete(BaseVoicePlayer player) {
			holder.state.setImageResource(R.drawable.zanting);
			holder.sc.setText(mp3.getSc());
		}

		@Override
		public void onError(BaseVoicePlayer player) {
			holder.state.setImageResource(R.drawable.zanting);
			holder.sc.setText(mp3.getSc());
		}
		
	}
	
}
