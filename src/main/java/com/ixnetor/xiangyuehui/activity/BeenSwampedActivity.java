/*
 * Runs a draw screen: tapping btn_been counts the day's draws in preferences and, while the daily
 * allowance or the profile-photo rule allows it, asks the server for a draw through
 * ApiService.fetchFreePointDetails. The show methods each open a one-question dialog in the same
 * way: inflate a layout, bind its picker or check boxes and OK button with a matching init method,
 * fill the picker, and seed the stored answer with the middle entry until a select listener
 * changes it. Every dialog OK button routes to onClick, which starts the draw animation with
 * startQian, posts the answer through httpPost and dismisses the dialog. httpPost copies the field
 * named by its key into the shared mStringMap through setMap and sends the whole map with
 * ApiService.setDetails. The dialogs share mDialog, mView and tv_text, so only the most recently
 * shown dialog can be reached through them.
 */
package com.ixnetor.xiangyuehui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.base.BaseActivity;
import com.ixnetor.xiangyuehui.doMain.ShangShangQian;
import com.ixnetor.xiangyuehui.net.ApiService;
import com.ixnetor.xiangyuehui.net.ShangHttpListener;
import com.ixnetor.xiangyuehui.task.RepeatTimer;
import com.ixnetor.xiangyuehui.utils.PrefUtils;
import com.ixnetor.xiangyuehui.view.PickerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own click listener for btn_been and for every dialog OK button, and its own
 * key listener for every dialog, so onClick dispatches on the view id and onKey on the key code.
 */
public class BeenSwampedActivity  extends BaseActivity implements DialogInterface.OnKeyListener,View.OnClickListener{

	public ProgressBar loadProgressBar;
	/**
	 * Day, month and year pickers of a birthday layout; initDataView and initLocationView both
	 * look up these same three ids, so whichever ran last owns them.
	 */
	private PickerView number_picker_data, number_picker_data_1, number_picker_data_2;
	private Button birthday_btn_ok;
	
	/**
	 * Each question below has a picker, an OK button and an answer string that httpPost sends
	 * under its own key; the show method seeds the string with the middle entry of the list it
	 * puts in the picker.
	 */
	private PickerView xueli_picker;
	private Button btn_xueli;
	String mXueli;
	
	private PickerView salary_picker;
	private Button btn_salary;
	String mSalary;
	
	private PickerView marriage_picker;
	private Button btn_marriage;
	String mMarriage;
	
	private PickerView body_picker;
	private Button btn_body;
	String mBody;
	
	private PickerView intimacy_picker;
	private Button btn_intimacy;
	String mIntimacy;
	
	private PickerView parents_picker;
	private Button btn_parents;
	String mParent;
	
	private PickerView love_picker;
	private Button btn_love;
	String mLove;
	
	private PickerView child_picker;
	private Button btn_child;
	String mChild;
	
	private PickerView job_picker;
	private Button btn_job;
	String mJob;

	private PickerView housing_picker;
	private Button btn_housing;
	String mHousing;
	
	private PickerView distance_love_picker;
	private Button btn_distance_love;
	String mDistance_love;
	
	private PickerView xuexing_picker;
	private Button btn_xuexing;
	private String mXuexing;
	
	private PickerView jiguan_picker;
	private Button btn_jiguan;
	String mJiguan;
	
	private PickerView weight_picker;
	private Button btn_weight;
	String mWeight;
	
	private PickerView height_picker;
	private Button btn_height;
	String mHeight;
	
	/**
	 * Lower and upper ends of an age range: httpPost joins them as lower-upper, and the listeners
	 * set in showTa_age keep the lower end from passing the upper end.
	 */
	private PickerView ta_age_picker;
	PickerView ta_age_picker_one;
	private Button btn_ta_age;
	String mTaAge;
	String mTaAgeOne;
	
	/**
	 * Lower and upper ends of a height range, joined by httpPost as lower-upper and kept in order
	 * by the listeners set in showTa_height.
	 */
	private PickerView ta_height_picker;
	PickerView ta_height_picker_one;
	private Button btn_ta_height;
	String mTaHeight;
	String mTaHeightOne;
	
	private PickerView ta_xueli_picker;
	private Button btn_ta_xueli;
	String mTaXueli;
	
	private PickerView ta_location_picker;
	private Button btn_ta_location;
	String mTaLocation;
	
	private PickerView ta_salary_picker;
	private Button btn_ta_salary;
	String mTaSalary;
	
	/**
	 * Bound only by initXingView from the interests dialog; setXingqu reads them when its OK
	 * button is pressed, so they must be bound before that.
	 */
	private CheckBox cB_zuoyundong,cB_zuoyuanyi,cB_yanjiujisuanji,cB_yanjiuqiche,cB_dushu,cB_gouwu,cB_huihua,cB_kandianying;
	private CheckBox cB_kanzhanlan,cB_lvyou,cB_pengren,cB_qita,cB_shangwang,cB_sheying,cB_tiaowu,cB_tingyinyue;
	private CheckBox cB_wandianziyouxi,cB_xiezuo,cB_yangxiaodongwu,cB_zuoshougongyi;
	private TextView btn_xingqu_1,btn_xingqu_2,btn_xingqu_3,btn_xingqu_4;
	private Button xingqu_btn_ok;
	
	/**
	 * Bound only by initGeXingView from the personality dialog; setGexing reads them when that
	 * dialog's OK button is pressed.
	 */
	private CheckBox  rb_zhai,rb_ganxing,rb_titie,rb_hanhou,rb_wenzhong,rb_haoqiang,rb_lengjing,rb_wenrou,rb_mensao;
	private CheckBox rb_ziwo,rb_youmo,rb_zhengzhi,rb_jiangyiqi,rb_xiaoshun,rb_yonggan,rb_youzerenxin,rb_haodong,rb_suihe;
	private TextView btn_gexing_1,btn_gexing_2,btn_gexing_3,btn_gexing_4;
	private TextView btn_gexing_5, btn_gexing_6;
	private Button gexing_btn_ok;
	
	/**
	 * tv_text is rebound by each init method to the title view of the dialog being built, so it
	 * always points at the newest dialog.
	 */
	private TextView tv_text, titlebar_tv, right_title, right_title_3, right_title_2,age_dialog_title;
	private TextView progress_title;
	private Button btn_ok, btn_save,btn_nickName;
	private Button btn_location;
	private EditText et_nickName;
	private ImageView iv_titlebar_iv_left;
	public EditText member_space_edit;
	private ImageButton member_space_user_disposition_more;

	/**
	 * The dialog currently open; each show method overwrites it, and onClick and the limit
	 * dialogs' buttons dismiss whichever dialog it holds at that moment.
	 */
	Dialog mDialog;
	/**
	 * Root of the newest dialog layout; every init method searches it with findViewById, so it
	 * must be inflated before the init method runs.
	 */
	private View mView;

	/**
	 * Birthday parts as strings; httpPost pads a one-character month or day with a leading zero.
	 */
	private String mDay, mMonth;
	private String mYear;
	
	private List<String> answers;
	
	/**
	 * Province name to two-letter code, filled in initView; httpPost uses it for userlocal, where
	 * a name not in the map yields null and so nothing is stored.
	 */
	private HashMap<String, String> mmmap;
	
	/**
	 * Answers to send, keyed by server field name; setMap creates it on first use, and nothing in
	 * this class clears it, so every request carries all answers stored so far, not just the
	 * latest one.
	 */
	HashMap<String, String> mStringMap;
	
	 /**
     * 省
     */
    private String mProvince;
    private int shen;
    private int cityIndex;
    /**
     * 市
     */
    private String mCity;
    /**
     * 区县
     */
    private String mDistrict;
    
    ArrayList<String> mCitys = new ArrayList<String>();
    ArrayList<String> mProvinces = new ArrayList<String>();
    ArrayList<String> mDistricts = new ArrayList<String>();
    
    ArrayList<String> mProvincesO = new ArrayList<String>();
    ArrayList<String> mCitysO = new ArrayList<String>();
	
	
	/**
	 * Reverse of mmmap, code to province name, filled in initView.
	 */
	private HashMap<String, String> provinceNames;

	Button btn_been;
	ImageView iv_qianzi;
	/**
	 * Set by startQian and stopped or cancelled in onDestroy; each new draw replaces both
	 * references.
	 */
	AnimationDrawable animationDrawable;
	RepeatTimer timerHelper;
	ShangShangQian shangShangQian;
	
	/**
	 * Returns this activity; the show methods use it as the dialog context and to reach the layout
	 * inflater.
	 */
	public BeenSwampedActivity getActivity(){
		return this;
	}
	
	int count = 0;
	
	/**
	 * Comma-joined labels of the ticked check boxes; setXingqu and setGexing replace these
	 * builders before each rebuild.
	 */
	private StringBuilder xingqu = new StringBuilder();
	private StringBuilder gexing = new StringBuilder();
	
