/*
 * Application subclass that sets up process-wide singletons at startup and offers static helpers
 * for the IM service and for resetting session state. onCreate stores appContext first, because
 * VolleyHelper, ApiService, AppSession, AppConfig and the static helpers all use it. It then
 * initializes emoji data, the location client, the one-time device activation, image loading and
 * log collection, and finally loads city data from assets. startIMService and stopIMService read
 * appContext, so they depend on onCreate having run.
 */
package com.ixnetor.xiangyuehui.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.baidu.location.LocationClient;
import com.ixnetor.xiangyuehui.config.AppConfig;
import com.ixnetor.xiangyuehui.doMain.Citys;
import com.ixnetor.xiangyuehui.emoji.EmojiParser;
import com.ixnetor.xiangyuehui.emoji.face.AppInitializer;
import com.ixnetor.xiangyuehui.im.IMService;
import com.ixnetor.xiangyuehui.image.ImageLoaderHelper;
import com.ixnetor.xiangyuehui.net.ApiService;
import com.ixnetor.xiangyuehui.net.VolleyHelper;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.utils.AppUtils;
import com.ixnetor.xiangyuehui.utils.LogCollector;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;

import org.simple.eventbus.EventBus;

public class BaseApplication extends Application {

	public static int sessionCount = 0;
	public static boolean enabled = true;
	/**
	 * Created and given its listener in initLocation; it is not started in this class, so callers
	 * must start it elsewhere.
	 */
	public LocationClient locationClient = null;
	public LocationLogListener locationListener;

	/**
	 * Explicit intent to IMService; stopping a service that is not running has no effect.
	 */
	public static void stopIMService() {
		Intent i = new Intent();
		i.setClass(BaseApplication.appContext, IMService.class);
		BaseApplication.appContext.stopService(i);
	}

	// 清空配置信息
	public static void resetSessionState() {
		// Replaces the letter list with a new empty list and clears the search condition and
		// refreshing flag.
		AppSession.getInstance().setLetters(new ArrayList());
		AppSession.getInstance().setSearchCondition(null);
		AppSession.getInstance().setRefreshing(false);
		// Posts an empty-string event under that tag so EventBus subscribers registered for it
		// stop their timers. It then cancels each non-null timer in AppSession's list and skips
		// null entries; the list itself is not cleared.
		EventBus.getDefault().post("", "receiver.tag.stop.timer");
		for (int i = 0; i < AppSession.getInstance().getTimers().size(); ++i) {
			if (null != AppSession.getInstance().getTimers().get(i)) {
				AppSession.getInstance().getTimers().get(i).cancel();
			}
		}
	}

	public static void startIMService() {
		Intent i = new Intent();
		// setAction plus the setClassName and setClass calls below all name IMService; setClass
		// sets the same component again, so the intent stays explicit and the action is only extra
		// data.
		i.setAction("com.ixnetor.tongcheng.im.IMService");
		i.setClassName(BaseApplication.appContext.getPackageName(),
				IMService.class.getName());
		i.setClass(BaseApplication.appContext, IMService.class);
		BaseApplication.appContext.startService(i);
	}

	/**
	 * Default configuration; ImageLoader must be initialized before its first display call, which
	 * is why this runs in onCreate.
	 */
	private void initImageLoader() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.build();
		ImageLoader.getInstance().init(config);
	}

	private void initSdk() {

		LogCollector.getInstance(this).start();
	}

	/**
	 * volatile so the write in onCreate is visible to other threads that call the static helpers.
	 */
	public static volatile Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before every other step because the calls below and the static helpers read it.
		appContext = getApplicationContext();
		VolleyHelper.initialize(appContext);
		ApiService.setContext(appContext);
		AppSession.getInstance().setContext(appContext);
		AppSession.getInstance().setPaused(false);
		AppConfig.context = getApplicationContext();
		// 初始化
		AppInitializer.init(this);
		initLocation();
		EmojiParser.loadFaceNames();
		uploadDeviceInfo();
		initImageLoader();
		ImageLoaderHelper.init(this);
		initSdk();

		// 加载城市信息
		loadCityData();
	}

	/**
	 * 加载城市信息
	 */
	private void loadCityData() {
		// AppUtils.fromJson turns the asset text into Citys, and AppSession stores it for later
		// lookups.
		String datas = AppUtils.readAssetText("city/area.txt", appContext);
		Citys cs = AppUtils.fromJson(datas, Citys.class);
		AppSession.getInstance().setCitys(cs);
	}

	/**
	 * 初始化百度定位信息
	 */
	private void initLocation() {
		// Built on the application context; LocationLogListener receives this application so
		// location callbacks can reach it.
		locationClient = new LocationClient(appContext);
		locationListener = new LocationLogListener(this);
		locationClient.registerLocationListener(locationListener);

	}

	/**
	 * 上传设备信息
	 */
	int launchFlag = 0;

	/**
	 * Reads int "i" from the private preferences file "text". The default 0, as on first install,
	 * sends device id, subscriber id, channel code, device model and OS version to
	 * ApiService.activateUser; any non-zero value skips it. PreferenceSaveCallback gets the same
	 * preferences, so what it writes there decides whether later launches repeat the request.
	 */
	private void uploadDeviceInfo() {
		SharedPreferences sp = getSharedPreferences("text",
				Context.MODE_PRIVATE);
		launchFlag = sp.getInt("i", 0);
		if (launchFlag == 0) {
			HashMap<String, String> map = new HashMap<String, String>();

			map.put("deviceid", AppUtils.getDeviceId(getApplicationContext()));

			map.put("imsi", AppUtils.getSubscriberId(getApplicationContext()));

			map.put("paracode", AppConfig.channelCode);
			map.put("user_agent", AppUtils.getDeviceModel());
			map.put("device_param", AppUtils.getOsVersion());
			ApiService.activateUser(map, new PreferenceSaveCallback(this, sp));

		}
	}

}
