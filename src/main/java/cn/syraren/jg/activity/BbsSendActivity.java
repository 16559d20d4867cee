/*
 * Composes a new forum post from a title, a body and either pictures or one video picked through
 * PictureSelector. Saving is a chain of requests. bbs_post creates the post and returns its id.
 * Each picture then goes up through post_pic, one request at a time, or the video and its
 * first-frame image go up through post_mp4. The last success shows a dialog and closes the screen
 * after one second. If a picture or video upload fails, the post just created is removed with
 * bbs_my_delete. When a video has been chosen it takes precedence over any pictures at save time.
 */
package cn.syraren.jg.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import base.frame.util.BaseToastUtil;

import cn.syraren.jg.BaseActivity;
import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseUtil;
import cn.syraren.jg.R;
import cn.syraren.jg.model.Type;
import cn.syraren.jg.util.SdCardUtil;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.Constant;
import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.result.BaseArrayResult;
import com.pelvelor.frameWork.result.BaseResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * @declaration 发表论坛的界面
 */
public class BbsSendActivity extends BaseActivity implements View.OnClickListener {

	// 标题
	private TextView titleText;
	// 返回
	private ImageButton titleLeft;
	// 发表
	private TextView titleRight;
	private EditText et_title, et_nr;
	private LinearLayout ll_image;
	private GridView gridview;
	private LinearLayout ll_video;
	// 视频播放的控件
	private VideoView record_preview;
	private ImageView iv_video;
	private ImageView iv_image;
	private ImageAdapter adapter;
	// 视频播放地址
	private String videoUrl;
	/**
	 * Path of the first-frame image written by saveVideoImage, sent along with the video in
	 * post_mp4.
	 */
	private String videoImageFilePath;

	/**
	 * Section id from the intent, sent with bbs_post.
	 */
	private String id;
	private String title;
	// 论坛id
	private String bbs_id;

