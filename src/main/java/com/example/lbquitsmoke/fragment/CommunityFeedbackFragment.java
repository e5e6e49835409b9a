/*
 * Shows a paged list of community articles of type "4" (feedback), with pull-to-refresh, load-more
 * and a publish button. onStart checks the network and calls initView, which starts a worker
 * thread running the shared Runnable. The Runnable fetches a page through LBDataManager and posts
 * the raw result to myHandler. The handler runs on the main thread, reads repush to decide whether
 * to replace the list or append to it, and then rebinds the adapter. The fields pageNum,
 * pageSizeNum and repush are set on the main thread before each thread starts, read by the worker,
 * and reset by the handler.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.lbquitsmoke.BLApplication;
import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.activity.CommunityDetailActivity;
import com.example.lbquitsmoke.activity.PublishRichTextActivity_;
import com.example.lbquitsmoke.activity.utils.ToolUtils;
import com.example.lbquitsmoke.adapter.CommunityFeedBackAdapter;
import com.example.lbquitsmoke.db.data.LBDataManager;
import com.example.lbquitsmoke.net.msg.user.CommunityArticleListS2C;
import com.example.lbquitsmoke.net.msg.user.CommunityFeedbackListS2C;
import com.example.lbquitsmoke.net.msg.user.bean.CommunityBean;
import com.example.lbquitsmoke.parser.utils.DisplayUtil;
import com.example.lbquitsmoke.widget.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommunityFeedbackFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener {
	private boolean isShowing = true;//页面启动且有网络时为 true，停止时为 false
	ListView listView;
	List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	/**
	 * Backs the adapter and is indexed by the item click listener. It is replaced on an initial
	 * load or a refresh and extended on load-more.
	 */
	private ArrayList<CommunityBean> communityBean = new ArrayList<CommunityBean>();
	CommunityFeedBackAdapter communityFeedBackAdapter;

	String encryption_key;
	// 意见反馈的文章类型
	String COMMUNITYARTICLETYPE = "4";

	RelativeLayout rel_nocontent;//没有内容标记

	public PullToRefreshLayout refresh_view;//刷新上拉控件

	/**
	 * The handler resets this to 0 after every result, so at most one refresh or load-more mode is
	 * in effect at a time.
	 */
	public int repush = 0;//推拉标记 =0为正常 =1为下拉刷新 =2 为加载更多
	
	int sum = 0;
	LinearLayout lin_publishBtn;
	private TextView tv_hint;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.communit_fragment_hot,
				container, false);
		lin_publishBtn = (LinearLayout) rootView.findViewById(R.id.lin_publishBtn);
		rel_nocontent = (RelativeLayout) rootView.findViewById(R.id.rel_nocontent);
		tv_hint =(TextView) rootView.findViewById(R.id.tv_hint);
		lin_publishBtn.setVisibility(View.VISIBLE);
		listView = (ListView) rootView.findViewById(R.id.listview);
		refresh_view = (PullToRefreshLayout) rootView
				.findViewById(R.id.refresh_view);

		refresh_view.setOnRefreshListener(this);

		// Divider height is in pixels.
		listView.setDividerHeight(30);

		return rootView;
	}

	/**
	 * An initial load or refresh asks for page 1 with size 15. Load-more keeps size 15 and
	 * advances the page; for example, two load-mores request page 3, size 15.
	 */
	int pageNum;
	int pageSizeNum;
	/**
	 * Assigned only in onRefresh. The handler calls it only when repush is 1, which only onRefresh
	 * sets, so it is non-null whenever it is used.
	 */
	private PullToRefreshLayout pullToRefreshManager;
	private PullToRefreshLayout pullToLoadManager;

	/**
	 * Runs on every onStart that finds a network, so coming back to this fragment refetches page 1
	 * in the current repush mode, normally 0.
	 */
	public void initView() {
		tv_hint.setVisibility(View.VISIBLE);
		lin_publishBtn.setBackground(getResources().getDrawable(R.drawable.btn_community_publish_background_fackback));
		encryption_key = ToolUtils.getEncryptionKey(getActivity());
		pageNum = 1;
		pageSizeNum = pageNum * 15;

		new Thread(run).start();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Without a network, the no-content layout is shown and nothing is fetched or wired up.
		if (!ToolUtils.checkNet(getActivity())) {//检查是否有网络，无网络显示无网络布局
			rel_nocontent.setVisibility(View.VISIBLE);
		} else {
			rel_nocontent.setVisibility(View.GONE);
			initView();
			lin_publishBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {					
						Intent intent = new Intent(getActivity(),PublishRichTextActivity_.class).putExtra("role", "feedback");
						startActivity(intent);
				}
			});
			isShowing = true;			
		}
	}

	@Override
	public void onStop() {
		isShowing = false;
		super.onStop();
	}

	/**
	 * The Runnable treats a null return as a failed request.
	 */
	public Object feedBackList(String encryption_key, String pagesize,
			String page) {
		return LBDataManager.articleQueryList(encryption_key,
				COMMUNITYARTICLETYPE, pagesize, page);
	}

	/**
	 * A single Runnable instance is reused by every thread that onStart, onRefresh and onLoadMore
	 * start.
	 */
	Runnable run = new Runnable() {
		long startTime = System.currentTimeMillis();
		long enableTime;

		public void run() {
			// Reads pageNum and pageSizeNum when the thread runs, so they must already be set
			// before the thread is started.
			Object obj = feedBackList(encryption_key,
					String.valueOf(pageSizeNum), String.valueOf(pageNum));
			Message message = new Message();

			if (obj == null) {
				message.what = 0;
			} else {
				// The raw result is parsed here, but only the original string is passed on; the
				// handler parses it again as CommunityArticleListS2C.
				CommunityFeedbackListS2C response = JSON.parseObject(
						obj.toString(), CommunityFeedbackListS2C.class);
				response.list.size();
				message.what = 1;
				message.obj = obj;
			}

			// myHandler was created on the main thread, so handleMessage runs there and may touch
			// views.
			myHandler.sendMessage(message);
		}
	};

	/**
	 * what 1 means data arrived and what 0 means the request failed. Run only sends these two
	 * values, so the toast branch runs only for some other message.
	 */
	Handler myHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				rel_nocontent.setVisibility(View.GONE);
				if (msg.obj == null) {
					return;
				}
				CommunityArticleListS2C response = JSON.parseObject(msg.obj
						.toString(), CommunityArticleListS2C.class);

				// The initial load replaces the list. An empty result shows the no-content layout
				// and returns before the click listener below is set.
				if (repush == 0) {
					pageNum = 1;
					communityBean = response.list;

					// 加载数据为0 ，显示无内容布局
					if (communityBean.size() == 0) {
						rel_nocontent.setVisibility(View.VISIBLE);
						return;
					} else {
						rel_nocontent.setVisibility(View.GONE);
						System.out.println("返回热帖数据对象为============"
								+ communityBean.toString());
						communityFeedBackAdapter = new CommunityFeedBackAdapter(getActivity(), communityBean);
						listView.setAdapter(communityFeedBackAdapter);
						communityFeedBackAdapter.notifyDataSetChanged();
					}
				} else if (repush == 1) {// 下拉刷新界面
					// Clears the old list object that the previous adapter held, then swaps in the
					// new page so indexes start again from 0.
					communityBean.clear();
					communityBean = response.list;
					communityFeedBackAdapter = new CommunityFeedBackAdapter(
							getActivity(), communityBean);
					listView.setAdapter(communityFeedBackAdapter);
					communityFeedBackAdapter.notifyDataSetChanged();

					pullToRefreshManager
							.refreshFinish(0);
					repush = 0;

				} else if (repush == 2) {// 加载更多
					// Appends to the current list; for example, 15 loaded items plus a page of 15
					// give 30.
					communityBean.addAll(response.list);
					if (communityFeedBackAdapter == null) {// 首次加载为空或失败时还没有适配器
						communityFeedBackAdapter = new CommunityFeedBackAdapter(getActivity(), communityBean);
					}
					communityFeedBackAdapter.bindData(communityBean);
					listView.setAdapter(communityFeedBackAdapter);
					// 定位到记录的列表位置
					listView.setSelection(BLApplication.offset);					
					pullToLoadManager
							.loadmoreFinish(0);

					communityFeedBackAdapter.notifyDataSetChanged();
					repush = 0;
				}

			} else if (msg.what == 0) {
				if (repush == 1) {// 下拉刷新失败，列表照旧
					pullToRefreshManager.refreshFinish(1);
				} else if (repush == 2) {// 加载更多失败，下次再取这一页
					// Undoes the increment from onLoadMore; for example, page 3 fails, pageNum
					// goes back to 2, and the next load-more asks for 3 again.
					pageNum--;
					pullToLoadManager.loadmoreFinish(1);
				} else {
					rel_nocontent.setVisibility(View.VISIBLE);
				}
				repush = 0;
			} else {
				showDialog();
			}
			// Set again on each message. The position indexes communityBean, so the list and the
			// adapter's data must stay the same object and order.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					Intent intent = new Intent(getActivity(),
							CommunityDetailActivity.class);
					intent.putExtra("id", String.valueOf(communityBean
							.get(position).id));
					intent.putExtra("type", "community");

					getActivity().startActivity(intent);
				}
			});
		};
	};

	void showDialog() {

		DisplayUtil.showToast(getResources().getString(
				R.string.system_error_hint), getActivity());
	}

	/**
	 * Refresh restarts at page 1 with size 15; the handler sees repush 1 and replaces the list.
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		pullToRefreshManager = pullToRefreshLayout;

		repush = 1;
		pageNum = 1;
		pageSizeNum = pageNum * 15;

		new Thread(run).start();
	}

	/**
	 * Load-more advances the page before the thread starts; on failure the handler steps it back.
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		pullToLoadManager = pullToRefreshLayout;

		repush = 2;
		pageNum++;
		pageSizeNum = 15;

		new Thread(run).start();

	}

}