	private int number = 0;

	 ImageLoader imageLoad = ImageLoader.getInstance();
	 /**
	  * Built in initView: rounded corners of radius 20, the default user icon as stub, empty-URI
	  * and failure image, cached in memory and on disc.
	  */
	 DisplayImageOptions options;

	 private ListView lv;
	 
	/**
	 * Completion listener that shows a loaded image stretched over its view.
	 */
	ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	/**
	 * Read in onCreate, once mContext is set. The draw branch of onClick keeps this field and
	 * the stored value in step.
	 */
	private int swampCount;

	Handler msgHandler = new SignInHandler(this);

/**
 * On completion the bitmap is set with FIT_XY so it fills the view; a null bitmap leaves the view
 * as it was. The cast requires the target view to be an ImageView.
 */
private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		@Override
		public void onLoadingComplete(String imageUri,
				View view, Bitmap loadedImage) {
			if(loadedImage!=null){
			((ImageView)view).setScaleType(ScaleType.FIT_XY);
			((ImageView)view).setImageBitmap(loadedImage);
			}
		}

	}
	
	
	/**
	 * The draw count is restored before setContentView; initView must run before
	 * setOnClickListener because the listener is attached to btn_been, which initView binds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 只算今天的次数: 首次抽签不是今天则从 0 算起
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// Example: stored time is yesterday and beenswamped is 3, so the dates differ and
		// swampCount starts at 0; with no stored time the default 0 formats to the epoch's date,
		// which does not match today, so the count also starts at 0.
		swampCount = format.format(PrefUtils.getLong(mContext, "brrnswampedtime", 0L)).equals(format.format(System.currentTimeMillis())) ? PrefUtils.getInt(mContext, "beenswamped", 0) : 0;
	
		setContentView(R.layout.activity_beenswamped);
		initView();
		setOnClickListener();
	}
	
	/**
	 * Builds the image options, binds the list, draw button and draw image from the activity
	 * layout, and fills both province maps.
	 */
	private void initView() {
		options=new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.user_icon_default)
		.showImageForEmptyUri(R.drawable.user_icon_default)
		.showImageOnFail(R.drawable.user_icon_default)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.displayer(new RoundedBitmapDisplayer(20))
		.build();
		
		lv = (ListView) findViewById(R.id.male_ask_info_listview);
		
		
		btn_been = (Button) findViewById(R.id.btn_been);
		iv_qianzi = (ImageView) findViewById(R.id.iv_qianzi);
	
		// 33 name-to-code pairs, including 澳门, 香港 and 台湾.
		mmmap = new HashMap<>();
		mmmap.put("安徽", "AH");
		mmmap.put("北京", "BJ");
		mmmap.put("福建", "FJ");
		mmmap.put("甘肃", "GS");
		mmmap.put("广东", "GD");
		mmmap.put("广西", "GX");
		mmmap.put("贵州", "GZ");
		mmmap.put("海南", "HI");
		mmmap.put("河北", "HE");
		mmmap.put("河南", "HA");
		mmmap.put("黑龙江", "HL");
		mmmap.put("湖南", "HN");
		mmmap.put("湖北", "HB");
		mmmap.put("吉林", "JL");
		mmmap.put("江苏", "JS");
		mmmap.put("江西", "JX");
		mmmap.put("辽宁", "LN");
		mmmap.put("内蒙古", "NM");
		mmmap.put("宁夏", "NX");
		mmmap.put("青海", "QH");
		mmmap.put("山东", "SD");
		mmmap.put("山西", "SX");
		mmmap.put("陕西", "SN");
		mmmap.put("上海", "SH");
		mmmap.put("四川", "SC");
		mmmap.put("天津", "TJ");
		mmmap.put("新疆", "XJ");
		mmmap.put("云南", "YN");
		mmmap.put("浙江", "ZJ");
		mmmap.put("重庆", "CQ");
		mmmap.put("澳门", "MO");
		mmmap.put("香港", "HK");
		mmmap.put("台湾", "TW");
		
		

		// Holds the first 30 pairs of mmmap in reverse; the codes MO, HK and TW have no entry
		// here, so looking them up gives null.
		provinceNames = new HashMap<String, String>();
		
		provinceNames.put("AH", "安徽");
		provinceNames.put("BJ", "北京");
		provinceNames.put("FJ", "福建");
		provinceNames.put("GS", "甘肃");
		provinceNames.put("GD", "广东");
		provinceNames.put("GX", "广西");
		provinceNames.put("GZ", "贵州");
		provinceNames.put("HI", "海南");
		provinceNames.put("HE", "河北");
		provinceNames.put("HA", "河南");
		provinceNames.put("HL", "黑龙江");
		provinceNames.put("HN", "湖南");
		provinceNames.put("HB", "湖北");
		provinceNames.put("JL", "吉林");
		provinceNames.put("JS", "江苏");
		provinceNames.put("JX", "江西");
		provinceNames.put("LN", "辽宁");
		provinceNames.put("NM", "内蒙古");
		provinceNames.put("NX", "宁夏");
		provinceNames.put("QH", "青海");
		provinceNames.put("SD", "山东");
		provinceNames.put("SX", "山西");
		provinceNames.put("SN", "陕西");
		provinceNames.put("SH", "上海");
		provinceNames.put("SC", "四川");
		provinceNames.put("TJ", "天津");
		provinceNames.put("XJ", "新疆");
		provinceNames.put("YN", "云南");
		provinceNames.put("ZJ", "浙江");
		provinceNames.put("CQ", "重庆");
		
	}

	
	
	/**
	 * Only btn_been is registered here; each dialog's OK button is registered by its init method
	 * when that dialog opens.
	 */
	private void setOnClickListener() {
		
		btn_been.setOnClickListener(this);
		
	}

	
	/**
	 * Each branch tests the key on its own, so exactly the matching field is copied into
	 * mStringMap; a key with no branch adds nothing but the request below is still sent with
	 * whatever the map already holds. The response only toggles iv_qianzi and shows a toast.
	 */
	public void httpPost(final String key){
		
		if (key.equals("dubai")) {
			// Sends the trimmed text of member_space_edit.
			setMap("dubai",member_space_edit.getText().toString().trim());
		}
		
		//他所在地
		if (key.equals("ydiqu")) {
			setMap("ydiqu", mTaLocation);
		}
		//他年龄
		if (key.equals("ynianling")) {
			// Example: lower 25 and upper 30 are sent as "25-30".
			setMap("ynianling", mTaAge+"-"+mTaAgeOne);
		}
		//他薪水
		if (key.equals("yshouru")) {
			setMap("yshouru", mTaSalary);
		}
		//他身高
		if (key.equals("yshengao")) {
			// Example: lower 160 and upper 175 are sent as "160-175".
			setMap("yshengao", mTaHeight+"-"+mTaHeightOne);
		}
		//他学历
		if (key.equals("yxueli")) {
			setMap("yxueli", mTaXueli);
		}
		//我的学历
		if (key.equals("xueli")) {
			setMap("xueli", mXueli);
		}
		//我的月薪
		if (key.equals("yuexin")) {
			setMap("yuexin", mSalary);
		}
		//我的婚姻
		if (key.equals("hunyin")) {
			setMap("hunyin", mMarriage);
		}
		//是否与父同住
		if (key.equals("fumutongzhu")) {
			setMap("fumutongzhu", mParent);
		}
		//期望女方类型
		if (key.equals("yixingleixing")) {
			setMap("yixingleixing", mLove);
		}
		//作为一名父亲你的态度是？
		if (key.equals("haizi")) {
			setMap("haizi", mChild);
		}
		//我的职业
		if (key.equals("zhiye")) {
			setMap("zhiye", mJob);
		}
		//希望的住房条件
		if (key.equals("zhufang")) {
			setMap("zhufang", mHousing);
		}
		//是否接受异地恋
		if (key.equals("yidilian")) {
			setMap("yidilian", mDistance_love);
		}
		//婚前性行为
		if (key.equals("hunqianxing")) {
			setMap("hunqianxing", mIntimacy);
		}
		//我美丽的部位
		if (key.equals("meilibuwei")) {
			setMap("meilibuwei",mBody );
		}
		//我的籍贯
		if (key.equals("jiguan")) {
			setMap("jiguan", mJiguan);
		}
		if (key.equals("tizhong")) {
			setMap("tizhong",mWeight);
		}
		if (key.equals("shengao")) {
			setMap("shengao",mHeight);
		}
		if (key.equals("userlocal")) {
			// The province name is converted to its code through mmmap; an unknown or null name
			// gives null, which setMap skips.
			setMap("userlocal", mmmap.get(mProvince));
		}
		if (key.equals("wjuzhudi")) {
			// Province, city and district are joined with dashes; a null part is written as the
			// text null, because string concatenation turns null into that word.
			setMap("wjuzhudi", mProvince+"-"+mCity+"-"+mDistrict);
		}
		//我的生日
		if (key.equals("birthday")) {
			// Nothing is stored unless both month and day are set; the year is not checked.
			if (mMonth!=null && mDay!=null) {
				// Example: year 1990, month 3, day 7 gives 1990-03-07; month 11 and day 7 gives
				// 1990-11-07 through the third branch.
				if (mMonth.length()==1 && mDay.length()==1) {
					setMap("birthday", mYear+"-0"+mMonth+"-0"+mDay);
				}
				else if(mMonth.length()==1){
					setMap("birthday", mYear+"-0"+mMonth+"-"+mDay);
				}
				else if(mDay.length()==1){
					setMap("birthday", mYear+"-"+mMonth+"-0"+mDay);
				}
				else {
					setMap("birthday", mYear+"-"+mMonth+"-"+mDay);
				}
			}
		}
		//我的外号-兴趣爱好
		if (key.equals("waihao")) {
			// setXingqu rebuilds xingqu from the check boxes first, so the value reflects the
			// boxes at the moment OK is pressed; an empty result is skipped by setMap and an
			// earlier value stays.
			setXingqu();
			setMap("waihao", xingqu.toString());
		}
		//我的性格
		if (key.equals("wxingge")) {
			// Same as the interests case, with setGexing rebuilding gexing from the personality
			// check boxes.
			setGexing();
			setMap("wxingge", gexing.toString());
		}
		// The whole accumulated map is sent each time, not only the entry for this key.
		ApiService.setDetails(mStringMap, "", new ShangHttpListener() {
			
			@Override
			public void requestSuccess(JSONObject result) {
				// getString throws if the response has no msg, and the catch still hides
				// iv_qianzi, so the draw image is hidden on every path.
				try {
					iv_qianzi.setImageResource(R.drawable.shangshanqian7);
					showToast(result.getString("msg"));
					iv_qianzi.setVisibility(View.GONE);
				} catch (Exception e) {
					iv_qianzi.setVisibility(View.GONE);
				}
			}
			@Override
			public void requestFailed(String errorMsg) {
				// A failed request shows the error text and hides the draw image as on success.
				showToast(errorMsg);
				iv_qianzi.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Creates the map on first use, even when the value is then skipped.
	 */
	private void setMap(String key,String value) {
		if (mStringMap==null) {
			mStringMap = new HashMap<String, String>();
		}
		// A null or empty value is ignored, so any value stored earlier for the same key stays in
		// the map and is sent again.
		if (value==null || value.equals("")) {

		}else {
			mStringMap.put(key, value);
		}
	}
	/**
	 * Each label is followed by a comma, so ticking 读书 and 旅游 gives "读书,旅游," with a trailing
	 * comma, and ticking nothing gives an empty string.
	 */
	private void selectXingQuButton(String string) {
		xingqu.append(string);
		xingqu.append(",");
	}
	private void selectButton(String string) {
	    gexing.append(string);
	    gexing.append(",");
	}
	/**
	 * Every dialog OK case follows one pattern: start the draw animation, post the answer under
	 * the server key for that question, then dismiss mDialog.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		//确定选项
		case R.id.weight_btn_ok:
			startQian();
			httpPost("tizhong");
			mDialog.dismiss();
			break;
		case R.id.height_btn_ok:
			startQian();
			httpPost("shengao");
			mDialog.dismiss();
			break;
		case R.id.ta_location_btn_ok:
			startQian();
			httpPost("ydiqu");
			mDialog.dismiss();
			break;
		// The nickname OK button starts the animation and closes the dialog without posting
		// anything.
		case R.id.nichen_btn_ok:
			startQian();
			mDialog.dismiss();
			break;
		case R.id.xingqu_btn_ok:
			startQian();
			httpPost("waihao");
			mDialog.dismiss();
			break;
		case R.id.gexing_btn_ok:
			startQian();
			httpPost("wxingge");
			mDialog.dismiss();
			break;
		case R.id.birthday_btn_ok:
			startQian();
			httpPost("birthday");
			mDialog.dismiss();
			break;
		case R.id.btn_ok_ta:
			startQian();
			httpPost("ynianling");
			mDialog.dismiss();
			break;
		case R.id.btn_ok_ta_height:
			startQian();
			httpPost("yshengao");
			mDialog.dismiss();
			break;
		case R.id.xueli_btn_ok:
			startQian();
			httpPost("xueli");
			mDialog.dismiss();
			break;
		case R.id.shouru_btn_ok:
			startQian();
			httpPost("yuexin");
			mDialog.dismiss();
			break;
		case R.id.hunyin_btn_ok:
			startQian();
			httpPost("hunyin");
			mDialog.dismiss();
			break;
		case R.id.parent_btn_ok:
			startQian();
			httpPost("fumutongzhu");
			mDialog.dismiss();
			break;
		case R.id.love_btn_ok:
			startQian();
			httpPost("yixingleixing");
			mDialog.dismiss();
			break;
		case R.id.job_btn_ok:
			startQian();
			httpPost("zhiye");
			mDialog.dismiss();
			break;
		case R.id.child_btn_ok:
			startQian();
			httpPost("haizi");
			mDialog.dismiss();
			break;
		case R.id.yidilove_btn_ok:
			startQian();
			httpPost("yidilian");
			mDialog.dismiss();
			break;
		case R.id.zhufang_btn_ok:
			startQian();
			httpPost("zhufang");
			mDialog.dismiss();
			break;
		case R.id.jiguan_btn_ok:
			startQian();
			httpPost("jiguan");
			mDialog.dismiss();
			break;
		case R.id.ta_shouru_btn_ok:
			startQian();
			httpPost("yshouru");
			mDialog.dismiss();
			break;
		// Here the post goes out before the animation starts; the other OK cases start the
		// animation first.
		case R.id.ta_xueli_btn_ok:
			httpPost("yxueli");
			startQian();
			mDialog.dismiss();
			break;
		case R.id.xuexing_btn_ok:
			startQian();
			httpPost("xuexing");
			mDialog.dismiss();
			break;
		case R.id.meili_btn_ok:
			startQian();
			httpPost("meilibuwei");
			mDialog.dismiss();
			break;
		case R.id.xingwei_btn_ok:
			startQian();
			httpPost("hunqianxing");
			mDialog.dismiss();
			break;
		// The button is hidden first; it is shown again only by onKey on the back key in a dialog,
		// or behind a limit dialog.
		case R.id.btn_been:
			btn_been.setVisibility(View.GONE);
			// 页面跨天仍开着时同 onCreate: 首次抽签不是今天则从 0 算起
			SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
			// Same day test as in onCreate, repeated because the page can stay open past midnight.
			if (!day.format(PrefUtils.getLong(mContext, "brrnswampedtime", 0L)).equals(day.format(System.currentTimeMillis()))) {
				swampCount = 0;
			}
			// The increment happens before any check, so a refused tap still raises the in-memory
			// count.
			swampCount ++;
			// With no user info the tap only raises the in-memory count: nothing is stored, no
			// request goes out and the button stays hidden.
			if (AppSession.getInstance().getUserInfo()!=null) {
				// 超过三次后，只有女性上传了照片或男性上传了认证照片才能继续
				if (swampCount<=3 || (AppSession.getInstance().getUserInfo().sex==2&&!TextUtils.isEmpty(AppSession.getInstance().getUserInfo().pic_list)) ||(AppSession.getInstance().getUserInfo().sex==1&&!TextUtils.isEmpty(AppSession.getInstance().getUserInfo().to_auth_pic))) {
					// The count is saved before the request, so a tap counts even if the request
					// later fails.
					PrefUtils.putInt(mContext, "beenswamped", swampCount);
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					String nowDate = format.format(System.currentTimeMillis());
					 // The first allowed tap of a day stores the time that marks which day the
					 // count belongs to.
					 if (swampCount==1) {
						PrefUtils.putLong(mContext, "brrnswampedtime", System.currentTimeMillis());
					}
					 String swambtime = format.format(PrefUtils.getLong(mContext, "brrnswampedtime", 0L));
					 // A tap whose day is not the stored first-tap day (the day turned since the
					 // check above) restarts the count at 1 and makes this tap the first one, both
					 // in preferences and in memory.
					 if (!swambtime.equals(nowDate)) {
					   PrefUtils.putInt(mContext, "beenswamped", 1);
					   PrefUtils.putLong(mContext, "brrnswampedtime", System.currentTimeMillis());
					   swampCount = 1;
					}
					 // The draw request; its answer decides whether the draw goes ahead.
					 ApiService.fetchFreePointDetails(new ShangHttpListener() {
						
						@Override
						public void requestSuccess(JSONObject result) {
							try {
									// State "0" refuses the draw: the image is hidden and msg is
									// shown. Any other state also hands the answer on to
									// ShangShangQianCallback (a question or the draw).
									if (result.getString("state").equals("0")) {
										iv_qianzi.setVisibility(View.GONE);
										showToast(result.getString("msg"));
										return;
									}
									iv_qianzi.setVisibility(View.GONE);
									showToast(result.getString("msg"));
									new ShangShangQianCallback(BeenSwampedActivity.this).onSuccess(JsonParser.parseString(result.toString()).getAsJsonObject());
							} catch (Exception e) {
								// Any parsing error is printed to standard output and only hides
								// the draw image.
								System.out.println("requestSuccess  " + e.getMessage());
								iv_qianzi.setVisibility(View.GONE);
							}
						}
						
						@Override
						public void requestFailed(String errorMsg) {
							showToast(errorMsg);
							iv_qianzi.setVisibility(View.GONE);
						}
					});
				}
				else if(swampCount>3){
					// For sex 2, the dialog shows only when to_auth_pic is empty; a female user
					// with to_auth_pic set but no pic_list gets no dialog, and the button stays
					// hidden.
					if (AppSession.getInstance().getUserInfo().sex==2) {
						if (TextUtils.isEmpty(AppSession.getInstance().getUserInfo().to_auth_pic)) {
							// Both dialog buttons dismiss it and hide btn_been again.
							mDialog = showMyDialog("温馨提示", "女性没有上传语音以及头像一天只能玩三次哦！", new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									mDialog.dismiss();
									btn_been.setVisibility(View.GONE);

								}
							}, new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									mDialog.dismiss();
									btn_been.setVisibility(View.GONE);
								}
							});
							// The button is made visible behind the dialog; pressing either dialog
							// button hides it again.
							btn_been.setVisibility(View.VISIBLE);
						}
					}else {
						mDialog = showMyDialog("温馨提示", "没有头像一天只能使用三次哦！", new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								mDialog.dismiss();
								btn_been.setVisibility(View.GONE);

							}
						}, new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								mDialog.dismiss();
								btn_been.setVisibility(View.GONE);
								}
						});
						btn_been.setVisibility(View.VISIBLE);
					}
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Starts from a new builder so boxes unticked since the last call drop out; the labels follow
	 * the order of the checks in this method, not the screen layout. Every box field must already
	 * be bound by initXingView.
	 */
	public void setXingqu() {
		xingqu = new StringBuilder();
		
		if (cB_zuoyundong.isChecked()) {
			
			selectXingQuButton("做运动");
		}
		if (cB_zuoyuanyi.isChecked()) {
			selectXingQuButton("做园艺");
		}
		if (cB_yanjiujisuanji.isChecked()) {
			
			selectXingQuButton("研究计算机");
		}
		if (cB_yanjiuqiche.isChecked()) {
			
			selectXingQuButton("研究汽车");
		}
		if (cB_dushu.isChecked()) {
			
			selectXingQuButton("读书");
		}
		if (cB_gouwu.isChecked()) {
			
			selectXingQuButton("购物");
		}
		if (cB_huihua.isChecked()) {
			
			selectXingQuButton("绘画");
		}
		if (cB_kandianying.isChecked()) {
			
			selectXingQuButton("看电影");
		}
		if (cB_kanzhanlan.isChecked()) {
			
			selectXingQuButton("看展览");
		}
		if (cB_lvyou.isChecked()) {
			
			selectXingQuButton("旅游");
		}
		if (cB_pengren.isChecked()) {
			
			selectXingQuButton("烹饪");
		}
		if (cB_qita.isChecked()) {
			
			selectXingQuButton("其他");
		}
		if (cB_shangwang.isChecked()) {
			
			selectXingQuButton("上网");
		}
		if (cB_sheying.isChecked()) {
			
			selectXingQuButton("摄影");
		}
		if (cB_tiaowu.isChecked()) {
			
			selectXingQuButton("跳舞");
		}
		if (cB_tingyinyue.isChecked()) {
			
			selectXingQuButton("听音乐");
		}
		if (cB_wandianziyouxi.isChecked()) {
			
			selectXingQuButton("玩电子游戏");
		}
		if (cB_xiezuo.isChecked()) {
			
			selectXingQuButton("写作");
		}
		if (cB_yangxiaodongwu.isChecked()) {
			
			selectXingQuButton("养小动物");
		}
		if (cB_zuoshougongyi.isChecked()) {
			
			selectXingQuButton("做手工艺");
		}
	}
	/**
	 * Rebuilds gexing from scratch in the fixed order below; every box field must already be bound
	 * by initGeXingView.
	 */
	public void setGexing() {
		gexing = new StringBuilder();
		
		if (rb_zhai.isChecked()) {
			selectButton("宅");
		}
		if (rb_ganxing.isChecked()) {
			
			selectButton("感性");
		}
		if (rb_titie.isChecked()) {
			
			selectButton("体贴");
		}
		if (rb_hanhou.isChecked()) {
			
			selectButton("憨厚");
		}
		if (rb_wenzhong.isChecked()) {
			
			selectButton("稳重");
		}
		if (rb_haoqiang.isChecked()) {
			
			selectButton("好强");
		}
		if (rb_lengjing.isChecked()) {
			
			selectButton("冷静");
		}
		if (rb_wenrou.isChecked()) {
			
			selectButton("温柔");
		}
		if (rb_mensao.isChecked()) {
			
			selectButton("闷骚");
		}
		if (rb_ziwo.isChecked()) {
			
			selectButton("自我");
		}
		if (rb_youmo.isChecked()) {
			
			selectButton("幽默");
		}
		if (rb_zhengzhi.isChecked()) {
			
			selectButton("正直");
		}
		if (rb_jiangyiqi.isChecked()) {
			
			selectButton("讲义气");
		}
		if (rb_xiaoshun.isChecked()) {
			
			selectButton("孝顺");
		}
		if (rb_yonggan.isChecked()) {
			
			selectButton("勇敢");
		}
		if (rb_youzerenxin.isChecked()) {
			
			selectButton("有责任心");
		}
		if (rb_haodong.isChecked()) {
			
			selectButton("好动");
		}
		if (rb_suihe.isChecked()) {
			
			selectButton("随和");
		}
	}
	/**
	 * Stops the timer and the animation from the latest startQian call, if a draw has been
	 * started.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timerHelper!=null) {
			timerHelper.cancel();
		}
		if (animationDrawable!=null) {
			animationDrawable.stop();
		}
	}
	/**
	 * 选择身高
	 * */
	public void showHeight() {
		// Every show method builds its dialog this way: themed Dialog, wrap-content window, no
		// title, layout inflated into mView, then the init method that binds the dialog's views.
		mDialog = new Dialog(getActivity(), R.style.alert_dialog);

		mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The no-title feature must be requested before setContentView, or Android throws.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mView = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_height, null);

		mDialog.setContentView(mView);
		// Touching outside does not close the dialog; only OK or the back key, through onKey, ends
		// it.
		mDialog.setCanceledOnTouchOutside(false);

		// onKey shows btn_been again when back is pressed on this dialog.
		mDialog.setOnKeyListener(this);
		initHeightView();
		

			tv_text.setText("请回答月老的问题，您的身高是？");
			ArrayList<String> list = new ArrayList<String>();
			// 81 heights, 140 to 220 inclusive.
			for (int j = 140; j <= 220; j++) {
				list.add(j+"");
			}
			height_picker.setData(list);
			// Index 81/2 = 40, so the stored answer starts as "180" and OK posts that if no select
			// event changes it.
			mHeight = list.get(list.size() / 2);
			
			height_picker.setOnSelectListener(new HeightSelectListener(this));

		mDialog.show();
		
	}
	/**
	 * Job question dialog: seven fixed choices; the selection is posted under zhiye.
	 */
	public void showJob(){
		mDialog = new Dialog(getActivity(), R.style.alert_dialog);

		mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mView = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_job, null);

		mDialog.setContentView(mView);
		mDialog.setCanceledOnTouchOutside(false);

		mDialog.setOnKeyListener(this);
		initJobView();
		

			tv_text.setText("请回答月老的问题，您的工作是？");
			ArrayList<String> list = new ArrayList<String>();

		    list.add("在校学生");
		    list.add("军人");
		    list.add("私营业主");
		    list.add("企业职工");
		    list.add("农业劳动者");
		    list.add("政府机关、事业单位工作者");
		    list.add("自由职业者");
		    job_picker.setData(list);
		    // Seven entries, index 3, so the stored answer starts as 企业职工.
		    mJob = list.get(list.size()/2);
		    job_picker.setOnSelectListener(new JobSelectListener(this));
		mDialog.show();
	}
	/**
	 * Native-place question dialog whose choices are the city names held by the session.
	 */
	public void showJiguan(){
		mDialog = new Dialog(getActivity(), R.style.alert_dialog);

		mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mView = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_jiguan, null);

		mDialog.setContentView(mView);
		mDialog.setCanceledOnTouchOutside(false);

		mDialog.setOnKeyListener(this);
		initJiguanView();
		

			tv_text.setText("请回答月老的问题，您的籍贯是？");
			ArrayList<String> list = new ArrayList<String>();
			// Copies the name of each city in the session's list, keeping its order.
			for (int i = 0; i < AppSession.getInstance().getCitys().citys.size(); i++) {
				list.add(AppSession.getInstance().getCitys().citys.get(i).name);
			}
			jiguan_picker.setData(list);
			// The middle name is the starting answer; if the session has no cities, list.get(0)
			// throws IndexOutOfBoundsException.
			mJiguan = list.get(list.size()/2); 
			jiguan_picker.setOnSelectListener(new JiguanSelectListener(this));
		mDialog.show();
	}
	/**
	 * Partner-education question dialog; the selection is posted under yxueli.
	 */
	public void showTa_xueli(){
		mDialog = new Dialog(getActivity(), R.style.alert_dialog);

		mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mView = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_ta_xueli, null);

		mDialog.setContentView(mView);
		mDialog.setCanceledOnTouchOutside(false);

		mDialog.setOnKeyListener(this);
		initTaXueliView();
		

			tv_text.setText("请回答月老的问题，Ta的学历是？");
			ArrayList<String> list = new ArrayList<String>();

		    list.add("高中及中专");
		    list.add("大专");
		    list.add("本科");
		    list.add("硕士及以上");
		    list.add("初中及以下");
		    ta_xueli_picker.setData(list);
		    // Five entries, index 2, so the stored answer starts as 本科.
		    mTaXueli  = list.get(list.size()/2);
		    ta_xueli_picker.setOnSelectListener(new TaXueliSelectListener(this));
		mDialog.show();
	}
	/**
	 * Partner-income question dialog; the selection is posted under yshouru.
	 */
	public void showTa_salary(){
		mDialog = new Dialog(getActivity(), R.style.alert_dialog);

		mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mView = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_ta_shouru, null);

		mDialog.setContentView(mView);
		mDialog.setCanceledOnTouchOutside(false);

		mDialog.setOnKeyListener(this);
		initTaSalaryView();
		

			tv_text.setText("请回答月老的问题，Ta的薪资水平是？");
			ArrayList<String> list = new ArrayList<String>();

		    list.add("小于2000");
			list.add("2000-5000");
			list.add("5000-10000");
			list.add("10000-15000");
			list.add("15000-20000");
			list.add("20000以上");
		    ta_salary_picker.setData(list);
		    // Six entries, index 3, so the stored answer starts as 10000-15000.
		    mTaSalary = list.get(list.size()/2);
		    ta_salary_picker.setOnSelectListener(new TaSalarySelectListener(this));
		mDialog.show();
	}
	/**
	 * Partner-location question dialog with the same city list as showJiguan; the selection is
	 * posted under ydiqu.
	 */
	public void showTa_location(){
		mDialog = new Dialog(getActivity(), R.style.alert_dialog);

		mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mView = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_ta_location, null);

		mDialog.setContentView(mView);
		mDialog.setCanceledOnTouchOutside(false);

		mDialog.setOnKeyListener(this);
		initTaLocationView();
		

			tv_text.setText("请回答月老的问题，Ta的所在地是？");
			ArrayList<String> list = new ArrayList<String>();
			// Same session city names as showJiguan, so an empty session list also fails at the
			// list.get below.
			for (int i = 0; i < AppSession.getInstance().getCitys().citys.size(); i++) {
				list.add(AppSession.getInstance().getCitys().citys.get(i).name);
			}
		    ta_location_picker.setData(list);
		    mTaLocation = list.get(list.size()/2);
		    ta_location_picker.setOnSelectListener(new TaLocationSelectListener(this));
		mDialog.show();
	}
	/**
	 * Partner-height range dialog with two pickers, one for each end of the range.
	 */
	public void showTa_height(){
		mDialog = new Dialog(getActivity(), R.style.alert_dialog);

		mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mView = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_ta_height, null);

		mDialog.setContentView(mView);
		mDialog.setCanceledOnTouchOutside(false);

		mDialog.setOnKeyListener(this);
		initTaHeightView();

		tv_text.setText("请回答月老的问题，Ta的身高是？");
		ArrayList<String> list = new ArrayList<String>();
		// Both pickers get 50 values, 150 to 199 inclusive, in separate lists.
		for (int j = 150; j <= 199; j++) {
			list.add(j + "");
		}
		ta_height_picker.setData(list);
		
		ArrayList<String> list_01 = new ArrayList<String>();
		for (int j = 150; j <= 199; j++) {
			list_01.add(j + "");
		}
		ta_height_picker_one.setData(list_01);
		// Index 25 in both lists, so the range starts as 175-175.
		mTaHeight = list.get(list.size() / 2);
		mTaHeightOne= list_01.get(list_01.size() / 2);
		ta_height_picker.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				// Compared as integers. A lower value not above the current upper value is taken
				// as is; a higher one moves the upper value up to it.
				if (Integer.parseInt(text)<=Integer.parseInt(mTaHeightOne)) {
					mTaHeight = text;
				}
				else {
					ta_height_picker_one.setSelected(text);
					mTaHeightOne = text;
					mTaHeight = text;
				}
			}
		});
		ta_height_picker_one.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				// An upper value not below the current lower value is taken as is; a lower one
				// moves the lower value down to it.
				if (Integer.parseInt(text)>=Integer.parseInt(mTaHeight)) {
					mTaHeightOne = text;
				}
				else {
					ta_height_picker.setSelected(text);
					mTaHeight = text;
					mTaHeightOne = text;
				}
			}
		});
		mDialog.show();
	}
	/**
	 * Partner-age range dialog with two pickers, one for each end of the range.
	 */
	public void showTa_age(){
		mDialog = new Dialog(getActivity(), R.style.alert_dialog);

		mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mView = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_ta_age, null);

		mDialog.setContentView(mView);
		mDialog.setCanceledOnTouchOutside(false);

		mDialog.setOnKeyListener(this);
		initTaAgeView();
		

			tv_text.setText("请回答月老的问题，Ta的年龄是？");
			ArrayList<String> list_0 = new ArrayList<String>();
			// Both pickers get 33 ages, 18 to 50 inclusive, in separate lists.
			for (int j = 18; j <= 50; j++) {
				list_0.add(j + "");
			}
			ta_age_picker.setData(list_0);
			
			ArrayList<String> list_1 = new ArrayList<String>();
			for (int j = 18; j <= 50; j++) {
				list_1.add(j + "");
			}
			ta_age_picker_one.setData(list_1);
			// Index 33/2 = 16 in both lists, so the range starts as 34-34.
			mTaAge = list_0.get(list_0.size() / 2);
			mTaAgeOne= list_1.get(list_1.size() / 2);
			ta_age_picker.setOnSelectListener(new PickerView.onSelectListener() {

				@Override
				public void onSelect(String text) {
					// Compared as integers. Example: with the upper end at 34, choosing 40 as the
					// lower end moves the upper picker to 40 and both ends become 40, so the
					// posted range is 40-40.
					if (Integer.parseInt(text)<=Integer.parseInt(mTaAgeOne)) {
						mTaAge = text;
					}
					else {
						ta_age_picker_one.setSelected(text);
						mTaAgeOne = text;
						mTaAge = text;
					}
				}
			});
			ta_age_picker_one.setOnSelectListener(new PickerView.onSelectListener() {

				@Override
				public void onSelect(String text) {
					// Example: with the lower end at 34, choosing 25 as the upper end moves the
					// lower picker to 25 and both ends become 25; choosing 45 just sets the upper
					// end, giving 34-45.
					if (Integer.parseInt(text)>=Integer.parseInt(mTaAge)) {
						mTaAgeOne = text;
					}
					else {
						ta_age_picker.setSelected(text);
						mTaAge = text;
						mTaAgeOne = text;
					}
				}
			});
		mDialog.show();
	}
	/**
	 * 选择薪水
	 * */
	public void showSalary() {
		// Own-income question dialog; the selection is posted under yuexin.
		mDialog = new Dialog(getActivity(), R.style.alert_dialog);

		mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mView = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_shouru, null);

		mDialog.setContentView(mView);
		mDialog.setCanceledOnTouchOutside(false);

		mDialog.setOnKeyListener(this);
		initSalaryView();
		

			tv_text.setText("请回答月老的问题，您的薪资是？");
			ArrayList<String> list = new ArrayList<String>();
			list.add("小于2000");
			list.add("2000-5000");
			list.add("5000-10000");
			list.add("10000-15000");
			list.add("15000-20000");
			list.add("20000以上");

			salary_picker.setData(list);
			// Six entries, index 3, so the stored answer starts as 10000-15000.
			mSalary = list.get(list.size() / 2);
			salary_picker.setOnSelectListener(new SalarySelectListener(this));

		mDialog.show();
		
	}
	/**
	 * 选择婚姻状态
	 * */
	public void showMarriage() {
		// Marital-status question dialog; the selection is posted under hunyin.
		mDialog = new Dialog(getActivity(), R.style.alert_dialog);

		mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mView = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_hunyin, null);

		mDialog.setContentView(mView);
		mDialog.setCanceledOnTouchOutside(false);

		mDialog.setOnKeyListener(this);
		initMarriageView();

			tv_text.setText("请回答月老的问题，您的婚姻状态是？");
			ArrayList<String> list = new ArrayList<String>();
			list.add("未婚");
			list.add("离异");
			list.add("丧偶");
			marriage_picker.setData(list);
			// Three entries, index 1, so the stored answer starts as 离异.
			mMarriage = list.get(list.size() / 2);
			marriage_picker.setOnSelectListener(new MarriageSelectListener(this));
		mDialog.show();
		
	}
	/**
	 * 选择与父同住
	 * */
	public void showParent() {
		// Living-with-parents question dialog; the selection is posted under fumutongzhu.
		mDialog = new Dialog(getActivity(), R.style.alert_dialog);

		mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mView = getLayoutInflater().inflate(
				R.layout.dialog_parents, null);

		mDialog.setContentView(mView);
		mDialog.setCanceledOnTouchOutside(false);

		mDialog.setOnKeyListener(this);
		initParentsView();

			tv_text.setText("请回答月老的问题，您愿意与父母同住么？");
			ArrayList<String> list = new ArrayList<String>();
			list.add("愿意");
			list.add("看情况");
			list.add("不愿意");
			parents_picker.setData(list);
			// Three entries, index 1, so the stored answer starts as 看情况.
			mParent = list.get(list.size() / 2);
			parents_picker.setOnSelectListener(new ParentSelectListener(this));
		mDialog.show();
		
	}
	/**
	 * 择偶期望类型
	 * */
	public void showLove() {
		// Preferred-partner-type dialog whose choices depend on the user's sex.
		mDialog = new Dialog(getActivity(), R.style.alert_dialog);

		mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mView = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_love, null);

		mDialog.setContentView(mView);
		mDialog.setCanceledOnTouchOutside(false);

		mDialog.setOnKeyListener(this);
		initLoveView();

			tv_text.setText("请回答月老的问题，您喜欢的Ta的类型是？");
			ArrayList<String> list = new ArrayList<String>();
			// Users with sex 2 get the first nine choices; every other value gets the second nine.
			if (AppSession.getInstance().getUserInfo().sex == 2) {
				list.add("温柔体贴");
				list.add("落落大方");
				list.add("稳重内敛");
				list.add("外表帅气");
				list.add("活泼开朗");
                list.add("幽默风趣");
                list.add("性感可爱");
                list.add("成熟魅力");
                list.add("运动阳光");
			} else {
                list.add("成熟魅力");
                list.add("落落大方");
                list.add("眉清目秀");
                list.add("性感妩媚");
                list.add("善解人意");
                list.add("雍容华贵");
                list.add("活泼开朗");
                list.add("娇小可爱");
                list.add("温柔体贴");
			}
			love_picker.setData(list);
			// Nine entries, index 4: 活泼开朗 for sex 2, 善解人意 otherwise.
			mLove = list.get(list.size() / 2);
			love_picker.setOnSelectListener(new LoveSelectListener(this));
		mDialog.show();
		
	}
	/**
	 * 择偶是否可接受婚前性行为
	 * */
	public void showIntimacy() {
		// Intimacy question dialog; the selection is posted under hunqianxing.
		mDialog = new Dialog(getActivity(), R.style.alert_dialog);

		mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mView = getLayoutInflater().inflate(
				R.layout.dialog_xingwei, null);

		mDialog.setContentView(mView);
		mDialog.setCanceledOnTouchOutside(false);

		mDialog.setOnKeyListener(this);
		initIntimacyView();

			tv_text.setText("请回答月老的问题，您是否能接受亲密行为？");
			ArrayList<String> list = new ArrayList<String>();
			list.add("能");
			list.add("看情况");
			list.add("不能");
			intimacy_picker.setData(list);
			// Three entries, index 1, so the stored answer starts as 看情况.
			mIntimacy = list.get(list.size() / 2);
			intimacy_picker.setOnSelectListener(new IntimacySelectListener(this));
		mDialog.show();
		
	}
	/**
	 * 我美丽的部位
	 * */
	public void showBody() {
		// Attractive-feature question dialog; the selection is posted under meilibuwei.
		mDialog = new Dialog(getActivity(), R.style.alert_dialog);

		mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mView = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_meili, null);

		mDialog.setContentView(mView);
		mDialog.setCanceledOnTouchOutside(false);

		mDialog.setOnKeyListener(this);
		initBodyView();

			tv_text.setText("请回答月老的问题，您的性感部位是？");
			ArrayList<String> list = new ArrayList<String>();
			list.add("笑容");
			list.add("眉毛");
			list.add("眼睛");
			list.add("头发");
			list.add("鼻梁");
			list.add("嘴唇");
			list.add("牙齿");
			list.add("颈部");
			list.add("耳朵");
			list.add("手");
			list.add("胳膊");
			list.add("胸部");
			list.add("腰部");
			list.add("脚");
			list.add("腿");
			list.add("臀部");
			body_picker.setData(list);
			// Sixteen entries, index 8, so the stored answer starts as 颈部.
			mBody = list.get(list.size() / 2);
			body_picker.setOnSelectListener(new BodySelectListener(this));
		mDialog.show();
		
	}
	/**
	 * 是否接受异地恋
	 * */
	public void showDistance_love() {
		// Long-distance question dialog; the selection is posted under yidilian.
		mDialog = new Dialog(getActivity(), R.style.alert_dialog);

		mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mView = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_yidilove, null);

		mDialog.setContentView(mView);
		mDialog.setCanceledOnTouchOutside(false);

		mDialog.setOnKeyListener(this);
		initDistance_loveView();

			tv_text.setText("请回答月老的问题，您能接受异地恋么？");
			ArrayList<String> list = new ArrayList<String>();
			list.add("能");
			list.add("看情况");
			list.add("不能");
			distance_love_picker.setData(list);
			// Three entries, index 1, so the stored answer starts as 看情况.
			mDistance_love = list.get(list.size() / 2);
			distance_love_picker.setOnSelectListener(new DistanceLoveSelectListener(this));
		mDialog.show();
		
	}
	/**
	 * 选择住房条件
	 * */
	public void showHousing() {
		// Housing question dialog; the selection is posted under zhufang.
		mDialog = new Dialog(getActivity(), R.style.alert_dialog);

		mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mView = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_zhufang, null);

		mDialog.setContentView(mView);
		mDialog.setCanceledOnTouchOutside(false);

		mDialog.setOnKeyListener(this);
		initHousingView();

			tv_text.setText("请回答月老的问题，您的住房条件是？");
			ArrayList<String> list = new ArrayList<String>();
			list.add("已购房");
			list.add("与父母同住");
			list.add("租房");
			list.add("其他");
			housing_picker.setData(list);
			// Four entries, index 2, so the stored answer starts as 租房.
			mHousing = list.get(list.size() / 2);
			housing_picker.setOnSelectListener(new HousingSelectListener(this));
		mDialog.show();
		
	}
	/**
	 * 选择是否生孩子
	 * */
	public void showNeed_child() {
		// Children question dialog; it passes BeenSwampedActivity.this directly, the same object
		// getActivity returns.
		mDialog = new Dialog(BeenSwampedActivity.this, R.style.alert_dialog);

		mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mView = getLayoutInflater().inflate(R.layout.dialog_child, null);

		mDialog.setContentView(mView);
		mDialog.setCanceledOnTouchOutside(false);

		mDialog.setOnKeyListener(this);

		initChildView();

			tv_text.setText("请回答月老的问题，您的想要孩子么？");
			ArrayList<String> list = new ArrayList<String>();
			list.add("愿意");
			list.add("看情况");
			list.add("不愿意");
			child_picker.setData(list);
			// Three entries, index 1, so the stored answer starts as 看情况.
			mChild = list.get(list.size() / 2);
			child_picker.setOnSelectListener(new ChildSelectListener(this));
		mDialog.show();
		
	}
	/**
	 * 选择学历
	 * */
	public void showXueli() {
		// Own-education question dialog; the selection is posted under xueli.
		mDialog = new Dialog(getActivity(), R.style.alert_dialog);

		mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mView = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_xueli, null);

		mDialog.setContentView(mView);
		mDialog.setCanceledOnTouchOutside(false);

		mDialog.setOnKeyListener(this);
		initXueliView();

			tv_text.setText("请回答月老的问题，您的学历是？");
	        ArrayList<String> list = new ArrayList<String>();
		    list.add("高中及中专");
		    list.add("大专");
		    list.add("本科");
		    list.add("硕士及以上");
		    list.add("初中及以下");
			xueli_picker.setData(list);
			// Five entries, index 2, so the stored answer starts as 本科.
			mXueli = list.get(list.size() / 2);
			xueli_picker.setOnSelectListener(new XueliSelectListener(this));
		mDialog.show();
		
	}
	/**
	 * 选择体重
	 * */
	public void showWeight() {
		// Weight question dialog; the selection is posted under tizhong.
		mDialog = new Dialog(getActivity(), R.style.alert_dialog);

		mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mView = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_weight, null);

		mDialog.setContentView(mView);
		mDialog.setCanceledOnTouchOutside(false);

		mDialog.setOnKeyListener(this);
		initWeightView();
		

			tv_text.setText("请回答月老的问题，您的体重是？");
			ArrayList<String> list = new ArrayList<String>();
			// 151 values, 70 to 220 inclusive.
			for (int j = 70; j <= 220; j++) {
				list.add(j+"");
			}
			weight_picker.setData(list);
			// Index 151/2 = 75, so the stored answer starts as "145".
			mWeight = list.get(list.size() / 2);
			
			weight_picker.setOnSelectListener(new WeightSelectListener(this));

		mDialog.show();
		
	}
	/**
	 * 选择兴趣
	 * */
	public void showXingqu() {
		// Interests dialog with no picker; the answer is read from the check boxes only when OK is
		// pressed.
		mDialog = new Dialog(getActivity(), R.style.alert_dialog);

		mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mView = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_xingquaihao, null);

		mDialog.setContentView(mView);
		mDialog.setCanceledOnTouchOutside(false);

		mDialog.setOnKeyListener(this);

		initXingView();
		
		mDialog.show();
	}
	/**
	 * 选择性格特征
	 * */
	public void showGeXing() {
		// Personality dialog with no picker; its check boxes are read by setGexing when OK is
		// pressed.
		mDialog = new Dialog(getActivity(), R.style.alert_dialog);
		mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mView = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_gexingtezheng, null);
		mDialog.setContentView(mView);
		mDialog.setOnKeyListener(this);
		initGeXingView();	
		mDialog.show();
	}

	/**
	 * Binds the twenty interest boxes to the fields setXingqu reads and registers the OK button,
	 * which onClick sends as waihao.
	 */
	private void initXingView() {
		tv_text = (TextView) mView.findViewById(R.id.age_dialog_title);
		tv_text.setText("请回答月老的问题，您兴趣爱好是？");
		cB_dushu =  (CheckBox) mView.findViewById(R.id.dushu);
		cB_gouwu = (CheckBox) mView.findViewById(R.id.gouwu);
		cB_huihua = (CheckBox) mView.findViewById(R.id.huihua);
		cB_kandianying =  (CheckBox) mView.findViewById(R.id.kandianying);
		cB_kanzhanlan = (CheckBox) mView.findViewById(R.id.kanzhanlan);
		cB_lvyou = (CheckBox) mView.findViewById(R.id.lvyou);
		cB_pengren = (CheckBox) mView.findViewById(R.id.pengren);
		cB_qita = (CheckBox) mView.findViewById(R.id.qita);
		cB_shangwang = (CheckBox) mView.findViewById(R.id.shangwang);
		cB_sheying = (CheckBox) mView.findViewById(R.id.sheying);
		cB_tiaowu = (CheckBox) mView.findViewById(R.id.tiaowu);
		cB_tingyinyue = (CheckBox) mView.findViewById(R.id.tingyinyue);
		cB_wandianziyouxi = (CheckBox) mView.findViewById(R.id.wandianziyouxi);
		cB_xiezuo = (CheckBox) mView.findViewById(R.id.xiezuo);
		cB_yangxiaodongwu = (CheckBox) mView.findViewById(R.id.yangxiaodongwu);
		cB_yanjiuqiche = (CheckBox) mView.findViewById(R.id.yanjiuqiche);
		cB_yanjiujisuanji = (CheckBox) mView.findViewById(R.id.yanjiujisuanji);
		cB_zuoyuanyi = (CheckBox) mView.findViewById(R.id.zuoyuanyi);
		cB_zuoyundong = (CheckBox) mView.findViewById(R.id.zuoyundong);
		cB_zuoshougongyi = (CheckBox) mView.findViewById(R.id.zuoshougongyi);
		
		xingqu_btn_ok = (Button) mView.findViewById(R.id.xingqu_btn_ok);
		xingqu_btn_ok.setOnClickListener(this);
		
	}

	/**
	 * Binds the eighteen personality boxes; the OK button is kept in btn_ok, and its id
	 * gexing_btn_ok routes to the wjingge-key case in onClick.
	 */
	private void initGeXingView() {
		tv_text = (TextView) mView.findViewById(R.id.age_dialog_title);
		tv_text.setText("请回答月老的问题，您个性特征是？");
		
		btn_ok = (Button) mView.findViewById(R.id.gexing_btn_ok);
		btn_ok.setOnClickListener(this);
		rb_zhai = (CheckBox) mView.findViewById(R.id.zhai);
		rb_ganxing = (CheckBox) mView.findViewById(R.id.ganxing);
		rb_titie = (CheckBox) mView.findViewById(R.id.titie);
		rb_hanhou = (CheckBox) mView.findViewById(R.id.hanhou);
		rb_wenzhong = (CheckBox) mView.findViewById(R.id.wenzhong);
		rb_haoqiang = (CheckBox) mView.findViewById(R.id.haoqiang);
		rb_lengjing = (CheckBox) mView.findViewById(R.id.lengjing);
		rb_wenrou = (CheckBox) mView.findViewById(R.id.wenrou);
		rb_mensao = (CheckBox) mView.findViewById(R.id.mensao);
		rb_ziwo = (CheckBox) mView.findViewById(R.id.ziwo);
		rb_youmo = (CheckBox) mView.findViewById(R.id.youmo);
		rb_zhengzhi = (CheckBox) mView.findViewById(R.id.zhengzhi);
		rb_jiangyiqi = (CheckBox) mView.findViewById(R.id.jiangyiqi);
		rb_xiaoshun = (CheckBox) mView.findViewById(R.id.xiaoshun);
		rb_yonggan = (CheckBox) mView.findViewById(R.id.yonggan);
		rb_youzerenxin = (CheckBox) mView.findViewById(R.id.youzerenxin);
		rb_haodong = (CheckBox) mView.findViewById(R.id.haodong);
		rb_suihe = (CheckBox) mView.findViewById(R.id.suihe);
		
	}

	/**
	 * Binds the nickname field and its OK button, whose click only starts the animation and closes
	 * the dialog.
	 */
	private void initNiChenView() {
		tv_text = (TextView) mView.findViewById(R.id.age_dialog_title);
		et_nickName = (EditText) mView.findViewById(R.id.etname);
		btn_nickName = (Button) mView.findViewById(R.id.nichen_btn_ok);
		btn_nickName.setOnClickListener(this);
	}

	/**
	 * Each single-picker init method follows this shape: rebind tv_text to the new title, bind the
	 * picker that the show method fills, and register this activity on the OK button so onClick
	 * gets the press.
	 */
	private void initHeightView() {
		tv_text = (TextView) mView.findViewById(R.id.age_dialog_title);
		height_picker = (PickerView) mView.findViewById(R.id.number_picker_height);
		btn_height= (Button) mView.findViewById(R.id.height_btn_ok);
		btn_height.setOnClickListener(this);
	}

	private void initWeightView() {
		tv_text = (TextView) mView.findViewById(R.id.age_dialog_title);
		weight_picker = (PickerView) mView.findViewById(R.id.number_picker_weight);
		btn_weight= (Button) mView.findViewById(R.id.weight_btn_ok);
		btn_weight.setOnClickListener(this);
	}

	private void initJiguanView() {
		tv_text = (TextView) mView.findViewById(R.id.age_dialog_title);
		jiguan_picker = (PickerView) mView.findViewById(R.id.number_picker_jiguan);
		btn_jiguan = (Button) mView.findViewById(R.id.jiguan_btn_ok);
		btn_jiguan.setOnClickListener(this);
	}

	private void initXuexingView() {
		tv_text = (TextView) mView.findViewById(R.id.age_dialog_title);
		xuexing_picker = (PickerView) mView.findViewById(R.id.number_picker_xuexing);
		btn_xuexing = (Button) mView.findViewById(R.id.xuexing_btn_ok);
		btn_xuexing.setOnClickListener(this);
	}


	private void initXueliView() {
		tv_text = (TextView) mView.findViewById(R.id.age_dialog_title);
		xueli_picker = (PickerView) mView.findViewById(R.id.number_picker_xueli);
		btn_xueli = (Button) mView.findViewById(R.id.xueli_btn_ok);
		btn_xueli.setOnClickListener(this);
	}
	/**
	 * Binds both age pickers; the show method fills them and links their listeners so the ends
	 * stay ordered.
	 */
	private void initTaAgeView() {
		tv_text = (TextView) mView.findViewById(R.id.age_dialog_title);
		ta_age_picker = (PickerView) mView.findViewById(R.id.number_picker_ta_age);
		ta_age_picker_one = (PickerView) mView.findViewById(R.id.number_picker_ta_age_1);
		btn_ta_age = (Button) mView.findViewById(R.id.btn_ok_ta);
		btn_ta_age.setOnClickListener(this);
	}
	/**
	 * Binds both height pickers that showTa_height fills and links together.
	 */
	private void initTaHeightView() {
		tv_text = (TextView) mView.findViewById(R.id.age_dialog_title);
		ta_height_picker = (PickerView) mView.findViewById(R.id.number_picker_ta_height);
		ta_height_picker_one = (PickerView) mView.findViewById(R.id.number_picker_ta_height_1);
		btn_ta_height = (Button) mView.findViewById(R.id.btn_ok_ta_height);
		btn_ta_height.setOnClickListener(this);
	}

	private void initTaXueliView() {
		tv_text = (TextView) mView.findViewById(R.id.age_dialog_title);
		ta_xueli_picker = (PickerView) mView.findViewById(R.id.number_picker_ta_xueli);
		btn_ta_xueli = (Button) mView.findViewById(R.id.ta_xueli_btn_ok);
		btn_ta_xueli.setOnClickListener(this);
	}
	private void initTaSalaryView() {
		tv_text = (TextView) mView.findViewById(R.id.age_dialog_title);
		ta_salary_picker = (PickerView) mView.findViewById(R.id.number_picker_ta_shouru);
		btn_ta_salary = (Button) mView.findViewById(R.id.ta_shouru_btn_ok);
		btn_ta_salary.setOnClickListener(this);
	}
	private void initTaLocationView() {
		tv_text = (TextView) mView.findViewById(R.id.age_dialog_title);
		ta_location_picker = (PickerView) mView.findViewById(R.id.number_picker_ta_location);
		btn_ta_location = (Button) mView.findViewById(R.id.ta_location_btn_ok);
		btn_ta_location.setOnClickListener(this);
	}

	/**
	 * 日历控件初始化
	 */
	@SuppressWarnings("deprecation")
	private void initDataView() {
		// Binds the three birthday pickers and the birthday OK button, which onClick posts under
		// birthday.
		tv_text = (TextView) mView.findViewById(R.id.age_dialog_title);
		number_picker_data = (PickerView) mView.findViewById(R.id.number_picker_data);
		number_picker_data_1 = (PickerView) mView.findViewById(R.id.number_picker_data_1);
		number_picker_data_2 = (PickerView) mView.findViewById(R.id.number_picker_data_2);
		birthday_btn_ok = (Button) mView.findViewById(R.id.birthday_btn_ok);
		birthday_btn_ok.setOnClickListener(this);
	}

	/**
	 * Binds the same three pickers as initDataView plus four title views; its button has the id
	 * birthday_btn_ok, so a press is handled as the birthday case.
	 */
	private void initLocationView() {
		tv_text = (TextView) mView.findViewById(R.id.age_dialog_title);
		number_picker_data = (PickerView) mView.findViewById(R.id.number_picker_data);
		number_picker_data_1 = (PickerView) mView.findViewById(R.id.number_picker_data_1);
		number_picker_data_2 = (PickerView) mView.findViewById(R.id.number_picker_data_2);
		
		age_dialog_title = (TextView) mView.findViewById(R.id.age_dialog_title);
		right_title = (TextView) mView.findViewById(R.id.right_title);
		right_title_3 = (TextView) mView.findViewById(R.id.right_title_3);
		right_title_2 = (TextView) mView.findViewById(R.id.right_title_2);
		
		btn_location = (Button) mView.findViewById(R.id.birthday_btn_ok);
		btn_location.setOnClickListener(this);
	}
	private void initDistance_loveView() {
		tv_text = (TextView) mView.findViewById(R.id.age_dialog_title);
		distance_love_picker = (PickerView) mView.findViewById(R.id.number_picker_yidilove);
		btn_distance_love= (Button) mView.findViewById(R.id.yidilove_btn_ok);
		btn_distance_love.setOnClickListener(this);
	}

	/**
	 * 父母态度所需控件初始化
	 */
	private void initParentsView() {
		tv_text = (TextView) mView.findViewById(R.id.age_dialog_title);
		parents_picker = (PickerView) mView.findViewById(R.id.number_picker_parent);
		btn_parents= (Button) mView.findViewById(R.id.parent_btn_ok);
		btn_parents.setOnClickListener(this);
	}
	private void initJobView() {
		tv_text = (TextView) mView.findViewById(R.id.age_dialog_title);
		job_picker = (PickerView) mView.findViewById(R.id.number_picker_job);
		btn_job = (Button) mView.findViewById(R.id.job_btn_ok);
		btn_job.setOnClickListener(this);
	}
	private void initHousingView() {
		tv_text= (TextView) mView.findViewById(R.id.age_dialog_title);
		housing_picker = (PickerView) mView.findViewById(R.id.number_picker_zhufang);
		btn_housing = (Button) mView.findViewById(R.id.zhufang_btn_ok);
		btn_housing.setOnClickListener(this);
		
	}
	private void initChildView() {
		tv_text = (TextView) mView.findViewById(R.id.age_dialog_title);
		child_picker = (PickerView) mView.findViewById(R.id.child_picker_parent);
		btn_child = (Button) mView.findViewById(R.id.child_btn_ok);
		btn_child.setOnClickListener(this);
	}
	private void initIntimacyView() {
		tv_text = (TextView) mView.findViewById(R.id.age_dialog_title);
		intimacy_picker = (PickerView) mView.findViewById(R.id.number_picker_xingwei);
		btn_intimacy = (Button) mView.findViewById(R.id.xingwei_btn_ok);
		btn_intimacy.setOnClickListener(this);
	}
	private void initBodyView() {
		tv_text = (TextView) mView.findViewById(R.id.age_dialog_title);
		body_picker = (PickerView) mView.findViewById(R.id.number_picker_meili);
		btn_body= (Button) mView.findViewById(R.id.meili_btn_ok);
		btn_body.setOnClickListener(this);
	}
	private void initLoveView() {
		tv_text = (TextView) mView.findViewById(R.id.age_dialog_title);
		love_picker = (PickerView) mView.findViewById(R.id.number_picker_love);
		btn_love = (Button) mView.findViewById(R.id.love_btn_ok);
		btn_love.setOnClickListener(this);
	}
	private void initSalaryView() {
		tv_text = (TextView) mView.findViewById(R.id.age_dialog_title);
		salary_picker = (PickerView) mView.findViewById(R.id.number_picker_shouru);
		btn_salary = (Button) mView.findViewById(R.id.shouru_btn_ok);
		btn_salary.setOnClickListener(this);
	}
	
	private void initMarriageView() {
		tv_text = (TextView) mView.findViewById(R.id.age_dialog_title);
		marriage_picker = (PickerView) mView.findViewById(R.id.number_picker_hunyin);
		btn_marriage = (Button) mView.findViewById(R.id.hunyin_btn_ok);
		btn_marriage.setOnClickListener(this);
	}

	/**
	 * Plays the draw animation on iv_qianzi. Each second the RepeatTimer's MessageProcessor posts
	 * a tick to msgHandler (SignInHandler), which on the fourth stops it and shows the match.
	 */
	public void startQian() {
		// The image switches to the animation resource before the drawable is read, so the cast
		// below gets the animation just set.
		iv_qianzi.setImageResource(R.drawable.anim_shangshangqian);
		// The cast succeeds only if anim_shangshangqian is an animation-list drawable.
		animationDrawable = (AnimationDrawable) iv_qianzi.getDrawable();
		animationDrawable.start();
		timerHelper = new RepeatTimer(1000, new MessageProcessor(this));
		timerHelper.start(true, 1);
	}

	 @Override
	 public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		 // Only the first event of a back press shows btn_been again; false is returned in every
		 // case, so the dialog still handles the key itself and closes on back as usual.
		 if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			 btn_been.setVisibility(View.VISIBLE);
			 return false;
		 } else {
			 return false;
		 }
	 }
}
