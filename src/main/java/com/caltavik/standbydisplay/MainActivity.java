/*
 * Runs a standby display that shows a clock, date and weekday, and can also show a compass dial,
 * speed, a bar chart of satellite signal-to-noise ratios and location readouts. onCreate runs one
 * ordered setup, either straight away or from the first-start agreement dialog's callback: find
 * views, start the clock thread, fill placeholder text, ask for location permission, load
 * preferences into fields, apply them in ReloadView, then set up the chart, the sensors and the
 * location listeners. The preference fields are shared state: the sensor, location and satellite
 * callbacks read them on every event, and the settings dialog callback rewrites them, saves them
 * and calls ReloadView. Heading comes either from the accelerometer and magnetometer or from the
 * GPS bearing. Both paths turn the dial through DegreesOptimization and ImageViewRotate, using the
 * shared mFromDegrees. The back key and a configurable press call onDestroy, which unregisters the
 * listeners and ends the process.
 */
package com.caltavik.standbydisplay;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class MainActivity extends AppCompatActivity
{
	/**
	 * Stays null until initGPS runs with permission granted, and onDestroy sets it back to null
	 * after removing both listeners, so a second onDestroy call skips the removal.
	 */
	private LocationManager mLocationManager;// LocationManager类提供定位服务
	private SensorManager mSensorManager;// SensorManager类，对设备传感器的管理进行访问
	private SharedPreferences mSharedPreferences; // 保存配置的键/值对集合
	
	/**
	 * onRequestPermissionsResult acts only on this code; any other request code falls to its
	 * default branch and is ignored.
	 */
	private static final int Permissions_Request_Code = 100;// 权限请求码
	
	private TextView mTimeView;// 时间文字组件
	private TextView mDateView;// 日期文字组件
	private TextView mWeekView;// 星期字符组件
	private TextView mShowDirectionNumberView;// 方向角度显示
	private ImageView mShowCompassDialView;// 显示指南针
	private ImageView mShowCompassDialMaskView;// 显示指南针背景
	private TextView mShowSpeedView;// 速度显示
	private BarChart mGPSBarChart;// 信噪比显示
	private TextView mShowGPSTimeView;// GPS时间显示
	private TextView mShowGPSDataView;// GPS主要数据显示
	private TextView mShowGPSCountView;// GPS卫星数量
	private TextView mShowGPSStatusView;// GPS定位状态
	private TextView mShowGPSAccuracyView;// GPS精度误差
	/**
	 * Set on ACTION_DOWN and subtracted from the ACTION_UP time in onTouchEvent to get the press
	 * length in milliseconds.
	 */
	private long TouchDownTime;// 触摸按下时间
	
	// 屏幕显示 设置
	private int mScreenStatus = 0;// 屏幕状态
	private boolean mShowDate = true;// 是否显示日期
	private boolean mShowTime = true;// 是否显示时间
	private boolean mShowSeconds = true;// 是否显示秒
	/**
	 * Passed to TextView.setTextSize(float), which reads the number as scaled pixels (sp).
	 */
	private int mTimeSize = 72;// 时间显示大小
	private boolean mShowWeek = true;// 是否显示星期
	private String mDateTimeFont = "Default";// 日期时间显示字体
	
	private boolean mShowDirection = false;// 是否显示 指南针
	/**
	 * Fraction of the screen width used for both the width and the height of the dial, e.g. 0.8 on
	 * a 1080 px wide screen gives an 864 x 864 px dial.
	 */
	private float mDirectionSize = 1.0f;// 指南针显示大小 - 百分比
	private boolean mShowDirectionDegrees = false;// 是否显示方向度数
	/**
	 * Speed in km/h at or above which a location fix's bearing turns the dial; with 0 every fix
	 * qualifies, because the converted speed is never below zero.
	 */
	private int mSpeedofupdatingdirection = 0;// 方向更新的速度
	/**
	 * When true the sensor listener drives the heading and LocationUpdataView skips the bearing;
	 * when false the sensor listener does nothing.
	 */
	private boolean mSensorDirection = false;//使用指南针获取方向
	private boolean mShowSpeed = false;// 是否显示速度
	private String mSpeedDirectionFont = "Default";// 速度方向字体
	/**
	 * When true the speed text keeps its last value after no satellite is used in a fix and
	 * network location is off; when false it is reset to "000".
	 */
	private boolean mGPSNoSignalHoldSpeed = false;// GPS无信号保持速度
	
	private boolean mShowGPSSNR = false;// 是否显示 GPS信噪比
	/**
	 * Used as both the minimum and the maximum of the chart's visible x range, so at most this
	 * many bars show at once and the rest are reached by scrolling.
	 */
	private int mShowGPSSNRCount = 20;// 显示GPS信噪比的多少个
	private boolean mShowGPSTime = false;// 是否显示GPS时间
	private boolean mShowGPSStatus = false;// 是否显示GPS定位状态等
	
	private boolean mTouchClose = false;// 长按屏幕时关闭软件
	/**
	 * Milliseconds. Only a press longer than this but not longer than 800 ms closes the app, so a
	 * value of 800 or more leaves no press length that closes it.
	 */
	private int mTouchCloseTime = 100;// 长按屏幕时间
	private boolean mKeepScreenOn = true;//保持屏幕常亮

	/**
	 * A satellite not used in a fix is coloured good only when its SNR is strictly above 25,
	 * general when it is above 10, and bad otherwise. Satellites used in a fix get the fix colour
	 * whatever their SNR.
	 */
	private static final float GPS_SNR_GOOD_LIMITLINE = 25f; // 良好信号的值
	private static final float GPS_SNR_BAD_LIMITLINE = 10f; // 不良信号的值
	
	/**
	 * Colours are ARGB ints; the leading byte is the alpha channel.
	 */
	private static final int GPS_SNR_TEXT_COLOR = 0xfffafafa; // 通用文本颜色
	private static final int GPS_SNR_GENERAL_COLOR = 0xe08f8f8f;// 通用信号颜色
	private static final int GPS_SNR_GOOD_COLOR = 0xe0afafaf;// 良好信号颜色
	private static final int GPS_SNR_BAD_COLOR = 0xe06f6f6f;// 不良信号颜色
	
	private static final int GPS_SNR_USE_COLOR = 0xa000aa00;// 用于定位星信号颜色
	
	private static final float GPS_SNR_TEXT_SIZE = 12;// 显示字符大小
	
	private static final float BAR_YAXIS_MIN_VALUE = 0f;// 柱状图Y轴最小值
	
	/**
	 * Both spans cover only the colon of the "kk:mm" time and are swapped on each clock tick while
	 * seconds are hidden.
	 */
	private ForegroundColorSpan mHighlightSpan = new ForegroundColorSpan(GPS_SNR_TEXT_COLOR);// 高亮
	private ForegroundColorSpan mGraySpan = new ForegroundColorSpan(0xff6f6f6f);// 变灰色
	
	/**
	 * Flipped on every 500 ms tick, so the colon spends 500 ms bright and 500 ms grey, one full
	 * blink per second.
	 */
	private boolean ShowHighlight = false;// 显示高亮
	private boolean HaveLOCATION = false;// 获取到定位权限
	/**
	 * Set from isProviderEnabled in initGPS, then kept current by onProviderEnabled and
	 * onProviderDisabled; the satellite callback and LocationUpdataView read them to choose the
	 * status text.
	 */
	private boolean mGPS_Provider = false;// 是否打开GPS
	private boolean mNetwork_Provider = false;// 是否打开网络定位
	/**
	 * True while at least one satellite is used in a fix; LocationUpdataView then ignores network
	 * and other fixes so they do not overwrite GPS readings.
	 */
	private boolean mUseGPS = false; // 使用GPS定位
	
	/**
	 * Angle at which the last dial animation ended, in the negated heading form (0 to -360). The
	 * next animation starts from it, and hiding the compass resets it to 0.
	 */
	private float mFromDegrees = 0f;// 指南针转动度数
	private float mAccelerometerValues[] = new float[3];// 加速度传感器值
	private float mMagneticFieldValues[] = new float[3];// 磁场传感器值
	/**
	 * 3x3 rotation matrix filled by getRotationMatrix; mValues then receives azimuth, pitch and
	 * roll in radians from getOrientation.
	 */
	private float mR[] = new float[9];// 传感器旋转
	private float mValues[] = new float[3];// 传感器值
	/**
	 * Time of the last sensor event that was processed, used to limit sensor heading updates to
	 * one per second.
	 */
	private long mSensorShowTime = 0;// 显示时间

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
	}
	
	// 申请权限
	public void initPermissionCheck()
	{
		// Below API 23 location permission is granted at install time, so no runtime request is
		// made. If a request is sent below, HaveLOCATION stays false, onCreate's initGPS call does
		// nothing, and registration waits for onRequestPermissionsResult.
		if (Build.VERSION.SDK_INT < 23)
		{
			HaveLOCATION = true;
		}
		else
		{
			//检查权限是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
					!= PackageManager.PERMISSION_GRANTED)
			{
				//申请权限
				ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
						Permissions_Request_Code);
				
			}
			else
			{
				HaveLOCATION = true;
			}
		}
	}
	
	// 权限回调
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only one permission is requested, but every returned result is checked in turn.
		switch (requestCode)
		{
			case Permissions_Request_Code:
				for (int i = 0; i < grantResults.length; i++)
				{
					try
					{
						//如果用户没有授权，那么应该说明意图
						boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(this,permissions[i]);
						if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
						{
							// After a denial, a true rationale means the user can still be asked
							// again, so a toast is enough. A false one means the system will not
							// show the prompt again, so the dialog offers the app settings page
							// instead.
							if (shouldShowRequestPermissionRationale)
							{
								Toast.makeText(this, "您拒绝本次定位授权，将无法使用速度、方向、GPS功能", Toast.LENGTH_LONG).show();
							}
							else
							{
								new AlertDialog.Builder(this)
										.setMessage(R.string.Location_Authorization_Is_Prohibited)
										.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener()
										{
											@Override
											public void onClick(DialogInterface dialog, int which)
											{
												// 引导用户到应用设置页去打开设置
												Intent intent = new Intent();
												intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
												// The "package" scheme URI selects this app's own
												// details page in system settings.
												Uri uri = Uri.fromParts("package", getPackageName(), null);
												intent.setData(uri);
												startActivity(intent);
											}
										})
										.setNegativeButton(R.string.Cancel, null)
										.show();
							}
						}
						else
						{
							// The initGPS call in onCreate ran while the flag was false, so the
							// listeners are registered here once the grant arrives.
							HaveLOCATION = true;
							initGPS();
						}
					}
					catch (Exception e)
					{
						Toast.makeText(MainActivity.this, "检测是否允许申请权限时出错：" + e.getMessage(),
								Toast.LENGTH_LONG).show();
					}
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// The "Config" file holds both the first-start flag and every display setting written by
		// the settings dialog.
		mSharedPreferences = getSharedPreferences("Config", MODE_PRIVATE); // getSharedPreferences(String name, int mode) name表示要操作的xml文件名 , mode 操作模式
		
		// 取出保存的对象数据
		boolean isFirstStart = mSharedPreferences.getBoolean("IsFirst", true);  // getXxx(String key,true);参数1：key，参数2：是没有该key的时候的默认值。
		
		// On first start all setup waits for the agreement dialog's callback, so views, the clock
		// thread and the listeners do not exist until the user agrees.
		if (isFirstStart)
		{
			
			AgreementDialog agreementDialog = new AgreementDialog();
			Bundle bundle = new Bundle();
			bundle.putBoolean("isFirst", true);
			agreementDialog.setArguments(bundle);//setArguments() -- 将数据传递给对话框片段--在对话框中也可以用 getArguments() 获取数据
			agreementDialog.show(getSupportFragmentManager(), "Agreement_Dialog");// 显示对话框
			// The listener is attached right after show(); the callback fires on a later click, so
			// it is in place before the user can answer.
			agreementDialog.SetOnClickListener(new AgreementDialog.OnClickListener()
			{
				@Override
				public void OnClick(boolean isAgree)
				{
					if (isAgree)
					{
						// 不是第一次启动
						SharedPreferences.Editor mEditor = mSharedPreferences.edit();  // 新建一个Editor对象
						// commit() writes synchronously and reports success; if it fails, apply()
						// queues the same write asynchronously.
						boolean isSave = mEditor.putBoolean("IsFirst", false).commit(); // commit 提交
						if (!isSave)
						{
							mSharedPreferences.edit().putBoolean("IsFirst", false).apply(); // apply()提交
						}
						AboutDialog aboutDialog = new AboutDialog();
						aboutDialog.show(getSupportFragmentManager(), "About_Dialog");// 显示对话框
						
						// initFindView must come first because the clock handler and every later
						// step use the view fields. initPermissionCheck must come before initGPS,
						// which needs HaveLOCATION. LoadSharedPreferencesConfig must come before
						// ReloadView, which applies the loaded fields.
						initFindView();//查找视图
						new TimeThread().start();// 启动子线程
						initView();// 先初始化显示文字
						initPermissionCheck(); //权限申请检查
						LoadSharedPreferencesConfig(); // 读取Shared Preferences配置
						ReloadView();// 设置界面
						initGpsBarChart(); //初始化卫星图表
						initSensor();//传感器初始化
						initGPS();//位置监听初始化
						
						Toast.makeText(MainActivity.this, "长按屏幕打开设置", Toast.LENGTH_SHORT).show();
					}
					else
					{
						// Declining ends the whole process, so none of the setup below the agree
						// branch ever runs.
						System.exit(0);
					}
				}
			});
		}
		else
		{
			// Same order as in the first-start callback, for the same reasons.
			initFindView();//查找视图
			new TimeThread().start();// 启动子线程
			initView();// 先初始化显示文字
			initPermissionCheck(); //权限申请检查
			LoadSharedPreferencesConfig(); // 读取Shared Preferences配置
			ReloadView();// 设置界面
			initGpsBarChart(); //初始化卫星图表
			initSensor();//传感器初始化
			initGPS();//位置监听初始化
			Toast.makeText(MainActivity.this, "长按屏幕打开设置", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void initFindView()
	{
		mTimeView = findViewById(R.id.ID_TimeView);// 时间文字组件
		mDateView = findViewById(R.id.ID_DateView);// 日期文字组件
		mWeekView = findViewById(R.id.ID_WeekView);// 星期字符组件
		mShowCompassDialView = findViewById(R.id.ID_ShowCompassDialView);
		mShowCompassDialMaskView = findViewById(R.id.ID_ShowCompassDialMaskView);
		mShowDirectionNumberView = findViewById(R.id.ID_ShowDirectionNumberView);
		mShowSpeedView = findViewById(R.id.ID_ShowSpeedView);
		mGPSBarChart = findViewById(R.id.ID_GPSSignalChart);
		mShowGPSTimeView = findViewById(R.id.ID_ShowGPSTimeView);
		mShowGPSDataView = findViewById(R.id.ID_ShowGPSDataView);
		mShowGPSCountView = findViewById(R.id.ID_ShowGPSCountView);
		mShowGPSStatusView = findViewById(R.id.ID_ShowGPSStatusView);
		mShowGPSAccuracyView = findViewById(R.id.ID_ShowGPSAccuracyView);
	}
	
	// 读取Shared Preferences配置
	public void LoadSharedPreferencesConfig()
	{
		// 取出保存的对象数据 getXxx(String key, 默认值);参数1：key，参数2：是没有该key的时候的默认值。
		mScreenStatus = mSharedPreferences.getInt("ScreenStatus", 1);
		// Keys here must match those written in OnOKClick. ScreenStatus above defaults to 1, so a
		// fresh install starts full screen, while every other default here matches its field
		// initialiser.
		mShowDate = mSharedPreferences.getBoolean("ShowDate", true);
		mShowTime = mSharedPreferences.getBoolean("ShowTime", true);
		mShowSeconds = mSharedPreferences.getBoolean("ShowSeconds", true);
		mTimeSize = mSharedPreferences.getInt("TimeSize", 72);
		mShowWeek = mSharedPreferences.getBoolean("ShowWeek", true);
		mDateTimeFont = mSharedPreferences.getString("DateTimeFont", "Default");
		
		mShowDirection = mSharedPreferences.getBoolean("ShowDirection", false);
		mDirectionSize = mSharedPreferences.getFloat("DirectionSize", 1.0f);
		mShowDirectionDegrees = mSharedPreferences.getBoolean("ShowDirectionDegrees", false);
		mSpeedofupdatingdirection = mSharedPreferences.getInt("Speedofupdatingdirection", 0);
		mSensorDirection = mSharedPreferences.getBoolean("SensorDirection", false);
		mShowSpeed = mSharedPreferences.getBoolean("ShowSpeed", false);
		mSpeedDirectionFont = mSharedPreferences.getString("SpeedDirectionFont", "Default");
		mGPSNoSignalHoldSpeed = mSharedPreferences.getBoolean("GPSNoSignalHoldSpeed", false);
		
		mShowGPSSNR = mSharedPreferences.getBoolean("ShowGPSSNR", false);
		mShowGPSSNRCount = mSharedPreferences.getInt("ShowGPSSNRCount", 20);
		
		mShowGPSTime = mSharedPreferences.getBoolean("ShowGPSTime", false);
		mShowGPSStatus = mSharedPreferences.getBoolean("ShowGPSStatus", false);
		
		mTouchClose = mSharedPreferences.getBoolean("TouchClose", false);
		mTouchCloseTime = mSharedPreferences.getInt("TouchCloseTime", 100);
		mKeepScreenOn = mSharedPreferences.getBoolean("KeepScreenOn", true);
	}
	
	// 重新设置视图
	public void ReloadView()
	{
		// 屏幕显示
		if (mScreenStatus == 1) // 全屏
		{
			// Each of the three branches clears the flags the other branches set, so switching
			// mode at runtime from the settings dialog does not leave translucent and full-screen
			// flags combined.
			if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) // Android4.4以后有改动
			{
				// 清除状态栏透明标记
				this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				
				// 清除导航栏透明标记
				this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			}
			
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		else if (mScreenStatus == 2) // 透明状态栏和导航栏
		{
			// Mode 2 drops full screen first, then lets content draw behind translucent status and
			// navigation bars.
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) // Android4.4以后有改动
			{
				this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
				
			}
		}
		else // 普通显示
		{
			if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) // Android4.4以后有改动
			{
				// 清除状态栏透明标记
				this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				
				// 清除导航栏透明标记
				this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			}
			
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		// 显示日期
		if (mShowDate)
		{
			mDateView.setVisibility(View.VISIBLE);
		}
		else
		{
			mDateView.setVisibility(View.GONE);
		}
		
		// 显示时间
		if (mShowTime)
		{
			mTimeView.setVisibility(View.VISIBLE);
		}
		else
		{
			mTimeView.setVisibility(View.GONE);
		}
		
		// 显示星期
		if (mShowWeek)
		{
			mWeekView.setVisibility(View.VISIBLE);
		}
		else
		{
			mWeekView.setVisibility(View.GONE);
		}
		
		// 设置界面时间日期字体
		Typeface Typeface_Date = Typeface.DEFAULT;
		// An unknown font name reaches default and keeps Typeface.DEFAULT. Asset fonts are loaded
		// again from assets/fonts on every ReloadView call.
		switch (mDateTimeFont)
		{
			case "Default":
				Typeface_Date = Typeface.DEFAULT;
				break;
			case "Default_Bold":
				Typeface_Date = Typeface.DEFAULT_BOLD;
				break;
			case "zLED":
				Typeface_Date = Typeface.createFromAsset(getAssets(), "fonts/zled.ttf");
				break;
			case "LEDSimulator":
				Typeface_Date = Typeface.createFromAsset(getAssets(), "fonts/ledsimulator.ttf");
				break;
			case "LEDCounterPlus7":
				Typeface_Date = Typeface.createFromAsset(getAssets(), "fonts/ledcounterplus7.ttf");
				break;
			case "清茶楷体":
				Typeface_Date = Typeface.createFromAsset(getAssets(), "fonts/qcct.ttf");
				break;
			case "腾祥细潮黑简":
				Typeface_Date = Typeface.createFromAsset(getAssets(), "fonts/txxchj.ttf");
				break;
			default:
				break;
		}
		mDateView.setTypeface(Typeface_Date);// 设置显示日期字体
		mTimeView.setTypeface(Typeface_Date);// 设置显示时间字体
		// Only the time gets the configured size; the date and weekday keep their layout size.
		mTimeView.setTextSize(mTimeSize);// 设置显示时间大小
		mWeekView.setTypeface(Typeface_Date);// 设置显示星期字体
		
		// 是否显示指南针
		if (mShowDirection)
		{
			mShowCompassDialView.setVisibility(View.VISIBLE);
			mShowCompassDialMaskView.setVisibility(View.VISIBLE);
		}
		else
		{
			// Clearing the animation drops the fill-after angle, so the dial returns to 0;
			// resetting mFromDegrees keeps the next animation starting from that same 0.
			mShowCompassDialView.clearAnimation(); // 清除动画
			mFromDegrees = 0f; // 指南针转动度数
			mShowCompassDialView.setVisibility(View.INVISIBLE);
			mShowCompassDialMaskView.setVisibility(View.INVISIBLE);
		}
		
		// DirectionSize 指南针显示大小 - 按屏幕宽度的比例设置长宽
		int Display_Width = this.getResources().getDisplayMetrics().widthPixels;// 获得屏幕的宽
		// Only the dial view is resized; the mask view keeps its layout size. For example, a width
		// of 720 px and a size of 1.2 give a 864 x 864 px dial.
		ViewGroup.LayoutParams linearParams = mShowCompassDialView.getLayoutParams(); //取指南针控件当前的布局参数
		linearParams.width = (int) (Display_Width * mDirectionSize);// 控件的宽设为 屏幕宽度乘以比例
		linearParams.height = (int) (Display_Width * mDirectionSize);// 控件的高与宽相同
		mShowCompassDialView.setLayoutParams(linearParams);    //使设置好的布局参数应用到控件
		
		// 是否显示方向数字
		if (mShowDirectionDegrees)
		{
			mShowDirectionNumberView.setVisibility(View.VISIBLE);
		}
		else
		{
			mShowDirectionNumberView.setVisibility(View.INVISIBLE);
		}
		
		// 是否显示速度
		if (mShowSpeed)
		{
			mShowSpeedView.setVisibility(View.VISIBLE);
		}
		else
		{
			mShowSpeedView.setVisibility(View.GONE);
		}
		
		// 设置方向角度和速度字体
		Typeface Typeface_Speed = Typeface.DEFAULT;
		// Same name-to-typeface mapping as the date and time font, applied to the direction number
		// and the speed.
		switch (mSpeedDirectionFont)
		{
			case "Default":
				Typeface_Speed = Typeface.DEFAULT;
				break;
			case "Default_Bold":
				Typeface_Speed = Typeface.DEFAULT_BOLD;
				break;
			case "zLED":
				Typeface_Speed = Typeface.createFromAsset(getAssets(), "fonts/zled.ttf");
				break;
			case "LEDSimulator":
				Typeface_Speed = Typeface.createFromAsset(getAssets(), "fonts/ledsimulator.ttf");
				break;
			case "LEDCounterPlus7":
				Typeface_Speed = Typeface.createFromAsset(getAssets(), "fonts/ledcounterplus7.ttf");
				break;
			case "清茶楷体":
				Typeface_Speed = Typeface.createFromAsset(getAssets(), "fonts/qcct.ttf");
				break;
			case "腾祥细潮黑简":
				Typeface_Speed = Typeface.createFromAsset(getAssets(), "fonts/txxchj.ttf");
				break;
			default:
				break;
		}
		mShowDirectionNumberView.setTypeface(Typeface_Speed);// 设置显示方向角度字体
		mShowSpeedView.setTypeface(Typeface_Speed);// 设置显示速度字体
		
		// 显示GPS信号量
		if (mShowGPSSNR)
		{
			mGPSBarChart.setVisibility(View.VISIBLE);// 显示
		}
		else
		{
			// INVISIBLE keeps the chart's layout space, unlike the GONE used for the text views.
			mGPSBarChart.setVisibility(View.INVISIBLE);// 隐藏
		}
		
		// 显示GPS时间
		if (mShowGPSTime)
		{
			mShowGPSTimeView.setVisibility(View.VISIBLE);
		}
		else
		{
			mShowGPSTimeView.setVisibility(View.GONE);
		}
		
		// 显示经纬，信号，定位状态，精度等
		if (mShowGPSStatus)
		{
			mShowGPSDataView.setVisibility(View.VISIBLE);
			mShowGPSCountView.setVisibility(View.VISIBLE);
			mShowGPSStatusView.setVisibility(View.VISIBLE);
			mShowGPSAccuracyView.setVisibility(View.VISIBLE);
		}
		else
		{
			mShowGPSDataView.setVisibility(View.GONE);
			mShowGPSCountView.setVisibility(View.GONE);
			mShowGPSStatusView.setVisibility(View.GONE);
			mShowGPSAccuracyView.setVisibility(View.GONE);
		}
		
		// 屏幕常亮
		if (mKeepScreenOn)
		{
			// The window flag keeps the screen on only while this activity's window is visible.
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		else
		{
			// 清除原有
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
	
	// 初始化文字显示
	public void initView()
	{
		// Also called from onProviderDisabled to reset the GPS readouts, which resets time, date,
		// direction and speed text too; the clock handler rewrites time and date within 500 ms.
		long now = System.currentTimeMillis(); //当前时间毫秒值
		
		// 设置时间
		if (mShowSeconds)
		{
			mTimeView.setText(DateFormat.format("kk:mm:ss", now));//24小时制所以为kk
		}
		else
		{
			mTimeView.setText(DateFormat.format("kk:mm", now));//24小时制所以为kk
		}
		
		// 设置日期
		mDateView.setText(DateFormat.format("yyyy-MM-dd", now));
		
		mWeekView.setText(DateFormat.format("EEEE", now));// 显示星期
		
		mShowDirectionNumberView.setText("000");// 方向度数
		mShowSpeedView.setText("000");// 速度
		
		mShowGPSTimeView.setText("卫星时间：0000-00-00 00:00:00 000000");// GPS时间显示
		
		mShowGPSDataView.setText("经度：000.000000  纬度：000.000000  海拔：00.00");// GPS主要数据显示
		
		mShowGPSCountView.setText("卫星：00/00");// GPS卫星数量
		
		mShowGPSStatusView.setText("定位禁用");// GPS定位状态
		
		mShowGPSAccuracyView.setText("精度：000.00");// GPS精度误差
	}
	
	// 初始化Gps卫星信号量图表
	public void initGpsBarChart()
	{
		// An empty no-data text leaves the chart blank until the first satellite report arrives.
		mGPSBarChart.setNoDataText("");//没有数据时显示的文字
		
		mGPSBarChart.setDoubleTapToZoomEnabled(false);//设置不可双击放大
		mGPSBarChart.setHighlightPerTapEnabled(false);//设置点击不高亮
		mGPSBarChart.setHighlightPerDragEnabled(false); //能否拖拽高亮线(数据点与坐标的提示线)
		mGPSBarChart.setDescription("");//设置右下角图标说明
		
		XAxis xAxis = mGPSBarChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//X轴显示在底部
		xAxis.setDrawGridLines(false);// X轴不画格子
		xAxis.setTextColor(Color.WHITE);// 字的颜色为白色
		// Zero skips no labels, so every satellite PRN is written under its bar.
		xAxis.setLabelsToSkip(0);// 坐标之间的间隔
		
		YAxis mGPSLYAxis = mGPSBarChart.getAxisLeft();
		mGPSLYAxis.setTextColor(Color.WHITE);
		// Both y axes start at zero so bar heights compare SNR values from a common base.
		mGPSLYAxis.setAxisMinValue(BAR_YAXIS_MIN_VALUE);//设置y轴显示的最小值
		mGPSLYAxis.setDrawGridLines(false);//不画线
		
		YAxis mGPSRYAxis = mGPSBarChart.getAxisRight();
		mGPSRYAxis.setTextColor(Color.WHITE);
		mGPSRYAxis.setAxisMinValue(BAR_YAXIS_MIN_VALUE);//设置y轴显示的最小值
		mGPSRYAxis.setDrawGridLines(false);//不画线
		
		Legend mGPSLegend = mGPSBarChart.getLegend();
		mGPSLegend.setEnabled(false);// 不显示图例
	}
	
	// 清空GPS信号量图表数据
	public void clearGpsChartData()
	{
		// Passing empty lists through the normal setter replaces the old bars rather than leaving
		// stale satellites on screen.
		ArrayList<BarEntry> yValues = new ArrayList<BarEntry>();
		ArrayList<Integer> mColors = new ArrayList<Integer>();
		ArrayList<String> xValues = new ArrayList<String>();
		
		SetGpsBarChartData(mGPSBarChart, xValues, yValues, mColors);
	}
	
	// GPS信号量图表数据设置
	public void SetGpsBarChartData(BarChart chart, ArrayList<String> xValues, ArrayList<BarEntry> yValues,
			ArrayList<Integer> mColors)
	{
		// 创建一个数据集的对象
		BarDataSet barDataSet = new BarDataSet(yValues, "");
		
		// 设置每个柱的显示颜色
		barDataSet.setColors(mColors);
		barDataSet.setValueTextColor(GPS_SNR_TEXT_COLOR);
		barDataSet.setValueTextSize(GPS_SNR_TEXT_SIZE);
		// Bar labels are rounded to whole numbers, e.g. an SNR of 31.7 is shown as "32".
		barDataSet.setValueFormatter(new ValueFormatter()
		{
			@Override
			public String getFormattedValue(float value, Entry entry, int dataSetIndex,
					ViewPortHandler viewPortHandler)
			{
				return String.format("%.0f", value);
			}
		});
		
		// Entries, colours and labels must stay in step: entry i has x index i, colour i and label
		// i, as the satellite callback builds them.
		BarData barData = new BarData(xValues, barDataSet);// 创建 BarData数据对象
		
		chart.setData(barData);//图表设置数据
		
		// With minimum and maximum equal the window is fixed at mShowGPSSNRCount bars; with 20, a
		// 26th satellite is reached by scrolling.
		chart.setVisibleXRange(mShowGPSSNRCount, mShowGPSSNRCount);// 图形最大 最小显示  超过这个个数划动 否则衡定一页的显示内容
		chart.notifyDataSetChanged();// 刷新数据
		chart.invalidate();// 重绘
	}
	
	// 传感器初始化
	public void initSensor()
	{
		// Both sensors are always registered with the same listener; the listener checks
		// mSensorDirection on each event, so turning sensor heading on or off in settings needs no
		// re-registration.
		mSensorManager = (SensorManager) getSystemService(Service.SENSOR_SERVICE);// 获取传感器管理器
		Sensor mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);// 获取加速度传感器
		Sensor mMagneticSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);//获取地磁场传感器
		
		// 注册监听
		mSensorManager.registerListener(mSensorEvent, mAccelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
		mSensorManager.registerListener(mSensorEvent, mMagneticSensor, SensorManager.SENSOR_DELAY_NORMAL);
	}
	
	// 传感器监听
	public SensorEventListener mSensorEvent = new SensorEventListener()
	{
		
		// 重写onSensorChanged方法，当值发生变化的时候会执行
		@Override
		public void onSensorChanged(SensorEvent event)
		{
			
			// 使用传感器获取方向，且每秒最多更新一次
			if (mSensorDirection && System.currentTimeMillis() - mSensorShowTime > 1000)
			{
				// Events from either sensor share this one-second throttle, so a reading that
				// arrives within a second of the last processed one is dropped, and the other
				// sensor's last stored values are used.
				mSensorShowTime = System.currentTimeMillis();// 记录发生的时间
				if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
				{
					// The arrays keep the last processed reading of each sensor, because a single
					// event carries only one of the two inputs getRotationMatrix needs.
					mAccelerometerValues = event.values; //获取加速度传感器的三组值
				}
				if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
				{
					mMagneticFieldValues = event.values; //获取地磁场传感器的三组值
				}
				
				// The matrix is built from gravity (accelerometer) and the geomagnetic field; the
				// inclination matrix is not needed, hence null.
				SensorManager.getRotationMatrix(mR, null, mAccelerometerValues, mMagneticFieldValues); //计算旋转矩阵
				SensorManager.getOrientation(mR, mValues); // 获取方向值
				
				float degrees = (float) Math.toDegrees(mValues[0]);// mValues[0] 为方位角，转换为角度后范围是 -180~180
				
				float newdegrees; // 新角度
				// The azimuth (-180 to 180) is shifted by +90 for rotations 0 and 90, giving -90
				// to 270, or by -90 for 180 and 270, giving -270 to 90. One +360 then brings
				// either into 0 to 360, e.g. azimuth -150 at rotation 270 gives -240, then 120.
				if (getDisplayRotation(MainActivity.this) > 90)
				{
					// 屏幕旋转180或270度时
					newdegrees = degrees - 90;
				}
				else
				{
					newdegrees = degrees + 90;
				}
				// 把负角度转换到 0~360 范围
				if (newdegrees < 0)
				{
					newdegrees += 360;
				}
				
				if (mShowDirection)// 显示指南针
				{
					// The number text is written here too, so it stays current even while its view
					// is INVISIBLE.
					mShowDirectionNumberView.setText(String.format("%03.0f", newdegrees));
					
					// For a heading of 90 the dial turns to -90; DegreesOptimization then picks
					// the short way round from mFromDegrees.
					float nowDegrees = -newdegrees; // 角度取反数，图片顺时针旋转为正方，逆时针为负数，需要取反
					
					ImageViewRotate(mShowCompassDialView, mFromDegrees,
							DegreesOptimization(mFromDegrees, nowDegrees)); // ImageView 旋转函数
					mFromDegrees = nowDegrees; // 记录最后一个角度
				}
				
				if (mShowDirectionDegrees)// 显示方向数字
				{
					mShowDirectionNumberView.setText(String.format("%03.0f", newdegrees));
				}
			}
		}
		
		// 重写onAccuracyChanged方法，当感应器精度发生变化时就会执行
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy)
		{
		}
	};
	
	// 获取屏幕方向degree (0, 90, 180, 270)
	public static int getDisplayRotation(AppCompatActivity activity)
	{
		// A null activity is treated as unrotated.
		if (activity == null)
		{
			return 0;
		}
		// ROTATION_0 and any unexpected value reach the final return 0.
		switch (activity.getWindowManager().getDefaultDisplay().getRotation())
		{
			case Surface.ROTATION_90:
				return 90;
			case Surface.ROTATION_180:
				return 180;
			case Surface.ROTATION_270:
				return 270;
			default:
				break;
		}
		return 0;
	}
	
	//初始化 位置监听
	public void initGPS()
	{
		// Without permission the method does nothing; onRequestPermissionsResult calls it again
		// after a grant.
		if (HaveLOCATION)
		{
			try
			{
				//获取系统定位服务
				mLocationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
			}
			catch (Exception e)
			{
				Toast.makeText(this, "获取定位服务时出错：" + e.getMessage(), Toast.LENGTH_LONG).show();
				mLocationManager = null;
			}
			
			if (mLocationManager != null)
			{
				// Only providers the device has are registered, each with a 1000 ms minimum
				// interval and no minimum distance. The isProviderEnabled result records whether
				// that provider is on right now.
				List<String> providers = mLocationManager.getAllProviders();// 设备具有的定位方式
				if (providers.contains(LocationManager.GPS_PROVIDER))
				{
					mGPS_Provider = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
					try
					{
						//添加定位监听
						//参数1，设备：有GPS_PROVIDER和NETWORK_PROVIDER两种
						//参数2，minTime:时间，如果为0则不延时，不为0则每隔指定时间检测用户位置变化
						//参数3，minDistance：位置距离:不为0时，如果移动超过指定距离则调用locationListener
						mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0,
								locationListener);
					}
					catch (Exception e)
					{
						Toast.makeText(MainActivity.this, "注册GPS定位监听出错:" + e.getMessage(),
								Toast.LENGTH_LONG).show();
					}
				}
				if (providers.contains(LocationManager.NETWORK_PROVIDER))
				{
					mNetwork_Provider = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
					try
					{
						//添加定位监听
						mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0,
								locationListener);
					}
					catch (Exception e)
					{
						Toast.makeText(MainActivity.this, "注册网络定位监听出错:" + e.getMessage(),
								Toast.LENGTH_LONG).show();
					}
				}
				
				// 设备没有开启定位
				if (!(mGPS_Provider || mNetwork_Provider))
				{
					// Only the status text changes; the listeners stay registered, so
					// onProviderEnabled and later fixes arrive when the user turns location on.
					mShowGPSStatusView.setText("定位未开");
				}
				
				// The satellite listener is registered even when both providers are off, so
				// satellites show once location is turned on. Its return value is checked because
				// registration can fail.
				if (!mLocationManager.addGpsStatusListener(listener))// 注册卫星状态监听
				{
					Toast.makeText(MainActivity.this, "Error:" + "add gps status listener is false",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	/**
	 * 监听卫星状态 功能:显示GPS信噪比
	 */
	GpsStatus.Listener listener = new GpsStatus.Listener()
	{
		@Override
		public void onGpsStatusChanged(int event)
		{
			// Start, stop and first-fix events are ignored; only satellite list updates redraw the
			// chart.
			if (event != GpsStatus.GPS_EVENT_SATELLITE_STATUS)
			{
				return;
			}
			//获取当前状态
			GpsStatus gpsStatus = mLocationManager.getGpsStatus(null);// 卫星状态
			if (gpsStatus != null)
			{
				// count grows only for satellites with a positive SNR, so satellites with no
				// signal neither appear as bars nor count toward the max_satellites bound of the
				// loop.
				int max_satellites = gpsStatus.getMaxSatellites();
				Iterator<GpsSatellite> iterator = gpsStatus.getSatellites().iterator();
				
				//变量:卫星计数
				int count = 0;
				// Satellites used in the current fix; shown as the first number of
				// "卫星：used/visible", e.g. "卫星：04/11".
				int countPRN = 0;
				//变量:表的数据集合
				ArrayList<BarEntry> mYGpsSNR = new ArrayList<>();
				ArrayList<Integer> mColorsGPSSNR = new ArrayList<>();
				ArrayList<String> mXGpsPRN = new ArrayList<>();
				
				//遍历卫星
				while (iterator.hasNext() && count <= max_satellites)
				{
					GpsSatellite gpsSatellite = iterator.next();
					float snr = gpsSatellite.getSnr(); //信噪比
					
					if (snr > 0)
					{
						// The x index is the running count, which keeps each bar lined up with the
						// PRN label and the colour added for it below.
						mYGpsSNR.add(new BarEntry(snr, count, ""));
						count++;
						mXGpsPRN.add("" + gpsSatellite.getPrn());// 卫星标识
						// Use in a fix outranks SNR for colour: SNR 30 used is green, SNR 30
						// unused is good, SNR 25 unused is general because the test is strictly
						// greater, and SNR 10 unused is bad.
						if (gpsSatellite.usedInFix()) // 定位使用标识
						{
							countPRN++;// 被定位的个数
							mColorsGPSSNR.add(GPS_SNR_USE_COLOR);
						}
						else if (snr > GPS_SNR_GOOD_LIMITLINE)
						{
							// 信噪比良好区间
							mColorsGPSSNR.add(GPS_SNR_GOOD_COLOR);
						}
						else if (snr > GPS_SNR_BAD_LIMITLINE)
						{
							// 信噪比一般区间
							mColorsGPSSNR.add(GPS_SNR_GENERAL_COLOR);
						}
						else
						{
							// 信噪比较差
							mColorsGPSSNR.add(GPS_SNR_BAD_COLOR);
						}
					}
				}
				
				SetGpsBarChartData(mGPSBarChart, mXGpsPRN, mYGpsSNR, mColorsGPSSNR);// GPS信号量图表数据设置
				
				// 显示卫星数量
				mShowGPSCountView.setText("卫星：" + String.format("%02d", countPRN) + "/"
						+ String.format("%02d", count));
				
				// With no satellite in the fix, mUseGPS is cleared so network fixes can update the
				// display again; status and speed are reset only if network location is off as
				// well.
				if (countPRN == 0) // 没有定位
				{
					mUseGPS = false;
					if (!mNetwork_Provider)// 既不是GPS，也不是网络定位
					{
						mShowGPSStatusView.setText("无法定位");
						
						if (!mGPSNoSignalHoldSpeed)
						{
							mShowSpeedView.setText("000"); // 速度显示
						}
					}
				}
				else
				{
					mUseGPS = true;
				}
			}
		}
	};
	
	//定位监听LocationListener
	public LocationListener locationListener = new LocationListener()
	{
		@Override
		public void onLocationChanged(@NonNull Location location) //位置发生变化时调用
		{
			//如果位置发生更新
			LocationUpdataView(location);// 更新视图显示
		}
		
		// Abstract before API 30, so it must be here for older platforms that call it.
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras)
		{
		}
		
		@Override
		public void onProviderEnabled(@NonNull String provider)
		{
			// Turning GPS on only sets the flag; its status text appears with the first GPS fix.
			// Network sets "网络定位" at once unless GPS is on.
			if (provider.equals(LocationManager.GPS_PROVIDER))
			{
				mGPS_Provider = true;
			}
			else if (provider.equals(LocationManager.NETWORK_PROVIDER))
			{
				mNetwork_Provider = true;
				if (!mGPS_Provider)
				{
					mShowGPSStatusView.setText("网络定位");
				}
			}
		}
		
		@Override
		public void onProviderDisabled(@NonNull String provider)
		{
			// A provider that is already off is reported once when the listener is registered;
			// only a provider that was on changes the display.
			if (provider.equals(LocationManager.GPS_PROVIDER) && mGPS_Provider)
			{
				mGPS_Provider = false;
				mUseGPS = false;
				
				// initView also resets the status text, so when network location is still on the
				// next line writes "网络定位" over it.
				initView();// 显示默认数据 目前只有GPS信息
				
				clearGpsChartData();// 清空GPS信号量图表数据
				if (mNetwork_Provider)
				{
					mShowGPSStatusView.setText("网络定位");
				}
			}
			else if (provider.equals(LocationManager.NETWORK_PROVIDER) && mNetwork_Provider)
			{
				mNetwork_Provider = false;
				// With GPS also off nothing else updates the readouts, so they go back to
				// placeholders; with GPS on, GPS fixes keep them current.
				if (!mGPS_Provider)
				{
					initView();// 显示默认数据 目前只有GPS信息
				}
			}
		}
	};
	
	// 根据位置信息更新视图
	private void LocationUpdataView(Location location)
	{
		if (location != null) // 如果位置发生更新
		{
			//记录定位来源
			switch (location.getProvider())
			{
				// GPS fixes are always shown. Network and other fixes are dropped while mUseGPS is
				// true, so a coarser fix never overwrites a GPS one.
				case LocationManager.GPS_PROVIDER://GPS 定位
					mShowGPSStatusView.setText("GPS 定位");
					break;
				case LocationManager.NETWORK_PROVIDER://网络定位
					if (mUseGPS)
					{
						return; // 已经使用GPS
					}
					
					mShowGPSStatusView.setText("网络定位");
					break;
				default://其他定位
					if (mUseGPS)
					{
						return; // 已经使用GPS
					}
					
					mShowGPSStatusView.setText("其他定位");
					break;
			}
			
			// For example, 10 m/s becomes 36 km/h and is shown as "036".
			float speed = location.getSpeed() * 3.6f; // 米/秒 换算为 千米/时
			mShowSpeedView.setText(String.format("%03.0f", speed)); // 速度显示
			
			// With a threshold of 5, a fix at 4 km/h leaves the dial and number as they were. In
			// sensor mode this block never runs, so the sensor listener alone sets the heading.
			if (speed >= mSpeedofupdatingdirection && !mSensorDirection)
			{
				float mBearing = location.getBearing();// 获取方向度数
				if (mShowDirection)// 显示指南针
				{
					float nowDegrees = -mBearing; // 角度取反数，图片顺时针旋转为正方，逆时针为负数，需要取反
					
					ImageViewRotate(mShowCompassDialView, mFromDegrees,
							DegreesOptimization(mFromDegrees, nowDegrees)); // ImageView 旋转函数
					mFromDegrees = nowDegrees; // 记录最后一个角度
				}
				
				if (mShowDirectionDegrees)// 显示方向数字
				{
					// Unlike the sensor path, the number here is written only when it is shown,
					// and the bearing is not shifted for display rotation.
					mShowDirectionNumberView.setText(String.format("%03.0f", mBearing));
				}
			}
			
			Calendar gpsTime = Calendar.getInstance();
			// The fix time in epoch milliseconds is shown in the device's local time zone.
			gpsTime.setTimeInMillis(location.getTime());
			mShowGPSTimeView.setText("卫星时间：" + DateFormat.format("yyyy-MM-dd kk:mm:ss EEEE", gpsTime.getTime()));// GPS时间显示
			
			// "%010.06f" gives six decimals zero-padded to ten characters, e.g. 12.5 becomes
			// "012.500000" and -7.25 becomes "-07.250000".
			mShowGPSDataView.setText("经度：" + String.format("%010.06f", location.getLongitude()) // 精确到6位小数
					+ "  纬度：" + String.format("%010.06f", location.getLatitude())
					+ "  海拔：" + String.format("%.02f", location.getAltitude()));// GPS主要数据显示
			
			// For example, an accuracy of 5.3 is shown as "005.30".
			mShowGPSAccuracyView.setText("精度：" + String.format("%06.02f", location.getAccuracy()));// GPS精度误差
		}
	}
	
	// 角度优化
	public float DegreesOptimization(float mFromDegrees, float nowDegrees)
	{
		// Both angles lie in 0 to -360, so when the gap exceeds 180 one shift of 360 brings it
		// within 180. From -350 to -10 the gap is 340, so -370 is returned and the dial turns 20
		// degrees instead of 340. Callers store the unshifted -10 as the next start, which shows
		// the same angle.
		float degrees = Math.abs(nowDegrees - mFromDegrees);
		float mDegrees;
		if (degrees > 180) // 外侧大于180度，则会做不必要的转动，顺势修改一个正负号!!!
		{
			if (mFromDegrees < nowDegrees) // 如果原角度 小于 现在角度
			{
				mDegrees = nowDegrees - 360; // 减去360度，走较短的方向
			}
			else
			{
				mDegrees = nowDegrees + 360; // 加360度，走较短的方向
			}
		}
		else
		{
			// A gap of exactly 180 is left unchanged.
			mDegrees = nowDegrees; // 角度小于180度，不作优化
		}
		
		return mDegrees;
	}
	
	// ImageView 旋转函数
	public void ImageViewRotate(ImageView pImageView, float mFromDegrees, float nowDegrees)
	{
		// The dial turns about its own centre (pivot 0.5, 0.5 relative to itself). The animation
		// does not change the view's rotation property, so setFillAfter holds the end angle on
		// screen. Its 1000 ms length matches the one-second spacing of sensor and location
		// updates.
		RotateAnimation rotateAnimation = new RotateAnimation(mFromDegrees, nowDegrees, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		//设置动画执行之后是否停留在执行结束的状态
		rotateAnimation.setFillAfter(true);
		//设置动画执行的时间
		rotateAnimation.setDuration(1000);
		// Starting a new animation on the view replaces any that is still running.
		rotateAnimation.setRepeatCount(0);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		
		pImageView.startAnimation(rotateAnimation);
	}
	
	// 监听屏幕触摸事件
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event)
	//手指触摸动作：由代码：ACTION_DOWN，ACTION_MOVE，ACTION_UP 触发
	{
		
		// The press length is measured from ACTION_DOWN to ACTION_UP; moves and other actions are
		// ignored.
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// 按下事件
				TouchDownTime = System.currentTimeMillis();
				break;
			case MotionEvent.ACTION_UP:
				// 抬起事件
				long upTouchTime = System.currentTimeMillis() - TouchDownTime;
				
				// With mTouchCloseTime at 100 and closing on, a 50 ms press does nothing, a 300 ms
				// press closes the app and a 900 ms press opens settings.
				if (upTouchTime > 800) // 长按0.8s
				{
					// 显示设置
					SetDialog setDialog = new SetDialog();
					// Numeric settings go into the bundle as strings, while OnOKClick hands them
					// back typed.
					Bundle bundle = new Bundle();
					bundle.putInt("ScreenStatus", mScreenStatus);
					bundle.putBoolean("ShowDate", mShowDate);
					bundle.putBoolean("ShowTime", mShowTime);
					bundle.putBoolean("ShowSeconds", mShowSeconds);
					bundle.putString("TimeSize", String.valueOf(mTimeSize));
					bundle.putBoolean("ShowWeek", mShowWeek);
					bundle.putString("DateTimeFont", mDateTimeFont);
					
					bundle.putBoolean("ShowDirection", mShowDirection);
					bundle.putString("DirectionSize", String.valueOf(mDirectionSize));
					bundle.putBoolean("ShowDirectionDegrees", mShowDirectionDegrees);
					bundle.putString("Speedofupdatingdirection", String.valueOf(mSpeedofupdatingdirection));
					bundle.putBoolean("SensorDirection", mSensorDirection);
					
					bundle.putBoolean("ShowSpeed", mShowSpeed);
					bundle.putString("SpeedDirectionFont", mSpeedDirectionFont);
					bundle.putBoolean("GPSNoSignalHoldSpeed", mGPSNoSignalHoldSpeed);
					
					bundle.putBoolean("ShowGPSSNR", mShowGPSSNR);
					bundle.putString("ShowGPSSNRCount", String.valueOf(mShowGPSSNRCount));
					bundle.putBoolean("ShowGPSTime", mShowGPSTime);
					bundle.putBoolean("ShowGPSStatus", mShowGPSStatus);
					
					bundle.putBoolean("TouchClose", mTouchClose);
					bundle.putString("TouchCloseTime", String.valueOf(mTouchCloseTime));

					bundle.putBoolean("KeepScreenOn",mKeepScreenOn);
					
					setDialog.setArguments(bundle);//setArguments() -- 将数据传递给对话框片段
					setDialog.show(getSupportFragmentManager(), "SetDialog");
					// The listener is attached after show(); it is only called on a later OK
					// click.
					setDialog.SetClickListener(new SetDialog.OnDialogButtonClickListener()
					{
						@Override
						public void OnOKClick(int pScreenStatus, boolean pShowDate, boolean pShowTime,
								boolean pShowSeconds, int pTimeSize, boolean pShowWeek, String pDateTimeFont,
								boolean pShowDirection, float pDirectionSize, boolean pShowDirectionDegrees,
								int pSpeedofupdatingdirection, boolean pSensorDirection, boolean pShowSpeed,
								String pSpeedDirectionFont, boolean pGPSNoSignalHoldSpeed, boolean pShowGPSSNR,
								int pShowGPSSNRCount, boolean pShowGPSTime, boolean pShowGPSStatus,
								boolean pTouchClose, int pTouchCloseTime, boolean pKeepScreenOn)
						{
							// 保存数据，修改值
							SharedPreferences.Editor mEditor = mSharedPreferences.edit();  // 新建一个Editor对象
							mEditor.putInt("ScreenStatus", pScreenStatus);  //传入key还有值
							mEditor.putBoolean("ShowDate", pShowDate); //传入key还有值
							mEditor.putBoolean("ShowTime", pShowTime); //传入key还有值
							mEditor.putBoolean("ShowSeconds", pShowSeconds); //传入key还有值
							mEditor.putInt("TimeSize", pTimeSize);//传入key还有值
							mEditor.putBoolean("ShowWeek", pShowWeek); //传入key还有值
							mEditor.putString("DateTimeFont", pDateTimeFont); //传入key还有值
							
							mEditor.putBoolean("ShowDirection", pShowDirection); //传入key还有值
							mEditor.putFloat("DirectionSize", pDirectionSize); //传入key还有值
							mEditor.putBoolean("ShowDirectionDegrees", pShowDirectionDegrees); //传入key还有值
							mEditor.putInt("Speedofupdatingdirection", pSpeedofupdatingdirection);//传入key还有值
							mEditor.putBoolean("SensorDirection", pSensorDirection); //传入key还有值
							
							mEditor.putBoolean("ShowSpeed", pShowSpeed); //传入key还有值
							mEditor.putString("SpeedDirectionFont", pSpeedDirectionFont); //传入key还有值
							mEditor.putBoolean("GPSNoSignalHoldSpeed", pGPSNoSignalHoldSpeed); //传入key还有值
							
							mEditor.putBoolean("ShowGPSSNR", pShowGPSSNR); //传入key还有值
							mEditor.putInt("ShowGPSSNRCount", pShowGPSSNRCount);//传入key还有值
							mEditor.putBoolean("ShowGPSTime", pShowGPSTime); //传入key还有值
							mEditor.putBoolean("ShowGPSStatus", pShowGPSStatus); //传入key还有值
							
							mEditor.putBoolean("TouchClose", pTouchClose); //传入key还有值
							mEditor.putInt("TouchCloseTime", pTouchCloseTime);//传入key还有值
							
							mEditor.putBoolean("KeepScreenOn", pKeepScreenOn); //传入key还有值
							
							// apply() writes in the background; the fields are updated right
							// after, so ReloadView uses the new values without reading the file
							// again.
							mEditor.apply();  //异步提交修改
							
							mScreenStatus = pScreenStatus;
							mShowDate = pShowDate;
							mShowTime = pShowTime;
							mShowSeconds = pShowSeconds;
							mTimeSize = pTimeSize;// 时间显示大小
							mShowWeek = pShowWeek;
							mDateTimeFont = pDateTimeFont;// 日期时间显示字体
							
							mShowDirection = pShowDirection;
							mDirectionSize = pDirectionSize;// 指南针显示大小 - 比例
							mShowDirectionDegrees = pShowDirectionDegrees;
							mSpeedofupdatingdirection = pSpeedofupdatingdirection;// 方向更新的速度
							mSensorDirection = pSensorDirection;// 使用传感器获取方向
							
							mShowSpeed = pShowSpeed;
							mSpeedDirectionFont = pSpeedDirectionFont;// 速度方向字体
							mGPSNoSignalHoldSpeed = pGPSNoSignalHoldSpeed;// GPS无信号保持速度
							
							mShowGPSSNR = pShowGPSSNR;
							mShowGPSSNRCount = pShowGPSSNRCount;// 显示GPS信噪比的多少个
							mShowGPSTime = pShowGPSTime;
							mShowGPSStatus = pShowGPSStatus;
							
							mTouchClose = pTouchClose;
							mTouchCloseTime = pTouchCloseTime;// 长按屏幕时间
							
							mKeepScreenOn=pKeepScreenOn;
							
							// Sensor and location listeners are not re-registered; they read the
							// updated fields on their next event.
							ReloadView();// 刷新视图
						}
					});
					
				}
				else if (upTouchTime > mTouchCloseTime && mTouchClose)
				{
					// 关闭软件
					onDestroy();
				}
				break;
			default:
				break;
		}
		
		// The base result is returned whether or not settings were opened or a close was
		// triggered.
		return super.onTouchEvent(event);
	}
	
	// 监听虚拟物理按键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// 返回键关闭软件
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// onDestroy ends the process itself, so the back key closes the app whether or not the
			// press is consumed.
			onDestroy();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	// 注销监听并退出进程
	@Override
	protected void onDestroy()
	{
		// Removes the satellite, location and sensor listeners, and nulls both managers so a
		// repeated call skips the removal.
		if (mLocationManager != null)
		{
			mLocationManager.removeGpsStatusListener(listener);
			mLocationManager.removeUpdates(locationListener);
			mLocationManager = null;
		}
		if (mSensorManager != null)
		{
			mSensorManager.unregisterListener(mSensorEvent);
			mSensorManager = null;
		}
		super.onDestroy();
		// Ending the process also stops TimeThread, whose loop otherwise never ends.
		System.exit(0);
	}
	
	// 自定义线程类 -- 每500毫秒发送一次时间更新消息
	class TimeThread extends Thread
	{
		@Override
		public void run()
		{
			super.run();
			try
			{
				// The loop runs while the app runs, so date and weekday keep refreshing while time
				// is hidden and the time ticks again once it is shown.
				while (true)
				{
					// Ticks every 500 ms, which drives both the time refresh and the half-second
					// colon blink.
					Thread.sleep(500);// 睡眠500毫秒
					Message msg = new Message();// 新消息
					msg.what = 1;// 消息码
					mHandler.sendMessage(msg);// 向Handler发送消息,更新UI
				}
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	// 时间刷新
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler()
	{
		// 子类必须重写此方法,接受数据
		@Override
		public void handleMessage(Message msg)
		{
			// The no-argument Handler binds to the thread that creates it; this field is built
			// with the activity on the main thread, so the view updates below run on the UI
			// thread.
			if (msg.what == 1)// 哪个Message发过来
			{
				long now = System.currentTimeMillis(); //当前时间毫秒值
				if (mShowSeconds)
				{
					mTimeView.setText(DateFormat.format("kk:mm:ss", now));// 24小时制所以为kk
				}
				else
				{
					// In "kk:mm" the colon is at index 2, e.g. "09:41", so the span from 2 to 3
					// colours only the colon.
					SpannableStringBuilder ssb = new SpannableStringBuilder(DateFormat.format("kk:mm", now));  // 时间格式化输出
					ShowHighlight = !ShowHighlight;
					if (ShowHighlight)
					{
						ssb.setSpan(mHighlightSpan, 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //设置冒号显示高亮
					}
					else
					{
						ssb.setSpan(mGraySpan, 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //设置冒号显示灰色
					}
					mTimeView.setText(ssb);//  时间显示设置  冒号闪烁
				}
				
				// 设置日期
				mDateView.setText(DateFormat.format("yyyy-MM-dd", now));
				
				// 显示星期
				mWeekView.setText(DateFormat.format("EEEE", now));
			}
			else
			{
				// Messages with any other code go to the base Handler.
				super.handleMessage(msg);
			}
		}
	};
}
