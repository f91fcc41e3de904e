/*
 * Shows the details of one follow-reading plan, picked by the launching intent's "readId" extra,
 * and opens audio playback or plan adjustment from it. On resume, while
 * ConstantInfo.updateReadProgressdetail is set, a worker thread shows a loading dialog through the
 * Handler and requests the plan details. The success callback parses a FollowDetailBean and, on
 * the main thread, fills the text views, digit images, avatars and progress. Unless audio is
 * already playing, it then requests that week's audio list, which feeds MusicUtil's music list.
 * Button clicks and onRestart read and reset static flags on ConstantInfo that other screens
 * share, and an adjustment result of 104 re-requests the details and audio.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.constants.MyApplication;
import com.valtabex.hp.educationchild.model.FollowDetailBean;
import com.valtabex.hp.educationchild.model.FollowFirstPageBean;
import com.valtabex.hp.educationchild.model.MediaPlayBean;
import com.valtabex.hp.educationchild.ui.adapters.BookAdapter;
import com.valtabex.hp.educationchild.ui.playaudio.activity.MusicListActivity;
import com.valtabex.hp.educationchild.ui.playaudio.util.MusicUtil;
import com.valtabex.hp.educationchild.ui.widget.CommonDialogOne;
import com.valtabex.hp.educationchild.ui.widget.CustomCircleProgressBar;
import com.valtabex.hp.educationchild.ui.widget.CustomDialog;
import com.valtabex.hp.educationchild.ui.widget.SampleView;
import com.valtabex.hp.educationchild.utils.GlideUtil;
import com.valtabex.hp.educationchild.utils.NetworkUtils;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.OssClientUtils;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadPlanDetailActivity extends BaseActivity {

	@BindView(R.id.read_detail_scroll)
	NestedScrollView readDetailScroll;
	@BindView(R.id.read_plan_detail_update_week)
	TextView readPlanDetailUpdateWeek;
	@BindView(R.id.follow_read_name)
	TextView followReadName;
	@BindView(R.id.read_plan_detail_time)
	TextView readPlanDetailTime;
	@BindView(R.id.read_plan_detail_date)
	TextView readPlanDetailDate;
	@BindView(R.id.read_plan_detail_read_numbers)
	TextView readPlanDetailReadNumbers;
	@BindView(R.id.read_plan_detail_read_sample_number)
	TextView readPlanDetailReadSampleNumber;
	@BindView(R.id.read_plan_detail_read_textbooks_number)
	TextView readPlanDetailReadTextbooksNumber;
	@BindView(R.id.ll_family_icon)
	LinearLayout llFamilyIcon;
	@BindView(R.id.ll_baby_icon)
	LinearLayout llBabyIcon;
	@BindView(R.id.ll_add_num_weeks)
	LinearLayout llAddNumWeeks;
	@BindView(R.id.ll_add_num_days)
	LinearLayout llAddNumDays;
	@BindView(R.id.ll_add_num_which_week)
	LinearLayout llAddNumWhichWeek;
	@BindView(R.id.circle_progress)
	CustomCircleProgressBar circleProgress;
	@BindView(R.id.read_plan_detail_progress)
	TextView readPlanDetailProgress;
	@BindView(R.id.read_plan_detail_end_date)
	TextView readPlanDetailEndDate;
	@BindView(R.id.remain_days)
	ImageView remainDays;
	@BindView(R.id.remain_weeks)
	ImageView remainWeeks;
	@BindView(R.id.remain_months)
	LinearLayout remainMonths;
	@BindView(R.id.book_recycle)
	RecyclerView bookRecycle;
	@BindView(R.id.sample_view)
	SampleView sampleView;
	@BindView(R.id.ll_read_detail_bottom)
	LinearLayout llReadDetailBottom;

	/**
	 * Adapter for the horizontal book strip set up in init.
	 */
	private BookAdapter bookAdapter;
	/**
	 * Filled only by getFirstFollowResult; its allReadTime decides whether a confirmation dialog
	 * comes before opening the adjustment screen.
	 */
	private FollowFirstPageBean followFirstPageBean;
	/**
	 * The last parsed plan detail, null until a detail request succeeds; both click branches treat
	 * null as "not loaded" and show the network toast instead of acting.
	 */
	private FollowDetailBean followDetailBean;
	/**
	 * The current week's audio response; it is passed on as the "mData" extra and searched for the
	 * saved play id to restore the play position.
	 */
	private MediaPlayBean playBean;
	private String detailReadName = "";
	/**
	 * Plan id as a string, "" until details load; compared with ConstantInfo.currentReadId to tell
	 * whether this plan is the one already playing.
	 */
	private String detailReadId = "";
	/**
	 * Plan id from the intent's "readId" extra; both detail requests build their URL path from it.
	 */
	private String mReadId;
	/**
	 * Plan's current week from the detail response; a value above 0 makes the adjust button ask
	 * for confirmation first.
	 */
	private int currentWeek = 0;
	private GsonBuilder gsonBuilder;
	private Gson gson;
	private GlideUtil glideUtil;
	private SharedPreferences sharedPreferences;
	/**
	 * Loading dialog, shown and dismissed only through handler messages so that worker threads and
	 * network callbacks never touch it directly.
	 */
	private CustomDialog customDialog;
	/**
	 * Set only when the start date is longer than ten characters, to its first ten characters.
	 */
	private String planStartTime;
	/**
	 * Today's date as yyyy-MM-dd, captured once in init.
	 */
	private String currentTime;

	@Override
	protected int getLayoutId() {
		// The layout flags and transparent colour let the content draw behind the status bar;
		// setStatusBarColor needs API 21, hence the version check.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			View decorView = getWindow().getDecorView();
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		}
		return R.layout.activity_read_detail;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		// Preferences are read later for "currentPlayId" when the start button restores the play
		// position.
		sharedPreferences = MyApplication.getSharedreferences();
		customDialog = new CustomDialog(this, R.style.CustomDialog);
		gsonBuilder = new GsonBuilder();
		gson = gsonBuilder.create();
		glideUtil = new GlideUtil();
		if (getIntent() != null) {
			mReadId = getIntent().getStringExtra("readId");
		}
		// Horizontal, non-reversed layout, so books scroll sideways in one row.
		LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {

		};
		bookRecycle.setLayoutManager(manager);
		bookAdapter = new BookAdapter(this);
		bookRecycle.setAdapter(bookAdapter);
		Date day = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		currentTime = df.format(day);
		// Setting the flag here makes the first onResume load the details; a successful load
		// clears it, so later resumes skip reloading until something sets it again.
		ConstantInfo.updateReadProgressdetail = true;
		try {
			// setOnScrollChangeListener on a View needs API 23, so older devices never get the
			// listener and the bottom bar keeps its layout visibility.
			if (Build.VERSION.SDK_INT >= 23) {
				readDetailScroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
					@Override
					public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
						// Only a downward scroll (scrollY growing) reveals the bottom bar; nothing
						// in this class hides it again.
						if (scrollY - oldScrollY > 0) {
							llReadDetailBottom.setVisibility(View.VISIBLE);
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The handler is built as a field while the activity is constructed, so it handles messages on
	 * the main looper; the SHOW and DISMISS codes below switch the loading dialog.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
			case HandleMsg.SHOW_DIALOG:
				customDialog.show();
				break;
			case HandleMsg.DISMISS_DIALOG:
				customDialog.dismiss();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Showing the dialog and starting the request run on a worker thread; the dialog itself is
		// shown on the main thread once the message is handled.
		if (ConstantInfo.updateReadProgressdetail) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					android.os.Message msg = android.os.Message.obtain(handler, HandleMsg.SHOW_DIALOG);
					handler.sendMessage(msg);
					getFollowReadDetailData();
				}
			}).start();
		}
	}

	/**
	 * Message codes for the handler's what field; any other code is ignored.
	 */
	private static class HandleMsg {
		public static final int SHOW_DIALOG = 1;
		public static final int DISMISS_DIALOG = 2;
	}

	/**
	 * Requests base URL + mReadId + "/detail"; for readId "42" the path ends in "42/detail". The
	 * callback's code decides the branch: 200 fills the screen, 500 shows the server's "message",
	 * other codes do nothing.
	 */
	private void getFollowReadDetailData() {
		OkHttp3Utils.getmInstance(this).doGet(BaseUrl.followReadPlansDetailData + mReadId + "/detail",
				new OkHttp3Utils.NetCallbackGet() {
					@Override
					public void onSuccess(int code, JSONObject content) {
						if (code == 200) {
							// Clearing the flag only on success means a failed or 500 response is
							// retried on the next onResume.
							ConstantInfo.updateReadProgressdetail = false;
							followDetailBean = gson.fromJson(content.toString(), FollowDetailBean.class);
							// View updates are posted with runOnUiThread so they run on the main
							// thread whatever thread delivers the callback.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (followReadName != null) {
										followReadName.setText(followDetailBean.getTitle());
									}
									if (detailReadName != null) {
										detailReadName = followDetailBean.getTitle();
									}
									detailReadId = String.valueOf(followDetailBean.getId());
									currentWeek = followDetailBean.getCurrentWeeks();
									// A start date with more than ten characters is cut to its
									// yyyy-MM-dd prefix before parsing; shorter values are parsed
									// as they are.
									if (followDetailBean.getStartDate().length() > 10) {
										if (readPlanDetailDate != null) {
											// getMyDate drops leading zeros (month 03 becomes 3);
											// splitting on "-" gives three parts to join with the
											// year, month and day characters. If parsing fails
											// getMyDate returns "", which splits into one element,
											// so the raw date text is shown instead.
											String[] temp = getMyDate(followDetailBean.getStartDate().substring(0, 10))
													.split("-");
											String readBookDate = followDetailBean.getStartDate().substring(0, 10);
											if (temp.length == 3) {
												readBookDate = temp[0] + "年" + temp[1] + "月" + temp[2] + "日";
											}
											readPlanDetailDate.setText("开始读经时间:" + readBookDate);
										}
										planStartTime = followDetailBean.getStartDate().substring(0, 10);
									} else {
										String[] temp = getMyDate(followDetailBean.getStartDate()).split("-");
										String readBookDate = followDetailBean.getStartDate();
										if (temp.length == 3) {
											readBookDate = temp[0] + "年" + temp[1] + "月" + temp[2] + "日";
										}
										readPlanDetailDate.setText("开始读经时间:" + readBookDate);
									}
									readPlanDetailTime.setText(followDetailBean.getReadTime() + "开始阅读");
									readPlanDetailReadNumbers.setText("每日跟读" + followDetailBean.getDayCount() + "次");
									readPlanDetailReadSampleNumber
											.setText("每天跟读" + followDetailBean.getTypeCount() + "样");
									// The count is the number of comma-separated entries; an empty
									// string still splits into one element, so it reads as one
									// book.
									readPlanDetailReadTextbooksNumber
											.setText("共选择了" + stringToList(followDetailBean.getChooseBooks()).size()
													+ "本经典读物");
									// numberToString turns the "1" to "7" day code into the
									// weekday label shown in the sentence.
									readPlanDetailUpdateWeek.setText(
											"每" + numberToString(followDetailBean.getUpdateWeek()) + "更新至下周计划");
									// Each count is passed as its decimal string so every digit
									// becomes one image.
									dynamicAddNumPic(String.valueOf(followDetailBean.getTotalWeeks()),
											String.valueOf(followDetailBean.getTotalDays()),
											String.valueOf(followDetailBean.getCurrentWeeks()));
									dynamicAddRemainTime(followDetailBean.getRemainderDays());
									readPlanDetailEndDate.setText("预计" + followDetailBean.getFinishDate() + "完成");
									readPlanDetailProgress.setText(followDetailBean.getFinishRate() + "%");
									// The view gets the remaining percentage; a finish rate of 30
									// passes 70.
									sampleView.startThread(100 - followDetailBean.getFinishRate());
									sampleView.setRotation(90.0f);
									// A null picture field becomes an empty list, so that row is
									// left with no icons at all; a default icon only appears for
									// an empty entry inside a list, such as the middle of
									// "a.png,,b.png".
									if (followDetailBean.getParentPic() == null && followDetailBean.getBabiesPic() != null) {
										dynamicAddBabyIcon(
												downSpecifiedPicture(stringToList(followDetailBean.getBabiesPic())),
												downSpecifiedPicture(new ArrayList<>()));
									} else if (followDetailBean.getParentPic() != null
											&& followDetailBean.getBabiesPic() == null) {
										dynamicAddBabyIcon(downSpecifiedPicture(new ArrayList<>()),
												downSpecifiedPicture(stringToList(followDetailBean.getParentPic())));
									} else if (followDetailBean.getParentPic() != null
											&& followDetailBean.getBabiesPic() != null) {
										dynamicAddBabyIcon(
												downSpecifiedPicture(stringToList(followDetailBean.getBabiesPic())),
												downSpecifiedPicture(stringToList(followDetailBean.getParentPic())));
									} else {
										dynamicAddBabyIcon(downSpecifiedPicture(new ArrayList<>()),
												downSpecifiedPicture(new ArrayList<>()));
									}
									// When audio is already playing the audio list is not fetched
									// again and the dialog is dismissed here; otherwise the audio
									// request's callbacks dismiss it.
									if (!ConstantInfo.isPlaying) {
										new Thread(new Runnable() {
											@Override
											public void run() {
												getFollowReadAudio(followDetailBean.getPlanWeeks(), followDetailBean.getId());
											}
										}).start();
									} else {
										android.os.Message msgOne = android.os.Message.obtain(handler,
												HandleMsg.DISMISS_DIALOG);
										handler.sendMessage(msgOne);
									}
								}
							});
						} else if (code == 500) {
							// Dismissing before reading the body means a 500 without a "message"
							// field still closes the dialog.
							android.os.Message msgOne = android.os.Message.obtain(handler, HandleMsg.DISMISS_DIALOG);
							handler.sendMessage(msgOne);
							try {
								String msg = content.getString("message");
								ToastUtil.showToast(msg);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int code, String msg) {
						// Network failure only closes the dialog; the update flag stays set, so
						// the next resume tries again.
						android.os.Message msgOne = Message.obtain(handler, HandleMsg.DISMISS_DIALOG);
						handler.sendMessage(msgOne);
					}
				});
	}

	/**
	 * Converts yyyy-MM-dd to yyyy-M-d, so zero-padded month and day lose their leading zeros.
	 */
	public String getMyDate(String date) {
		Log.i("str", date);
		String StringToDate = StringToDate(date, "yyyy-MM-dd", "yyyy-M-d");
		return StringToDate;
	}

	/**
	 * Parses with the first pattern and formats with the second; a parse failure is logged and ""
	 * is returned. SimpleDateFormat is lenient by default, so an out-of-range field rolls over
	 * instead of failing.
	 */
	public String StringToDate(String dateStr, String dateFormatStr, String formatStr) {
		DateFormat sdf = new SimpleDateFormat(dateFormatStr);
		Date date = null;
		try {
			date = sdf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat formatter = new SimpleDateFormat(formatStr);
		String mDate = "";
		if (date != null)
			mDate = formatter.format(date);
		Log.i("mData", mDate);
		return mDate;
	}

	/**
	 * Fetches the audio entries for one plan week. A week of 0 is sent as 1 and every other value
	 * unchanged, so week 0 and week 1 ask for the same entries.
	 */
	private void getFollowReadAudio(int curWeek, long planId) {
		Map<String, Object> map = new HashMap<>();
		map.put("curWeek", curWeek == 0 ? curWeek + 1 : curWeek);
		map.put("planId", planId);
		OkHttp3Utils.getmInstance(this).doGet(BaseUrl.followReadPlayData + ConstantInfo.userId + "/plan-books-week?",
				map, new OkHttp3Utils.NetCallbackGet() {
					@Override
					public void onSuccess(int code, JSONObject content) {
						if (code == 200) {
							// The dialog is dismissed as soon as a 200 arrives, before the list is
							// parsed or handed to MusicUtil.
							android.os.Message msgOne = android.os.Message.obtain(handler, HandleMsg.DISMISS_DIALOG);
							handler.sendMessage(msgOne);
							playBean = gson.fromJson(content.toString(), MediaPlayBean.class);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// A response without a data list changes nothing and leaves
									// whenClickRead as it was.
									if (playBean.getData() != null) {
										new Thread(new Runnable() {
											@Override
											public void run() {
												// With no music list yet, or none playing, the list is
												// built from this response and whenClickRead is set
												// false. Until it becomes true again, the start button
												// only shows the loading toast. With the playing list,
												// only the picture paths of this response are
												// prefixed with followUrl.
												if (MusicUtil.sMusicList == null || ConstantInfo.currentReadId.equals("")) {
													ConstantInfo.whenClickRead = false;
													MusicUtil.initMusicList(playBean.getData(), "network");
												} else {
													// Paths are rewritten in place on playBean's
													// entries, so the prefixed URLs travel with the
													// "mData" extra; null or empty paths are left
													// untouched.
													for (int i = 0; i < playBean.getData().size(); i++) {
														if (playBean.getData().get(i).getPicPlayPath() != null
																&& !playBean.getData().get(i).getPicPlayPath()
																.equals("")) {
															String picPlayUrl = BaseUrl.followUrl
																	+ playBean.getData().get(i).getPicPlayPath();
															playBean.getData().get(i).setPicPlayPath(picPlayUrl);
														}
														if (playBean.getData().get(i).getPicStopPath() != null
																&& !playBean.getData().get(i).getPicStopPath()
																.equals("")) {
															String picStopUrl = BaseUrl.followUrl
																	+ playBean.getData().get(i).getPicStopPath();
															playBean.getData().get(i).setPicStopPath(picStopUrl);
														}
													}
												}
											}
										}).start();
									}
								}
							});
						} else if (code == 500) {
							// The server message is toasted on the main thread; a body without
							// "message" is only logged.
							android.os.Message msgOne = android.os.Message.obtain(handler, HandleMsg.DISMISS_DIALOG);
							handler.sendMessage(msgOne);
							try {
								final String msg = content.getString("message");
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										ToastUtil.showToast(msg);
									}
								});
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int code, String msg) {
						// Failure only dismisses the dialog; playBean keeps whatever it held
						// before.
						android.os.Message msgOne = Message.obtain(handler, HandleMsg.DISMISS_DIALOG);
						handler.sendMessage(msgOne);
					}
				});
	}

	/**
	 * Deletes the directory at the given path together with everything under it.
	 */
	public static void deleteDir(String pPath) {
		File dir = new File(pPath);
		deleteDirWihtFile(dir);
	}

	/**
	 * Returns quietly for null, missing or non-directory input. Children are removed first, depth
	 * first, because File.delete fails on a directory that still has entries; each delete's result
	 * is ignored.
	 */
	public static void deleteDirWihtFile(File dir) {
		if (dir == null || !dir.exists() || !dir.isDirectory())
			return;
		for (File file : dir.listFiles()) {
			if (file.isFile())
				file.delete(); // 删除所有文件
			else if (file.isDirectory())
				deleteDirWihtFile(file); // 递规的方式删除文件夹
		}
		dir.delete();// 删除目录本身
	}

	/**
	 * True only when time1 is strictly earlier than time2; equal dates give false, and an
	 * unparseable string throws ParseException to the caller.
	 */
	public boolean compare(String time1, String time2) throws ParseException {
		// 如果想比较日期则写成"yyyy-MM-dd"就可以了
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// 将字符串形式的时间转化为Date类型的时间
		Date a = sdf.parse(time1);
		Date b = sdf.parse(time2);
		// Date类的一个方法，如果a早于b返回true，否则返回false
		if (a.getTime() - b.getTime() < 0)
			return true;
		else
			return false;
	}

	/**
	 * 剩余时间（月、周、天）数字图标
	 * 
	 * @param remainderDays
	 */
	private void dynamicAddRemainTime(int remainderDays) {
		// Splits the days using 30-day months and 7-day weeks: 75 gives 2 months, (75 % 30) / 7 =
		// 2 weeks and 15 % 7 = 1 day. For non-negative input week is 0 to 4 and day 0 to 6; a
		// negative count matches no branch, so those two images keep their previous picture.
		int month = remainderDays / 30;
		int week = (remainderDays % 30) / 7;
		int day = (remainderDays % 30) % 7;

		// Old digits are removed first so repeated loads replace the month number instead of
		// appending to it.
		remainMonths.removeAllViews();
		// One image per decimal digit, so 12 months shows remain_1 then remain_2; a leading minus
		// sign gets an ImageView with no image.
		char[] cRemainMonths = String.valueOf(month).toCharArray();
		for (int i = 0; i < cRemainMonths.length; i++) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			// A 2dp left margin spaces the digit images apart.
			int padding = MyApplication.getPxFromDp(2);
			lp.setMargins(padding, 0, 0, 0);
			ImageView viewImg = new ImageView(this);
			viewImg.setLayoutParams(lp);
			if (cRemainMonths[i] == '0') {
				viewImg.setImageResource(R.mipmap.remain_0);
			} else if (cRemainMonths[i] == '1') {
				viewImg.setImageResource(R.mipmap.remain_1);
			} else if (cRemainMonths[i] == '2') {
				viewImg.setImageResource(R.mipmap.remain_2);
			} else if (cRemainMonths[i] == '3') {
				viewImg.setImageResource(R.mipmap.remain_3);
			} else if (cRemainMonths[i] == '4') {
				viewImg.setImageResource(R.mipmap.remain_4);
			} else if (cRemainMonths[i] == '5') {
				viewImg.setImageResource(R.mipmap.remain_5);
			} else if (cRemainMonths[i] == '6') {
				viewImg.setImageResource(R.mipmap.remain_6);
			} else if (cRemainMonths[i] == '7') {
				viewImg.setImageResource(R.mipmap.remain_7);
			} else if (cRemainMonths[i] == '8') {
				viewImg.setImageResource(R.mipmap.remain_8);
			} else if (cRemainMonths[i] == '9') {
				viewImg.setImageResource(R.mipmap.remain_9);
			}
			viewImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
			remainMonths.addView(viewImg);
		}
		// Weeks and days are single digits here, so one fixed ImageView each is enough, unlike the
		// months row.
		if (week == 0) {
			remainWeeks.setImageResource(R.mipmap.remain_0);
		} else if (week == 1) {
			remainWeeks.setImageResource(R.mipmap.remain_1);
		} else if (week == 2) {
			remainWeeks.setImageResource(R.mipmap.remain_2);
		} else if (week == 3) {
			remainWeeks.setImageResource(R.mipmap.remain_3);
		} else if (week == 4) {
			remainWeeks.setImageResource(R.mipmap.remain_4);
		} else if (week == 5) {
			remainWeeks.setImageResource(R.mipmap.remain_5);
		} else if (week == 6) {
			remainWeeks.setImageResource(R.mipmap.remain_6);
		} else if (week == 7) {
			remainWeeks.setImageResource(R.mipmap.remain_7);
		} else if (week == 8) {
			remainWeeks.setImageResource(R.mipmap.remain_8);
		} else if (week == 9) {
			remainWeeks.setImageResource(R.mipmap.remain_9);
		}

		if (day == 0) {
			remainDays.setImageResource(R.mipmap.remain_0);
		} else if (day == 1) {
			remainDays.setImageResource(R.mipmap.remain_1);
		} else if (day == 2) {
			remainDays.setImageResource(R.mipmap.remain_2);
		} else if (day == 3) {
			remainDays.setImageResource(R.mipmap.remain_3);
		} else if (day == 4) {
			remainDays.setImageResource(R.mipmap.remain_4);
		} else if (day == 5) {
			remainDays.setImageResource(R.mipmap.remain_5);
		} else if (day == 6) {
			remainDays.setImageResource(R.mipmap.remain_6);
		} else if (day == 7) {
			remainDays.setImageResource(R.mipmap.remain_7);
		} else if (day == 8) {
			remainDays.setImageResource(R.mipmap.remain_8);
		} else if (day == 9) {
			remainDays.setImageResource(R.mipmap.remain_9);
		}
	}

	/**
	 * 字符串转成集合
	 * 
	 * @param strs
	 * @return
	 */
	private List<String> stringToList(String strs) {
		// Splits on commas without trimming. Trailing empty entries are dropped by String.split
		// ("a,b," gives two items), inner ones stay ("a,,b" gives three). The list is fixed-size
		// and backed by the array, so it cannot be added to.
		String[] str = strs.split(",");
		return Arrays.asList(str);
	}

	/**
	 * 数字转成星期
	 * 
	 * @param updateWeek
	 * @return
	 */
	private String numberToString(String updateWeek) {
		// "1" to "6" map to Monday to Saturday; any other value, "7", "0" or unexpected text,
		// falls through to Sunday.
		return updateWeek.equals("1") ? "周一"
				: updateWeek.equals("2") ? "周二"
						: updateWeek.equals("3") ? "周三"
								: updateWeek.equals("4") ? "周四"
										: updateWeek.equals("5") ? "周五" : updateWeek.equals("6") ? "周六" : "周日";
	}

	/**
	 * Turns stored picture paths into full URLs under BaseUrl.dynamicUrl, adding the slash when
	 * missing, so "a.png" and "/a.png" give the same URL. Null or empty entries stay as "" to keep
	 * positions, and dynamicAddBabyIcon shows a default image for them.
	 */
	private List<String> downSpecifiedPicture(List<String> babyIcon) {
		OssClientUtils.downPicFromOss();
		List<String> ossIcon = new ArrayList<>();
		for (int i = 0; i < babyIcon.size(); i++) {
			try {
				if (babyIcon.get(i) != null && !babyIcon.get(i).equals("")) {
					if (babyIcon.get(i).startsWith("/")) {
						ossIcon.add(BaseUrl.dynamicUrl + babyIcon.get(i));
					} else {
						ossIcon.add(BaseUrl.dynamicUrl + "/" + babyIcon.get(i));
					}
				} else {
					ossIcon.add("");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ossIcon;
	}

	/**
	 * Rebuilds both avatar rows, babies first then family, as 40dp circles with a 10dp left
	 * margin. An empty URL gets the row's default image (baby and family defaults differ); others
	 * load through GlideUtil.
	 */
	private void dynamicAddBabyIcon(List<String> babyIcon, List<String> familyIcon) {
		llBabyIcon.removeAllViews();
		for (String mBabyIcon : babyIcon) {
			// The 40dp size is converted to pixels with the screen density, so the avatars keep
			// the same physical size on every screen.
			int imgLength = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
					getResources().getDisplayMetrics());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgLength, imgLength);
			lp.gravity = Gravity.CENTER;
			int padding = MyApplication.getPxFromDp(10);
			lp.setMargins(padding, 0, 0, 0);
			CircleImageView viewImg = new CircleImageView(this);
			viewImg.setLayoutParams(lp);
			if (mBabyIcon.equals("")) {
				viewImg.setImageResource(R.mipmap.new_default_baby_icon);
			} else {
				glideUtil.attach(viewImg).injectImageWithNull(mBabyIcon);
			}
			viewImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
			llBabyIcon.addView(viewImg);
		}

		llFamilyIcon.removeAllViews();
		for (String mFamilyIcon : familyIcon) {
			int imgLength = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
					getResources().getDisplayMetrics());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgLength, imgLength);
			lp.gravity = Gravity.CENTER;
			int padding = MyApplication.getPxFromDp(10);
			lp.setMargins(padding, 0, 0, 0);
			CircleImageView viewImg = new CircleImageView(this);
			viewImg.setLayoutParams(lp);
			if (mFamilyIcon.equals("")) {
				viewImg.setImageResource(R.drawable.default_pic);
			} else {
				glideUtil.attach(viewImg).injectImageWithNull(mFamilyIcon);
			}
			viewImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
			llFamilyIcon.addView(viewImg);
		}
	}

	/**
	 * Rebuilds three rows of digit images from the decimal strings of total weeks, total days and
	 * current week; 12 total weeks shows week_1 then week_2. Each row is cleared first so reloads
	 * do not stack digits.
	 */
	private void dynamicAddNumPic(String weeksNum, String daysNum, String whichWeeksNum) {
		// 总周数
		char[] cWeeks = weeksNum.toCharArray();
		llAddNumWeeks.removeAllViews();
		for (int i = 0; i < cWeeks.length; i++) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			int padding = MyApplication.getPxFromDp(2);
			lp.setMargins(padding, 0, 0, 0);
			ImageView viewImg = new ImageView(this);
			viewImg.setLayoutParams(lp);
			// This placeholder is set first, so a character that is not 0 to 9 (such as a minus
			// sign) keeps it; the digit branches replace it.
			viewImg.setImageResource(R.drawable.baby);
			if (cWeeks[i] == '0') {
				viewImg.setImageResource(R.mipmap.week_0);
			} else if (cWeeks[i] == '1') {
				viewImg.setImageResource(R.mipmap.week_1);
			} else if (cWeeks[i] == '2') {
				viewImg.setImageResource(R.mipmap.week_2);
			} else if (cWeeks[i] == '3') {
				viewImg.setImageResource(R.mipmap.week_3);
			} else if (cWeeks[i] == '4') {
				viewImg.setImageResource(R.mipmap.week_4);
			} else if (cWeeks[i] == '5') {
				viewImg.setImageResource(R.mipmap.week_5);
			} else if (cWeeks[i] == '6') {
				viewImg.setImageResource(R.mipmap.week_6);
			} else if (cWeeks[i] == '7') {
				viewImg.setImageResource(R.mipmap.week_7);
			} else if (cWeeks[i] == '8') {
				viewImg.setImageResource(R.mipmap.week_8);
			} else if (cWeeks[i] == '9') {
				viewImg.setImageResource(R.mipmap.week_9);
			}
			viewImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
			llAddNumWeeks.addView(viewImg);
		}
		// 总天数
		char[] cDays = daysNum.toCharArray();
		llAddNumDays.removeAllViews();
		for (int i = 0; i < cDays.length; i++) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			int padding = MyApplication.getPxFromDp(2);
			lp.setMargins(padding, 0, 0, 0);
			ImageView viewImg = new ImageView(this);
			viewImg.setLayoutParams(lp);
			if (cDays[i] == '0') {
				viewImg.setImageResource(R.mipmap.days_0);
			} else if (cDays[i] == '1') {
				viewImg.setImageResource(R.mipmap.days_1);
			} else if (cDays[i] == '2') {
				viewImg.setImageResource(R.mipmap.days_2);
			} else if (cDays[i] == '3') {
				viewImg.setImageResource(R.mipmap.days_3);
			} else if (cDays[i] == '4') {
				viewImg.setImageResource(R.mipmap.days_4);
			} else if (cDays[i] == '5') {
				viewImg.setImageResource(R.mipmap.days_5);
			} else if (cDays[i] == '6') {
				viewImg.setImageResource(R.mipmap.days_6);
			} else if (cDays[i] == '7') {
				viewImg.setImageResource(R.mipmap.days_7);
			} else if (cDays[i] == '8') {
				viewImg.setImageResource(R.mipmap.days_8);
			} else if (cDays[i] == '9') {
				viewImg.setImageResource(R.mipmap.days_9);
			}
			viewImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
			llAddNumDays.addView(viewImg);
		}
		// 第几周
		char[] cWhichWeeks = whichWeeksNum.toCharArray();
		llAddNumWhichWeek.removeAllViews();
		for (int i = 0; i < cWhichWeeks.length; i++) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			int padding = MyApplication.getPxFromDp(2);
			lp.setMargins(padding, 0, 0, 0);
			ImageView viewImg = new ImageView(this);
			viewImg.setLayoutParams(lp);
			if (cWhichWeeks[i] == '0') {
				viewImg.setImageResource(R.mipmap.number_weeks_0);
			} else if (cWhichWeeks[i] == '1') {
				viewImg.setImageResource(R.mipmap.number_weeks_1);
			} else if (cWhichWeeks[i] == '2') {
				viewImg.setImageResource(R.mipmap.number_weeks_2);
			} else if (cWhichWeeks[i] == '3') {
				viewImg.setImageResource(R.mipmap.number_weeks_3);
			} else if (cWhichWeeks[i] == '4') {
				viewImg.setImageResource(R.mipmap.number_weeks_4);
			} else if (cWhichWeeks[i] == '5') {
				viewImg.setImageResource(R.mipmap.number_weeks_5);
			} else if (cWhichWeeks[i] == '6') {
				viewImg.setImageResource(R.mipmap.number_weeks_6);
			} else if (cWhichWeeks[i] == '7') {
				viewImg.setImageResource(R.mipmap.number_weeks_7);
			} else if (cWhichWeeks[i] == '8') {
				viewImg.setImageResource(R.mipmap.number_weeks_8);
			} else if (cWhichWeeks[i] == '9') {
				viewImg.setImageResource(R.mipmap.number_weeks_9);
			}
			viewImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
			llAddNumWhichWeek.addView(viewImg);
		}
	}

	@Override
	protected void onRestart() {
		// Decides where to go after returning to this screen from another activity, based on three
		// shared flags.
		super.onRestart();
		Log.i("restart", "你死不死啊！");
		// 不是点击返回按钮 跳转到播放页去了
		if (!ConstantInfo.isClickBack) {
			// 判断是否是点击制定按钮进入 比如 音乐列表界面 进入
			if (ConstantInfo.isIntentMusic) {
				// Coming back without back-press after entering the music list, and without the
				// exit-follow flag, clears isIntentMusic and reopens MusicListActivity, so the
				// user is sent back to the player list. With the flag set all three flags are
				// reset instead; when neither back nor music-list entry is flagged nothing
				// happens.
				if (!ConstantInfo.judgeClickExitFollow) {
					// 如果是播放页点击返回在进入这个页面的
					ConstantInfo.isIntentMusic = false;
					Intent intent = new Intent(this, MusicListActivity.class);
					startActivity(intent);
				} else {
					// 释放资源
					ConstantInfo.judgeClickExitFollow = ConstantInfo.isClickBack = ConstantInfo.isIntentMusic = false;
				}
			}
		} else {
			// 点击的有返回按钮
			// 释放资源
			ConstantInfo.judgeClickExitFollow = ConstantInfo.isClickBack = ConstantInfo.isIntentMusic = false;
		}
	}

	@OnClick({ R.id.back, R.id.start_follow_red, R.id.adjust_thread })
	public void onViewClicked(View view) {
		Intent intent;
		// Only the three bound ids reach this switch; back simply finishes the activity.
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		// 开始跟读
		case R.id.start_follow_red:
			// Starting is allowed only when details are loaded and either no plan is playing
			// (currentReadId is "") or this plan is the one playing; otherwise a toast says which
			// plan must be exited first.
			if (followDetailBean != null) {
				if (ConstantInfo.currentReadId.equals("")) {
					if (NetworkUtils.isNetworkAvailable(this)) {
						// whenClickRead is false while the audio list is being built, so clicking
						// then only shows the wait toast.
						if (ConstantInfo.whenClickRead) {
							// Restores the last played entry: the saved id is searched in playBean
							// and its index becomes currentPlayPosition. If it appears more than
							// once the last match wins; if it is absent the old position stays.
							ConstantInfo.currentPlayId = sharedPreferences.getString("currentPlayId", "");
							if (playBean != null && playBean.getData() != null) {
								for (int i = 0; i < playBean.getData().size(); i++) {
									if (playBean.getData().get(i).getId().equals(ConstantInfo.currentPlayId)) {
										ConstantInfo.currentPlayPosition = i;
									}
								}
							}
							// MusicListActivity gets the plan week, id, total weeks, start date,
							// title, the shared music list and the raw audio response.
							intent = new Intent(this, MusicListActivity.class);
							intent.putExtra("curWeek", followDetailBean.getPlanWeeks());
							intent.putExtra("readId", followDetailBean.getId());
							intent.putExtra("totalWeek", followDetailBean.getTotalWeeks());
							intent.putExtra("planStartDate", followDetailBean.getStartDate());
							intent.putExtra("musicTitle", followReadName.getText().toString().trim());
							intent.putExtra("musicList", MusicUtil.sMusicList);
							intent.putExtra("mData", playBean);
							intent.putExtra("type", "detail");
							startActivity(intent);
						} else {
							ToastUtil.showToast("为了您跟读的流畅性，我们正在努力加载音频，请稍等片刻");
						}
					} else {
						ToastUtil.showToast("当前网络不可用，请检查一下您的网络设置。");
					}
				} else {
					// This path is the same hand-off but without restoring the position, since
					// this plan is already the one playing.
					if (detailReadId.equals(ConstantInfo.currentReadId)) {
						if (NetworkUtils.isNetworkAvailable(this)) {
							if (ConstantInfo.whenClickRead) {
								intent = new Intent(this, MusicListActivity.class);
								intent.putExtra("curWeek", followDetailBean.getPlanWeeks());
								intent.putExtra("readId", followDetailBean.getId());
								intent.putExtra("totalWeek", followDetailBean.getTotalWeeks());
								intent.putExtra("planStartDate", followDetailBean.getStartDate());
								intent.putExtra("musicTitle", followReadName.getText().toString().trim());
								intent.putExtra("musicList", MusicUtil.sMusicList);
								intent.putExtra("mData", playBean);
								intent.putExtra("type", "detail");
								startActivity(intent);
							} else {
								ToastUtil.showToast("为了您跟读的流畅性，我们正在努力加载音频，请稍等片刻");
							}
						} else {
							ToastUtil.showToast("当前网络不可用，请检查一下您的网络设置。");
						}
					} else {
						// Another plan is playing, so the start is refused and its name is shown.
						ToastUtil.showToast("您当前正在跟读" + ConstantInfo.currentReadName + " ,必须先退出播放才能进行其他跟读计划！");
					}
				}
			} else {
				ToastUtil.showToast("您的网络可能有些问题，请检查一下您的网络。");
			}
			break;
		// 调整线程
		case R.id.adjust_thread:
			// Adjusting needs loaded details, no audio playing, and the current user owning the
			// plan (userId compared as strings); shared plans only get a toast.
			if (followDetailBean != null) {
				//如果在播放中不允许调整
				if (!ConstantInfo.isPlaying) { 
					// 只有创建者可以调整线程，家人共享的计划给予提示
					if (ConstantInfo.userId.equals(String.valueOf(followDetailBean.getUserId()))) {
						//如果不在第一周 则给予提示
						if (currentWeek > 0 ) {
							// Once the plan is past week 0 the user must confirm; touching outside
							// does not dismiss the dialog, and cancel does nothing.
							new CommonDialogOne.Builder(this)
							.setCanceledOnTouchOutside(false)
							.setTitle("温馨提示")
							.setMessage("您的计划已经开始执行，如再次调整可能会导致您的计划错乱，您是否确定要继续调整！")
							.setPositiveButton("我要调整", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(ReadPlanDetailActivity.this, AdjustThreadActivity.class);
									intent.putExtra("readId", followDetailBean.getId());
									// Request code 103 is what onActivityResult checks, together
									// with result 104, before reloading.
									startActivityForResult(intent, 103);
								}
							}).setNegativeButton("取消", null).show();
						} else {
							intent = new Intent(this, AdjustThreadActivity.class);
							intent.putExtra("readId", followDetailBean.getId());
							startActivityForResult(intent, 103);
						}
					} else {
						ToastUtil.showToast("家人共享的跟读计划不可以调整线程喔！");
					}
				} else {
					ToastUtil.showToast("您正在跟读不可以调整线程哦！");
				}
			} else {
				ToastUtil.showToast("您的网络可能有些问题，请检查一下您的网络。");
			}
			break;
		}
	}

	/**
	 * Asks the read-index endpoint whether the user has read yet. Only HTTP 200 is handled; the
	 * body's own code then decides: 404 opens the adjustment screen directly, 200 with data
	 * compares allReadTime, and other codes do nothing.
	 */
	private void getFirstFollowResult() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				OkHttp3Utils.getmInstance(ReadPlanDetailActivity.this).doGet(
						BaseUrl.userFollowFirstPage + ConstantInfo.userId + "/readIndex?",
						new OkHttp3Utils.NetCallbackGet() {
							@Override
							public void onSuccess(int code, JSONObject content) {
								if (code == 200) {
									try {
										int type = content.getInt("code");
										if (type == 404) {
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													Intent intent = new Intent(ReadPlanDetailActivity.this, AdjustThreadActivity.class);
													intent.putExtra("readId", followDetailBean.getId());
													startActivityForResult(intent, 103);
												}
											});
										} else if (type == 200) {
											followFirstPageBean = gson.fromJson(content.toString(), FollowFirstPageBean.class);
											if (followFirstPageBean != null && followFirstPageBean.getData() != null) {
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														// 1、判断是否第一次点击按钮（allReadTime>0.00）
														// 2、如果第一次点击按钮：直接跳转到调整线程界面
														// 3、如果不是第一次点击按钮：弹出“您的计划已经开始执行，如再次调整可能会导致您的计划错乱，您是否确定要继续调整！”确定和取消按钮
														// 4、如果点击确定按钮：跳转到调整线程界面
														// 5、如果点击取消按钮，什么也不做！
														if (followFirstPageBean.getData().getAllReadTime() > 0.00) {
															new CommonDialogOne.Builder(ReadPlanDetailActivity.this)
																	.setCanceledOnTouchOutside(false)
																	.setTitle("温馨提示")
																	.setMessage("您的计划已经开始执行，如再次调整可能会导致您的计划错乱，您是否确定要继续调整！")
																	.setPositiveButton("我要调整",
																			new View.OnClickListener() {
																				@Override
																				public void onClick(View v) {
																					Intent intent = new Intent(ReadPlanDetailActivity.this, AdjustThreadActivity.class);
																					intent.putExtra("readId", followDetailBean.getId());
																					startActivityForResult(intent, 103);
																				}
																			})
																	.setNegativeButton("取消", null).show();
														} else {
															Intent intent = new Intent(ReadPlanDetailActivity.this, AdjustThreadActivity.class);
															intent.putExtra("readId", followDetailBean.getId());
															startActivityForResult(intent, 103);
														}
													}
												});
											}
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}

							@Override
							public void onFailure(int code, String msg) {
								// The failure message goes straight to a toast from the callback.
								ToastUtil.showToast(msg);
							}
						});
			}
		}).start();
	}

	// 重新获取读经详情，并加载对应周的跟读音频
	private void getReadDetailData() {
		// Same request as getFollowReadDetailData, but it only replaces followDetailBean and
		// refetches the week's audio. Views, the update flag and the dialog are not touched, and
		// the audio is fetched even while something is playing.
		OkHttp3Utils.getmInstance(this).doGet(BaseUrl.followReadPlansDetailData + mReadId + "/detail",
				new OkHttp3Utils.NetCallbackGet() {
					@Override
					public void onSuccess(int code, JSONObject content) {
						if (code == 200) {
							followDetailBean = gson.fromJson(content.toString(), FollowDetailBean.class);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									new Thread(new Runnable() {
										@Override
										public void run() {
											getFollowReadAudio(followDetailBean.getPlanWeeks(),
													followDetailBean.getId());
										}
									}).start();
								}
							});
						}
					}

					@Override
					public void onFailure(int code, String msg) {
						// Failure here only shows the network toast; the old detail and audio stay
						// in place.
						ToastUtil.showToast("您的网络可能有些问题，请检查一下您的网络。");
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 如果是更新计划完成后回来的 则 重现请求 读经详情数据
		if (requestCode == 103 && resultCode == 104) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					getReadDetailData();
				}
			}).start();
		}
	}
}
