/*
 * Loads the stored user's topics of article type "3" through LBDataManager on a background thread
 * and shows them in a pull-to-refresh list. onStart, onRefresh and onLoadMore each set pageNum,
 * pageSizeNum and repush, then start the shared Runnable. The Runnable posts the result to
 * myHandler as a Message whose what is 1 or 0. The handler reads repush to replace the list (0 or
 * 1) or append to it (2), ends the matching spinner and sets repush back to 0. topicBean is the
 * list shared by the adapter and the item-click handler.
 */
package com.example.lbquitsmoke.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.example.lbquitsmoke.BLApplication;
import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.activity.CommunityDetailActivity;
import com.example.lbquitsmoke.activity.utils.ToolUtils;
import com.example.lbquitsmoke.adapter.MineShitAdapter;
import com.example.lbquitsmoke.db.data.LBDataManager;
import com.example.lbquitsmoke.db.save.data.SaveUserInfo;
import com.example.lbquitsmoke.net.msg.user.MineCommunityListS2C;
import com.example.lbquitsmoke.net.msg.user.bean.TopicBean;
import com.example.lbquitsmoke.parser.utils.DisplayUtil;
import com.example.lbquitsmoke.widget.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EFragment;

@EFragment
public class MineShitFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener{	
	View view;
	ListView listView;
	MineShitAdapter mineShitAdapter;
	RelativeLayout rel_nocontent;// 无内容或无网络提示
	private boolean isShowing = true;
	String encryption_key, userId;
	List<Map<String, String>> list = new ArrayList<Map<String, String>>();	
	private ArrayList<TopicBean> topicBean = new ArrayList<TopicBean>();
	String COMMUNITYARTICLETYPE = "3";
	int pageNum, pageSizeNum;
	public PullToRefreshLayout refresh_view;
	/**
	 * Values used by the handler: 0 for the first load from onStart, 1 for pull-to-refresh, 2 for
	 * load-more.
	 */
	public int	repush = 0;//判断进行刷新还是加载更多的状态
	LinearLayout lin_publishBtn;
	int sum = 0;
	boolean isRun = true, bannerBoo = true;
	/**
	 * Both layouts stay null until the first onRefresh or onLoadMore, so the handler touches them
	 * only in the repush 1 and 2 branches those callbacks set up.
	 */
	private PullToRefreshLayout pullToRefreshManager;// 刷新
	private PullToRefreshLayout pullToLoadManager;// 加载
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			   Bundle savedInstanceState) {
			  // Only views are found here; no data is fetched until onStart calls initView.
			  View v = inflater.inflate(R.layout.mine_fragment_topic, container, false);
			  
			  lin_publishBtn = (LinearLayout)v.findViewById(R.id.lin_publishBtn);
			  rel_nocontent = (RelativeLayout) v.findViewById(R.id.rel_nocontent);
			  view = LayoutInflater.from(getActivity()).inflate(R.layout.community_listview_newstory_header, null);
			  refresh_view = (PullToRefreshLayout) v.findViewById(R.id.refresh_view);
			  refresh_view.setOnRefreshListener(this);//下拉刷新事件
			  listView = (ListView) v.findViewById(R.id.listview);
			  return v;
	 }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Reads the key and user id fresh on each call, resets to page 1 and starts a fetch; repush is
	 * left as it is, normally 0, so the result replaces the list.
	 */
	public void initView() {
		lin_publishBtn.setVisibility(View.GONE);
		encryption_key = ToolUtils.getEncryptionKey(getActivity());
		userId = SaveUserInfo.getUserId(getActivity());
		pageNum = 1;
		// The first page, refresh and load-more all ask for 15 rows a page.
		pageSizeNum = pageNum * 15;
		new Thread(run).start();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The fragment reloads each time it starts while the network is up; without a network only
		// the no-content panel is shown and the current list stays.
		if (!ToolUtils.checkNet(getActivity())) {
			rel_nocontent.setVisibility(View.VISIBLE);

		} else {
			rel_nocontent.setVisibility(View.GONE);
			bannerBoo = true;
			initView();
			isShowing = true;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		isShowing = false;
		super.onStop();
		listView.removeHeaderView(view);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	// 获取我的话题列表接口
	Runnable run = new Runnable() {
		long startTime = System.currentTimeMillis();
		long enableTime;

		@Override
		public void run() {
			// The fields are read when the thread runs, so values set before start() are the ones
			// requested; a null result becomes what 0.
			Object obj = mineTopic(encryption_key, COMMUNITYARTICLETYPE, String.valueOf(pageSizeNum), String.valueOf(pageNum), userId);
			Message msg = new Message();
			if (obj == null) {
				msg.what = 0;
			} else {
				msg.what = 1;
				msg.obj = obj;
			}
			// Sending through myHandler moves the list and view updates off this worker thread.
			myHandler.sendMessage(msg);

		}
	};
	
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {// 加载网络数据成功
				if (msg.obj == null)
					return;
				// The result is turned back into text with toString and parsed by fastjson into
				// the response type.
				MineCommunityListS2C response = JSON.parseObject(msg.obj.toString(), MineCommunityListS2C.class);
				rel_nocontent.setVisibility(View.GONE);
				if(repush == 0){
					pageNum = 1;
					topicBean = response.list;
					// An empty first page shows the no-content panel and returns before the
					// adapter and the click listener are set.
					if(topicBean.size() == 0){
						rel_nocontent.setVisibility(View.VISIBLE);
						return;
					}else{
						rel_nocontent.setVisibility(View.GONE);
					}
					System.out.println("返回热帖数据对象为============"+topicBean.toString());
					mineShitAdapter = new MineShitAdapter(getActivity(),topicBean);
					listView.setAdapter(mineShitAdapter);
					mineShitAdapter.notifyDataSetChanged();
				}else if (repush == 1) {
					topicBean.clear();
					topicBean = response.list;
					mineShitAdapter = new MineShitAdapter(getActivity(),topicBean);
					listView.setAdapter(mineShitAdapter);
					mineShitAdapter.notifyDataSetChanged();
					pullToRefreshManager.refreshFinish(0);
					repush = 0;
				} else if (repush == 2) {
					topicBean.addAll(response.list);
					// After an empty or failed first load no adapter was made yet.
					if (mineShitAdapter == null) {
						mineShitAdapter = new MineShitAdapter(getActivity(), topicBean);
					}
					mineShitAdapter.bindData(topicBean);
					listView.setAdapter(mineShitAdapter);
					// setAdapter is called again, which resets the scroll position, so the list
					// jumps to the position kept in BLApplication.offset.
					listView.setSelection(BLApplication.offset);
					pullToLoadManager.loadmoreFinish(0);
					mineShitAdapter.notifyDataSetChanged();
					repush = 0;
				}
			} else if (msg.what == 0) {// 加载网络数据失败
				// A failed refresh or load-more ends its spinner and keeps the list shown, and the
				// failed page is asked for again by the next load-more; a failed first load shows no content.
				if (repush == 1) {
					pullToRefreshManager.refreshFinish(1);
				} else if (repush == 2) {
					pageNum--;
					pullToLoadManager.loadmoreFinish(1);
				} else {
					rel_nocontent.setVisibility(View.VISIBLE);
				}
				repush = 0;
			} else {
				// run only ever sends 0 or 1, so this toast is for any other code.
				showDialog();
			}
			// 话题列表点击事件，跳转到详情页
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent it = new Intent(getActivity(),CommunityDetailActivity.class);
					it.putExtra("id", String.valueOf(topicBean.get(position).id));
					it.putExtra("type","shit");
					startActivity(it);
					// Cleared on opening a detail; onStart sets it true again when the user comes
					// back.
					bannerBoo = false;
				}
			});
		}
	};
				
	void showDialog() {
		DisplayUtil.showToast(getResources().getString(R.string.system_error_hint),
				getActivity());
	}

	/**
	 * 获取数据 num：每页拉取的数据； page：第几页
	 */
	public Object mineTopic(String encryption_key,String tpc_type,String num, String page,String userId) {
		// num is the page size and page the page number, both as strings; a null return is taken
		// by run as a failed load.
		return LBDataManager.mineTopic(encryption_key,tpc_type,num,page,userId);
	}

	// 下拉刷新
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// The layout is kept so the handler can end this refresh's spinner with refreshFinish.
		pullToRefreshManager = pullToRefreshLayout;
		repush = 1;
		pageNum = 1;
		pageSizeNum = pageNum * 15;
		new Thread(run).start();
	}
	// 加载更多
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		pullToLoadManager = pullToRefreshLayout;
		repush = 2;
		// The page number moves ahead before the request; on failure the handler steps it back.
		pageNum++;
		// Every page holds 15 rows, so page 2 brings rows 16 to 30.
		pageSizeNum = 15;
		new Thread(run).start();
	}		
}
