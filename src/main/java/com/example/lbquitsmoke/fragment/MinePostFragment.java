/*
 * Shows the stored user's own community topics of type "1" in a pull-to-refresh list, fifteen rows
 * per page. onStart, onRefresh and onLoadMore each set pageNum, pageSizeNum and the repush mode,
 * then start a new thread running run, which fetches through mineTopic and posts the raw result to
 * myHandler. handleMessage parses it as MineCommunityListS2C and, by repush, replaces the list (0
 * first load, 1 refresh) or appends a page (2), leaving repush at 0. These fields are shared by
 * the UI thread and the loader threads, so each caller sets them before starting its thread.
 * MineReplyFragment is the same code with type "2" and MineReplyAdapter.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.example.lbquitsmoke.BLApplication;
import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.activity.CommunityDetailActivity;
import com.example.lbquitsmoke.activity.utils.ToolUtils;
import com.example.lbquitsmoke.adapter.MinePostAdapter;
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

/**
 * Description: 我的发帖和回帖
 */
@EFragment
public class MinePostFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener {
    private boolean isShowing = true;
    ListView listView;
    View view;
    LinearLayout lin_publishBtn;
    RelativeLayout rel_nocontent;
    String encryption_key, userId;
    List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    int pageNum, pageSizeNum;
    private ArrayList<TopicBean> topicBean = new ArrayList<TopicBean>();
    /**
     * Sent as the type argument of every mineTopic call; with the adapter class it is what sets
     * this fragment apart from MineReplyFragment.
     */
    String COMMUNITYARTICLETYPE = "1";
    /**
     * Load mode read by handleMessage: 0 first load or onStart reload, 1 pull-down refresh, 2
     * load-more.
     */
    public int repush = 0;
    int sum = 0;
    boolean isRun = true;
    MinePostAdapter minePostAdapter;
    /**
     * Kept from onRefresh and onLoadMore so handleMessage can end the matching spinner; each is
     * null until its callback has run once.
     */
    private PullToRefreshLayout pullToRefreshManager;
    private PullToRefreshLayout pullToLoadManager;
    private ImageView img_new_story_header;
    boolean bannerBoo = true;
    public PullToRefreshLayout refresh_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_fragment_topic, container, false);
        lin_publishBtn = (LinearLayout) view.findViewById(R.id.lin_publishBtn);
        rel_nocontent = (RelativeLayout) view.findViewById(R.id.rel_nocontent);
        // The field view, not the local one, holds a header layout inflated with no parent; onStop
        // removes it from listView and its image gets a click listener in handleMessage.
        this.view = LayoutInflater.from(getActivity()).inflate(R.layout.community_listview_newstory_header, null);
        img_new_story_header = (ImageView) this.view.findViewById(R.id.img_new_story_header);

        refresh_view = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        refresh_view.setOnRefreshListener(this);
        listView = (ListView) view.findViewById(R.id.listview);
        listView.setDividerHeight(2);
        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public void initView() {
        lin_publishBtn.setVisibility(View.GONE);
        encryption_key = ToolUtils.getEncryptionKey(getActivity());
        userId = SaveUserInfo.getUserId(getActivity());
        pageNum = 1;
        // The first load asks for page "1" with pagesize "15", the size every page has.
        pageSizeNum = pageNum * 15;
        // repush is not reset here, so if a refresh or load-more is still pending, its mode also
        // decides how this response is handled.
        new Thread(run).start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the fragment starts, so coming back to it reloads page 1 and replaces the
        // list; with no network no load starts.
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

    Runnable run = new Runnable() {
        long startTime = System.currentTimeMillis();
        long enableTime;

        @Override
        public void run() {

            // Runs on the new thread and reads the shared fields only now, so a change made after
            // the thread starts can reach this request.
            Object obj = mineTopic(encryption_key, COMMUNITYARTICLETYPE, String.valueOf(pageSizeNum), String.valueOf(pageNum), userId);
            Message msg = new Message();
            // A null result is the only failure signal: what 0 goes to the failure branch, what 1
            // carries the raw result.
            if (obj == null) {
                msg.what = 0;
            } else {
                msg.what = 1;
                msg.obj = obj;
            }
            myHandler.sendMessage(msg);

        }
    };
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (msg.obj == null)
                    return;
                // The result's toString is parsed as JSON and only its list field is used.
                MineCommunityListS2C response = JSON.parseObject(msg.obj.toString(), MineCommunityListS2C.class);
                rel_nocontent.setVisibility(View.GONE);
                // Mode 0 resets pageNum to 1, so a later load-more asks for page 2.
                if (repush == 0) {
                    pageNum = 1;
                    topicBean = response.list;

                    // An empty first page returns before the click listeners below are set.
                    if (topicBean.size() == 0) {
                        rel_nocontent.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        rel_nocontent.setVisibility(View.GONE);
                    }
                    System.out.println("返回热帖数据对象为============" + topicBean.toString());
                    minePostAdapter = new MinePostAdapter(getActivity(), topicBean);
                    listView.setAdapter(minePostAdapter);
                    minePostAdapter.notifyDataSetChanged();
                } else if (repush == 1) {
                    // The old list is emptied before topicBean points at the new one and a fresh
                    // adapter is built around it.
                    topicBean.clear();
                    topicBean = response.list;
                    minePostAdapter = new MinePostAdapter(getActivity(), topicBean);
                    listView.setAdapter(minePostAdapter);
                    minePostAdapter.notifyDataSetChanged();
                    // The success paths pass 0; the failure branch below passes 1.
                    pullToRefreshManager.refreshFinish(0);
                    repush = 0;
                } else if (repush == 2) {
                    // Appends to the list already shown. minePostAdapter comes from an earlier
                    // mode 0 or 1 load, or is made here after an empty or failed first load.
                    topicBean.addAll(response.list);
                    if (minePostAdapter == null) {
                        minePostAdapter = new MinePostAdapter(getActivity(), topicBean);
                    }
                    minePostAdapter.bindData(topicBean);
                    listView.setAdapter(minePostAdapter);
                    listView.setSelection(BLApplication.offset);
                    pullToLoadManager.loadmoreFinish(0);
                    minePostAdapter.notifyDataSetChanged();
                    repush = 0;
                }
            } else if (msg.what == 0) {
                // A failed refresh or load-more ends its spinner and keeps the list shown, and the
                // failed page is asked for again by the next load-more; a failed first load shows no content.
                if (repush == 1) {
                    pullToRefreshManager.refreshFinish(1);
                } else if (repush == 2) {
                    // For example, a load-more from page 2 to 3 that fails puts pageNum back to 2,
                    // so the next load-more asks for 3 once more.
                    pageNum--;
                    pullToLoadManager.loadmoreFinish(1);
                } else {
                    rel_nocontent.setVisibility(View.VISIBLE);
                }
                repush = 0;
            } else {
                showDialog();
            }
            // Set again after every handled message except the early returns. pos indexes
            // topicBean directly, so rows ahead of the topics would open the wrong id.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View arg1, int pos,
                                        long arg3) {
                    Intent itemIntent = new Intent(getActivity(), CommunityDetailActivity.class);
                    itemIntent.putExtra("id", String.valueOf(topicBean.get(pos).id));
                    itemIntent.putExtra("type", "community");
                    startActivity(itemIntent);
                    bannerBoo = false;
                }
            });
            img_new_story_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The header image opens the detail screen with the type extra only, no id.
                    Intent itemIntent = new Intent(getActivity(), CommunityDetailActivity.class);
                    itemIntent.putExtra("type", "community");
                    startActivity(itemIntent);
                    bannerBoo = false;
                }
            });
        }
    };

    public Object mineTopic(String encryption_key, String type, String pagesize, String page, String userId) {
        // Called from run on the loader thread, keeping the fetch off the UI thread.
        return LBDataManager.mineTopic(encryption_key, type, pagesize, page, userId);
    }

    /**
     * Shows the system error hint as a toast, reached when a message's what is neither 0 nor 1.
     */
    void showDialog() {
        DisplayUtil.showToast(getResources().getString(R.string.system_error_hint), getActivity());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        listView.removeFooterView(img_new_story_header);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        this.pullToRefreshManager = pullToRefreshLayout;
        repush = 1;
        pageNum = 1;
        // Refresh restarts at page "1" with pagesize "15".
        pageSizeNum = pageNum * 15;

        // A refresh and a load-more running together share repush, so the last one set decides how
        // both responses are read.
        new Thread(run).start();

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        this.pullToLoadManager = pullToRefreshLayout;
        repush = 2;
        // The page moves forward before the request; a failed request moves it back in
        // handleMessage.
        pageNum++;
        // Every page holds 15 rows, so page "2" brings rows 16 to 30.
        pageSizeNum = 15;
        new Thread(run).start();
    }


}
