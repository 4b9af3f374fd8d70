/*
 * Shows a dialog-styled popup with the date, the stored city name and a no-weather-data message,
 * placed from the widget position in the launching intent. onCreate builds and shows the dialog,
 * creates the handler, then a short thread posts TIMER_ID, and the handler fills the date and city
 * and installs the click listener. Tapping the date/city area starts ProvinceActivity and finishes
 * this activity 250 ms later through FINISH_ID. Dismissing the dialog, Back, Menu or a touch
 * outside each lead to finish().
 */
package com.mitara.launcher.widget.clock;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.TimeZone;

public class WeatherSquareNoDetailsActivity extends Activity {

	/**
	 * Message codes for mHandler: TIMER_ID fills the views and click listener, FINISH_ID ends the
	 * activity.
	 */
	private static final int TIMER_ID = 33;
	private static final int FINISH_ID = 34;
	LinearLayout mweather_widget_nodetails_date_city = null;
	TextView mweather_widget_nodetails_city;
	TextView mweather_widget_nodetails_date;
	TextView mweather_widget_nodetails;
	Handler mHandler = null;
	Context mcontext;	
	private Resources mres;
	private int mdisplayheight=0,mdisplaywidth=0;
	private int statusBarHeight = 0;
    private RelativeLayout mweatherwidgetnodetailsview;
    /**
     * Read from the launching intent, 0 when an extra is absent; posy and CELLH feed the vertical
     * placement of the dialog.
     */
    private int posx=0,posy=0;
    private int CELLH=0;
    Dialog dialog=null;
    
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		mcontext = this;
		mres = getResources();
		posx = this.getIntent().getIntExtra("widget_dialog_x",0);
		posy = this.getIntent().getIntExtra("widget_dialog_y",0);
		CELLH = this.getIntent().getIntExtra("widget_cell_h",0);
		Log.i("sqno","posx= "+posx+" posy= "+posy);
		// initLayout must run first, because it inflates the views that the TIMER_ID message
		// writes to.
		initLayout(mcontext);
		// The handler has to exist before the thread below starts, since that thread reads
		// mHandler.
		initHandler(mcontext);
		// The message is posted from another thread, but the handler runs it on the main thread
		// after onCreate returns.
		new Thread(){
	          public void run(){
				mHandler.obtainMessage(TIMER_ID).sendToTarget();
	        }}.start();
	}

	private void initHandler(final Context context) {
		// Created in onCreate with no Looper argument, so it is bound to the main thread and its
		// view updates run there.
		mHandler = new Handler() {
			public void handleMessage(Message paramAnonymousMessage) {
				switch (paramAnonymousMessage.what) {
				default:
					break;
				case TIMER_ID:
					displayDate(mcontext);
					displayCityname(context);
					setWeatherListener(context);
					break;
					
				// Sent with a 250 ms delay once ProvinceActivity has been started.
				case FINISH_ID:
					finish();
					break;
				}

			}
		};
	}	

	/**
	 * Called only from the TIMER_ID message, so the date/city area becomes clickable once that
	 * message has been handled.
	 */
	protected void setWeatherListener(final Context context) {
		mweather_widget_nodetails_date_city.setOnClickListener(
				new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				Intent locationintent = new Intent("android.intent.action.MAIN", null);
				locationintent.addCategory("android.intent.category.LAUNCHER");
				locationintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);				
				locationintent.setClassName(context.getPackageName(),
						"com.mitara.launcher.widget.clock.ProvinceActivity");
				try
				{
					context.startActivity(locationintent);				
					// Finishing is deferred 250 ms; if startActivity throws
					// ActivityNotFoundException, the message is never sent and the popup stays
					// open.
					new Thread(){
				          public void run(){
							mHandler.sendEmptyMessageDelayed(FINISH_ID,250);				
				        }}.start();								
				}
				catch(ActivityNotFoundException e)
				{
					e.printStackTrace();
				}
			}
		});
	
	}

	/**
	 * Prefixes one space to the city name that WeatherUtilites.getCityName returns for the
	 * numbered local language.
	 */
	protected void displayCityname(final Context context) {
    	mweather_widget_nodetails_city.setText(
    			" "+
    			WeatherUtilites.getCityName(context,WeatherUtilites.getLocalLanguage()));

	}

	protected void displayDate(final Context context) {
		// The month and day part follows the configured locale, and DateUtils supplies the weekday
		// that is appended after a space.
		String language = mres.getConfiguration().locale.getLanguage();
    	String def = getDateStr(Calendar.getInstance(TimeZone.getDefault()),language);
    	
		
		String val = DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_WEEKDAY); 

		// Outside the default theme the date view keeps whatever the layout gave it; an exception
		// from setText is printed and ignored.
		if( WeatherUtilites.isInDefaultTheme(context) )
		{		
		  try
		  {
		   mweather_widget_nodetails_date.setText(def +" "+val);
		  } catch (Exception e) {
				e.printStackTrace();

		  }
		}
		
	}

    /**
     * Builds the month and day text for today in the default time zone.
     */
    private String getDateStr(Calendar calendar,String language) {
		int mday = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH counts from 0, so adding 1 gives 1 to 12; for March 14, mon is 3 and mday
		// is 14.
		int mon = calendar.get(Calendar.MONTH) + 1;
		String def = "";		
		// zh locales join the month number, an escaped character, the day and a second escaped
		// character; other locales use the WeatherUtilites.MONTH entry for 3, a space and 14.
		if (language.startsWith("zh")) {
			def = mon + "\u6708" + mday + "\u65e5";
		} else {
			String mpp = (String) WeatherUtilites.MONTH.get(mon);
			def = mpp + " " + mday;
		}

		return def;

	}

	private void initLayout(final Context context){
		// The status bar height and screen pixel sizes are read first because the vertical offset
		// below uses them.
		statusBarHeight = WeatherUtilites.getStatusHeights(context);
	    DisplayMetrics localDisplayMetrics = context.getResources().getDisplayMetrics();	
	    mdisplaywidth = localDisplayMetrics.widthPixels;
	    mdisplayheight= localDisplayMetrics.heightPixels;
		
		mweatherwidgetnodetailsview = (RelativeLayout) View.inflate(context, R.layout.weatherwidgetnodetailslayout, null);
		
		mweather_widget_nodetails_date_city = (LinearLayout) mweatherwidgetnodetailsview.findViewById(R.id.weather_widget_nodetails_date_city);
		mweather_widget_nodetails_city = (TextView) mweatherwidgetnodetailsview.findViewById(R.id.weather_widget_nodetails_city);
		mweather_widget_nodetails_date = (TextView) mweatherwidgetnodetailsview.findViewById(R.id.weather_widget_nodetails_date);
		mweather_widget_nodetails = (TextView) this.mweatherwidgetnodetailsview.findViewById(R.id.weather_widget_nodetails);
		setNodetailsTip(context);
        int bgh=RelativeLayout.LayoutParams.WRAP_CONTENT,bgw=0;
		// Only densities 240, 320 and 480 set a size; at any other density the dialog wraps its
		// content and the width is not snapped.
		if (localDisplayMetrics.densityDpi == 240) {// hdpi
			bgh = 244; bgw = 452;
		} else if (localDisplayMetrics.densityDpi == 320) {// xhdpi
			bgh = 380; bgw = 678;	
		} else if (localDisplayMetrics.densityDpi == 480) {// xxhdpi
			bgh = 571; bgw = 1018;
		}		
		
		// Integer arithmetic gives 95% of the width: 720 px becomes 684, and at 320 dpi |684 -
		// 678| = 6 < 20, so the width snaps to 678.
		int width = mdisplaywidth * 95/100;
		
		// Snap to the background width when close enough
		if(Math.abs(width - bgw)<20)
			width = bgw;
       
		Log.i("sqno", "mdisplaywidth = "+mdisplaywidth+" mdisplayheight/2 = "+mdisplayheight/2 + " bgh = " +bgh + " bgw = "+bgw + " width = "+width
				+ " posx = "+posx + " posy = " + posy);
		// These params size the inflated view inside the dialog, with the density height or
		// WRAP_CONTENT as the height.
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(width,bgh);       
		dialog = new Dialog(mcontext,R.style.weatherdialog);    	
    	dialog.setContentView(mweatherwidgetnodetailsview,localLayoutParams);
    	Window window = dialog.getWindow();
    
    	// Any dismissal, including the outside-touch cancel enabled below, ends the activity along
    	// with the dialog.
    	dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){

			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}});
    	
    	dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back or Menu finishes the activity; returning false still lets the dialog handle
				// the key itself.
				if(keyCode == KeyEvent.KEYCODE_MENU ||keyCode == KeyEvent.KEYCODE_BACK)	
					finish();
				
				return false;
			}});
    	
    	// Place the dialog vertically relative to the widget cell
    	WindowManager.LayoutParams lp = window.getAttributes();     	
    	lp.x = 0;
    	// dd is half the height the dialog leaves free, minus the status bar: a 1280 px screen,
    	// bgh 380 and a 50 px status bar give 450 - 50 = 400.
    	int dd = (mdisplayheight-bgh)/2 - statusBarHeight;
    	// With posy 600 and CELLH 300 the result is 600 - 400 + (300 - 190) - 20 = 290.
    	lp.y = posy -dd +(CELLH - bgh/2)-20;
    	
    	Log.i("sn","mdisplayheight=" + mdisplayheight);
    	Log.i("sn","bgheight=" + bgh);
    	Log.i("sn","dd=" + dd);
    	Log.i("sn","CELLH" + CELLH);
    	Log.i("sn","statusBarHeight=" + statusBarHeight);    	
    	Log.i("sqno",lp.y+" is dialog y pos");    	
    	// Hands the edited attributes back to the dialog's window before show().
    	dialog.onWindowAttributesChanged(lp);
    	dialog.setCanceledOnTouchOutside(true);     	
    	dialog.show();			
	}
	private void setNodetailsTip(Context context)
	{
		// 0 (simplified Chinese) and 2 (traditional Chinese) select hard-coded Chinese texts, as
		// getLocalLanguage numbers them; 1 (English and the rest) and any other value use the
		// string resource.
		int result = WeatherUtilites.getLocalLanguage();		
		switch(result)
		{
		case 0:
			mweather_widget_nodetails.setText("无法获得天气信息");
			break;
			
		case 2:
			mweather_widget_nodetails.setText("無法獲得天氣信息");
			break;
			
		case 1:			
		default:			
		case 3:
			mweather_widget_nodetails.setText(R.string.weather_details_nodata);
			break;			

		}

	}	
}