	/**
	 * Picture paths shown in the grid, capped at nine by the picker limit and by ImageAdapter;
	 * ImageAdapter holds this same list, so deleting a cell shrinks it.
	 */
	private ArrayList<String> mSelectPath = new ArrayList<>();
	// The pictures of the post being saved still to upload; the selection itself stays for a retry.
	private ArrayList<String> uploadPaths = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_bbs_send);
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void callBeforeDataBack(ThreeNetTask netTask) {
		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case BBS:

			String act = netTask.getParams().get("act");

			// The dialog is shown before every save step and closed after it in callAfterDataBack,
			// so a post with several pictures shows it once per request.
			if ("post".equals(act) || "post_pic".equals(act) || "post_mp4".equals(act)) {
				showProgressDialog("正在保存");
			}

			break;

		default:
			break;
		}

	}

	@Override
	protected void callAfterDataBack(ThreeNetTask netTask) {
		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case BBS:

			String act = netTask.getParams().get("act");

			if ("post".equals(act) || "post_pic".equals(act) || "post_mp4".equals(act)) {
				cancelProgressDialog();
			}

			break;

		default:
			break;
		}

	}

	@Override
	protected void callBackForServerSuccess(ThreeNetTask netTask, BaseResult result) {

		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case BBS:
			BaseArrayResult<Type> postResult;
			String act = netTask.getParams().get("act");
			if ("post".equals(act)) {
				postResult = (BaseArrayResult<Type>) result;
				// Id of the new post, needed by each later post_pic, post_mp4 and bbs_my_delete
				// call.
				bbs_id = postResult.getObjects().get(0).getId();
				// Three cases: no video and no pictures ends here, pictures only start the upload
				// chain, and a chosen video is sent while any pictures are skipped.
				if (isNull(videoUrl) && mSelectPath.size() < 1) {
					showTextDialog("保存成功");
					// Finishing after 1000 ms leaves the success dialog visible for a moment.
					titleLeft.postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					}, 1000);
				} else if (isNull(videoUrl)) {
					// Uploads consume this copy, so mSelectPath keeps the selection; with three
					// pictures, post_pic runs three times and the third success finds the copy
					// empty and finishes.
					uploadPaths = new ArrayList<>(mSelectPath);
					fileUpload();
				} else {
					getNetWorker().post_mp4(bbs_id, videoImageFilePath, videoUrl);
				}
			} else if ("post_pic".equals(act)) {
				if (uploadPaths.size() > 0) {
					fileUpload();
				} else {
					showTextDialog("保存成功");
					titleLeft.postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					}, 1000);
				}
			} else if ("post_mp4".equals(act)) {
				showTextDialog("保存成功");
				titleLeft.postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 1000);
			}

			break;

		default:
			break;
		}

	}

	/**
	 * 文件上传
	 */
	private void fileUpload() {
		// Sends the first pending path, then drops it from the queue; the next one is sent only
		// when this request's success arrives, so uploads never overlap.
		if (uploadPaths.size() > 0) {
			String path = uploadPaths.get(0);
			getNetWorker().post_pic(bbs_id, path);
			uploadPaths.remove(path);
		}
	}

	@Override
	protected void callBackForServerFailed(ThreeNetTask netTask, BaseResult result) {

		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case BBS:

			String act = netTask.getParams().get("act");

			if ("post".equals(act)) {
				showTextDialog(result.getMsg());
			} else if ("post_pic".equals(act) || "post_mp4".equals(act)) {
				showTextDialog(result.getMsg());
				// The post already exists at this point, so it is removed rather than left without
				// its attachments.
				getNetWorker().bbs_my_delete(bbs_id);
			}

			break;

		default:
			break;
		}

	}

	@Override
	protected void callBackForGetDataFailed(ThreeNetTask netTask, int failedType) {

		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case BBS:

			String act = netTask.getParams().get("act");

			if ("post".equals(act)) {
				showTextDialog("保存失败");
			} else if ("post_pic".equals(act) || "post_mp4".equals(act)) {
				showTextDialog("保存失败");
				getNetWorker().bbs_my_delete(bbs_id);
			}

			break;

		default:
			break;
		}

	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleRight = (TextView) findViewById(R.id.button_title_right);
		et_title = (EditText) findViewById(R.id.et_title);
		et_nr = (EditText) findViewById(R.id.et_nr);
		ll_image = (LinearLayout) findViewById(R.id.ll_image);
		gridview = (GridView) findViewById(R.id.gridview);
		ll_video = (LinearLayout) findViewById(R.id.ll_video);
		record_preview = (VideoView) findViewById(R.id.record_preview);
		iv_video = (ImageView) findViewById(R.id.iv_video);
		iv_image = (ImageView) findViewById(R.id.iv_image);
	}

	@Override
	protected void getExras() {
		id = mIntent.getStringExtra("id");
		title = mIntent.getStringExtra("title");
	}

	@Override
	protected void setListener() {
		titleLeft.setOnClickListener(this);
		titleText.setText(title);
		titleRight.setText("发表");
		titleRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String title = et_title.getText().toString().trim();
				if (isNull(title)) {
					BaseToastUtil.showShortToast(mContext, "请输入标题");
					return;
				}
				String nr = et_nr.getText().toString().trim();
				if (isNull(nr)) {
					BaseToastUtil.showShortToast(mContext, "请输入内容");
					return;
				}
				// This local title shadows the field and holds the user's input.
				getNetWorker().bbs_post(id, title, nr);
			}
		});
		iv_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker may add at most the remaining picture slots; with four pictures
				// chosen, up to five more are allowed.
				initPictureSelector(PictureMimeType.ofVideo(), 9 - mSelectPath.size());
			}
		});
		iv_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initPictureSelector(PictureMimeType.ofImage(), 9 - mSelectPath.size());
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_title_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取图片
	 *
	 * @param chooseMode
	 * @param selectNum
	 */
	public void initPictureSelector(int chooseMode, int selectNum) {
		// Request code 188 is the one onActivityResult handles.
		PictureSelector.create(this)
				.openGallery(chooseMode)// 选择类型：图片或视频
				.theme(R.style.picture_default_style)
				// 主题风格
				.maxSelectNum(selectNum)
				// 最大图片选择数量
				.minSelectNum(1)// 最小选择数量
				.imageSpanCount(4)// 每行显示个数
				.selectionMode(2)// 多选
				.previewImage(true)// 是否可预览图片
				.previewVideo(true)// 是否可预览视频
				.enablePreviewAudio(false)// 是否可播放音频
				.isCamera(true)// 是否显示拍照按钮
				.isZoomAnim(true)
				.setOutputCameraPath(Constant.IMAGE_CACHE)// 拍照保存路径
				.compress(true)// 是否压缩 true or false
				.compressMode(1)// 压缩模式
				.glideOverride(160, 160)// glide 加载宽高
				.isGif(false)// 是否显示gif图片
				.openClickSound(false)// 是否开启点击声音
				.compressGrade(4)
				.compressMaxKB(1024)// 压缩最大值kb
				.minimumCompressSize(500)// 小于500kb的图片不压缩
				.videoSecond(60).recordVideoSecond(15).forResult(188);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 188:
				// 图片选择结果回调
				List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(intent);
				log_e("TEST===> selectList.size = " + selectList.size());
				// The first item's type decides how the whole batch is treated: type 1 is handled
				// as pictures, and anything else with a path as a video.
				LocalMedia media = selectList.get(0);
				// media.getPath() 为原图path，media.getCompressPath() 为压缩后path
				int pictureType = PictureMimeType.isPictureType(media.getPictureType());
				if (pictureType == 1) {
					for (int i = 0; i < selectList.size(); i++) {
						LocalMedia localMedia = selectList.get(i);
						// The compressed path is preferred whenever the picker produced one.
						if (isNull(localMedia.getCompressPath())) {
							// Paths are appended, so repeated picks add to the earlier selection.
							mSelectPath.add(localMedia.getPath());
						} else {
							mSelectPath.add(localMedia.getCompressPath());
						}
					}
					ll_video.setVisibility(View.GONE);
					ll_image.setVisibility(View.VISIBLE);
					freshData();
					// Clearing videoUrl sends the next save down the picture route.
					videoUrl = null;
				} else if (!TextUtils.isEmpty(media.getPath())) {
					if (!BaseUtil.fileIsExists(media.getPath())) {
						BaseToastUtil.showShortToast(mContext, "文件不存在");
						return;
					}
					// Only the first item is used as the video.
					videoUrl = media.getPath();
					log_e("videoUrl:" + videoUrl);
					Uri uri = Uri.parse(videoUrl);
					record_preview.setMediaController(new MediaController(this));
					record_preview.setOnCompletionListener(new MyPlayerOnCompletionListener());
					record_preview.setVideoURI(uri);
					record_preview.start();
					// The first frame is read from the file, the retriever released, and the frame
					// saved as the thumbnail sent with the video.
					MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
					mediaMetadataRetriever.setDataSource(videoUrl);
					Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
					try {
						mediaMetadataRetriever.release();
					} catch (IOException e) {
						e.printStackTrace();
					}
					saveVideoImage(bitmap);
					ll_image.setVisibility(View.GONE);
					ll_video.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	}

	/**
	 * 处理选择的照片地址
	 *
	 * @param media
	 */
	private void handleLocalMedia(LocalMedia media) {
		int pictureType = PictureMimeType.isPictureType(media.getPictureType());
		switch (pictureType) {
		case 1:
			log_e("TEST===> media path = " + media.getPath() + ",  compressPath = " + media.getCompressPath() + ", height = " + media.getHeight() + ", width = " + media.getWidth());
			TextView textView = new TextView(this);
			textView.setText(" media path =" + media.getPath());
			break;
		case 2:
			if (!TextUtils.isEmpty(media.getPath())) {
				if (!BaseUtil.fileIsExists(media.getPath())) {
					log_e("文件可能不存在了~");
					return;
				}
				log_e("TEST===> video path = " + media.getPath() + ",  compressPath = " + media.getCompressPath() + ", height = " + media.getHeight() + ", width = " + media.getWidth());
				TextView textView1 = new TextView(this);
				textView1.setText(" video path =" + media.getPath());
			}
			break;
		}

	}

	/**
	 * Builds the adapter on first use and reuses it afterwards, always over mSelectPath.
	 */
	private void freshData() {
		if (adapter == null) {
			adapter = new ImageAdapter(mContext, mSelectPath);
			gridview.setAdapter(adapter);
		} else {
			adapter.setList(mSelectPath);
			adapter.notifyDataSetChanged();
		}
	}

	// 图片
	class ImageAdapter extends BaseAdapter {
		Context context;
		List<String> list;
		LayoutInflater inflater;

		public ImageAdapter(Context mContext, List<String> userList) {
			super();
			context = mContext;
			list = userList;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// One extra cell holds the add tile while fewer than nine pictures exist; three paths
			// give four cells, nine give nine.
			int total = list.size();
			if (total < 9) {
				total++;
			}
			return total;
		}

		@Override
		public String getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setList(List<String> list) {
			this.list = list;
		}

		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated for every call and convertView is not reused.
			convertView = inflater.inflate(R.layout.item_gridview_image, null);
			ImageView sdv_image = (ImageView) convertView.findViewById(R.id.sdv_image);
			ImageView iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);

			// The add tile is the cell just past the last picture, and is shown only when there is
			// room for more.
			if (position == list.size() && list.size() < 9) {
				iv_delete.setVisibility(View.GONE);
				sdv_image.setImageResource(R.drawable.img_add);
				sdv_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						initPictureSelector(PictureMimeType.ofImage(), 9 - mSelectPath.size());
					}
				});
			} else {
				String uri_temp = getItem(position);
				Glide.with((Activity) mContext).load(uri_temp).into(sdv_image);
				iv_delete.setVisibility(View.VISIBLE);
				// The path kept in the tag tells the delete handler which entry to remove.
				iv_delete.setTag(R.id.TAG, uri_temp);
				iv_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String path = (String) v.getTag(R.id.TAG);
						list.remove(path);
						freshData();
					}
				});

			}
			return convertView;
		}

	}

	// 播放视频完毕后重新播放
	class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {
		@Override
		public void onCompletion(MediaPlayer mp) {
			// Restarting on completion loops the preview.
			record_preview.start();
		}
	}

	/**
	 * 保存第一帧图片
	 *
	 * @param b
	 */
	private void saveVideoImage(Bitmap b) {
		// The file name is the current time in milliseconds, under ehome/img in the SD card path.
		videoImageFilePath = SdCardUtil.getSdPath() + "/ehome/img/" + System.currentTimeMillis() + ".jpg";
		File file = new File(String.format(videoImageFilePath));
		// Missing parent directories are created before the file.
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		// Nothing is written when a file with this name already exists.
		if (!file.exists()) {
			try {
				file.createNewFile();
				try {
					if (videoImageFilePath == null) {
						return;
					}
					FileOutputStream outStream = null;
					try {
						outStream = new FileOutputStream(file);
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
					try {
						// PNG is lossless, so the quality argument of 100 has no effect on the
						// output.
						b.compress(Bitmap.CompressFormat.PNG, 100, outStream);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The stream is closed even when compress threw, since that exception is
					// caught just above.
					outStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
