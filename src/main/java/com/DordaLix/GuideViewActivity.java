/*
 * Runs a six-page onboarding pager with a row of dot indicators, the first dot shown as focused.
 * If "registed" is not yet true, it starts GuideRegisterThread and shows a progress dialog while
 * registration runs. The static requestRegisterUpgrade posts code 901 with
 * WelcomeActivity.smsToken. The static instance and isForeground fields expose this activity and
 * its visibility to other classes.
 */
package com.DordaLix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.DordaLix.handler.XmlResponseHandler;
import com.DordaLix.http.HttpRequest;
import com.DordaLix.net.Result;
import com.DordaLix.prefs.PrefUtil;

import java.util.ArrayList;

public class GuideViewActivity extends Activity
{
	private ViewPager guidePager;
	private ImageButton beginButton;
	private ViewGroup rootView;
	private ImageView indicatorView;
	private ViewGroup indicatorGroup;
	ArrayList pageViews;
	ImageView[] indicatorViews;
    LinearLayout beginLayout;
    /**
     * True only between onStart and onStop.
     */
    public static boolean isForeground=false;
    public static GuideViewActivity instance = null;
    public static boolean registrationDone = false;
    /**
     * Stays null when the user is already registered, because only the unregistered path creates
     * it.
     */
    ProgressDialog registerDialog;
    Handler uiHandler = new GuideRegisterHandler(this);
    
	//向服务器提交注册
	static Result requestRegisterUpgrade() {
		HttpRequest http = new HttpRequest(
				"http://www.status-server.example:8080/open/registerUpgrade", "POST");
		http.sendRequest("901", WelcomeActivity.smsToken);
		return http.execute(new XmlResponseHandler());
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if(!PrefUtil.getBoolean(this, "registed", false)){
			// The thread is started before the dialog is shown.
			new GuideRegisterThread(this).start();
			registerDialog = ProgressDialog.show(GuideViewActivity.this, "请稍候", "正在注册");
		}
		instance = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);    //取消标题
		LayoutInflater inflater = getLayoutInflater();    
		pageViews = new ArrayList<View>();
		pageViews.add(inflater.inflate(R.layout.guide_view1, null));
		pageViews.add(inflater.inflate(R.layout.guide_view2, null));
		pageViews.add(inflater.inflate(R.layout.guide_view3, null));
		pageViews.add(inflater.inflate(R.layout.guide_view4, null));
		pageViews.add(inflater.inflate(R.layout.guide_view5, null));
		pageViews.add(inflater.inflate(R.layout.guide_view6, null));
		// Sized from the page list, so six pages give six indicator dots.
		indicatorViews = new ImageView[pageViews.size()];
		rootView = (ViewGroup) inflater.inflate(R.layout.guide_main, null);
		indicatorGroup = (ViewGroup) rootView.findViewById(R.id.viewGroup);
		guidePager = (ViewPager) rootView.findViewById(R.id.guidePages);
		beginButton = (ImageButton) rootView.findViewById(R.id.Btn_Begin);
		beginLayout = (LinearLayout) rootView.findViewById(R.id.LL_Begin);
		for(int i=0;i<pageViews.size();i++)
		{
			indicatorView = new ImageView(this);
			//低密度屏幕使用较小的指示点
	        if(getResources().getDisplayMetrics().density <= 1.0)
	        	indicatorView.setLayoutParams(new ViewGroup.LayoutParams(10, 10)); 
	        else
	        	indicatorView.setLayoutParams(new ViewGroup.LayoutParams(15, 15)); 
			indicatorView.setPadding(20, 0, 20, 0);
			indicatorViews[i] = indicatorView;
			//第一页的指示点为选中状态
			if(i==0)
				indicatorViews[i].setBackgroundResource(R.drawable.page_indicator_focused);
			else
				indicatorViews[i].setBackgroundResource(R.drawable.page_indicator);
			// The dots are added in page order, so dot i matches page i.
			indicatorGroup.addView(indicatorViews[i]);
		}
		setContentView(rootView);
		guidePager.a(new GuidePagerAdapter(this));
		guidePager.a(new GuidePageChangeListener(this));
		// The begin button's listener is GuideRegisterClickListener.
		beginButton.setOnClickListener(new GuideRegisterClickListener(this));
	}
	
	public void onStart()
	{
		super.onStart();
		isForeground=true;
	}
	
	public void onStop()
	{
		super.onStop();
		isForeground=false;
	}
}
